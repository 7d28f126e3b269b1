/*
 * Shows a full-screen dialog that uploads the selected files of the selected projects to a remote
 * service and lets the user pause, retry or continue. The current step is kept in mHandlerWhat and
 * advanced by messages to m_UpLoadHandler on the UI thread, which checks WiFi, polls the
 * connection, starts UploadThread and redraws the panels through swichUI and setData. UploadThread
 * walks the project list, hands each file to RemoteManager.mProxy and polls its status; when
 * paused or failed it blocks on m_UploadWaitSync until the handler's UPLOAD case or detachment
 * notifies it. Progress counters are written by the thread and shown by the handler, and the
 * caller's browseHandler gets Upload_SetView when the thread's loops end.
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.service.RemoteManager;
import hc.service.UploadFileToDBInfo;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_GJFileInfo;
import hc.u9ceshen.bean.Bean_NetParam;
import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.constant.Const_BroadCast_Upload;
import hc.u9ceshen.constant.Const_HandlerWhat_Upload;
import hc.u9ceshen.util.NetManager;
import hc.u9ceshen.util.SpUtils;

import java.util.List;

public class DLG_Comm_Upload extends Dialog implements View.OnClickListener {
	private TextView tv_test_wifiStatus;

	/**
	 * Only stores counts and the list; views are looked up in onCreate, so setData needs the
	 * dialog created first. The first time estimate rounds the part count up past the next
	 * multiple of 60: 130 parts give (2 + 1) * 60 = 180, shown as 3 minutes.
	 */
	public DLG_Comm_Upload(Context context, Handler browseHandler,List<Bean_ProjFileInfo> mListProject, int nProTotal, int nGJToal, String strAllGJSize, int nSoftType) {
		super(context);
		this.m_nAllProJNum = nProTotal;
		this.m_nAllGJNum = nGJToal;
		this.m_strAllGJSize = strAllGJSize;
		this.m_nShengYuTime = (nGJToal / 60 + 1) * 60;
		this.mContext = context;
		this.mBrowseHandler = browseHandler;
		this.mnSoftType = nSoftType;
		this.m_ListProject = mListProject;
	}
	//添加信息项
	private TextView m_tv_all_gj, m_tv_all_gj_size, 
	m_tv_curr_gj, m_tv_curr_gj_name, m_tv_upload_time, m_tv_warntext;
	private LinearLayout m_ll_ongoing, m_ll_onstopping;
	private Button  m_btn_Cancel, m_btn_SelWifi, m_btn_Again, m_btn_return;
	
	//上传进度
	private ProgressBar mProgressBar;//进度条
	private TextView mPercent;		 //进度条百分比
	private int m_nCurrentProJNum = 0;	   //当前工程索引
	private int m_nCurrentGJNum = 0;      //当前工件索引
	private String m_strCurrentGJName="";
	private int m_nSuccessGJNum = 0; //已成功上传的工件总数
	/**
	 * Estimated remaining seconds; starts from the constructor's rounded value and is recomputed
	 * after each successful upload.
	 */
	private int m_nShengYuTime=0;
	private int m_nFailure = 0; //上传失败条数
	//上传计时
	private long m_lStartTime;
	private long m_lEndTime;
	private Context mContext;
	private int nWifiStatusCount = 0; //wifi状态循环校验次数
	private final int mnSoftType;
	private List<Bean_ProjFileInfo> m_ListProject; 
	//上传结束后通知浏览页面
	private final Handler mBrowseHandler;
	/**
	 * Set by the UPLOAD_SUCCESS message and by detachment; both upload loops and the status poll
	 * stop once it is true.
	 */
	private volatile boolean bUploadThreadFinish = false;
	private String m_strErrInfo;
	//上传线程
	private UploadThread mUploadThread;
	/**
	 * Monitor shared by the two threads: UploadThread waits on it in setUploadWait, while the
	 * UPLOAD message and onDetachedFromWindow notify it.
	 */
	Object m_UploadWaitSync = new Object();
	/**
	 * Written on both the UI thread and the upload thread; the thread reads it to decide whether
	 * to pause, send a file or keep polling.
	 */
	private volatile int mHandlerWhat = 0; //上传handlerWhat值
	private int m_nAllProJNum;
	private int m_nAllGJNum;
	private String m_strAllGJSize;
	/**
	 * 页面背景不变暗
	 */
	private void setWindowLayoutParam() {

		// A dimAmount of 0 leaves the content behind the dialog undimmed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = (float) 0.0;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, and the layout must be set
		// before InitView looks up views; connectWifi comes last because its messages update those
		// views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_comm_upload);
		setWindowLayoutParam();
		InitView();
		connectWifi();
	}
	/**
	 * 初始化控件
	 */
	private void InitView() {
		// A non-empty saved IP and a nonzero saved port replace the Bean_NetParam defaults, and
		// the chosen pair is set on NetManager before any upload starts.
		String strIp = Bean_NetParam.strMoRenIp;
		int nPort = Bean_NetParam.nMoRenPort;
		if(!SpUtils.getSpString("net_server_ip").equals(""))
		{
			strIp = SpUtils.getSpString("net_server_ip");
		}
		if(SpUtils.getSpInt("net_server_port") != 0)
		{
			nPort = SpUtils.getSpInt("net_server_port");
		}
		NetManager.getInstance().setServer(strIp, nPort);
		
		tv_test_wifiStatus = (TextView)findViewById(R.id.tv_test_wifiStatus);
		m_tv_all_gj = (TextView)findViewById(R.id.tv_all_gj);
		m_tv_all_gj_size= (TextView)findViewById(R.id.tv_all_gj_size);
		m_tv_curr_gj = (TextView)findViewById(R.id.tv_curr_gj);
		m_tv_curr_gj_name= (TextView)findViewById(R.id.tv_curr_gj_name);
		m_tv_upload_time = (TextView)findViewById(R.id.tv_upload_time);
		m_tv_warntext = (TextView)findViewById(R.id.tv_warn_text);
		m_ll_ongoing = (LinearLayout)findViewById(R.id.ll_ongoing);
		m_ll_onstopping = (LinearLayout)findViewById(R.id.ll_onstopping);
		m_btn_Cancel = (Button)findViewById(R.id.btn_cancel);
		m_btn_SelWifi = (Button)findViewById(R.id.sel_wifi);
		m_btn_Again = (Button)findViewById(R.id.btn_again);
		m_btn_return = (Button)findViewById(R.id.btn_return);
		
		m_btn_Cancel.setOnClickListener(this);
		m_btn_SelWifi.setOnClickListener(this);
		m_btn_Again.setOnClickListener(this);
		m_btn_return.setOnClickListener(this);
		
		InitProgressBar();
		setData(m_nAllProJNum, m_nAllGJNum, m_nCurrentProJNum, m_nCurrentGJNum, 
				m_nSuccessGJNum, m_strAllGJSize, m_strCurrentGJName, m_nShengYuTime);
	}
	
	private void connectWifi() {
		// A stored WiFi name of "-1" leads to WIFI_CONFIG, which only shows the paused panel
		// asking for WiFi setup; status 0 is handled as not connected, so a connect is requested
		// and WIFI_CONNECT starts polling; any other status goes straight to UPLOAD.
		if (NetManager.getInstance().getLocalWifiName().equals("-1")) {
			mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONFIG;
			m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
		} else {
			if (NetManager.getInstance().getWifiStatus() == 0) {

				NetManager.getInstance().connectWifi(NetManager.getInstance().getLocalWifiName(), NetManager.getInstance().getLocalWifiPwd());
				mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONNECT;
				m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
			} else {
				tv_test_wifiStatus.setText("WiFi状态(测试用)： " + NetManager.getInstance().getWifiStatus());
				mHandlerWhat = Const_HandlerWhat_Upload.UPLOAD;
				m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
			}
		}
	}
	/**
	 * 初始化进度条
	 */
	private void InitProgressBar() {
		mProgressBar = (ProgressBar) findViewById(R.id.check_update_progressBar);
		mPercent = (TextView) findViewById(R.id.check_update_textPercent);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
		mPercent.setText(0 + " %");
	}
	/**
	 * 设置参数
	 */
	public void setData( int nAllProJNum, int nAllGJNum, int nCurrentProJNum, int nCurrentGJNum, int nSuccessGJNum, 
			String strAllGJSize, String strCurrentGJName, int nShengYuTime) {
		// Under 60 the time shows in seconds, otherwise in whole minutes truncated, so 170 seconds
		// shows as 2 minutes; the branch is chosen on the field m_nShengYuTime.
		m_tv_all_gj.setText("" + nAllGJNum);
		m_tv_all_gj_size.setText("" + m_strAllGJSize);
		if (m_nShengYuTime < 60) {
			m_tv_upload_time.setText(nShengYuTime + " "+mContext.getResources().getString(R.string.seconds));
		} else {
			m_tv_upload_time.setText((int)(nShengYuTime/60.0f) + " "+mContext.getResources().getString(R.string.minutes));
		}

		// Integer percent of parts done, so nAllGJNum must be nonzero: 3 of 8 gives 300 / 8 = 37
		// %.
		int nProgress = (nSuccessGJNum * 100)/nAllGJNum;
		mProgressBar.setProgress(nProgress);
		mPercent.setText(nProgress + " %");
		// Once every part succeeded the cancel button takes the complete text, which cancelOp
		// reads to close the dialog instead of pausing.
		if (nSuccessGJNum == nAllGJNum) {
			m_btn_Cancel.setText(mContext.getResources().getString(R.string.complete));
			m_tv_warntext.setText(mContext.getResources().getString(R.string.browse_upload_success));
			m_tv_upload_time.setText("---"+mContext.getResources().getString(R.string.minutes));
			m_tv_curr_gj.setText("0");
			m_tv_curr_gj_name.setText("---");
		} else {
			m_tv_curr_gj.setText("" + nCurrentGJNum);
			m_tv_curr_gj_name.setText("" + strCurrentGJName);
		}
		
	}
	
	/**
	 * Sets the warning, switches between the ongoing and paused panels and labels the again button
	 * in one call.
	 */
	private void setText(String strWarn, boolean bIsCancel, String strAgain ) {
		setWarnText("" + strWarn);
		ISUploadWait(bIsCancel);
		setAgainText("" + strAgain);
	}
	private void setWarnText(String strWarn) {
		if (m_tv_warntext != null) {
			m_tv_warntext.setText(strWarn);
		}
	}
	public void setAgainText(String strWarn) {
		m_btn_Again.setText(strWarn);
	}
	/**
	 * ISUploadWait:是否已暂停. <br/>
	 * @param bOnStopping=false进行中，true已暂停
	 */
	public void ISUploadWait(boolean bOnStopping) {
		if(bOnStopping == true) {
			m_ll_ongoing.setVisibility(View.GONE);
			m_ll_onstopping.setVisibility(View.VISIBLE);
		} else {
			m_ll_ongoing.setVisibility(View.VISIBLE);
			m_ll_onstopping.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the dialog, and the detach that follows stops the upload thread in
		// onDetachedFromWindow; false is returned in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancel();
			return false;
		}
		return false;
	}
	//*********************************点击事件监听*****************************
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			cancelOp();
			break;
		case R.id.btn_again:
			againOp();
			break;
		case R.id.sel_wifi:
				// The picker is given m_UpLoadHandler; its WIFI_SET_CONNECT case resets the poll
				// count and starts connecting again.
				NetManager.getInstance().showWifiConDlg(mContext, m_UpLoadHandler);
			break;
		case R.id.btn_return:
			// FinishUpload is broadcast before the dialog is dismissed.
			mContext.sendBroadcast(new Intent(Const_BroadCast_Upload.FinishUpload));
			dismiss();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 取消操作
	 */
	private void cancelOp() {
		// The action depends on the button's text: cancel pauses the step in progress, complete
		// closes the dialog; in steps other than connecting or uploading cancel does nothing.
		if(m_btn_Cancel.getText().equals(mContext.getResources().getString(R.string.cancel))) {
			if(mHandlerWhat == Const_HandlerWhat_Upload.WIFI_CONNECT) {
				mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONNECT_STOP;
				// Removing the queued WIFI_CONNECT ends the 200 ms polling chain; a pending poll
				// could otherwise switch the state to UPLOAD or WIFI_CONNECT_FAIL after the stop.
				m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.WIFI_CONNECT);
				m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
				swichUI(mHandlerWhat);
			} else if(mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD) {
				// UPLOAD_STOP ends the upload thread's status poll and makes its next pause check
				// block in setUploadWait.
				mHandlerWhat = Const_HandlerWhat_Upload.UPLOAD_STOP;
				m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
				swichUI(mHandlerWhat);
			}
		} else if(m_btn_Cancel.getText().equals(mContext.getResources().getString(R.string.complete))) {
			dismiss(); //数据上传已完成
		}
	}
	/**
	 * 继续操作
	 */
	private void againOp() {
		// Redraws the current step first; the message sent below then shows the step being
		// resumed.
		swichUI(mHandlerWhat);
		if(mHandlerWhat == Const_HandlerWhat_Upload.WIFI_CONFIG) {
			mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONFIG;
			m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
		} else if(mHandlerWhat == Const_HandlerWhat_Upload.WIFI_CONNECT_STOP || mHandlerWhat == Const_HandlerWhat_Upload.WIFI_CONNECT_FAIL) { 
			//wifi连接中断或失败，重新连接
			mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONNECT;
			// A reconnect gets a fresh window of 50 polls.
			nWifiStatusCount = 0;
			m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
		} else if(mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD_STOP || mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD_FAIL) {
			//继续上传
			mHandlerWhat = Const_HandlerWhat_Upload.UPLOAD;
			// mHandlerWhat is already UPLOAD when this message's case notifies, so the woken
			// thread passes its state check and sends the file.
			m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
		}
	}
	
	private Handler m_UpLoadHandler = new Handler(new Handler.Callback() {
		  @Override
		  public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Polls every 200 ms while the status is 0, for at most 50 retries (about 10 s)
				// before WIFI_CONNECT_FAIL; any other status resets the count and moves to UPLOAD.
				case Const_HandlerWhat_Upload.WIFI_CONNECT: //判断wifi连接状态
					tv_test_wifiStatus.setText("WiFi状态(测试用)："+NetManager.getInstance().getWifiStatus());
					if(NetManager.getInstance().getWifiStatus() == 0) {
						if(nWifiStatusCount < 50) {
							nWifiStatusCount++;
							m_UpLoadHandler.sendEmptyMessageDelayed(mHandlerWhat, 200); //每0.2秒查询一次
						} else {
							mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONNECT_FAIL;
							m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
						}
					} else {
						nWifiStatusCount = 0;
						mHandlerWhat = Const_HandlerWhat_Upload.UPLOAD;
						m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
					}
					// Runs after the next message is queued, so the panel shows the step just
					// chosen.
					swichUI(mHandlerWhat);
					break;
				case Const_HandlerWhat_Upload.WIFI_SET_CONNECT: //wifi选择绑定; 
					nWifiStatusCount = 0;
					mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONNECT;
					swichUI(mHandlerWhat);
					m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
					break;
				case Const_HandlerWhat_Upload.WIFI_CONFIG: //没有wifi参数设置
					swichUI(mHandlerWhat);
					break;
				case Const_HandlerWhat_Upload.WIFI_CONNECT_STOP: //wifi连接中断，终止连接
					// A stopped connect is shown as a paused upload, so the again button later
					// goes through UPLOAD, which falls back to WIFI_CONNECT if the status is still
					// 0.
					mHandlerWhat = Const_HandlerWhat_Upload.UPLOAD_STOP;
					swichUI(mHandlerWhat);
					break;
				case Const_HandlerWhat_Upload.UPLOAD://connect成功，则连接up线程
					if(NetManager.getInstance().getWifiStatus() != 0) {
						// Wakes an upload thread paused in setUploadWait; with no thread waiting
						// the notify has no effect.
						synchronized (m_UploadWaitSync) {
							m_UploadWaitSync.notify();
						}
						// Only one thread runs at a time; a new thread resets the counters and
						// starts again from the first project.
						if(mUploadThread == null || !mUploadThread.isAlive()) {
							mUploadThread = new UploadThread();
							mUploadThread.start();
						}
					} else {
						mHandlerWhat = Const_HandlerWhat_Upload.WIFI_CONNECT;
						m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
					}
					swichUI(mHandlerWhat);
					break;
				case Const_HandlerWhat_Upload.UPLOAD_SUCCESS:
					// Setting the finish flag ends both loops of the upload thread.
					bUploadThreadFinish = true;
					swichUI(mHandlerWhat);
					break;
					//上传失败dlg状态
				case Const_HandlerWhat_Upload.UPLOAD_FAIL: 
					swichUI(mHandlerWhat);
					break;
				case Const_HandlerWhat_Upload.UPLOAD_STOP: //用户取消上传，终止连接
					swichUI(mHandlerWhat);
					break;
				case Const_HandlerWhat_Upload.UPLOAD_PROGRESS_UPDATE:
					// Runs on the UI thread with counters written by the upload thread, showing
					// the values of its latest pass; the case then falls into default, which only
					// breaks.
					setData( m_nAllProJNum, m_nAllGJNum, m_nCurrentProJNum, m_nCurrentGJNum, m_nSuccessGJNum, 
							m_strAllGJSize, m_strCurrentGJName,m_nShengYuTime);
				default:
					break;
				}
				return false;
		}
	});
	
	/**
	 * 上传流程过程中，根据nUpLoadType切换UI显示
	 */
	public void swichUI(int nUpLoadType) {
		// Each step maps to a warning text, a panel (paused for setup, failures and stops, ongoing
		// for connecting and uploading) and an again label; only UPLOAD_STOP labels it continue.
		switch (nUpLoadType) {
		case Const_HandlerWhat_Upload.WIFI_CONFIG:
			setText(mContext.getResources().getString(R.string.browse_upload_alert_wificonn), true, 
					mContext.getResources().getString(R.string.browse_upload_alert_retry));
			break;
		case Const_HandlerWhat_Upload.WIFI_CONNECT:
			setText(mContext.getResources().getString(R.string.browse_upload_alert_wificonning), false, 
					mContext.getResources().getString(R.string.browse_upload_alert_retry));
			break;
		case Const_HandlerWhat_Upload.WIFI_CONNECT_FAIL:
			ISUploadWait(true);
			setAgainText(""+mContext.getResources().getString(R.string.browse_upload_alert_retry));
			setText(mContext.getResources().getString(R.string.browse_upload_alert_wificonnfail), true, 
					mContext.getResources().getString(R.string.browse_upload_alert_retry));
			break;
		case Const_HandlerWhat_Upload.WIFI_CONNECT_STOP:
			setText(mContext.getResources().getString(R.string.browse_upload_alert_wificonninterrupt), true, 
					mContext.getResources().getString(R.string.browse_upload_alert_retry));
			break;
		case Const_HandlerWhat_Upload.UPLOAD:
			setText(mContext.getResources().getString(R.string.browse_upload_ing), false, 
					mContext.getResources().getString(R.string.browse_upload_alert_retry));
			tv_test_wifiStatus.setText("WiFi状态(测试用)："+NetManager.getInstance().getWifiStatus()+"       数据库信息(测试用)：" );
			break;
		case Const_HandlerWhat_Upload.UPLOAD_FAIL:
			setText(mContext.getResources().getString(R.string.browse_upload_fail), true, 
					mContext.getResources().getString(R.string.browse_upload_alert_retry));
			// A failure also shows the status code and error text the upload thread left in
			// m_strErrInfo.
			tv_test_wifiStatus.setText("WiFi状态(测试用)："+NetManager.getInstance().getWifiStatus()+"       数据库信息(测试用)：" + m_strErrInfo);
			break;
		case Const_HandlerWhat_Upload.UPLOAD_STOP:
			setText(mContext.getResources().getString(R.string.browse_upload_interrupt), true, 
					mContext.getResources().getString(R.string.browse_upload_alert_continue));
			break;
		default:
			break;
		}
	}
	/**
	 * 上传线程
	 */
	class UploadThread extends Thread
	{

		@Override
		public void run() {
			try {
				// All counters reset at start; m_nCurrentGJNum starts at 1 because it labels the
				// part being uploaded, and the thread waits one second before the first file.
				bUploadThreadFinish = false;
				m_nCurrentProJNum = 0;
				m_nCurrentGJNum = 1;
				m_nSuccessGJNum = 0;
				m_nFailure = 0;
				Thread.sleep(1*1000);
				for(int i=0; i<m_ListProject.size() && !bUploadThreadFinish; i++) {
					Bean_ProjFileInfo mProinfo = m_ListProject.get(i);
					// Unselected projects and files are skipped without being counted.
					if(mProinfo.nIsSelect == 0) {
						continue;
					}
					m_nCurrentProJNum++; //当前工程序号
					//上传工件
					for(int j=0; j<mProinfo.mstrArrFileGJ.size() && !bUploadThreadFinish; ) {
						// j advances only when a file is skipped or uploaded successfully; after a
						// failure or pause the same file is tried again.
						Bean_GJFileInfo mFileInfo = mProinfo.mstrArrFileGJ.get(j);
						if(!mFileInfo.bIsSelect) {
							j++;
							continue;
						}
						m_strCurrentGJName = mFileInfo.mFileGJName;
						// Blocks while paused; a resume sets UPLOAD and notifies, a close sets the
						// finish flag and notifies.
						if(mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD_STOP || mHandlerWhat == Const_HandlerWhat_Upload.WIFI_CONNECT_STOP) {
							setUploadWait(); //上传暂停过程中
						}
						// Checked again after waking: if the dialog closed meanwhile nothing is
						// sent and the loop condition ends the pass.
						if(!bUploadThreadFinish && mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD) {
							m_UpLoadHandler.sendEmptyMessage(Const_HandlerWhat_Upload.UPLOAD_PROGRESS_UPDATE); //更新前一个进度值
							//记录开始时间
							m_lStartTime = System.currentTimeMillis();
							String path = mFileInfo.mFileGJDir;
							int nResult = -1;
							// With no service proxy nothing is sent and nResult stays -1, so the
							// file takes the failure branch with code -1 and empty error text.
							if(RemoteManager.mProxy != null) {
								UploadFileToDBInfo info = new UploadFileToDBInfo();
								info.mFileProjectName = mProinfo.mFileProjectName;
								info.mFileGJName = mFileInfo.mFileGJName;
								info.mLastModifiedDate =  mFileInfo.mFileGJTime.replaceAll("/", "-");
								info.mStrFilePath = path;
								info.nDataType = 0;
								info.nTestType = mnSoftType;
								info.strDevNO = Base_App.getInstance().sysPara.strDevNO;
								RemoteManager.mProxy.UploadFileToDB(info);
							}
							int nCnt = 0;
							// Polls the upload status every 100 ms, up to 600 times (about 60 s).
							// A result of 1 or 0 ends the wait early, and so does leaving state 7,
							// the finish flag being set or the service going away.
							while(bUploadThreadFinish == false && nCnt < 600 && mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD && RemoteManager.mProxy != null) {
								nCnt++;
								nResult = RemoteManager.mProxy.getUploadToDBStatus();
								if(nResult == 1 || nResult == 0) {
									break;
								}
								Thread.sleep(100);
							}
							// Using all 600 polls while still uploading without a 1 counts as
							// failure; if the poll ended because the step changed to a stop,
							// neither branch below runs and the file is retried after the pause.
							if(nCnt >= 600 && mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD && nResult != 1) {
								nResult = 0;
							}
							if(mHandlerWhat == Const_HandlerWhat_Upload.UPLOAD) {
								if(nResult == 1) {
									m_nCurrentGJNum++;
									m_nSuccessGJNum++;
									mFileInfo.bIsUpload = 1;
									try {
										// A failed database update is only printed; the file still
										// counts as uploaded.
										Base_App.m_db.updateGJStatus(mProinfo.mFileProjectName, mFileInfo.mFileGJName, mFileInfo.bIsUpload, mnSoftType);
									} catch (Exception e) {
										e.printStackTrace();
									}
									//记录结束时间
									m_lEndTime = System.currentTimeMillis();
									// Remaining time is this file's seconds times the parts left:
									// with 10 parts, after the 3rd success m_nCurrentGJNum is 4,
									// so 10 - 3 = 7 left, and 2.5 s per file gives 17 s.
									m_nShengYuTime = (int)(((m_lEndTime - m_lStartTime)/1000.0f) * (m_nAllGJNum - (m_nCurrentGJNum-1)));
									//剩余工件大于0工件，剩余时间还未计算
									int nSy =  m_nAllGJNum - (m_nCurrentGJNum-1);
									// A sub-second file truncates the estimate to 0; it is held at
									// 1 while parts remain so the view does not show 0.
									if((nSy != 0) && (m_nShengYuTime == 0)) {
										m_nShengYuTime = 1;
									}
									j++;
								} else if(nResult < 1) {
									m_strErrInfo = nResult + "    " + (RemoteManager.mProxy != null ? RemoteManager.mProxy.getUploadToDBErrInfo() : "");
									m_nFailure++;
									// The step is set before setUploadWait, so the wait blocks
									// until the again button turns it back into UPLOAD.
									mHandlerWhat = Const_HandlerWhat_Upload.UPLOAD_FAIL;
									m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
									setUploadWait();
								}
							}
						}
						// Sent after every pass, including skips and pauses, so the view follows
						// the counters.
						m_UpLoadHandler.sendEmptyMessage(Const_HandlerWhat_Upload.UPLOAD_PROGRESS_UPDATE); //更新前一个进度值
					}
				}
    			// Sent when both loops end, whether all files are done or the finish flag stopped
    			// them; an exception skips it.
    			mBrowseHandler.sendEmptyMessage(Const_HandlerWhat_Upload.Upload_SetView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setUploadWait()
	{
		synchronized (m_UploadWaitSync) {
			try {
				// A resume or close that came before this point has already notified.
				if(!bUploadThreadFinish && mHandlerWhat != Const_HandlerWhat_Upload.UPLOAD) {
					m_UploadWaitSync.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Makes both upload loops stop at their next check, waking the thread if it waits paused
		// or failed. Pending handler messages are then dropped so no UI update follows detachment.
		bUploadThreadFinish = true;
		synchronized (m_UploadWaitSync) {
			m_UploadWaitSync.notify();
		}
		if(m_UpLoadHandler != null) {
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.WIFI_CONFIG);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.WIFI_CONNECT);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.WIFI_SET_CONNECT);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.WIFI_CONNECT_STOP);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.UPLOAD);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.UPLOAD_STOP);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.UPLOAD_FAIL);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.UPLOAD_SUCCESS);
			m_UpLoadHandler.removeMessages(Const_HandlerWhat_Upload.UPLOAD_PROGRESS_UPDATE);
		}
	}
	
	//调试输出上传信息
	private void Log(UploadFileToDBInfo info) {
		// Writes each field of an upload request to logcat under the tag U9ChenShen.
		Log.i("U9ChenShen", "info.mFileGJName = " + info.mFileGJName);
		Log.i("U9ChenShen", "info.mFileProjectName = " + info.mFileProjectName);
		Log.i("U9ChenShen", "info.mLastModifiedDate = " + info.mLastModifiedDate);
		Log.i("U9ChenShen", "info.mStrFilePath = " + info.mStrFilePath);
		Log.i("U9ChenShen", "info.nDataType = " + info.nDataType);
		Log.i("U9ChenShen", "info.nTestType = " + info.nTestType);
		Log.i("U9ChenShen", "info.strDevNO = " + info.strDevNO);
	}
}
