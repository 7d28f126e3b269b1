/*
 * Static helpers for views: hiding the soft keyboard of an EditText, and sizing a ListView so all
 * of its rows show at once.
 */
package hc.u9ceshen.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 控件相关的工具方法
 */
public class Utl_View {

	/**
	 * 关闭EditText的软键盘
	 */
	public static void closeInputMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * ListView的高度设为所有行高与分隔线之和
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int nTotalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with no size limit, so its natural height is
			// counted.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			nTotalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 40 px with a 2 px divider give
		// 120 + 2 × 2 = 124; an empty adapter gives 0.
		params.height = nTotalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
