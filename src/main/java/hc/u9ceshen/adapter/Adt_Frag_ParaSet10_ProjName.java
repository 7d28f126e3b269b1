/*
 * Shows one string per row in a single TextView; setDate replaces the backing array and refreshes
 * the list. getCount and getItem read m_strData instead of the ArrayAdapter's own copy. That way
 * setDate takes effect, and a null array gives an empty list instead of an error.
 */
package hc.u9ceshen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;

public class Adt_Frag_ParaSet10_ProjName extends ArrayAdapter {
    // 填充数据的数组
    private String[] m_strData = null;
    // 上下文
    private Context m_context;
    // 渲染布局
    private LayoutInflater m_Inflater;
    /**
     * Set once in the constructor from the application context; this cast expects the application
     * class to be Base_App.
     */
    private  Base_App AppDatPara = null;

    private final int mResource;
    public void setDate(String[] strData)
    {
        m_strData = strData;
        notifyDataSetChanged();
    }

    /*
     * 构造函数：
     * context：上下文
     * resource：布局ID
     * objects：要填充的数据
     */
    public Adt_Frag_ParaSet10_ProjName(Context context, int resource, String[] objects) {
        super(context, resource, objects);

        this.m_strData = objects;
        m_context = context;
        m_Inflater = LayoutInflater.from(m_context);
        if (AppDatPara == null) {
            AppDatPara = ((Base_App) m_context.getApplicationContext());
        }
        this.mResource = resource;
    }

    @Override
    public int getCount() {
        // Overridden so the count follows the array given to setDate, not the one passed to the
        // superclass; a null array gives 0 rows.
        return m_strData ==null? 0:m_strData.length;
    }

    @Override
    public Object getItem(int position) {
        return m_strData ==null? null:m_strData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 首先，判断一下，convertView是否为空。如果不为空，可以复用它，
        // 如果为空的话，才创建新的convertView。这样措施可以提升ListView的运行效率

        if (convertView == null) {
            // A holder is made only for a newly inflated row; recycled rows reuse the holder
            // stored in their tag.
            final ViewHolder holder;
            convertView = m_Inflater.inflate(R.layout.adt_frag_paraset10_li_projname, null);
            // 获得标题控件实体，用于显示标题
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView
                    .findViewById(R.id.text1);

            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (m_strData != null) {
            // The string concatenation turns a null element into the text "null" instead of
            // throwing.
            holder.text1.setText("" + m_strData[position]);
        }
        // 返回当前列表项的View（显示的内容）
        return convertView;
    }

    public final class ViewHolder {
        public TextView text1;
    }
}
