/*
 * Feeds a grid of on-screen keyboard keys, one cell per string in the array given at construction,
 * and draws the key at the index set by SetnPos as pressed. SetnPos redraws the grid, and the
 * initial -1 matches no cell, so no key looks pressed until it is called.
 */
package hc.u9ceshen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

public class Adt_Comm_Keyboard extends BaseAdapter {
    private LayoutInflater m_Inflater = null;
    private String[] m_strData = null;
    private Context m_context = null;
    private int m_nPos = -1;

    public Adt_Comm_Keyboard(Context context, String[] strData) {
        this.m_context = context;
        // The array is kept by reference; its length fixes the cell count.
        this.m_strData = strData;
        this.m_Inflater = LayoutInflater.from(m_context);
    }

    public void SetnPos(int nPos) {
        m_nPos = nPos;
        notifyDataSetChanged();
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
        // Only new cells are inflated; recycled ones already carry their holder in the tag, read
        // back just below for both cases.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = m_Inflater.inflate(R.layout.adt_comm_gi_keyboard, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tv_name.setText("" + m_strData[position]);
        // 选中的按键显示按下状态
        if (m_nPos == position) {
            viewHolder.tv_name.setBackgroundResource(R.drawable.key_gv_shape_down);
            viewHolder.tv_name.setTextColor(m_context.getResources().getColor(R.color.key_gb_item_yellow));
        } else {
            viewHolder.tv_name.setBackgroundResource(R.drawable.key_gv_shape_up);
            viewHolder.tv_name.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_name;
    }
}
