/*
 * Presenter for the browse screen, which lists projects loaded from the database, each with its
 * component files, and acts on the user's selection. Each project has a selection state: 0 for
 * none, 1 for partial, 2 for all. Each file has its own boolean. Browse, delete, upload and copy
 * all act on that selection, and copy writes the chosen files to removable storage on a background
 * thread. That thread shares m_ListProject, m_nFuGaiOrTiaoGuo, m_bAllFile and m_bcopyFileCancel
 * with the UI thread. When a target file already exists, the thread posts to m_CopuUHandler and
 * blocks on m_objWaitSync until a dialog button notifies it. initData must run first, because it
 * creates the date formats and m_ListProject, which many methods read without a null check.
 */
package hc.u9ceshen.persenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.StatFs;
import android.os.storage.IMountService;
import android.os.storage.StorageManager;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.activity.Act_Browse10;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.base.Base_Presenter;
import hc.u9ceshen.bean.Bean_CFDataListOp;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_GJFileInfo;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.bean.Bean_LFInfoOp;
import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.bean.Bean_ProjInfoOp;
import hc.u9ceshen.constant.Const_BroadCast_CopyFile;
import hc.u9ceshen.constant.Const_Browse_Type;
import hc.u9ceshen.dialog.DLG_Comm_Upload;
import hc.u9ceshen.dialog.Dlg_Act_Browse10_UnmountU;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert10;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert20;
import hc.u9ceshen.dialog.Dlg_Comm_MsgAlert_File_FuGai;
import hc.u9ceshen.path.File_Path;
import hc.u9ceshen.util.ElementSort;
import hc.u9ceshen.util.FileUtil;
import hc.u9ceshen.util.SpUtils;
import hc.u9ceshen.util.ThreadSleep;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * getView() supplies the Act_Browse10 that serves both as the Android Context for every dialog
 * here and as the target of list and title updates.
 */
public class Per_Act_Browse10 extends Base_Presenter<Act_Browse10> {

	private Base_App mBaseApplication = null;
	
	/**
	 * Filled by SearchGjFile and reused across reloads. Project nIsSelect is 0, 1 or 2, and each
	 * file's bIsSelect marks it for copy, delete or upload.
	 */
	private List<Bean_ProjFileInfo> m_ListProject = null;
	private Dlg_Comm_MsgAlert10 m_UIAlertDialog;
	private Dlg_Comm_MsgAlert20 m_DelUIDialog;
	/**
	 * Set to true by DelFile when a deleted file matches the stored "component_name", and reported
	 * by ExitBrowse. Nothing in this class sets it back to false.
	 */
	private boolean isCurrentProject = false;
	/**
	 * Passed to initListView after a reload. It is true when DelFile removed a whole project from
	 * the database.
	 */
	private boolean mDelfolder = false;
	private Dlg_Comm_MsgAlert10 m_Errordialog;
	private DLG_Comm_Upload m_Dlg_Upload;
	private Dlg_Act_Browse10_UnmountU m_ProgressDialog;
	/**
	 * Each of these four sort flags starts false and is toggled before use, so the first sort call
	 * passes true.
	 */
	private boolean mbProjectNameOrderType = false;
	private boolean mbProjectTimeOrderType = false;
	private boolean mbComponentNameOrderType = false;
	private boolean mbComponentTimeOrderType = false;
	private ProgressDialog m_waitProgress;
	private SimpleDateFormat mDateformat, mTimeformat;
	
	/**
	 * Counts of selected projects (this field) and selected files (m_nTotal), recomputed by
	 * checkSelect and handed to the upload dialog.
	 */
	int m_nProTotal = 0;
	int m_nTotal = 0;
	/**
	 * Total bytes of the selection, taken before a copy starts. setProgress compares progress
	 * against it to turn off the copy alert.
	 */
	private long m_LTotalfileSize = 0;
	/**
	 * -1 while no answer is pending, 0 for skip, 1 for overwrite. The UI thread writes it and the
	 * copy thread reads it after waking from m_objWaitSync.
	 */
	private int m_nFuGaiOrTiaoGuo = -1;
	/**
	 * Once toggled on in the overwrite dialog, the copy thread reuses the last answer for later
	 * existing files without asking again.
	 */
	private boolean m_bAllFile = false;

	/**
	 * Set by the progress dialog's cancel button. The copy thread checks it before each file and
	 * skips every remaining one once it is true.
	 */
	private boolean m_bcopyFileCancel = false;

	private Dlg_Comm_MsgAlert_File_FuGai m_FileSameDialog;
	/**
	 * Name of the file that already exists on the target. The copy thread sets it just before
	 * posting SHOW_FUGAI_DIALOG, and showFileSameDialog shows it.
	 */
	private String m_strUExistfileName;

	/**
	 * Monitor the copy thread waits on while the overwrite dialog is open. Each skip or overwrite
	 * click calls notify on it.
	 */
	Object m_objWaitSync = new Object();

	/**
	 * Root of the removable volume, picked by File_Path.nUPanPathNidx. m_UPath appends
	 * SAVE_FILE_PATH[nSoftType] to it.
	 */
	private String m_URootPath = "";
	public String m_UPath = "";
	public String m_UPathTxt = "";


