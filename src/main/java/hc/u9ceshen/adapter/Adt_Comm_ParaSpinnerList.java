/*
 * Backs a parameter drop-down list, one row per string in the array given at construction. The row
 * at selectItem is drawn with a check mark and a yellow-bordered background. setSelection changes
 * the marked row and redraws, and getSelectItem reads it back. The initial -1 marks no row.
 */
package hc.u9ceshen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class Adt_Comm_ParaSpinnerList extends BaseAdapter {
    private String[] m_strData = null;
    private Base_App AppDatPara = null;
    // Public, so callers can also write it directly, but only setSelection redraws the list
    // afterwards.
    public int selectItem = -1; // 当前选中项
    private Context m_context;
    private LayoutInflater m_Inflater;

    public Adt_Comm_ParaSpinnerList(Context context, String[] strData) {
        this.m_strData = strData;
        m_context = context;
        m_Inflater = LayoutInflater.from(m_context);

        if (AppDatPara == null)
            AppDatPara = (Base_App) m_context.getApplicationContext();
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelection(int sel) {
        selectItem = sel;
        notifyDataSetChanged();
    }

    public final class ViewHolder {
        public TextView tv_content;
        public LinearLayout ll_spinner_item;
        public TextView tv_content_flag;
    }

    @Override
    public int getCount() {
        return m_strData.length;
    }

    @Override
    public Object getItem(int position) {
        return m_strData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows are inflated and their views cached in the tag; recycled rows reuse them
        // through the getTag call below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = m_Inflater.inflate(R.layout.adt_comm_li_paraspinnerlist, null);
            viewHolder.ll_spinner_item = (LinearLayout) convertView.findViewById(R.id.ll_spinner_item);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_content_flag = (TextView) convertView.findViewById(R.id.tv_content_flag);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_content.setText("" + m_strData[position]);
        // Both branches set mark colour, mark text and background, so a recycled row never keeps
        // the check from its earlier position; unselected rows get a single space, black text and
        // a plain white background.
        if (selectItem == position) {
            viewHolder.tv_content_flag.setTextColor(Color.rgb(88, 198, 203));
            viewHolder.tv_content_flag.setText("\u2713");
            viewHolder.ll_spinner_item.setBackgroundResource(R.drawable.bg_yellow_border);
        } else {
            viewHolder.tv_content_flag.setTextColor(Color.rgb(0, 0, 0));
            viewHolder.tv_content_flag.setText(" ");
            viewHolder.ll_spinner_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }
}
