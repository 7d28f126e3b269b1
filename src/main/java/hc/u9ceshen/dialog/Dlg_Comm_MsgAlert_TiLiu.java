/*
 * Shows a full-screen, undimmed, title-less message dialog with a title, a message and three
 * buttons whose click handlers the caller supplies. The constructor that takes a title and a
 * message stores them. On the first show(), onCreate inflates the layout, and InitView copies the
 * strings into it and looks up the buttons. Because the buttons are found only there, the
 * SetButton methods work only after show().
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

public class Dlg_Comm_MsgAlert_TiLiu extends Dialog
{
	private Context mContext = null;
	
	private String m_strTitle = "";
	private String m_strMessage = "";
	
	private TextView m_tv_title = null;
	private TextView m_tv_message_value = null;
	private Button m_bt_cancel = null;
	private Button m_bt_tichu = null;	
	private Button m_bt_baoliu = null;
	
	public Dlg_Comm_MsgAlert_TiLiu(Context context, int theme) 
	{
		super(context, theme);
		mContext = context;
	}
	
	public Dlg_Comm_MsgAlert_TiLiu(Context context, String strTitle, String strMessage)	
	{
		super(context);
		mContext = context;
		m_strTitle = strTitle;
		m_strMessage = strMessage;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{   
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.dlg_comm_msgalert_tiliu);
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		InitView();
	}
	
	private void setWindowLayoutParam()
	{
		WindowManager.LayoutParams lp = this.getWindow().getAttributes() ;
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		lp.dimAmount = 0.0f;
		this.getWindow().setAttributes(lp) ;
	}
	
	private void InitView()
	{
				
		m_tv_title = (TextView)findViewById(R.id.tv_title);
		if(m_tv_title != null) 
		{		
			// The title gets one leading space, and string concatenation turns a null title or
			// message into the text "null".
			m_tv_title.setText(" " + m_strTitle);
		}
		
		m_tv_message_value = (TextView)findViewById(R.id.tv_message_value);
		if(m_tv_message_value != null)
		{
			m_tv_message_value.setText("" + m_strMessage);
		}
		
		m_bt_tichu = (Button)findViewById(R.id.bt_tichu);
		m_bt_baoliu = (Button)findViewById(R.id.bt_baoliu);
		m_bt_cancel = (Button)findViewById(R.id.bt_cancel);

	}
	
	public void SetButtonTiChu(android.view.View.OnClickListener clickListener)
	{
		
		// m_bt_tichu stays null until onCreate has run, so calling this before show() throws
		// NullPointerException; the other two setters behave the same way.
		m_bt_tichu.setOnClickListener(clickListener);
	}
	
	public void SetButtonBaoLiu(android.view.View.OnClickListener clickListener)
	{
		m_bt_baoliu.setOnClickListener(clickListener);
	}
	
	public void SetButtonCancel(android.view.View.OnClickListener clickListener)
	{
		m_bt_cancel.setOnClickListener(clickListener);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
        // Only the first back event cancels the dialog, so repeats from a held key are ignored.
        // False is returned in every case, and no key reaches the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
        	cancel();
        	return false;
        }
		return false; 
	} 
}
