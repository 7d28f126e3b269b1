/*
 * Plain ArrayAdapter over a fixed string array; each item is shown with the given layout resource.
 */
package hc.u9ceshen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * ZView_Common_ParaSpinner的适配器，显示当前选中的参数项
 */
public class Adt_Comm_ParaSpinner extends ArrayAdapter<String> {

	public Adt_Comm_ParaSpinner(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}
}
