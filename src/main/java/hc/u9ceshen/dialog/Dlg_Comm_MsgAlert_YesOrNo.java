/*
 * Shows a full-screen, undimmed, title-less yes/no dialog whose title and message come from the
 * three-argument constructor and whose two button handlers the caller supplies. On the first
 * show(), onCreate inflates the layout, and InitView fills in the text and finds the buttons.
 * SetButtonYes and SetButtonNo therefore have to be called after show(), and back cancels the
 * dialog.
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

import hc.u9ceshen.base.Base_App;

public class Dlg_Comm_MsgAlert_YesOrNo extends Dialog
{
	private Context mContext = null;
	
	private String m_strTitle = "";
	private String m_strMessage = "";
	
	private TextView m_tv_title = null;
	private TextView m_tv_message_value = null;
	private Button m_bt_yes = null;
	private Button m_bt_no = null;
	private Base_App AppDatPara = null;
	
	public Dlg_Comm_MsgAlert_YesOrNo(Context context, int theme,String MessageTag) 
	{
		// This constructor sets only the theme, so the title and message stay empty and MessageTag
		// is not stored.
		super(context, theme);
		mContext = context;
	}
	
	public Dlg_Comm_MsgAlert_YesOrNo(Context context, String strTitle, String strMessage)	
	{
		super(context);
		mContext = context;
		m_strTitle = strTitle;
		m_strMessage = strMessage;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{   
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.dlg_comm_msgalert_yesorno);
		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		InitView();
	}
	
	private void setWindowLayoutParam()
	{
		WindowManager.LayoutParams lp = this.getWindow().getAttributes() ;
		lp.dimAmount = 0.0f;
		this.getWindow().setAttributes(lp) ;
	}
	
	private void InitView()
	{
				
		m_tv_title = (TextView)findViewById(R.id.tv_title);
		if(m_tv_title != null) 
		{		
			// Unlike the three-button alert, this title gets no leading space.
			m_tv_title.setText("" + m_strTitle);
		}
		
		m_tv_message_value = (TextView)findViewById(R.id.tv_message_value);
		if(m_tv_message_value != null)
		{
			m_tv_message_value.setText("" + m_strMessage);
		}
		
		m_bt_yes = (Button)findViewById(R.id.bt_yes);
		m_bt_no = (Button)findViewById(R.id.bt_no);

	}
	
	public void SetButtonYes(android.view.View.OnClickListener clickListener)
	{		
		// This throws NullPointerException if called before show() has run onCreate, and
		// SetButtonNo behaves the same way.
		m_bt_yes.setOnClickListener(clickListener);
	}
	
	public void SetButtonNo(android.view.View.OnClickListener clickListener)
	{
		m_bt_no.setOnClickListener(clickListener);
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
}
