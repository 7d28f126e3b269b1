/*
 * Shows the progress of a copy against a total size fixed at construction, then switches to a
 * finished state. The caller shows the dialog, passes the running amount to setProgressValue,
 * calls setCopyUAlert to flip between copying and success, and attaches button actions. All of
 * these depend on onCreate having run, since the views and the number formatter are created there.
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Dlg_Act_Browse10_UnmountU extends Dialog {
	private Context mContext = null;
	private Button m_bt_cancel = null;
	private Button m_bt_save_unload = null;
	private ProgressBar m_Progress = null;
	private TextView m_tv_progress_value = null;

	private DecimalFormat df = null;

	private TextView m_tv_copyToU_status = null;
	private TextView m_bt_copyToU_alert_title = null;
	private TextView m_bt_copyToU_alert = null;

	/**
	 * Denominator for every percentage shown. Values passed to setProgressValue are read as parts
	 * of this total.
	 */
	private long mlTotalfileSize = 0l;

	public Dlg_Act_Browse10_UnmountU(Context context, long lTotalfileSize) {
		super(context);
		mContext = context;
		mlTotalfileSize = lTotalfileSize;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dlg_act_browse10_unmountu);

		super.onCreate(savedInstanceState);
		setWindowLayoutParam();
		if (df == null) {
			// Locale.US keeps '.' as the decimal separator, so Float.valueOf can parse the
			// formatted ratio. A comma locale would produce text like "0,25".
			df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
		}
		InitView();
	}

	private void setWindowLayoutParam() {
		// 无窗口模糊
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
	}

	private void InitView() {
		m_tv_copyToU_status = (TextView) findViewById(R.id.tv_copyToU_status);
		m_bt_copyToU_alert_title = (TextView) findViewById(R.id.bt_copyToU_alert_title);
		m_bt_copyToU_alert = (TextView) findViewById(R.id.bt_copyToU_alert);
		m_tv_progress_value = (TextView) findViewById(R.id.tv_progress_value);
		m_tv_progress_value.setVisibility(View.VISIBLE);
		if (m_tv_progress_value != null) {
			m_tv_progress_value.setText("0%");
		}

		m_bt_save_unload = (Button) findViewById(R.id.bt_save_unload);
		m_bt_cancel = (Button) findViewById(R.id.bt_cancel);
		m_Progress = (ProgressBar) findViewById(R.id.progressBar1);
		if (m_Progress != null) {
			// The 0 to 100 range matches the whole percentages computed by setProgressValue.
			m_Progress.setMax(100);
			m_Progress.setProgress(0);
			m_Progress.setIndeterminate(false);// 设置个确定的进度条形式
		}

	}

	
	/**
	 * true shows the copying state: cancel label, grey status, save/unload hidden. false shows
	 * success: exit label, green status, percentage hidden, the alert title and save/unload shown.
	 */
	public void setCopyUAlert(boolean bCopyUStatus){
		if(bCopyUStatus){
			if(m_bt_cancel != null){
				m_bt_cancel.setText(""+ mContext.getResources().getString(R.string.cancel));
			}
			if(m_tv_copyToU_status!= null){
				m_tv_copyToU_status.setText(""+ mContext.getResources().getString(R.string.browse_copyu_ing));
				m_tv_copyToU_status.setTextColor(Color.parseColor("#333333"));
			}
			if(m_bt_copyToU_alert_title!= null){
				m_bt_copyToU_alert_title.setVisibility(View.INVISIBLE);
			}
			if(m_bt_copyToU_alert!= null){
				m_bt_copyToU_alert.setText("");
			}
			if(m_bt_save_unload!= null){
				m_bt_save_unload.setVisibility(View.INVISIBLE);
			}
		}else{
			if(m_bt_cancel != null){
				m_bt_cancel.setText(""+ mContext.getResources().getString(R.string.equit));
			}
			if(m_tv_copyToU_status!= null){
				m_tv_copyToU_status.setText(""+ mContext.getResources().getString(R.string.browse_copyu_success));
				m_tv_copyToU_status.setTextColor(Color.parseColor("#5CAD02"));
			}
			if(m_tv_progress_value!= null){
				m_tv_progress_value.setVisibility(View.INVISIBLE);
			}
			if(m_bt_copyToU_alert_title!= null){
				m_bt_copyToU_alert_title.setVisibility(View.VISIBLE);
			}
			if(m_bt_save_unload!= null){
				m_bt_save_unload.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Buttons exist only after onCreate, so calling either setter earlier does nothing.
	 */
	public void setButtonCancel(android.view.View.OnClickListener listener) {
		if (m_bt_cancel != null) {
			m_bt_cancel.setOnClickListener(listener);
		}
	}

	public void setButtonSaveUnLoad(android.view.View.OnClickListener listener) {
		if (m_bt_save_unload != null) {
			m_bt_save_unload.setOnClickListener(listener);
		}
	}

	public void setProgressValue(Long progressValue) {
		Log.e("Kiwi进度条", "" + progressValue);
		// The ratio is rounded to two decimals with DecimalFormat's default half-even rounding,
		// parsed back and scaled. For example, 512 of 2048 gives "0.25", so 25%. 1000 of 3000
		// gives "0.33", so 33%.
		int nValue = (int) (Float.valueOf(df.format((double) progressValue
				/ (double) mlTotalfileSize)) * 100);
		m_Progress.setProgress(nValue);
		if (m_tv_progress_value != null) {
			m_tv_progress_value.setText(nValue + "%");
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
}
