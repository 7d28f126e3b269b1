/*
 * Dialog with a caller-chosen theme that removes its title bar before creation.
 */
package hc.u9ceshen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * 参数选择对话框：没有标题和自己的内容，ZView_Common_ParaSpinner在show()之后加入内容
 */
public class Dlg_Comm_ParaSpinner extends Dialog {

	public Dlg_Comm_ParaSpinner(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature can only be requested before content is set, so this has to come before
		// super.onCreate and any setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 没有标题样式
		super.onCreate(savedInstanceState);
	}
}