	public LinkedList<Bean_LFDataOp> mAllDetectionCrackDataList = null;
	public LinkedList<Bean_LFInfo> mCrackInfoList = null;
	public short mBaseLine = 512;// 灵敏度基准线
	public LinkedList<Bean_LFDataOp> mDetectionCrackDataList = null;
	/**
	 * Text table built by getDataFromFile. It is emptied at the start of every call, so rows never
	 * carry over between files.
	 */
	StringBuffer ceDianString = new StringBuffer();
	/**
	 * Formats megabyte totals with at most two decimals and no trailing zeros, e.g. 1.5 gives
	 * "1.5" and 3.0 gives "3".
	 */
	DecimalFormat df = new DecimalFormat( "##.##" );
	/**
	 * Caches the application singleton, which BrowseGjFile uses to pass the chosen file directory.
	 */
	public Per_Act_Browse10() {
		if (mBaseApplication == null) {
			mBaseApplication = Base_App.getInstance();
		}
	}

	/**
	 * Creates the formats once, loads the project list for nSoftType, then shows it with position
	 * 0 selected and the delete flag as last set.
	 */
	public void initData(int nSoftType) {

		if (mDateformat == null) {
			mDateformat = new SimpleDateFormat("yyyy-MM-dd");
		}
		if (mTimeformat == null) {
			// "hh" is SimpleDateFormat's 12-hour field.
			mTimeformat = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");
		}

		SearchGjFile(nSoftType);
		getView().initListView(0, m_ListProject, mDelfolder,false);
		getView().updateAdapter();
	}



	/** 读取工件文件夹 */
	public void SearchGjFile(int nSoftType) {

		// The same list object is created once and passed to queryProJList on every reload,
		// including the one after a delete.
		if (m_ListProject == null) {
			m_ListProject = new ArrayList<Bean_ProjFileInfo>();
		}
		Base_App.m_db.queryProJList(getView(), m_ListProject,nSoftType);
	}


