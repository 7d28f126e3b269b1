/*
 * Shows a titled message with a yes button and an optional cancel button, built from the
 * dlg_common_msgalert layout. The text and the cancel flag come from the second constructor and
 * are applied in onCreate, which also finds the buttons. The button setters therefore work only
 * after show() has created the view. Back cancels the dialog, and what a button press does is left
 * to the listeners the caller attaches.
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
 * 消息提示对话框
 *******************/
public class Dlg_Comm_MsgAlert20 extends Dialog {
	
	private Context mContext = null; // 上下文
	
	private String m_strTitle = ""; // 标题
	private String m_strMessage = ""; // 标题内容
	private TextView m_tv_title = null;// 标题文本
	private TextView m_tv_message_value = null;// 标题内容文本
	
	private Button m_bt_yes = null; // 确定按钮
	private Button m_bt_cancel = null; // 取消按钮
	
	/**
	 * When false, the cancel button is hidden with GONE, so it takes no space.
	 */
	private boolean m_bCancel = true;//是否取消
	
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param theme
	 */
	public Dlg_Comm_MsgAlert20(Context context, int theme) {
		// Through this constructor the title and message stay empty and the cancel button stays
		// shown.
		super(context, theme);
		this.mContext = context;
	}
	public Dlg_Comm_MsgAlert20(Context context, String strTitle,
			String strMessage,boolean bCancel) {
		super(context);
		this.mContext = context;

		this.m_strTitle = strTitle;
		this.m_strMessage = strMessage;
		this.m_bCancel = bCancel;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.dlg_common_msgalert);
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
		m_tv_title = (TextView) findViewById(R.id.tv_title);  // 标题
		if(m_tv_title != null){
			// The title is prefixed with a space. A null message is shown as the text "null"
			// because of the string concatenation.
			m_tv_title.setText(" " + m_strTitle);
		}
		
		m_tv_message_value = (TextView) findViewById(R.id.tv_message_value); // 标题内容
		if(m_tv_message_value != null){
			m_tv_message_value.setText("" + m_strMessage);
		}
		
		m_bt_yes = (Button) findViewById(R.id.bt_yes); // 确定按钮
		m_bt_cancel = (Button) findViewById(R.id.bt_cancel);// 取消按钮
		
		if(m_bCancel){ // 显示取消按钮
			m_bt_cancel.setVisibility(View.VISIBLE);
		}
		else{ // 不显示取消按钮
			m_bt_cancel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 响应确定函数
	 */
	public void SetButtonYes(View.OnClickListener listener){
		// Both setters depend on onCreate having found the buttons, so they are called after
		// show().
		m_bt_yes.setOnClickListener(listener);
	}
	
	/**
	 * 响应取消函数
	 */
	public void SetButtonCancel(View.OnClickListener listener){
		m_bt_cancel.setOnClickListener(listener);
	}
	
	@Override  
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
    		// Only the first back press cancels; repeats are ignored, and the key is reported as
    		// not handled.
    		cancel(); 
    	}
    	return false;
	}	

}
