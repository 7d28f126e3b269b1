/*
 * Backs a list of Wi-Fi networks. Each row shows the network name, a signal icon picked from the
 * level, a connected or unconnected label, and a background that is either highlighted or
 * alternating. The caller can replace the list, the selected row or the status text, and each
 * setter calls notifyDataSetChanged so the rows redraw. getView first sets the label by matching
 * the row name against the SSID from NetManager. On the selected row, the caller's status text
 * then replaces that label when the names are equal.
 */
package hc.u9ceshen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.service.ClasWifiInfo;
import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.util.NetManager;

import java.util.List;

public class Adt_Comm_WifiAdapter extends BaseAdapter {

    /**
     * Kept as a field and reassigned on each getView call, so it only ever refers to the views of
     * the row built last.
     */
    ViewHolder  holder;
    List<ClasWifiInfo> mWifiList;
    private Context mContext;

    public static final int File = 0;

    /**
     * The list is kept by reference, so clearList and later changes made by the caller act on the
     * caller's own list.
     */
    public Adt_Comm_WifiAdapter(Context context, List<ClasWifiInfo> wifiList) {
        mContext = context;
        mWifiList = wifiList;
    }

    public void setwifiList(List<ClasWifiInfo> wifiList)
    {
        mWifiList = wifiList;
        notifyDataSetChanged();
    }

    /**
     * Index of the highlighted row; the default 0 highlights the first row until the caller sets
     * another.
     */
    private int m_nWifiPosition = 0;
    public void setnWifiPosition(int nWifiPosition)
    {
        m_nWifiPosition = nWifiPosition;
        notifyDataSetChanged();
    }

    /**
     * Read from Base_App when the adapter is built, so the application instance must already
     * exist; the text is shown only on the selected row whose name equals m_strConnWifiName.
     */
    private String  m_strWifiStatus = Base_App.getInstance().getString(R.string.unconnect)  ;
    private String m_strConnWifiName = "";
    public void setstrWifiStatus(String strWifiStatus,String strConnWifiName)
    {
        m_strWifiStatus = strWifiStatus;
        m_strConnWifiName = strConnWifiName;
        notifyDataSetChanged();
    }

    public void clearList(){
        // Empties the shared list in place without calling notifyDataSetChanged.
        if (mWifiList != null) {
            mWifiList.clear();
        }
    }

    public List<ClasWifiInfo> getData() {
        return mWifiList;
    }

    @Override
    public int getCount() {
        // No null check here, so the constructor and setwifiList must be given a non-null list.
        return mWifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.dlg_item_comm_wificon, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClasWifiInfo data = mWifiList.get(position);
        holder.mTvWifiName.setText(data.mStrWifiName);
        int nResource;
        // Bands go from strongest to weakest; for example a level of -65 fails the first test,
        // passes -50 > -65 >= -70 and gets single3, while positive levels or levels below -100
        // fall through to single0.
        if (data.m_nWifiLevel <= 0 && data.m_nWifiLevel >= -50) {
            nResource = R.drawable.single4;
        } else if (data.m_nWifiLevel < -50 && data.m_nWifiLevel >= -70) {
            nResource = R.drawable.single3;
        } else if (data.m_nWifiLevel < -70 && data.m_nWifiLevel >= -80) {
            nResource = R.drawable.single2;
        } else if (data.m_nWifiLevel < -80 && data.m_nWifiLevel >= -100) {
            nResource = R.drawable.single1;
        } else {
            nResource = R.drawable.single0;
        }
        holder.mIvWifiStart.setImageResource(nResource);
        // contains is a substring test, so any reported SSID that includes the row name counts as
        // a match; the row shows connected only if getWifiStatus() is also nonzero.
        if(NetManager.getInstance().getSSID(mContext).contains(data.mStrWifiName) && (NetManager.getInstance().getWifiStatus() != 0)){
            holder.mTvWifiFlag.setText(mContext.getString(R.string.connected));
        }else{
            holder.mTvWifiFlag.setText(mContext.getString(R.string.unconnect));
        }

        // On the selected row the pressed background always applies, but the label is replaced
        // only when the connected name equals this row's name.
        if(m_nWifiPosition == position)
        {
            if(m_strConnWifiName.equals(data.mStrWifiName))
                holder.mTvWifiFlag.setText("" + m_strWifiStatus);
            holder.mBackGround.setBackground(mContext.getResources().getDrawable(R.drawable.list_item_press_back));
        }
        else
        {
            // Unselected rows alternate: even positions are light grey and odd positions white.
            if(position%2==0){
                holder.mBackGround.setBackgroundColor(Color.parseColor("#F4F4F4"));
            }else{
                holder.mBackGround.setBackgroundColor(Color.WHITE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvWifiName;
        TextView mTvWifiFlag;
        ImageView mIvWifiStart;
        LinearLayout mBackGround;
        public ViewHolder(View convertView) {
            mTvWifiName = (TextView) convertView.findViewById(R.id.tv_wifiName);
            mTvWifiFlag = (TextView) convertView.findViewById(R.id.tv_content_flag);
            //wifi状态图
            mIvWifiStart = (ImageView) convertView.findViewById(R.id.wifi_state);
            mBackGround = (LinearLayout) convertView.findViewById(R.id.ll_item_datast);
        }
    }
}