	/**
	 * Shows a one-message alert only when none is already showing, so repeated calls do not stack
	 * dialogs. Both buttons just dismiss it.
	 */
	public void UiDialog(String strPro) {
		if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
			m_UIAlertDialog = new Dlg_Comm_MsgAlert10(getView(),
					getView().getString(R.string.alert_title), strPro,false);
			m_UIAlertDialog.setCanceledOnTouchOutside(true);
			m_UIAlertDialog.show();
			m_UIAlertDialog
					.SetButtonYes(new android.view.View.OnClickListener() {
						public void onClick(View arg0) {
							m_UIAlertDialog.dismiss();
						}
					});
			m_UIAlertDialog
					.SetButtonCancel(new android.view.View.OnClickListener() {
						public void onClick(View arg0) {
							m_UIAlertDialog.dismiss();
						}
					});
		}
	}

	/**
	 * Confirmation before deleting. Touching outside does not close it, and Yes runs DelFile with
	 * the same arguments before dismissing.
	 */
	protected void DelFiledialog(int nSoftType,int nProJPos) {
		if (m_DelUIDialog == null || !m_DelUIDialog.isShowing()) {
			m_DelUIDialog = new Dlg_Comm_MsgAlert20(getView(),
					getView().getString(R.string.alert_title),
					getView().getString(R.string.alert_ensure_del), true);
			m_DelUIDialog.setCanceledOnTouchOutside(false);
			m_DelUIDialog.show();
			m_DelUIDialog
					.SetButtonYes(new android.view.View.OnClickListener() {
						public void onClick(View arg0) {
							DelFile(nSoftType,nProJPos);
							m_DelUIDialog.dismiss();
						}
					});
			m_DelUIDialog.SetButtonCancel(new android.view.View.OnClickListener() {
				public void onClick(View arg0) {
					m_DelUIDialog.dismiss();
				}
			});
		}
	}
	

	/**
	 * Fixed copy-error alert. The copy handler uses it on a negative progress value, and copyEvent
	 * and checkU use it when storage is missing or not writable.
	 */
	public void Errordialog() {
		if (m_Errordialog == null || !m_Errordialog.isShowing()) {
			String strPro = getView().getString(
					R.string.alert_copyu_err);
			m_Errordialog = new Dlg_Comm_MsgAlert10(getView(),
					getView().getString(R.string.alert_title), strPro,false);
			m_Errordialog.setCanceledOnTouchOutside(true);
			m_Errordialog.show();
			m_Errordialog
					.SetButtonYes(new android.view.View.OnClickListener() {
						public void onClick(View arg0) {
							m_Errordialog.dismiss();
						}
					});
		}
	}



	/** 判断存在选中文件 */
	public boolean ExistSelectFile() {
		// Scans the whole list and is true when at least one project has state 1 or 2. File-level
		// flags are not consulted.
		boolean bISSelect = false;
		for (int i = 0; i < m_ListProject.size(); i++) {
			if (m_ListProject.get(i).nIsSelect > 0) {
				bISSelect = true;
			}
		}
		return bISSelect;
	}



	/**
	 * Modal loading dialog. It cannot be cancelled by back or an outside touch, so the code that
	 * shows it must dismiss it.
	 */
	private void waitProgress() {
		if (m_waitProgress == null || !m_waitProgress.isShowing()) {
			m_waitProgress = new ProgressDialog(getView(), R.style.AddGjDialog);
			m_waitProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
			m_waitProgress.setCanceledOnTouchOutside(false);
			m_waitProgress.setMessage(getView().getString(R.string.alert_loading)+"...");
			m_waitProgress.setCancelable(false);
			m_waitProgress.show();
		}
	}

	/**
	 * Opens one file. It records project and component names in their singletons, stores the file
	 * directory on the application, and finishes with result code 2 and "BrowseFile". Any
	 * exception, including a bad index, falls back to the no-file alert.
	 */
	public void BrowseGjFile(int nProJPos, int nGjPos) {

		try {
			String strgjDir = m_ListProject.get(nProJPos).mstrArrFileGJ
					.get(nGjPos).mFileGJDir;
			if (strgjDir != null) {
				boolean bSDExist = File_Path.checkSDExist(getView());
				if (!bSDExist) {
					UiDialog(getView().getString(R.string.collect_checksd));
					return;
				}

				// The wait dialog is shown and dismissed within this same UI-thread call, before
				// finish().
				waitProgress();

				Bean_ProjInfoOp.getInstance().setProjectName(
						m_ListProject.get(nProJPos).mFileProjectName);
				Bean_CFInfoOp
						.getInstance()
						.setComponentName(
								m_ListProject.get(nProJPos).mstrArrFileGJ.get(
										nGjPos).mFileGJName);

				mBaseApplication.setFileDir(strgjDir);

				Intent intent = new Intent();
				intent.putExtra("result", "BrowseFile");
				getView().setResult(2, intent);

				if (m_waitProgress != null && m_waitProgress.isShowing()) {
					m_waitProgress.dismiss();
				}

				// 传递浏览项目和工件下标
				Base_App.getInstance().m_nProJPos = nProJPos;
				Base_App.getInstance().m_nGjPos = nGjPos;
				getView().finish();

			} else {
				UiDialog(getView().getString(R.string.alert_no_browsefile));
			}
		} catch (Exception e) {
			UiDialog(getView().getString(R.string.alert_no_browsefile));
		}
	}

	/**
	 * Runs its checks in order: something is selected, the SD card exists, and the list is not
	 * empty. It then picks a storage route by Android version, and each failure ends with an alert
	 * or a silent return.
	 */
	public void copyEvent(int nSoftType,int nProJPos, int nGjPos) {
		if (!checkSelect()) {
			UiDialog(getView().getString(R.string.alert_no_select));
			return;
		}

		boolean bSDExist = File_Path.checkSDExist(getView());
		if (!bSDExist) {
			UiDialog(getView().getString(R.string.collect_checksd));
			return;
		}

		if (m_ListProject.size() <= 0) {
			return;
		}

		// On 5.0 and later the removable volume is written through a DocumentFile tree. Older
		// systems use plain java.io.File access.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//安卓5.0系统以上
			// At least two secondary storage paths are required here, while checkU on older
			// systems requires three.
			if (File_Path.getSecondaryStoragePath(getView()).length < 2) {
				Errordialog();
				return;
			}
			m_URootPath = File_Path.getSecondaryStoragePath(getView())[File_Path.nUPanPathNidx];
			m_UPath = m_URootPath + File.separator
					+ Const_Browse_Type.SAVE_FILE_PATH[nSoftType];

			// The tree URI is built from the part after "/storage/", followed by an encoded colon
			// (%3A). For example, "/storage/VOL1" gives ".../tree/VOL1%3A".
			String[] pathStr = m_URootPath.split("/storage/");
			Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/"+ pathStr[pathStr.length-1] + "%3A");

			DocumentFile UpanFile = DocumentFile.fromTreeUri(getView(), treeUri);

			m_UPath = m_URootPath + File.separator
					+ Const_Browse_Type.SAVE_FILE_PATH[nSoftType];
			File f = new File(m_UPath);
			// Existence is tested with java.io.File, but the folder is created through
			// DocumentFile, because this route writes through the tree URI.
			if(!f.exists()){
				UpanFile.createDirectory(Const_Browse_Type.SAVE_FILE_PATH[nSoftType]);
			}
			DocumentFile CZData = UpanFile.findFile(Const_Browse_Type.SAVE_FILE_PATH[nSoftType]);

			// If the save folder cannot be found in the tree after the create attempt, the copy is
			// abandoned with the error alert.
			if (CZData == null) {
				Errordialog();
				return;
			}
			copyFileToU(nSoftType,UpanFile);
		} else {//安卓4.4
			m_URootPath = File_Path.getSecondaryStoragePath(getView())[File_Path.nUPanPathNidx];
			boolean bError = checkU(nSoftType);
			if (bError) {
				return;
			}
			if (ExistSelectFile()) {
				copyFileToU(nSoftType,null);
			} else {
				UiDialog(getView().getString(R.string.alert_please_select));
			}
		}
	}

	/** 读取文件中的数据并保存为txt */
	public void getDataFromFile(String selectPath,String proName,String fileName) {
		// Fresh lists on every call, so an early return leaves them empty rather than holding the
		// previous file's data.
		mAllDetectionCrackDataList = new LinkedList<Bean_LFDataOp>();
		mDetectionCrackDataList = new LinkedList<Bean_LFDataOp>();
		if(ceDianString.length()>0){
			ceDianString.delete(0,ceDianString.length());
		}
		String strDir = selectPath;
		Log.e("DevUser调用次数",strDir);
		if (TextUtils.isEmpty(strDir)) {
			return;
		}
		boolean bSDExist = File_Path.checkSDExist(getView());
		if (!bSDExist) {
			return;
		}

		Bean_CFInfoOp.getInstance().Parse(strDir);
		Bean_LFInfoOp.getInstance().Parse(strDir);
		Bean_CFDataListOp.getInstance().Parse(strDir);
		// mCrackInfoList holds the previous parse's list if getCrackInfoList returns the same
		// object. It is only read back, not used for the text.
		mCrackInfoList = Bean_LFInfoOp.getInstance().getCrackInfoList();
		if (Bean_CFDataListOp.getInstance().getDetectionCrackDataList() != null) {
			mAllDetectionCrackDataList = Bean_CFDataListOp.getInstance()
					.getDetectionCrackDataList();
			mDetectionCrackDataList.clear();
			for (int j = 0; j < mAllDetectionCrackDataList.size(); j++) {
				mDetectionCrackDataList.add(mAllDetectionCrackDataList.get(j));
			}
			// Each entry in the list is one channel, so this count is the number of columns per
			// row.
			int nWSnum=mDetectionCrackDataList.size();//通道数量
			for (int i = 0; i < Bean_CFInfoOp.getInstance().getCollectDataArraySize() ; i++) { //每个缺陷的点
				for (int k = 0; k < nWSnum; k++) {
					ceDianString.append(mDetectionCrackDataList.get(k).waveFormData[i]+"      ");
				}
				ceDianString.append("\r\n");
			}
			//调用方法把数保存到txt里面
			FileUtil.getInstance().writeTxtToFile(ceDianString.toString(), File_Path.getFileSysPath(getView()) + File.separator + Const_Browse_Type.SAVE_FILE_PATH[3] + File.separator+proName + "/", fileName+ ".txt");
			// Called from the copy thread, so this one-second pause delays only that thread.
			ThreadSleep.getInstance().setSleepTime(1000);
		}
	}

	/** U盘是否存在文件夹，不存在给创建，是否能够读取 */
	private boolean checkU(int nSoftType) {
		if (File_Path.getSecondaryStoragePath(getView()).length < 3) {
			Errordialog();
			return true;
		}
		m_UPath = m_URootPath + File.separator
				+ Const_Browse_Type.SAVE_FILE_PATH[nSoftType];
		File targetFile = new File(m_UPath);

		if (!targetFile.exists()) {
			targetFile.mkdirs();
		}

		if (!targetFile.canRead() || !targetFile.canWrite()) {
			Errordialog();
			return true;
		}

		return false;
	}

	/**
	 * Resets FileUtil's running byte counter and takes the total before the progress dialog is
	 * built, because the dialog is constructed with that total. The copy then runs on a new
	 * thread.
	 */
	private void copyFileToU(int nSoftType,DocumentFile UpanFile) {

		FileUtil.getInstance().mLfileSize = 0;
		m_LTotalfileSize = FileUtil.getInstance().GetFileSize(m_ListProject);

		showCopyProgress();
		setCopyUAlert(true);

		// 拷贝数据
		Thread td = new Thread() {

			File sourceGJF = null;
			File sourceGJFTxt = null;
			File tarProJF = null;
			File targetF = null;
			File targetFTxt = null;

			public void run() {
				// Reset on each run so that a cancel or an "all" choice from an earlier copy does
				// not carry over.
				m_bcopyFileCancel = false;
				m_bAllFile = false;

				for (int i = 0; i < m_ListProject.size(); i++) {
					// The half-second pause runs for every project, selected or not. For example,
					// 10 projects add at least 5 seconds.
					ThreadSleep.getInstance().setSleepTime(500);
					// Projects in state 1 or 2 are entered, and the per-file bIsSelect then
					// decides which files are copied.
					if (m_ListProject.get(i).nIsSelect == 1
							|| m_ListProject.get(i).nIsSelect == 2) {

						for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ
								.size(); j++) {

							// After cancel, the loops keep running but skip every remaining file
							// through this continue.
							if (!m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect
									|| m_bcopyFileCancel) {
								continue;
							}

								// The text export for this file runs before the copy step below.
								if (Base_App.isSaveTxt){
									getDataFromFile(m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJDir,m_ListProject.get(i).mFileProjectName,m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName);
								}

								sourceGJF = new File(m_ListProject.get(i).mstrArrFileGJ
										.get(j).mFileGJDir);
								// 拷贝到目标U盘中
								tarProJF = new File(m_UPath + File.separator
										+ m_ListProject.get(i).mFileProjectName);
								// The target name is the component name plus
								// FILE_TYPE[DB_SOFT_TYPE], inside a folder named after the
								// project.
								targetF = new File(tarProJF.toString()
										+ File.separator
										+ m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName
										+ Const_Browse_Type.FILE_TYPE[File_Path.DB_SOFT_TYPE]);
								if (Base_App.isSaveTxt){
									// The text source is the data path with ".UD9" replaced by
									// ".txt", e.g. ".../a.UD9" becomes ".../a.txt".
									sourceGJFTxt = new File(m_ListProject.get(i).mstrArrFileGJ
											.get(j).mFileGJDir.replace(".UD9",".txt"));
									targetFTxt = new File(tarProJF.toString()
											+ File.separator
											+ m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName
											+ Const_Browse_Type.FILE_TYPE[File_Path.DB_TXT_TYPE]);
								}
								// There are three cases: folder and file both exist (ask or reuse
								// the last answer); the folder exists but the file does not (copy
								// directly); the folder is missing (create it, then copy).
								if (tarProJF.exists()) {// 如果目标U盘中存在该项目文件夹
									// 如果存在该工件文件 //询问操作，是否覆盖，是否跳过

									if (FileUtil.getInstance().fileIsExists(targetF)) {
										// The user is asked unless "all" was toggled on in an
										// earlier dialog.
										if (!m_bAllFile) {
											m_strUExistfileName = m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName;
											// The dialog must be shown from m_CopuUHandler, which
											// runs on the looper of the thread that constructed
											// this presenter, not on the copy thread.
											m_CopuUHandler
													.sendEmptyMessage(Const_BroadCast_CopyFile.SHOW_FUGAI_DIALOG);// 弹出对话框
											// 设置线程等待，等待用户操作
											synchronized (m_objWaitSync) {
												try {
													m_objWaitSync.wait();
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}

											// Skip hands the source, and its .txt when enabled, to
											// tiaoGuoFileSize together with the progress handler.
											if (m_nFuGaiOrTiaoGuo == 0) {// 跳过
												FileUtil.getInstance().tiaoGuoFileSize(
														sourceGJF, m_CopuUHandler);
												if (Base_App.isSaveTxt){
													FileUtil.getInstance().tiaoGuoFileSize(
															sourceGJFTxt, m_CopuUHandler);
												}
											} else if (m_nFuGaiOrTiaoGuo == 1) {// 覆盖
												// Overwrite deletes the target and its .txt, pauses
												// half a second, then copies. The last copyFile
												// argument is 1 for the data file and 2 for the text
												// file.
												FileUtil.getInstance().deleteAllFilesOfU(targetF,UpanFile,tarProJF.getName());
												if (Base_App.isSaveTxt){
													FileUtil.getInstance().deleteAllFilesOfU(targetFTxt,UpanFile,tarProJF.getName());
												}
												try {
													Thread.sleep(500);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												FileUtil.getInstance().copyFile(
														sourceGJF, targetF,
														m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),1);
												if (Base_App.isSaveTxt){
													FileUtil.getInstance().copyFile(
															sourceGJFTxt, targetFTxt,
															m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),2);
												}
											}
										} else {// 点击全部覆盖或者全部跳过
											// Reuses the previous answer without a dialog. Unlike
											// the asked branch, there is no pause between delete
											// and copy.
											if (m_nFuGaiOrTiaoGuo == 0) {// 跳过
												FileUtil.getInstance().tiaoGuoFileSize(
														sourceGJF, m_CopuUHandler);
												if (Base_App.isSaveTxt){
													FileUtil.getInstance().tiaoGuoFileSize(
															sourceGJFTxt, m_CopuUHandler);
												}
											} else if (m_nFuGaiOrTiaoGuo == 1) {// 覆盖
												FileUtil.getInstance().deleteAllFilesOfU(targetF,UpanFile,tarProJF.getName());
												if (Base_App.isSaveTxt){
													FileUtil.getInstance().deleteAllFilesOfU(targetFTxt,UpanFile,tarProJF.getName());
												}
												FileUtil.getInstance().copyFile(
														sourceGJF, targetF,
														m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),1);
												if (Base_App.isSaveTxt){
													FileUtil.getInstance().copyFile(
															sourceGJFTxt, targetFTxt,
															m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),2);
												}
											}
										}


									} else {// 不存在该工件文件 直接拷贝
										FileUtil.getInstance().copyFile(sourceGJF,
												targetF, m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),1);
										if (Base_App.isSaveTxt){
											FileUtil.getInstance().copyFile(sourceGJFTxt,
													targetFTxt, m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),2);
										}
									}
								} else {// 如果目标U盘中不存在该项目文件夹
									// 创建并拷贝
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//安卓5.0系统以上

										DocumentFile CZData = UpanFile.findFile(Const_Browse_Type.SAVE_FILE_PATH[nSoftType]);

										if (!tarProJF.exists()) {
											CZData.createDirectory(tarProJF.getName());
										}
									} else {
										tarProJF.mkdirs();
									}


									FileUtil.getInstance().copyFile(sourceGJF,
											targetF, m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),1);
									if (Base_App.isSaveTxt){
										FileUtil.getInstance().copyFile(sourceGJFTxt,
												targetFTxt, m_CopuUHandler,UpanFile,tarProJF.getName(),getView(),2);
									}
								}
								// A half-second pause after each copied or skipped file.
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}

				}
		};
		td.start();
	}

	/**
	 * Builds the progress dialog once per copy. Cancel only sets the flag that the copy thread
	 * checks. The unload button posts SAVE_UNMOUNT_U, so doUnMountU runs on the handler thread.
	 */
	private void showCopyProgress() {
		if (m_ProgressDialog == null || !m_ProgressDialog.isShowing()) {
			m_ProgressDialog = new Dlg_Act_Browse10_UnmountU(getView(),
					m_LTotalfileSize);
			m_ProgressDialog.setCanceledOnTouchOutside(false);
			m_ProgressDialog.show();
			m_ProgressDialog
					.setButtonCancel(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							//按钮标识不再拷贝
							m_bcopyFileCancel = true;
							m_ProgressDialog.dismiss();
						}
					});

			m_ProgressDialog
					.setButtonSaveUnLoad(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							m_CopuUHandler.sendEmptyMessage(Const_BroadCast_CopyFile.SAVE_UNMOUNT_U);
							m_ProgressDialog.dismiss();
						}
					});
		}
	}

	/**
	 * Has no effect unless the progress dialog is showing. It is passed true when a copy starts
	 * and false when progress reaches the total.
	 */
	private void setCopyUAlert(boolean bCopyUStatus) {
		if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
			m_ProgressDialog.setCopyUAlert(bCopyUStatus);
		}
	}

	/**
	 * msg.obj for UPDATE_File_PROGRESS must be a Long, and a negative value signals failure, which
	 * closes the progress dialog and shows the error. Returning false lets the Handler also run
	 * its own handleMessage.
	 */
	private Handler m_CopuUHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case Const_BroadCast_CopyFile.UPDATE_File_PROGRESS:
				Long lProgressValue = (Long) msg.obj;
				if (lProgressValue >= 0) {
					setProgress(lProgressValue);
				} else {// 出错
					dissProgressDialog();
					Errordialog();
				}
				break;
			case Const_BroadCast_CopyFile.SHOW_FUGAI_DIALOG:
				showFileSameDialog();
				break;
			case Const_BroadCast_CopyFile.SAVE_UNMOUNT_U:
				doUnMountU();
				break;
			}
			return false;
		}
	});

	/** 设置进度条 */
	public void setProgress(Long lProgressValue) {
		if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
			m_ProgressDialog.setProgressValue(lProgressValue);
			if (lProgressValue == m_LTotalfileSize) {
				setCopyUAlert(false);
			}
		}
	}


	/** U盘上相关操作是否覆盖提示框 */
	public void showFileSameDialog() {
		m_nFuGaiOrTiaoGuo = -1;

		if (m_FileSameDialog == null || !m_FileSameDialog.isShowing()) {
			m_FileSameDialog = new Dlg_Comm_MsgAlert_File_FuGai(getView(),m_strUExistfileName);
			m_FileSameDialog.setCanceledOnTouchOutside(false);
			m_FileSameDialog.show();
			m_FileSameDialog
					.SetButtonTiaoGuo(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							m_nFuGaiOrTiaoGuo = 0;
							m_FileSameDialog.dismiss();

							synchronized (m_objWaitSync) {
								m_objWaitSync.notify();
							}
						}
					});
			m_FileSameDialog
					.SetButtonFuGai(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							m_nFuGaiOrTiaoGuo = 1;
							m_FileSameDialog.dismiss();

							synchronized (m_objWaitSync) {
								m_objWaitSync.notify();
							}
						}
					});
			m_FileSameDialog
					.setButtonAllSelect(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							if (!m_bAllFile) {
								m_bAllFile = true;
							} else {
								m_bAllFile = false;
							}
							m_FileSameDialog.setBtAllSelectBg(m_bAllFile);
						}
					});
		}
	}

	/** 删除操作 */
	public void DelOperation(int nSoftType,int nProJPos) {
		boolean bSDExist = File_Path.checkSDExist(getView());
		if (!bSDExist) {
			UiDialog(getView().getString(R.string.collect_checksd));
			return;
		}

		if (ExistSelectFile()) {
			DelFiledialog(nSoftType,nProJPos);
			getView().InitMemory();
		} else {
			UiDialog(getView().getString(R.string.alert_please_select));
		}
	}

	/** 删除文件和文件夹 */
	private void DelFile(int nSoftType,int nProJPos) {
		if (m_ListProject != null) {
			for (int i = 0; i < m_ListProject.size(); i++) {
				File sourceProF = new File(m_ListProject.get(i).mFileProjectDir);
				if (m_ListProject.get(i).nIsSelect == 2) {
					String fileNames[] = sourceProF.list();
					for (String fileName : fileNames) {
						// If a deleted file is the stored "component_name"'s file, ExitBrowse
						// reports isCurrentProject to the caller.
						if (fileName.equals(SpUtils.getSpString("component_name") + File_Path.FILE_SAVE_TYPE)) {
							isCurrentProject = true;
						}
					}
					FileUtil.getInstance().deleteSDAllFilesOfDir4_0(sourceProF);

					Base_App.m_db.deleteProJ(m_ListProject.get(i).mFileProjectName, nSoftType);

					Base_App.m_db.deleteAllGJ(m_ListProject.get(i).mFileProjectName, m_ListProject.get(i).mstrArrFileGJ, nSoftType);
					mDelfolder = true;
				} else {
					if (m_ListProject.get(i).nIsSelect == 1) {
						for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ
								.size(); j++) {
							if (m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect) {
								File sourceGJF = new File(
										m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJDir);
								if(m_ListProject.get(i).mstrArrFileGJ.get(j).mFileGJName.equals(SpUtils.getSpString("component_name"))){
									isCurrentProject=true;
								}
								FileUtil.getInstance().deleteSDAllFilesOfDir4_0(
										sourceGJF);

								// 删除数据库工件
								Base_App.m_db.deleteSingleGJ(
										m_ListProject.get(i).mFileProjectName,
										m_ListProject.get(i).mstrArrFileGJ
												.get(j).mFileGJName, nSoftType);

								//如果有删除数据库的项目名称
								if (m_ListProject.get(i).mstrArrFileGJ.size() == 1) {
									Base_App.m_db.deleteProJ(
											m_ListProject.get(i).mFileProjectName, nSoftType);
									// mDelfolder ends up reflecting the last file deleted in the
									// last state-1 project.
									mDelfolder = true;
								}else{
									mDelfolder = false;
								}
							}
						}

						// Checked after the file deletions, so the folder is removed only when
						// nothing is left in it.
						if(sourceProF.listFiles().length==0){
							FileUtil.getInstance().deleteSDAllFilesOfDir4_0(sourceProF);
						}
					}
				}
			}
			SearchGjFile(nSoftType);
			getView().initListView(nProJPos, m_ListProject, mDelfolder,true);
		}

	}

	/** 校验是否有选择拷贝或者删除的 */
	private boolean checkSelect() {
		boolean bISSelect = false;
		m_nProTotal = 0;
		m_nTotal = 0;

		for (int i = 0; i < m_ListProject.size(); i++) {
			if (m_ListProject.get(i).nIsSelect > 0) {
				m_nProTotal++;
				List<Bean_GJFileInfo> fileGJ = m_ListProject.get(i).mstrArrFileGJ;
				for (int j = 0; j < fileGJ.size(); j++) {
					if (fileGJ.get(j).bIsSelect) {
						m_nTotal++;
					}
				}
				bISSelect = true;
			}
		}
		return bISSelect;
	}

	/** 上传操作 */
	public void onUpLoad(Handler browseHandler, int nSoftType ) {

		boolean bSDExist = File_Path.checkSDExist(getView());
		if (!bSDExist) {
			UiDialog(getView().getString(R.string.collect_checksd));
			return;
		}

		if (!checkSelect()) {		//检测选择的工程和是否可以为后面的上传提供可能
			UiDialog(getView().getString(R.string.alert_no_select));
			return;
		}
		Long nAllGJSize = FileUtil.getInstance().GetFileSize(m_ListProject);
		String strAllGJSize=df.format((float)nAllGJSize/(1024*1024));
		//防止框重合，如果已经显示的
		if ((m_Dlg_Upload != null && m_Dlg_Upload.isShowing())||nAllGJSize==0) {
			UiDialog(getView().getString(R.string.collect_checksd));
			return;
		}
		m_Dlg_Upload = new DLG_Comm_Upload(getView(), browseHandler, m_ListProject, m_nProTotal, m_nTotal,strAllGJSize,nSoftType);//创建自定义的上传对话框

		m_Dlg_Upload.show();
	}

	/** 退出监听 */
	public void ExitBrowse() {
		// 正常退出
		Intent intent = new Intent();
		intent.putExtra("result", "BrowseExit");
		intent.putExtra("isCurrentProject", isCurrentProject);
		getView().setResult(2, intent);
		getView().finish();
	}

	/** 项目名称排序 */
	public void projectNameSort() {

		if (mbProjectNameOrderType) {
			mbProjectNameOrderType = false;
		} else {
			mbProjectNameOrderType = true;
		}
		getView().setProJTitleText(true, mbProjectNameOrderType);
		ElementSort.getInstance().projectOrderByName(m_ListProject,
				mbProjectNameOrderType);
		getView().updateAdapter();
		
		//重置选中的工程位置
		getView().updateGjList(m_ListProject);
	}

	/** 项目时间排序 */
	public void projectTimeSort() {

		if (mbProjectTimeOrderType) {
			mbProjectTimeOrderType = false;
		} else {
			mbProjectTimeOrderType = true;
		}
		getView().setProJTitleText(false, mbProjectTimeOrderType);
		ElementSort.getInstance().projectOrderByTime(m_ListProject,
				mbProjectTimeOrderType);
		getView().updateAdapter();
		
		//重置选中的工程位置
		getView().updateGjList(m_ListProject);
	}

	/** 文件名称排序 */
	public void componentNameSort(int nProJPos) {

		if (mbComponentNameOrderType) {
			mbComponentNameOrderType = false;
		} else {
			mbComponentNameOrderType = true;
		}
		getView().setGJTitleText(true, mbComponentNameOrderType);
		if (nProJPos < m_ListProject.size()) {
			ElementSort.getInstance().componentOrderByName(
					m_ListProject.get(nProJPos).mstrArrFileGJ,
					mbComponentNameOrderType);
		}
		getView().updateAdapter();
	}

	/** 文件时间排序 */
	public void componentTimeSort(int nProJPos) {

		if (mbComponentTimeOrderType) {
			mbComponentTimeOrderType = false;
		} else {
			mbComponentTimeOrderType = true;
		}
		getView().setGJTitleText(false, mbComponentTimeOrderType);
		if (nProJPos < m_ListProject.size()) {
			ElementSort.getInstance().componentOrderByTime(
					m_ListProject.get(nProJPos).mstrArrFileGJ,
					mbComponentTimeOrderType);
		}
		getView().updateAdapter();
	}

	/** 根据当前选中更新左右全选 */
	public void updateAllSel(int nProJPos) {
		if (m_ListProject.size() <= 0) {
			return;
		}
		if (m_ListProject.get(nProJPos).mstrArrFileGJ.size() <= 0) {
			return;
		}

		boolean bProJAllSel = false;
		boolean bGJAllSel = false;
		for (int i = 0; i < m_ListProject.size(); i++) {
			if (m_ListProject.get(i).nIsSelect == 0) {
				bProJAllSel = true;
				break;
			}
		}

		List<Bean_GJFileInfo> strArrFileGJ = m_ListProject.get(nProJPos).mstrArrFileGJ;
		for (int i = 0; i < strArrFileGJ.size(); i++) {
			if (strArrFileGJ.get(i).bIsSelect == false) {
				bGJAllSel = true;
				break;
			}
		}

		getView().setProJAllselText(bProJAllSel);
		getView().setGJAllselText(bGJAllSel);
	}

	/**
	 * 全选项目
	 */
	public void selectAllProJ(int nIsSeleteNumH, boolean bIsSeleteGJNameNumH) {

		for (int i = 0; i < m_ListProject.size(); i++) {
			m_ListProject.get(i).nIsSelect = nIsSeleteNumH;

			List<Bean_GJFileInfo> fileGJ = m_ListProject.get(i).mstrArrFileGJ;
			for (int j = 0; j < fileGJ.size(); j++) {
				fileGJ.get(j).bIsSelect = bIsSeleteGJNameNumH;
			}
		}
		getView().updateAdapter();
	}

	/**
	 * 全选工件
	 * @param nProjectSeleteNidx
	 *            当前项目
	 * @param nIsSeleteNumH
	 *            项目选择按钮是否显示1未全选，2全选
	 * @param bIsSeleteGJNameNumH
	 *            工件名称是否选中
	 * 
	 */
	public void selectAllGJ(int nProjectSeleteNidx, int nIsSeleteNumH,boolean bIsSeleteGJNameNumH) {

		if (nProjectSeleteNidx >= m_ListProject.size()) {
			return;
		}
		m_ListProject.get(nProjectSeleteNidx).nIsSelect = nIsSeleteNumH;
		List<Bean_GJFileInfo> strArrFileGJ = m_ListProject.get(nProjectSeleteNidx).mstrArrFileGJ;
		for (int i = 0; i < strArrFileGJ.size(); i++) {
			strArrFileGJ.get(i).bIsSelect = bIsSeleteGJNameNumH;
		}
		getView().updateAdapter();
	}

	/** 单击项目同时更新工件 */
	public void updateProJandGjSelectByProJClick(int nPosition) {

		if (m_ListProject.get(nPosition).nIsSelect == 1
				|| m_ListProject.get(nPosition).nIsSelect == 2) {
			m_ListProject.get(nPosition).nIsSelect = 0;
			for (Bean_GJFileInfo bean_GJFileInfo : m_ListProject.get(nPosition).mstrArrFileGJ) {
				bean_GJFileInfo.bIsSelect = false;
			}
		} else {
			m_ListProject.get(nPosition).nIsSelect = 2;
			for (Bean_GJFileInfo bean_GJFileInfo : m_ListProject.get(nPosition).mstrArrFileGJ) {
				bean_GJFileInfo.bIsSelect = true;
			}
		}
		updateAllSel(nPosition);
	}

	/** 单机工件同时更新项目 */
	public void updateProJandGjSelectByGJClick(int nProJMorePos,int nPosition) {
		
		int nTrue = 0;
		int nFalse = 0;
		// 切换选中状态
		if (!m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(nPosition).bIsSelect) {
			m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(nPosition).bIsSelect=true;
		} else {
			m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(nPosition).bIsSelect=false;
		}

		// 检测当前项目下选中和未选中的工件数量
		for (int i = 0; i < m_ListProject.get(nProJMorePos).mstrArrFileGJ
				.size(); i++) {
			
			if (m_ListProject.get(nProJMorePos).mstrArrFileGJ.get(i).bIsSelect) {
				nTrue++;
			} else {
				nFalse++;
			}
		}
		// 当前项目下所有工件都选中
		if (nTrue == m_ListProject.get(nProJMorePos).mstrArrFileGJ.size()) {
			
			m_ListProject.get(nProJMorePos).nIsSelect = 2;
		}
		// 项目下部分被选中
		if (nTrue > 0 && nFalse > 0) {
			
			m_ListProject.get(nProJMorePos).nIsSelect = 1;
		}

		// 所有工件都未选中
		if (nFalse == m_ListProject.get(nProJMorePos).mstrArrFileGJ.size()) {
			m_ListProject.get(nProJMorePos).nIsSelect = 0;
		}
		updateAllSel(nProJMorePos);
	}

	/**
	 * 默认选中
	 */
	public void initSelect(int nProJPos, int nGjPos, boolean bIsCaoZuo) {

		for (int i = 0; i < m_ListProject.size(); i++) {

			if (i == nProJPos) {
				m_ListProject.get(i).nIsSelect = 1;
				for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ.size(); j++) {
					if (j == nGjPos) {
						m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect = true;
					} else {
						m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect = false;
					}
				}
			} else {
				m_ListProject.get(i).nIsSelect = 0;
				for (int j = 0; j < m_ListProject.get(i).mstrArrFileGJ.size(); j++) {
					m_ListProject.get(i).mstrArrFileGJ.get(j).bIsSelect = false;
				}
			}
		}
	}
	/**
	 * Safe to call when the dialog was never created or is already gone.
	 */
	public void dissProgressDialog(){
		if(m_ProgressDialog!=null && m_ProgressDialog.isShowing()){
			m_ProgressDialog.dismiss();
		}
	}

	/** 卸载U盘 */
	private void doUnMountU() {
		m_URootPath = File_Path.getSecondaryStoragePath(getView())[File_Path.nUPanPathNidx];
			String[] arrStrPath = File_Path.getSecondaryStoragePath(getView());
			IMountService service = IMountService.Stub.asInterface(ServiceManager
					.getService("mount"));
			try {
				for (String path : arrStrPath) {
					if (path.equals(m_URootPath)) {
						service.unmountVolume(path, true, false);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

	}

	/**
	 * 获取存储路径集合
	 *
	 * @param cxt 上下文参数
	 * @return 集合
	 */
	public static List<String> getStoragePaths(Context cxt) {
		List<String> pathsList = new ArrayList<>();
		StorageManager storageManager = (StorageManager) cxt.getSystemService(Context.STORAGE_SERVICE);
		try {
			Method method = StorageManager.class.getDeclaredMethod("getVolumePaths");
			method.setAccessible(true);
			Object result = method.invoke(storageManager);
			if (result != null && result instanceof String[]) {
				String[] pathes = (String[]) result;
				for (String path : pathes) {
					if (!TextUtils.isEmpty(path)) {

						if (!new File(path).exists()) continue;
						StatFs statFs = new StatFs(path);
						// The cast to long comes before the multiply, because 4,000,000 blocks ×
						// 4096 bytes = 16,384,000,000 overflows an int.
						long size = (long) statFs.getBlockCount() * statFs.getBlockSize();
						if (size == 0) continue;

						pathsList.add(path);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			File externalFolder = Environment.getExternalStorageDirectory();
			if (externalFolder != null) {
				pathsList.add(externalFolder.getAbsolutePath());
			}
		}
		return pathsList;
	}

}
