/*
 * Runs a single-instance text-entry dialog through static methods. showDlg creates and shows it,
 * getEditTextString reads the trimmed input, setNumber switches the field to number input, and
 * closeDLg hides the keyboard and dismisses the dialog. The dialog and its EditText are held in
 * static fields, so these methods act on the most recently created dialog. A caller's non-null OK
 * listener replaces the default one, which closes the dialog, so that listener has to close it,
 * for example through closeDLg.
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.util.Utl_View;

public class Dlg_EditText extends Dialog 
{
	private Context mContext = null;
	private String m_strTitle = "";
	private String m_strDanWei = "";
	private String m_strMessage = "";
	/**
	 * Only showDlg sets this, and it keeps pointing at the last dialog after that dialog is
	 * dismissed.
	 */
	public static Dlg_EditText dlg;

	private TextView m_tv_title = null;
	private TextView m_tv_DanWei = null;
	private TextView m_tv_Name = null;

	/**
	 * This is static so the static accessors can reach it, and it is replaced each time a new
	 * dialog runs onCreate.
	 */
	private static EditText m_et_message_value = null;
	private Button m_bt_yes = null;
	private Button m_bt_cancel = null;
	private boolean m_bCancel = true;

	private Dlg_EditText(Context context,String title, String danwei, String strMessage,boolean m_bCancel)
	{
		super(context);
		mContext = context;
		m_strMessage = strMessage;
		m_strDanWei = danwei;
		m_strTitle = title;
		this.m_bCancel = m_bCancel;
	}

	public static void showDlg(Context context,String title,String danWei, String content,final View.OnClickListener onBtnOKOnClick)
	{
		// A call made while a dialog is showing is ignored, listener included.
		if (dlg != null && dlg.isShowing()) {

		} else 
		{
			dlg = new Dlg_EditText(context,title,danWei, content, true);
			dlg.setCanceledOnTouchOutside(false);
			// show() runs onCreate, which finds the buttons, so the listener has to be set after
			// it.
			dlg.show();
			dlg.setBtnOKOnClick(onBtnOKOnClick);
		}
	}

	
/**
 * Returns an empty string when no dialog has been created yet.
 */
public  static String  getEditTextString(){
	if(m_et_message_value != null){
		return m_et_message_value.getText().toString().trim();
	}
	return "";
}

	
public  static void closeDLg(){
	if(dlg != null && dlg.isShowing()) 
	{
		Utl_View.closeInputMethod(m_et_message_value);
		dlg.dismiss();
	}
}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dlg_edittext);
		super.onCreate(savedInstanceState);
		InitView();
	}

	private void InitView()	
	{
		m_tv_title = (TextView) findViewById(R.id.tv_title);
		m_tv_DanWei = (TextView) findViewById(R.id.danwei);
		m_tv_Name = (TextView) findViewById(R.id.name);
		// With an empty title, the title, name and unit views keep their layout text.
		if (m_tv_title != null && m_strTitle.length() > 0)
		{
			m_tv_title.setText(" " + m_strTitle);
			m_tv_Name.setText(" " + m_strTitle);
			m_tv_DanWei.setText(m_strDanWei);
		}
		m_et_message_value = (EditText) findViewById(R.id.mET_Content);
		if (m_et_message_value != null) {
			m_et_message_value.setText("" + m_strMessage);
		}

		m_bt_yes = (Button) findViewById(R.id.bt_yes);
		m_bt_cancel = (Button) findViewById(R.id.bt_cancel);
		// showDlg always passes true, so the cancel button is shown.
		if (m_bCancel == true) {
			m_bt_cancel.setVisibility(View.VISIBLE);
		} else
		{
			m_bt_cancel.setVisibility(View.GONE);
		}
		m_bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Utl_View.closeInputMethod(m_et_message_value);
				cancel();
			}
		});
		// This is the default OK handler, and setBtnOKOnClick replaces it when given a non-null
		// listener.
		m_bt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Utl_View.closeInputMethod(m_et_message_value);
				cancel();
			}
		});
		
	}

	/**
	 * Acts on the EditText of the last created dialog, so call it after showDlg; if no dialog has
	 * been created it does nothing.
	 */
	public static void setNumber(){
		if(m_et_message_value != null){
			m_et_message_value.setInputType(InputType.TYPE_CLASS_NUMBER);
			
		}
	}
	
	public void setBtnOKOnClick(View.OnClickListener clickListener) {
		if (clickListener != null) {
			m_bt_yes.setOnClickListener(clickListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a non-repeated back press cancels the dialog, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancel();
			return false;
		}
		return false;
	}
}
