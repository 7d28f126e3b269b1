/*
 * Asks what to do with a file that already exists. The given message is shown with a fixed
 * resource string appended, under skip, overwrite and select-all buttons. onCreate finds the
 * buttons, so the setters work only after show(). The caller owns the select-all state: it passes
 * that state to setBtAllSelectBg, and the dialog only recolours the button. Back cancels the
 * dialog.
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
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

/*******************
 * 文件覆盖提示对话框
 *******************/
public class Dlg_Comm_MsgAlert_File_FuGai extends Dialog {
	
	private Context mContext = null; // 上下文
	
	private String m_strTitle = ""; // 标题
	private String m_strMessage = ""; // 标题内容
	private TextView m_tv_title = null;// 标题文本
	private TextView m_tv_message_value = null;// 标题内容文本
	
	private Button m_bt_yes = null; // 确定按钮
	private Button m_bt_cancel = null; // 取消按钮
	
	private Button m_bt_tiaoguo; //跳过
	private Button m_bt_fugai;//覆盖
	private Button m_bt_all_select;//全选
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param theme
	 */
	public Dlg_Comm_MsgAlert_File_FuGai(Context context, int theme) {
		// Through this constructor the message stays empty, so only the appended resource string
		// is shown.
		super(context, theme);
		this.mContext = context;
	}
	public Dlg_Comm_MsgAlert_File_FuGai(Context context, String strMessage) {
		super(context);
		this.mContext = context;

		this.m_strMessage = strMessage;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.dlg_common_msgalert_file_fugai);
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		InitView();
	}
	
	private void setWindowLayoutParam() {
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.0f;// 去背景图需要如次设置
		getWindow().setAttributes(lp);
	}
	
	
	/**
	 *  初始化各个窗口UI项
	 */
	private void InitView(){
		m_tv_message_value = (TextView) findViewById(R.id.tv_message_value); // 标题内容
		if(m_tv_message_value != null){
			// The caller's message comes first and the overwrite prompt text follows it.
			m_tv_message_value.setText(m_strMessage+ mContext.getString(R.string.alert_copyu_fugai));
		}
		
		m_bt_tiaoguo = (Button) findViewById(R.id.bt_tiaoguo); // 跳过按钮
		m_bt_fugai = (Button) findViewById(R.id.bt_fugai);// 覆盖按钮
		m_bt_all_select = (Button) findViewById(R.id.bt_all_select);//全选

	}
	
	/**
	 * 响应跳过函数
	 */
	public void SetButtonTiaoGuo(View.OnClickListener listener){
		// The skip and overwrite buttons are only found in onCreate, so these listeners are
		// attached after show().
		m_bt_tiaoguo.setOnClickListener(listener);
	}
	
	/**
	 * 响应覆盖函数
	 */
	public void SetButtonFuGai(View.OnClickListener listener){
		m_bt_fugai.setOnClickListener(listener);
	}
	/**
	 * 设置全选按钮背景
	 */
	public void setBtAllSelectBg(boolean bAllSelect){
		// Yellow marks select-all as on and grey as off; the caller keeps the actual state and
		// repaints after each toggle.
		if(bAllSelect){
			m_bt_all_select.setBackgroundResource(R.drawable.btn_bkcolor_yellow);
		}else{
			m_bt_all_select.setBackgroundResource(R.drawable.btn_bkcolor_grey);
		}
	}
	/**
	 * 设置全选按钮监听
	 * @param listener 点击事件监听
	 */
	public void setButtonAllSelect(View.OnClickListener listener){
		
		// If the layout has no select-all button, the listener is simply not attached.
		if(m_bt_all_select != null){
			m_bt_all_select.setOnClickListener(listener);
		}
	}
	
	
	@Override  
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
    		// cancel() runs any cancel listener and closes the dialog; held-key repeats are
    		// ignored.
    		cancel(); 
    	}
    	return false;
	}	


}
