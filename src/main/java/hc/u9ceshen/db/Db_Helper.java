/*
 * Creates and owns the schema of the app's SQLite database. The first time the file is opened,
 * onCreate builds a registered-device table, a system-parameter table, four project tables
 * (CZProJ, CQProJ, CUProJ, CSProJ), four matching GJ tables, and the ProInfo and PileInfo tables.
 * Every statement uses IF NOT EXISTS, so a table that already exists is left untouched rather than
 * raising an error. The short constructor fixes the version at 1 and onUpgrade does nothing, so a
 * schema change made here reaches only database files that are created fresh.
 */
package hc.u9ceshen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hc.u9ceshen.path.File_Path;

/**
 * Data Base Helper ---
 * 	getWritableDataBase()
 * 	getReadableDataBase()
 *
 */
public class Db_Helper extends SQLiteOpenHelper {

	/**
	 * Database name used by the one-argument constructor, so every helper built that way opens the
	 * same file.
	 */
	public static final String mDbName = File_Path.DB_PATH_NAME;
	/**
	 * Passes every argument straight to SQLiteOpenHelper, so onCreate and onUpgrade below apply to
	 * whatever file name and version the caller chooses.
	 */
	public Db_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Constructor Db_Manager uses: default cursor factory and schema version 1.
	 */
	public Db_Helper(Context context) {
		super(context, mDbName, null, 1);
	}
	
