/*
 * Gives the rest of the app one shared entry point to the Db_Helper database, for system
 * parameters, project rows and the GJ rows under each project. Project and GJ methods take
 * nSoftType as an index into the Const_Browse_Type table-name arrays, so one set of SQL serves all
 * four table families. queryProJList ties the rows to the file system: it rebuilds each project's
 * folder path, deletes rows whose folder is missing, and fills each remaining project through
 * queryGJList, which keeps only GJ rows whose data file exists. dbReadSysPara sets the Base_App
 * field that initDevRegistSN writes into, so it has to run first.
 */
package hc.u9ceshen.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_DevParam;
import hc.u9ceshen.bean.Bean_GJFileInfo;
import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.constant.Const_Browse_Type;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.util.SpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Db_Manager {
	/**
	 * Set only in getInstence; every method reaches the database through it, so calling any method
	 * on an instance built with the public constructor before getInstence has run throws a
	 * NullPointerException.
	 */
	private static Db_Helper dbOpenHelper;
	public static volatile Db_Manager instence = null;
	/**
	 * Keeps the context from the first getInstence call; later calls with another context do not
	 * replace it.
	 */
	static Context mContext;
	public Db_Manager() {
	}
	/**
	 * Set by dbReadSysPara; initDevRegistSN dereferences it and fails if this is still null.
	 */
	static Base_App AppDatPara;	

	/**
	 * Double-checked locking: the volatile field lets later callers skip the lock, and the second
	 * null check stops two threads that passed the first check from building two helpers.
	 */
	public static Db_Manager getInstence(Context context) {
		if (instence == null) {
			synchronized (Db_Manager.class) {
				if (instence == null) {
					mContext = context;
					dbOpenHelper = new Db_Helper(context);
					instence = new Db_Manager();
				}
			}
		}
		return instence;
	}

	/*
	 * 写数据库，最开始
	 */
	public synchronized void dbInitSysPara(Bean_DevParam sysPara) {

		/* 拿到操作数据库实例 */
		SQLiteDatabase sqlitedb = dbOpenHelper.getWritableDatabase();

		/* 设置插入的字段名称、字段数据 */
		ContentValues contentVs = new ContentValues();
		// Only these four columns are written; the other SysPara columns stay NULL. On a table
		// that has never held a row, this insert gets id 1, the row dbSaveSysPara updates.
		contentVs.put("strDevType", sysPara.strDevType);
		contentVs.put("strDevNO", sysPara.strDevNO);
		contentVs.put("strWifiName", sysPara.strWifiName);
		contentVs.put("strUserName", sysPara.strUserName);	
		synchronized (Db_Manager.class) {		
			/* 数据插入 */
			sqlitedb.insert("SysPara", null, contentVs);	
			
		}
	}
	
	/**
	 * 功能： 保存参数设置，到手机数据库中--保存数据库，覆盖
	 */
	public synchronized void dbSaveSysPara(Bean_DevParam sysPara) {		
		SQLiteDatabase sqlitedb = dbOpenHelper.getWritableDatabase();

		ContentValues contentVs = new ContentValues();
		contentVs.put("strDevType", sysPara.strDevType);
		contentVs.put("strDevNO", sysPara.strDevNO);
		contentVs.put("strWifiName", sysPara.strWifiName);
		contentVs.put("strUserName", sysPara.strUserName);		
		synchronized (Db_Manager.class) {
			// Touches only the row with id 1; if no such row exists, nothing is written and the
			// row count returned by update is discarded.
			sqlitedb.update("SysPara", contentVs, "id = 1", null);
		}
	}
	
	/*
	 * 读取注册设备表：设备序列号和用户名
	 */
	public List<String> dbReadRegDevTable(){
		List<String> strlist;		
		// Flattens the rows into one list: row k adds its serial at index 2k and its user name at
		// 2k+1, so two rows give four entries and an empty table gives an empty list.
		synchronized (this) {
			strlist = new ArrayList<String>();		
			SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();

			String sql = "select * from RegDevTable ";		
			Cursor cursor = sqlitedb.rawQuery(sql, null);
			
			while (cursor.moveToNext()) {
				strlist.add(cursor.getString(cursor.getColumnIndex("strDevSN")));
				strlist.add(cursor.getString(cursor.getColumnIndex("strUserName")));
			}		
			cursor.close();
		}		
		return strlist;
	}
	
	/**
	 * 从系统配置表读取参数：
	 * 设备型号；服务器wifi名称；用户名string；无记录时写入默认值
	 */
	public void dbReadSysPara() {
		Bean_DevParam syspar = new Bean_DevParam();				
		
		boolean bFlag = false;	
		
		SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();
		String sql = "select * from SysPara";
		Cursor cursor = sqlitedb.rawQuery(sql, null);
		// Reads only the first row, even if the table holds more than one.
		if(cursor.moveToNext()) {
			syspar.strDevType = cursor.getString(cursor.getColumnIndex("strDevType"));	
			syspar.strWifiName = cursor.getString(cursor.getColumnIndex("strWifiName"));
			syspar.strUserName = cursor.getString(cursor.getColumnIndex("strUserName"));
			
			bFlag = true;
			
		}
		cursor.close();
		// With no row found, the defaults are inserted so that the next call finds a row.
		if(!bFlag){		
			syspar.strDevType = "HC-DT51";
			syspar.strWifiName = "DT51_0002";
			syspar.strUserName = "";
			
			dbInitSysPara(syspar);
		}	
		
		// The cast requires the application object to be a Base_App; any other type throws
		// ClassCastException.
		AppDatPara = (Base_App) mContext.getApplicationContext();
		AppDatPara.sysPara = syspar;
		// A new number is generated on every call, and it overwrites the "register_device_num"
		// shared-preference entry.
		initDevRegistSN();
		SpUtils.putStringToSp("register_device_num",AppDatPara.sysPara.strDevRegistSN);
	}
	
	/**
	 * 功能：设置设备注册号
	 * 格式：190 + yyMMddHHmmssSS
	 */
	public void initDevRegistSN() {
		SimpleDateFormat sdf = new SimpleDateFormat ("yyMMddHHmmssSSS");
		String str = sdf.format(new Date());	
		// The format yields 15 digits; cutting the last one keeps only two millisecond digits (789
		// ms becomes 78), so the result is "190" plus 14 digits, 17 characters in all.
		str = str.substring(0, str.length()-1);

		AppDatPara.sysPara.strDevRegistSN = "190" + str;
	}

	//根据工程项目名称查询工程ID
	public boolean queryProJId(String strProJName,int nSoftType) {
		boolean bflag = false;
		SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();
		// The table name is joined into the SQL from the array, while the project name is bound as
		// a parameter. The method returns true when at least one row has that exact name; the
		// ORDER BY does not affect the result.
		Cursor cursor = sqlitedb.rawQuery("SELECT nProJId FROM "+Const_Browse_Type.DB_PROJ_TYPE[nSoftType]+" where strProJName = ? order by strProJCreateTime DESC",
				new String[] { strProJName });
		if (cursor.moveToNext()) {
			bflag = true;
		}
		cursor.close();
		return bflag;
	}
	
	
	
	
	/*插入一条工程项目数据库数据*/
	public synchronized void insertProJ(String strProJName,int nSoftType) {
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		ContentValues contentVs = new ContentValues();
		contentVs.put("strProJName", strProJName);
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		contentVs.put("strProJCreateTime", format.format(new Date()));
		synchronized (Db_Manager.class) {
			sqliteDb.insert(Const_Browse_Type.DB_PROJ_TYPE[nSoftType], null, contentVs);
		}
	}

	//根据工程项目名称删除工程ID
	public void deleteProJ(String strProJName,int nSoftType){
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		//开始事务
		sqliteDb.beginTransaction();
		// Removes every row with this name, duplicates included. close() below shuts the helper's
		// connection, and the next get…Database call opens a new one.
		sqliteDb.delete(Const_Browse_Type.DB_PROJ_TYPE[nSoftType],"strProJName = ?",new String[] {strProJName});
		sqliteDb.setTransactionSuccessful();
		sqliteDb.endTransaction();
		sqliteDb.close();
	}
	//遍历整个工程项目表，生成工程项目列表
	public List<Bean_ProjFileInfo> queryProJList(Context context,List<Bean_ProjFileInfo> listProject,int nSoftType) {
		// A null list gives null back; otherwise the caller's list is cleared and refilled in
		// place.
		if (listProject == null) {
			return null;
		}
		listProject.clear();
	
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		String sql = "select * from "+Const_Browse_Type.DB_PROJ_TYPE[nSoftType]+" order by strProJCreateTime DESC";
		Cursor cursor = sqliteDb.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Bean_ProjFileInfo bean_ProjFileInfo = new Bean_ProjFileInfo();
			bean_ProjFileInfo.mFileProjectName = cursor.getString(cursor
					.getColumnIndex("strProJName"));
			bean_ProjFileInfo.mFileProjectTime = cursor.getString(cursor
					.getColumnIndex("strProJCreateTime"));
			//项目路径按当前文件系统路径重新生成
			bean_ProjFileInfo.mFileProjectDir = File_Path.getFileSysPath(context) + File.separator
					+ Const_Browse_Type.SAVE_FILE_PATH[nSoftType] + File.separator + bean_ProjFileInfo.mFileProjectName;
			bean_ProjFileInfo.nIsSelect=0;
			try {
				// 如果对应路径文件夹不存在，则删除这条数据
				if(new File(bean_ProjFileInfo.mFileProjectDir).exists()) {
					listProject.add(bean_ProjFileInfo);
					// The last element is the bean just added. queryGJList fills its GJ list, and
					// the project count is taken after the missing-file filtering.
					queryGJList(listProject.get(listProject.size()-1).mstrArrFileGJ, listProject.get(listProject.size()-1).mFileProjectName, bean_ProjFileInfo.mFileProjectDir,nSoftType);
					listProject.get(listProject.size()-1).mFileProjectNum = listProject.get(listProject.size()-1).mstrArrFileGJ.size();
				}else{
					// The project folder is gone, so the project row and all of its GJ rows are
					// deleted from the table this cursor is still reading.
					deleteProJ(bean_ProjFileInfo.mFileProjectName,nSoftType);  //删除相应项目
					deleteAllGJByProJ(bean_ProjFileInfo.mFileProjectName,nSoftType);//删除相应项目下的所有gj文件
				}
			} catch (Exception e) {
			}
		}
		cursor.close();
		return listProject;
	}
	
	//根据工程项目名称和规程名称查询规程ID
	public boolean queryGJId(String strProJName, String strGJName,int nSoftType) {
		boolean bflag = false;
		SQLiteDatabase sqlitedb = dbOpenHelper.getReadableDatabase();
		// Returns true when at least one GJ row matches both names.
		Cursor cursor = sqlitedb.rawQuery("SELECT nGJId FROM "+Const_Browse_Type.DB_GJ_TYPE[nSoftType]+" where strProJName = ? and strGJName = ?",
				new String[] {strProJName, strGJName});
		if (cursor.moveToNext()) {
			bflag = true;
		}
		cursor.close();
		return bflag;
	}
	//插入一条规程数据
	public synchronized void insertGJ(String strProJName,String strGJName,int nRecordNum,int nSoftType){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String strTime = format.format(new Date());
		// The same timestamp also goes to Bean_CFInfoOp as the test date, so the two match.
		Bean_CFInfoOp.getInstance().setTestDate(strTime);
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		ContentValues contentVs = new ContentValues();
		contentVs.put("strProJName", strProJName);
		contentVs.put("strGJName", strGJName);	
		contentVs.put("nRecordNum", nRecordNum);	
		contentVs.put("strGJUpdateTime", strTime);
		// New rows start with upload status 0.
		contentVs.put("nGJUpLoadStatus", 0);
		synchronized(Db_Manager.class){
			sqliteDb.insert(Const_Browse_Type.DB_GJ_TYPE[nSoftType], null, contentVs);
		}
	}

	//更新规程记录数和更新时间，并重置上传状态
	public long updateGJ(String strProJName,String strGJName,int nRecordNum,int nSoftType) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String strTime = format.format(new Date());
		Bean_CFInfoOp.getInstance().setTestDate(strTime);
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		ContentValues contentVs = new ContentValues();		
		contentVs.put("nRecordNum", nRecordNum);	
		contentVs.put("strGJUpdateTime", strTime);
		contentVs.put("nGJUpLoadStatus", 0);
		// Appending "" turns a null name into the text "null". The return value is the number of
		// rows changed, and 0 means no row matched.
		long lRows = sqliteDb.update(Const_Browse_Type.DB_GJ_TYPE[nSoftType], contentVs,"strProJName = ? and strGJName = ?" ,new String[]{strProJName+"",strGJName+""});
		sqliteDb.close();
		return lRows;
	}
	
	/**
	 * 更新上传状态
	 */
	public long updateGJStatus(String strProJName,String strGJName,int nGJUpLoadStatus,int nSoftType) {
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		ContentValues contentVs = new ContentValues();
		contentVs.put("nGJUpLoadStatus", nGJUpLoadStatus);
		// Changes only the upload status and returns how many rows matched.
		long lRows = sqliteDb.update(Const_Browse_Type.DB_GJ_TYPE[nSoftType], contentVs,"strProJName = ? and strGJName = ?" ,new String[]{strProJName+"",strGJName+""});
		sqliteDb.close();
		return lRows;
	}
	
	//根据工程项目名称和规程名称删除规程ID
	public void deleteSingleGJ(String strProJName,String strGJName,int nSoftType){
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		//开始事务
		sqliteDb.beginTransaction();
		sqliteDb.delete(Const_Browse_Type.DB_GJ_TYPE[nSoftType],"strProJName = ? and strGJName = ?",new String[] {strProJName,strGJName});
		sqliteDb.setTransactionSuccessful();
		sqliteDb.endTransaction();
		sqliteDb.close();
	}

	//根据工程项目名称和规程列表删除对应规程项
	public void deleteAllGJ(String strProJName,List<Bean_GJFileInfo> strArrFileGJ,int nSoftType){
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		//开始事务
		sqliteDb.beginTransaction();
		// Each entry deletes the rows with its mFileGJName under one transaction, so all the
		// deletes commit together; an empty list deletes nothing.
		for(int i=0;i<strArrFileGJ.size();i++){
			sqliteDb.delete(Const_Browse_Type.DB_GJ_TYPE[nSoftType],"strProJName = ? and strGJName = ?",new String[] {strProJName,strArrFileGJ.get(i).mFileGJName});
		}

		sqliteDb.setTransactionSuccessful();
		sqliteDb.endTransaction();
		sqliteDb.close();
	}
	
	//删除项目下的所有gj
	public void deleteAllGJByProJ(String strProJName,int nSoftType){
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		//开始事务
		sqliteDb.beginTransaction();
		sqliteDb.delete(Const_Browse_Type.DB_GJ_TYPE[nSoftType],"strProJName = ?",new String[] {strProJName});
		sqliteDb.setTransactionSuccessful();
		sqliteDb.endTransaction();
		sqliteDb.close();
	}

	//遍历整个工程项目表，生成对应工程项目名称的规程列表
	public void queryGJList(List<Bean_GJFileInfo> listGJ,String strProJName,String strProJPath,int nSoftType) {
		if (listGJ == null) {
			return ;
		}
		listGJ.clear();
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		Cursor cursor = sqliteDb.rawQuery("SELECT * FROM "+ Const_Browse_Type.DB_GJ_TYPE[nSoftType] +" WHERE strProJName = ? order by strGJUpdateTime DESC" ,new String[]{""+strProJName});
		// Logs the SQL with its placeholder, not the bound project name.
		Log.e("Jordan查询表", "SELECT * FROM "+ Const_Browse_Type.DB_GJ_TYPE[nSoftType] +" WHERE strProJName = ? order by strGJUpdateTime DESC" );
		while (cursor.moveToNext()) {
			Bean_GJFileInfo bean_GJFileInfo = new Bean_GJFileInfo();
			// Type 0 reads the point count and pile length; every other type reads the record
			// count.
			if(nSoftType==0) {   // 类型0的表记录测点数和桩长，其余类型记录记录数
				bean_GJFileInfo.mnGuanNum = cursor.getInt(cursor.getColumnIndex("nGuanNum"));
				bean_GJFileInfo.mfPileLength = cursor.getInt(cursor.getColumnIndex("fPileLenth"));
			}else {
				bean_GJFileInfo.mGJRecordNum = cursor.getInt(cursor.getColumnIndex("nRecordNum"));
			}
			
			bean_GJFileInfo.mFileGJName = cursor.getString(cursor.getColumnIndex("strGJName"));
			bean_GJFileInfo.mFileGJTime = cursor.getString(cursor.getColumnIndex("strGJUpdateTime"));
			bean_GJFileInfo.bIsUpload = cursor.getInt(cursor.getColumnIndex("nGJUpLoadStatus"));
			// Builds two paths: the data file, with the FILE_TYPE[nSoftType] suffix, and the text
			// file, with the FILE_TYPE[DB_TXT_TYPE] suffix. Only the data file decides inclusion,
			// and rows filtered out here stay in the table.
			bean_GJFileInfo.mFileGJDir = strProJPath + File.separator + bean_GJFileInfo.mFileGJName + Const_Browse_Type.FILE_TYPE[nSoftType];
			bean_GJFileInfo.mTxtGJDir =strProJPath + File.separator + bean_GJFileInfo.mFileGJName + Const_Browse_Type.FILE_TYPE[File_Path.DB_TXT_TYPE];
			bean_GJFileInfo.bIsSelect=false;
			if (new File(bean_GJFileInfo.mFileGJDir).exists()) {
                listGJ.add(bean_GJFileInfo);
            }
		}
		cursor.close();
	}

	public String queryGJUpdateTime(String strProJName,String strGJName,int nSoftType){
		String strGJUpdateTime = "";
		SQLiteDatabase sqliteDb = dbOpenHelper.getReadableDatabase();
		Cursor cursor = sqliteDb.rawQuery("SELECT strGJUpdateTime FROM "+ Const_Browse_Type.DB_GJ_TYPE[nSoftType] +" WHERE strProJName = ? and strGJName = ?" ,new String[]{strProJName,strGJName});
		// When several rows match, the last one read wins; with no match the result stays an empty
		// string.
		while (cursor.moveToNext()) {
			strGJUpdateTime = cursor.getString(cursor
					.getColumnIndex("strGJUpdateTime"));		
		}	
		cursor.close();
		return strGJUpdateTime;
	}
	
	
	/**
	 * 获取应用版本名
	 * */
	public String getVersion() {
		   // Returns the app's versionName, or null if the package lookup throws.
		   try {
		       PackageManager manager = mContext.getPackageManager();
		       PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
		       return info.versionName;
		   } catch (Exception e) {
		       e.printStackTrace();
		       return null;
		   }
		}
	}
