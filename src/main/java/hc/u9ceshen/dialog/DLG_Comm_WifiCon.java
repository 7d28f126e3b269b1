/*
 * Lists the scanned Wi-Fi networks in a full-screen dialog, connects to the chosen one and reports
 * to the caller's upload handler. After creation, almost all work runs as messages on
 * mWifiConHandler. A scan refresh re-posts itself every 10 seconds. Connect requests arrive from
 * the password dialog. A status poll re-posts itself until the link is up or its budget runs out.
 * onDetachedFromWindow removes the pending messages, which ends both self-repeating loops.
 */
package hc.u9ceshen.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.hc.u8x_cesheng.R;

import hc.service.ClasWifiInfo;
import hc.u9ceshen.adapter.Adt_Comm_WifiAdapter;
import hc.u9ceshen.constant.Const_HandlerWhat_Upload;
import hc.u9ceshen.constant.Const_HandlerWhat_Wifi;
import hc.u9ceshen.util.NetManager;

import java.util.List;

/**
 * List of scanned networks. Tapping one opens the password dialog, which reports back through
 * mWifiConHandler. The connect button stays disabled until a connection is detected, and is
 * disabled again while a poll finds none.
 */
public class DLG_Comm_WifiCon extends Dialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Created in InitView, so code that can run before it checks for null first.
	 */
	private Adt_Comm_WifiAdapter mWifiAdapter = null;
	private ListView m_lvWifiList = null;
	private Button m_btnCon = null;
	private Button m_btnBack = null;

	private Context mContext = null;

	/**
	 * Replaced on every scan refresh and read by InitView and onItemClick.
	 */
	private List<ClasWifiInfo> m_WifiInfoList = null;
	/**
	 * The network that the password dialog and the connect button act on. InitView preselects the
	 * first entry, and each tapped row replaces it.
	 */
	private ClasWifiInfo m_SelWifiInfo = null;

	/**
	 * Name of the last connect attempt. Status text is shown against this name, and the connect
	 * button saves it with the password.
	 */
	private String mStrWifiName = "";

	private String mStrWiFiPassWord;
	
	/**
	 * Polls spent on the current attempt. The cap of 50 at 200 ms each gives about 10 seconds of
	 * "connecting" before "unconnect" is shown.
	 */
	private int nWifiStatusCount = 0;

	@SuppressLint("HandlerLeak")
	Handler mWifiConHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by the password dialog, with msg.obj holding the network and the typed
			// password.
			case Const_HandlerWhat_Wifi.CONNECT_CONFIG_WIFI:
				ClasWifiInfo classWifiInfo = (ClasWifiInfo) msg.obj;
				mStrWifiName = classWifiInfo.mStrWifiName;
				mStrWiFiPassWord = classWifiInfo.mStrWiFiPassWord;
				NetManager.getInstance().connectWifi(classWifiInfo.mStrWifiName,
						classWifiInfo.mStrWiFiPassWord);
				if(mUpLoadHandler!=null){
					mUpLoadHandler.sendEmptyMessage(Const_HandlerWhat_Upload.WIFI_SET_CONNECT);
				}
				// Restarts the poll budget for this attempt, ending an earlier attempt's poll.
				nWifiStatusCount = 0;
				mWifiConHandler.removeMessages(Const_HandlerWhat_Wifi.UPDATE_WIFI_STATUS);
				mWifiConHandler.sendEmptyMessage(Const_HandlerWhat_Wifi.UPDATE_WIFI_STATUS);
				break;
			// DLG_Comm_WifiSet sends what 1 when its no button or back key abandons the entry.
			case 1:
				setBtnConEnable(false);
				break;
			case Const_HandlerWhat_Wifi.UPDATE_WIFI_STATUS:
				// Any non-zero status counts as connected and resets the budget. Otherwise the
				// poll re-posts itself. For example, after 50 failing polls the count reaches 50,
				// "unconnect" is shown and the count returns to 0.
				if (NetManager.getInstance().getWifiStatus() != 0) {
					nWifiStatusCount = 0;
					updateWifiStatus(mContext.getString(R.string.connected));
					setBtnConEnable(true);
				}else {
					setBtnConEnable(false);
					if(nWifiStatusCount<50){
						nWifiStatusCount++ ;
						updateWifiStatus(mContext.getString(R.string.connecting));
						mWifiConHandler.sendEmptyMessageDelayed(Const_HandlerWhat_Wifi.UPDATE_WIFI_STATUS, 200);
					}else{
						updateWifiStatus(mContext.getString(R.string.unconnect));
						nWifiStatusCount = 0;
					}
				}				
				break;
			// Rebuilds the list and schedules itself 10000 ms later. The loop starts in onCreate.
			case Const_HandlerWhat_Wifi.SHOW_SCAN_WIFI:
				updateWiFiList();
				mWifiConHandler.sendEmptyMessageDelayed(Const_HandlerWhat_Wifi.SHOW_SCAN_WIFI, 10000);
				break;
			default:
				break;
			}
		}
	};

	private Handler mUpLoadHandler = null;

	public DLG_Comm_WifiCon(Context context , Handler UpLoadHandler) {
		super(context);
		mContext = context;
		mUpLoadHandler = UpLoadHandler;
		// The first scan is requested before onCreate reads the list.
		NetManager.getInstance().startScan();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_comm_wificon);
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		// Runs before InitView so m_WifiInfoList is filled when InitView reads its size. The
		// adapter is still null here, so the selection sync is skipped this time.
		updateWiFiList();
		InitView();
		mWifiConHandler.sendEmptyMessage(Const_HandlerWhat_Wifi.SHOW_SCAN_WIFI);
	}

	private void setWindowLayoutParam() {
		// 无窗口模糊
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Gives the adapter the new list and re-highlights the row whose name matches the selection,
	 * because row positions can change between scans.
	 */
	private void updateWiFiList() {
		// 更新wifi列表
		NetManager.getInstance().startScan();
		m_WifiInfoList = NetManager.getInstance().getWifiList();
		// 通知wifi列表的更新
		if (mWifiAdapter != null) {
			mWifiAdapter.setwifiList(m_WifiInfoList);
			for (int i = 0; i < m_WifiInfoList.size(); i++) {
				if (m_SelWifiInfo != null && m_SelWifiInfo.mStrWifiName
						.equals(m_WifiInfoList.get(i).mStrWifiName)) {
					mWifiAdapter.setnWifiPosition(i);
				}
			}
		}
	}

	private void InitView() {

		m_lvWifiList = (ListView) findViewById(R.id.wifi_list);
		m_lvWifiList.setOnItemClickListener(this);

		// An empty list leaves m_SelWifiInfo null, so the connect button reports no name.
		if (m_WifiInfoList.size() > 0) {
			m_SelWifiInfo = m_WifiInfoList.get(0);
		}

		mWifiAdapter = new Adt_Comm_WifiAdapter(mContext, m_WifiInfoList);
		m_lvWifiList.setAdapter(mWifiAdapter);

		m_btnCon = (Button) findViewById(R.id.rb_con);
		// Starts disabled. Only a poll that finds a connection enables it.
		setBtnConEnable(false);
		m_btnBack = (Button) findViewById(R.id.rb_back);

		m_btnCon.setOnClickListener(this);
		m_btnBack.setOnClickListener(this);
	}
	
	private void setBtnConEnable(boolean bEnable){
		 if(m_btnCon != null){
			 if(bEnable){
				 m_btnCon.setEnabled(true);
			 }else {
				 m_btnCon.setEnabled(false);
			 }
		 }		
	}

	// 设置返回键的监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 makes a held key cancel once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancel();
		}
		return false;
	}
	
	private void updateWifiStatus(String strWifiStatus){		
		if(mWifiAdapter != null){
			mWifiAdapter.setstrWifiStatus(strWifiStatus, mStrWifiName);
		}
	}

	private void showWifiSetDialog() {
		if (m_SelWifiInfo != null) {

			DLG_Comm_WifiSet m_DlgWifiSet = new DLG_Comm_WifiSet(mContext , m_SelWifiInfo , mWifiConHandler);
			m_DlgWifiSet.show();

			// Sizes the password dialog to half the screen in each direction. For example, a
			// 1280x800 display gives (1280/4)*2 = 640 by (800/8)*4 = 400.
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			// 获取屏幕分辨率
			int nWidth = (wm.getDefaultDisplay().getWidth() / 4) * 2;
			int nHeight = (wm.getDefaultDisplay().getHeight() / 8) * 4;

			Window win = m_DlgWifiSet.getWindow();// 得到对话框
			win.getDecorView().setPadding(0, 0, 0, 0);
			// 软键盘弹出时平移窗口
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

			// 设置窗口宽高
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = nWidth;
			lp.height = nHeight;
			win.setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rb_con:
			// Reports the highlighted network's name to the caller as WIFI_CONNECT_SUCCESS.
			if(mUpLoadHandler != null&&m_SelWifiInfo!= null){
				Message msg = Message.obtain();
				msg.obj =  m_SelWifiInfo.mStrWifiName;
				msg.what = Const_HandlerWhat_Upload.WIFI_CONNECT_SUCCESS;
				mUpLoadHandler.sendMessage(msg);
			}
			// The saved name and password let DLG_Comm_WifiSet prefill the password when the same
			// network is chosen again.
			NetManager.getInstance().setLocalWifiName(mStrWifiName);
			NetManager.getInstance().setLocalWifiPwd(mStrWiFiPassWord);
			dismiss();
						
			break;
		case R.id.rb_back:
			// Going back drops the Wi-Fi connection before closing.
			NetManager.getInstance().disConnectWifi();
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mWifiAdapter != null) {
			mWifiAdapter.setnWifiPosition(position);
		}
		m_SelWifiInfo = m_WifiInfoList.get(position);
		// Passing this handler makes the password dialog's result come back as CONNECT_CONFIG_WIFI
		// or what 1.
		NetManager.getInstance().showWifiSetDialog(mContext, m_SelWifiInfo, mWifiConHandler);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing all three kinds stops the scan loop and the status poll once the dialog is off
		// screen.
		if (mWifiConHandler != null) {
			mWifiConHandler.removeMessages(Const_HandlerWhat_Wifi.CONNECT_CONFIG_WIFI);
			mWifiConHandler.removeMessages(Const_HandlerWhat_Wifi.UPDATE_WIFI_STATUS);
			mWifiConHandler.removeMessages(Const_HandlerWhat_Wifi.SHOW_SCAN_WIFI);
		}
	}

}
