/*
 * Edits the delay value held by the Bean_SocketDataOp singleton. The field shows the current value
 * when the dialog is created. The yes button checks the entry, stores it and closes the dialog.
 * Cancel closes without storing.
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

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.bean.Bean_SocketDataOp;

public class Dlg_Act_Sample10_SetDelay extends Dialog implements View.OnClickListener{

	private Context mContext = null;
	private EditText m_et_delay = null;
	private Dlg_Comm_MsgAlert10 m_UIAlertDialog = null;
	
	public Dlg_Act_Sample10_SetDelay(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dlg_act_sample10_setdelay);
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
	private void InitView()
	{
		Button m_bt_yes = (Button)findViewById(R.id.bt_yes);
		Button m_bt_cancel = (Button)findViewById(R.id.bt_cancel);
		m_bt_yes.setOnClickListener(this);
		m_bt_cancel.setOnClickListener(this);
		
		// Prefilled, so confirming without editing stores the same value again.
		m_et_delay =  (EditText)findViewById(R.id.et_delay);
		//获取延时时间
		m_et_delay.setText(""+Bean_SocketDataOp.getInstance().getAdDelay());
		
	}
	
	// 设置返回键的监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancel();
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bt_yes:
			// A blank entry shows an alert and keeps the dialog open.
			if(m_et_delay.getText().toString().trim().length()==0){
				//提示不能为空
				UiDialog(mContext.getString(R.string.alert_notnull));
				return;
			}
			// Accepts 0 to 10000 inclusive. For example, "10000" is stored, while "10001" or "-1"
			// shows the range alert and leaves the dialog open.
			int nMoveDisX = Integer.valueOf(m_et_delay.getText().toString().trim());
			if(nMoveDisX <0 || nMoveDisX >10000){
				UiDialog(mContext.getString(R.string.data_range)+"[0,10000]");
				return ;
			}else{
				//更新延时时间
				Bean_SocketDataOp.getInstance().setAdDelay(nMoveDisX);
			}
			
			dismiss();
			break;
		case R.id.bt_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
	private void UiDialog(String strMsg) {
		// Only one alert is shown at a time, and both of its buttons just close it.
		if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
			m_UIAlertDialog = new Dlg_Comm_MsgAlert10(
					mContext, mContext.getString(R.string.alert_title),
					strMsg, false);

			m_UIAlertDialog.setCanceledOnTouchOutside(true);
			m_UIAlertDialog.show();

			m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					m_UIAlertDialog.dismiss();
				}
			});

			m_UIAlertDialog.SetButtonCancel(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					m_UIAlertDialog.dismiss();
				}
			});
		}
	}
}