	/**
	 * SQLiteOpenHelper calls this once, when getWritableDatabase or getReadableDatabase first
	 * opens a file that has no schema version yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each row pairs a device serial with a user name; Db_Manager.dbReadRegDevTable reads
		// exactly these two columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS RegDevTable"
				+ "(id integer PRIMARY KEY AUTOINCREMENT,"
				
				+ "strDevSN nvarchar,"                                            //PDA 序列号
				+ "strUserName nvarchar,"                                         //user name
				+ "strBeiZhu nvarchar"                                            //补充说明
				+ ")");

		// Used as a one-row table: Db_Manager.dbSaveSysPara updates only id = 1, and dbReadSysPara
		// reads only the first row, inserting defaults when there is none.
		db.execSQL("CREATE TABLE IF NOT EXISTS SysPara"
				+ "(id integer PRIMARY KEY AUTOINCREMENT,"
				
				+ "strDevType nvarchar,"                                          //机器型号
				+ "strDevNO nvarchar,"                                            //机器编号
				+ "nVer int,"                                                     //软件版本
				
				+ "strServIP nvarchar,"                                           //设置服务器IP地址
				+ "strWifiName nvarchar,"                                         //设置服务器wifi网络名
				
				+ "strUserName nvarchar,"                                         //USER NAME
				+ "nSensorLMD int,"                                               //传感器等级 0~LWZ采集器；1~MPU采集器;2~LMD激光测试仪
				
				+ "bPhoneSound int,"                                              //手机音效 0~禁止；1~启用 
				+ "bDevSound int,"                                                //设备铃声 0~禁止；1~启用
				
				+ "bAutoPowerOff int"                                             //自动关机等级，0~5分钟；1~10分钟；2~30分钟；3~1小时；4~禁止
				+ ")");

		// All four ProJ tables share one layout, so Db_Manager can pick a table by index from
		// Const_Browse_Type.DB_PROJ_TYPE and run the same SQL on it. Creation time is stored as
		// text in the form yyyy/MM/dd HH:mm:ss, with the year first and every field zero-padded,
		// so ORDER BY on this column sorts by time.
		db.execSQL("CREATE TABLE IF NOT EXISTS CZProJ"
				+ "(nProJId integer PRIMARY KEY AUTOINCREMENT,"
				
				+ "strProJName nvarchar,"                                           //字符串
				+ " strProJCreateTime nvarchar"                                     //字符串
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS CQProJ"
				+ "(nProJId integer PRIMARY KEY AUTOINCREMENT,"
				
				+ "strProJName nvarchar,"                                           //字符串
				+ " strProJCreateTime nvarchar"                                     //字符串
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS CUProJ"
				+ "(nProJId integer PRIMARY KEY AUTOINCREMENT,"
				
				+ "strProJName nvarchar,"                                           //字符串
				+ " strProJCreateTime nvarchar"                                     //字符串
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS CSProJ"
				+ "(nProJId integer PRIMARY KEY AUTOINCREMENT,"
				
				+ "strProJName nvarchar,"                                           //字符串
				+ " strProJCreateTime nvarchar"                                     //字符串
				+ ")");

		// Unlike the other GJ tables, this one holds nGuanNum and fPileLenth instead of
		// nRecordNum. Db_Manager.queryGJList reads those two columns when nSoftType is 0, so the
		// table at index 0 of Const_Browse_Type.DB_GJ_TYPE needs this layout.
		db.execSQL("CREATE TABLE IF NOT EXISTS CZGJ"
				+ "(nGJId integer PRIMARY KEY AUTOINCREMENT,"
				+ "strProJName nvarchar,"
				+ "strGJName nvarchar,"
				+ "nGuanNum int,"                                                   //测点
				+ "fPileLenth float,"                                                   //桩长
				+ "strGJUpdateTime nvarchar,"																																					//字符串
				+ "nGJUpLoadStatus int"
				+ ")");
		
		// GJ rows point to their project by the strProJName text, not by nProJId, so Db_Manager
		// finds and deletes a project's GJ rows by matching the name.
		db.execSQL("CREATE TABLE IF NOT EXISTS CQGJ"
				+ "(nGJId integer PRIMARY KEY AUTOINCREMENT,"
				+ "strProJName nvarchar,"
				+ "strGJName nvarchar,"
				+ "nRecordNum int,"                                                   //记录数目
				+ "strGJUpdateTime nvarchar,"																																					//字符串
				+ "nGJUpLoadStatus int"
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS CUGJ"
				+ "(nGJId integer PRIMARY KEY AUTOINCREMENT,"
				+ "strProJName nvarchar,"
				+ "strGJName nvarchar,"
				+ "nRecordNum int,"                                                   //记录数目
				+ "strGJUpdateTime nvarchar,"																																					//字符串
				+ "nGJUpLoadStatus int"
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS CSGJ"
				+ "(nGJId integer PRIMARY KEY AUTOINCREMENT,"
				+ "strProJName nvarchar,"
				+ "strGJName nvarchar,"
				+ "nRecordNum int,"                                                   //记录数目
				+ "strGJUpdateTime nvarchar,"																																					//字符串
				+ "nGJUpLoadStatus int"
				+ ")");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS ProInfo"
        + "(nId integer PRIMARY KEY AUTOINCREMENT,"

        + "strProName nvarchar,"
        + "strProTime nvarchar,"
        + "str1 nvarchar,"
        + "str2 nvarchar,"                                                 
        + "str3 nvarchar,"                                              
        + "str4 nvarchar"
        + ")");
		
		// SQLite has no boolean storage class, so values in bIsUpload are stored with numeric
		// affinity, as integers.
		db.execSQL("CREATE TABLE IF NOT EXISTS PileInfo"
        + "(nId integer PRIMARY KEY AUTOINCREMENT,"

        + "strPileName nvarchar,"
        + "nProNidx nvarchar,"
        + "fPileLenth float,"
        + "nGuanNum int,"                                                
        + "strPileTime nvarchar,"                                              
        + "bIsUpload boolean,"
        + "str1 nvarchar,"                    
        + "str2 nvarchar,"
        + "str3 nvarchar,"                                                
        + "str4 nvarchar,"                                              
        + "str5 nvarchar"
        + ")");


	}

	/**
	 * Empty, so raising the version passed to the constructor leaves existing tables and data
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}	
}
