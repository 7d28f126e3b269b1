/*
 * AutoCompleteTextView with only the layout constructor; its suggestions come from whatever
 * adapter the caller sets.
 */
package hc.u9ceshen.zView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 参数设置界面的项目名称输入框，下拉提示已有的项目名称
 */
public class ZView_Frag_ParaSet10_ProNameAcTv extends AutoCompleteTextView {

	public ZView_Frag_ParaSet10_ProNameAcTv(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
