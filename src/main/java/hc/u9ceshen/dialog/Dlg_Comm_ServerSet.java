/*
 * Lets the user view and change the server IP and port kept in shared preferences. InitData loads
 * the saved values, or defaults when the saved IP is empty or the port is 0, and InitView puts
 * them in the edit fields. onClick routes the confirm, cancel and default buttons. Confirming runs
 * sureOp, which checks the input and then either shows a message through alertDialog or saves and
 * closes. Every IP read from storage, written to it or taken from the defaults passes through
 * ipJiaMi, so the stored form and the shown form differ in the last octet.
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.bean.Bean_NetParam;
import hc.u9ceshen.util.NetManager;
import hc.u9ceshen.util.SpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dlg_Comm_ServerSet extends Dialog implements View.OnClickListener
{
	private Context mContext = null;
	
	private Button m_bt_sure = null;
	private Button m_bt_cancel = null;
	
	private TextView m_et_serverIp;
	private TextView  m_et_serverPort;
	private TextView m_tv_moRen;
	
	private boolean m_bCancel = true;
	private String m_strServerIp = "";
	private int m_nServerPort = 0;
	
	private String strWiFiName = "";
	private String strWiFiPwd = "";
	private int nServerLastIpVal = 0;

	private Dlg_Comm_MsgAlert10 mDlg_Comm_MsgAlert;

	public Dlg_Comm_ServerSet(Context context)	
	{
		super(context);
		mContext = context;
	}
	
	public Dlg_Comm_ServerSet(Context context, int theme) 
	{
		super(context, theme);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
		setContentView(R.layout.dlg_common_serverset);	
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		// InitData has to run before InitView, which displays m_strServerIp and m_nServerPort.
		InitData();
		InitView();		
	}
	
	private void setWindowLayoutParam()
	{
		WindowManager.LayoutParams lp = this.getWindow().getAttributes() ;
		lp.dimAmount = 0.0f;
		this.getWindow().setAttributes(lp) ;
	}
	
	private void InitData() {

		// An empty stored IP selects the default, and both branches pass through ipJiaMi, which
		// turns the stored form back into the shown one.
		if (SpUtils.getSpString("net_server_ip").equals("")) {
			m_strServerIp =ipJiaMi( Bean_NetParam.strMoRenIp);
		} else {
			m_strServerIp =ipJiaMi( SpUtils.getSpString("net_server_ip"));
		}
		// A stored port of 0 counts as unset and selects the default port.
		if (SpUtils.getSpInt("net_server_port") == 0) {
			m_nServerPort = Bean_NetParam.nMoRenPort;
		} else {
			m_nServerPort =SpUtils.getSpInt("net_server_port");
		}
		// NetManager returns "-1" to mean no value, in which case the WiFi fields stay empty.
		if (!(NetManager.getInstance().getLocalWifiName().equals("-1"))) {
			strWiFiName = NetManager.getInstance().getLocalWifiName();
		}
		if (!(NetManager.getInstance().getLocalWifiPwd().equals("-1"))) {
			strWiFiPwd = NetManager.getInstance().getLocalWifiPwd();
		}
	}

	// Toggles the last octet by 128 (applied both when storing and when loading)
	private String ipJiaMi(String strServerIp) {
		// For example, a last octet of 10 becomes 138, 138 becomes 10 again, and 200 becomes 72.
		// Input with no dot splits into one part and is returned unchanged. A non-numeric last
		// part makes Integer.valueOf throw NumberFormatException. The new octet is also left in
		// nServerLastIpVal.
		String[] strArrServerIp = strServerIp.split("\\.");
		if (strArrServerIp != null && strArrServerIp.length > 1) {
			nServerLastIpVal = Integer
					.valueOf(strArrServerIp[strArrServerIp.length - 1]);
			if (nServerLastIpVal >= 128) {
				nServerLastIpVal = nServerLastIpVal - 128;
			} else {
				nServerLastIpVal = nServerLastIpVal + 128;
			}
			strArrServerIp[strArrServerIp.length - 1] = String
					.valueOf(nServerLastIpVal);
			strServerIp = "";
			// Rejoins the parts with a dot between each pair and none after the last.
			for (int i = 0; i < strArrServerIp.length; i++) {
				if (i != strArrServerIp.length - 1) {
					strServerIp += strArrServerIp[i] + ".";
				} else {
					strServerIp += strArrServerIp[i];
				}
			}
			System.out.print(strServerIp);
		}
		return strServerIp;
	}
		
	private void InitView() 
	{							
		m_et_serverIp = (EditText)findViewById(R.id.et_serverIp);
		m_et_serverPort = (EditText)findViewById(R.id.et_serverPort);			
		setText(m_strServerIp, m_nServerPort );
		
		m_tv_moRen = (TextView)findViewById(R.id.bt_moRen);	
		m_tv_moRen.setOnClickListener(this);
		
		m_bt_sure = (Button)findViewById(R.id.bt_sure);
		m_bt_sure.setOnClickListener(this);
		
		m_bt_cancel = (Button)findViewById(R.id.bt_cancel);
		m_bt_cancel.setOnClickListener(this);
	}
	
	private void setText(String str_ip, int port) {
		if (m_et_serverIp != null) {
			m_et_serverIp.setText(str_ip);
		}
		if (m_et_serverPort != null) {
			m_et_serverPort.setText(port + "");
		}
	}
	

	/**
	 * find() searches anywhere in addr, so a match inside longer text passes this step. Splitting
	 * on dots then requires exactly four parts, and parsing each part catches stray text. For
	 * example, "1.2.3.4.5" matches but splits into five parts and is rejected, while "1.2.3.x" has
	 * no match at all.
	 */
	public boolean isIpString(String addr) {
			// In the matched text the first octet must be 1 to 255 and the other three 0 to 255,
			// with no leading zeros.
			String rexp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
			Pattern pat = Pattern.compile(rexp);
			Matcher mat = pat.matcher(addr);
			boolean ipAddress = mat.find();
			
			if (ipAddress == true) 
			{
				String[] ips = addr.split("\\.");
				if(ips.length == 4)
				{
					try
					{
						for (String ip : ips) 
						{
							if((Integer.parseInt(ip) < 0) || (Integer.parseInt(ip) > 255))
							{
								return false;
							}
						}
					}
					catch(Exception ex)
					{
						return false;
					}
					
				}
				else
				{
					ipAddress = false;
				}
			}
			
			return ipAddress;
		}

		public void alertDialog(String strPro) {
	        
			// While a message dialog is showing, a new message is dropped rather than shown.
			if (mDlg_Comm_MsgAlert != null && mDlg_Comm_MsgAlert.isShowing()) {
				
			} else {
				mDlg_Comm_MsgAlert = new Dlg_Comm_MsgAlert10(mContext, mContext.getString(R.string.alert_title), strPro, false);
	    		mDlg_Comm_MsgAlert.setCanceledOnTouchOutside(true);
	    		mDlg_Comm_MsgAlert.show();
	            // The OK handler is set after show(), once the dialog has been created.
	            mDlg_Comm_MsgAlert.SetButtonYes(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                	
	                	mDlg_Comm_MsgAlert.dismiss();
	                }
	            });
	        }
	    }
		    
	private void sureOp()
	{
		
		
		// The checks run in order: empty fields, IP format, then port range. The first failure
		// shows a message and returns, leaving this dialog open.
		m_strServerIp = m_et_serverIp.getText().toString();
				
		if(m_strServerIp.length() == 0 || m_et_serverPort.getText().toString().length() == 0)
		{
			alertDialog(mContext.getString(R.string.alert_inputdata_notnull));
			return;
		}
						
		if (!isIpString(m_strServerIp)) {
			
			alertDialog( mContext.getString(R.string.alert_ip_format_err));
			return;
		}
		
		try
		{
			m_nServerPort = Integer.valueOf(m_et_serverPort.getText().toString());
		}
		catch(NumberFormatException e)
		{
			m_nServerPort = -1;
		}
		// Port 0 passes this check but reads back as unset in InitData. A port that is no int
		// counts as out of range.
		if(m_nServerPort < 0 || m_nServerPort > 65535)
		{
			alertDialog(mContext.getString(R.string.alert_port)+mContext.getString(R.string.data_range)+": [0,65535]" );			
			return;
		}		
		
		// Only input that passed every check reaches storage. The IP is saved in its toggled form,
		// and the dialog then closes.
		SpUtils.putStringToSp("net_server_ip", ipJiaMi(m_strServerIp));
		SpUtils.putIntToSp("net_server_port", m_nServerPort);
								
		dismiss();
	}
		
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
        // Only a non-repeated back press cancels the dialog, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
        	cancel();
        	return false;
        }
		return false; 
	} 
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == R.id.bt_sure)
		{
			sureOp();
		}
		else if (id == R.id.bt_cancel)
		{
			dismiss();
		}
		else if (id == R.id.bt_moRen)
		{
			// Resets the fields to the defaults, toggled like a stored IP, but saves nothing; the
			// confirm button is still needed to store them.
			setText(ipJiaMi(Bean_NetParam.strMoRenIp), Bean_NetParam.nMoRenPort);
		}
	}
}
