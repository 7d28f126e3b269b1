/*
 * Lists projects as rows showing the index, name, short time and record count. Two modes share
 * getView. In the normal mode, the row at m_nSelect gets a yellow background and the arrow column
 * is hidden. In operation mode, the arrow column appears and marks the cursor row with "◀", while
 * each project's nIsSelect decides its background. setProjectList, setSelect and setCaoZuoFlag
 * change that state and refresh the list.
 */
package hc.u9ceshen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.listener.Lis_Act_Browse10_BrowseList;

import java.util.List;

public class Adt_Act_Browse10_Proj extends BaseAdapter {

    private Context mContext;

    private List<Bean_ProjFileInfo> mProjectList;

    /** 文件 */
    public static final int File = 0;

    // 是否高亮标识
    private boolean m_bIsCaoZuo = false;

    private int m_nProjectSeleteNidx;

    /**
     * This is the cursor row index. It is compared against position in both modes, and 0
     * highlights the first row.
     */
    private int m_nSelect = 0;

    private Lis_Act_Browse10_BrowseList mBrowseListListener;



    /**
     * The context has to implement Lis_Act_Browse10_BrowseList, or the cast throws
     * ClassCastException.
     */
    public Adt_Act_Browse10_Proj(Context context, List<Bean_ProjFileInfo> mProjectList, boolean bIsCaoZuo) {
        this.mContext = context;
        this.mProjectList = mProjectList;
        m_bIsCaoZuo = bIsCaoZuo;
        mBrowseListListener = (Lis_Act_Browse10_BrowseList) context;
    }

    public void setProjectList(List<Bean_ProjFileInfo> projectList) {
        this.mProjectList = projectList;
        this.notifyDataSetChanged();
    }

    public void setSelect(int nSelect) {
        m_nSelect = nSelect;
        this.notifyDataSetChanged();
    }

    public void setCaoZuoFlag(boolean bIsCaoZuo) {
        m_bIsCaoZuo = bIsCaoZuo;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        if (null != mProjectList) {
            return mProjectList.size();
        }
        return 0;
    }

    @Override
    public String getItem(int position) {
        return mProjectList.get(position).mFileProjectName;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.adt_act_browse10_li_proj, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.m_tv_projectNo.setText("" + (position + 1));
        // The arrow tag visibility and text are set in every branch, because recycled row views
        // would otherwise keep the state of an earlier row.
        if (!m_bIsCaoZuo) {
            holder.m_tv_gaoliangTag.setVisibility(View.GONE);
            if (m_nSelect == position) {
                holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_unbkcolor_yellow);
            } else {
                holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
            }
        } else {
            holder.m_tv_gaoliangTag.setVisibility(View.VISIBLE);
            if (m_nSelect == position) {
                // A single space keeps the arrow column's width on rows that are not the cursor.
                holder.m_tv_gaoliangTag.setText("◀");
            } else {
                holder.m_tv_gaoliangTag.setText(" ");
            }
            // nIsSelect values 1 and 2 both count as selected; any other value gives the grey
            // background.
            if (mProjectList.get(position).nIsSelect == 1 || mProjectList.get(position).nIsSelect == 2) {
                holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_bkcolor_yellow);
            } else {
                holder.m_ll_proinfo.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
            }
        }
        String strProjectTime = mProjectList.get(position).mFileProjectTime;
        // Same trimming as the other adapter: "yyyy/MM/dd hh:mm" becomes "yy-MM-dd", and strings
        // of 10 characters or fewer stay as they are.
        if (strProjectTime.length() > 10) {
            strProjectTime = strProjectTime.substring(2, 10).replace("/", "-");
        }

        holder.m_TVProject.setText(mProjectList.get(position).mFileProjectName);
        holder.m_TVProjectTime.setText(strProjectTime);
        // The count is shown with a fixed "个" suffix, not a string resource.
        holder.m_tv_recordNum.setText(mProjectList.get(position).mFileProjectNum + "个");
        return view;
    }

    class ViewHolder {
        LinearLayout m_ll_proinfo;

        TextView m_tv_projectNo;
        TextView m_TVProject;
        TextView m_TVProjectTime;
        TextView m_tv_recordNum;
        TextView m_tv_gaoliangTag;

        public ViewHolder(View view) {
            m_ll_proinfo = (LinearLayout) view.findViewById(R.id.ll_proinfo);
            m_tv_projectNo = (TextView) view.findViewById(R.id.tv_projectNo);
            m_TVProject = (TextView) view.findViewById(R.id.tv_projectName);
            m_TVProjectTime = (TextView) view.findViewById(R.id.tv_projectTime);
            m_tv_recordNum = (TextView) view.findViewById(R.id.tv_recordNum);
            m_tv_gaoliangTag = (TextView) view.findViewById(R.id.tv_gaoliangTag);
        }

    }

}
