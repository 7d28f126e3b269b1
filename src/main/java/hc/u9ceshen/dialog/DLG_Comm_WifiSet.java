/*
 * Asks for the password of one network and returns the result over the handler it was given. The
 * yes button needs a non-empty password. It stores the password in the passed ClasWifiInfo and
 * posts CONNECT_CONFIG_WIFI with that object. The no button and the back key post what 1 instead.
 * The password field is prefilled only for the network NetManager holds as local.
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.hc.u8x_cesheng.R;

import hc.service.ClasWifiInfo;
import hc.u9ceshen.constant.Const_HandlerWhat_Wifi;
import hc.u9ceshen.util.NetManager;

public class DLG_Comm_WifiSet extends Dialog implements View.OnClickListener {

	private Context mContext = null;
    private Button m_bt_yes = null;
    private Button m_bt_no = null;
    
    private EditText m_et_wifi_pass = null;
    private EditText m_et_wifi_name = null;
    
    ClasWifiInfo m_WifiInfo = null;
    Handler mwifiConHandler = null;
    
    Dlg_Comm_MsgAlert10 m_UIAlertDialog = null;
    
	public DLG_Comm_WifiSet(Context context , ClasWifiInfo clswifiInfo , Handler wifiConHandler) {
		super(context); 
		mContext = context;
		m_WifiInfo = clswifiInfo;
		mwifiConHandler = wifiConHandler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The keyboard starts hidden, and when it opens, ADJUST_PAN shifts the window instead of
		// resizing it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.dlg_wifidata);

		super.onCreate(savedInstanceState);
		
		setWindowLayoutParam();

		InitView();
	}
	
	private void setWindowLayoutParam() {
		// 无窗口模糊
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
	}
	
	private void InitView() {
		m_et_wifi_name = (EditText) findViewById(R.id.et_Pro_name);
		if (m_et_wifi_name != null) {
			m_et_wifi_name.setText(""+ m_WifiInfo.mStrWifiName);
		}
		m_et_wifi_pass = (EditText) findViewById(R.id.et_gj_name);
		if (m_et_wifi_pass != null) {
			String psw = "";
			 // Only the saved local network gets its stored password. For example, with "A" saved
			 // and "B" chosen, the field starts empty.
			 if(m_WifiInfo.mStrWifiName.equals(NetManager.getInstance().getLocalWifiName())){
				 psw = NetManager.getInstance().getLocalWifiPwd();
			 }
			m_et_wifi_pass.setText(""+ psw);			
		}
		
		m_bt_yes = (Button)findViewById(R.id.bt_yes);
		if (m_bt_yes != null) {
			m_bt_yes.setOnClickListener(this);
		}
		m_bt_no = (Button)findViewById(R.id.bt_no);
		if (m_bt_no != null) {
			m_bt_no.setOnClickListener(this);
		}
		m_et_wifi_name.clearFocus();
		m_et_wifi_pass.clearFocus();
	}
	
    // 设置返回键的监听
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
 			// Tells the list dialog the entry was abandoned, so its connect button gets disabled.
 			mwifiConHandler.sendEmptyMessage(1);
 			cancel();
 		}
 		return false;
 	}
 	
	protected void UiDialog(String strPro) {
		// A new alert is built only when none is showing, so repeated taps don't stack alerts.
		if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
			m_UIAlertDialog = new Dlg_Comm_MsgAlert10(mContext,
					mContext.getString(R.string.alert_title), strPro,false);

			m_UIAlertDialog.setCanceledOnTouchOutside(true);
			m_UIAlertDialog.show();
			m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {
						public void onClick(View v) {
							m_UIAlertDialog.dismiss();
						}
					});
		}
	}
    
    /**
     * Hides the keyboard through the given field's window token. onClick calls it for both fields.
     */
    private void closeInputMethod(EditText v){
    	InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
        if(isOpen){
        	 imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
        } 		
    }

	@Override
	public void onClick(View arg0) {
		int id  = arg0.getId();
		// The keyboard is closed before any branch runs, including when the input is rejected.
		closeInputMethod(m_et_wifi_name);	
		closeInputMethod(m_et_wifi_pass);
		switch (id) {
		case R.id.bt_no:
			mwifiConHandler.sendEmptyMessage(1);
			dismiss();
			break;
		case R.id.bt_yes:
			// A password of only spaces counts as empty. The alert keeps this dialog open.
			if(m_et_wifi_pass.getText().toString().trim().length() == 0){
				UiDialog(mContext.getString(R.string.alert_wifiset_pwd_notnull));
	    		return;
			}
			// The trimmed password is written into the passed object, so the receiver reads it
			// from msg.obj.
			m_WifiInfo.mStrWiFiPassWord = m_et_wifi_pass.getText().toString().trim();
			Message msg = Message.obtain();
			msg.what = Const_HandlerWhat_Wifi.CONNECT_CONFIG_WIFI;
			msg.obj = m_WifiInfo;
			mwifiConHandler.sendMessage(msg);
			dismiss();
			break;
		default:
			break;
		}
	}
}
