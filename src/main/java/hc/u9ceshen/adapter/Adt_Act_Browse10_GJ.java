/*
 * Lists the entries held in one project's mstrArrFileGJ as rows. Each row shows the index, name,
 * short time, record count and upload state. Two display modes share getView. Outside operation
 * mode, the row at m_nSelect is highlighted. In operation mode, each row's own bIsSelect flag
 * picks the background. The setters swap the data, the cursor or the mode, and then refresh the
 * list.
 */
package hc.u9ceshen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.bean.Bean_ProjFileInfo;
import hc.u9ceshen.listener.Lis_Act_Browse10_BrowseList;

public class Adt_Act_Browse10_GJ extends BaseAdapter {
    private Context mContext;
	
    Bean_ProjFileInfo mProject;
	
    /**
     * This is reassigned on every getView call, so it only holds the holder of the row being
     * bound.
     */
    ViewHolder holder;

    public static final int Folder = 0;
    public static final int File = 0;
    
	private final int mnSoftType;
	
	private final Lis_Act_Browse10_BrowseList mBrowseListListener; 
	
	private int m_nSelect = 0;
	private boolean m_bIsCaoZuo;
	
	public Adt_Act_Browse10_GJ(Context context, Bean_ProjFileInfo project,int nSoftType,boolean bIsCaoZuo) {
		this.mContext = context;
		this.mProject = project;
		m_bIsCaoZuo=bIsCaoZuo;
		mnSoftType=nSoftType;
		// The context has to implement Lis_Act_Browse10_BrowseList, or the cast throws
		// ClassCastException.
		mBrowseListListener=(Lis_Act_Browse10_BrowseList) context;
	}
	
	/**
	 * This writes the flag into every entry of the shared project data, so the change is visible
	 * to anything else holding that project.
	 */
	public void initSelect(boolean flag){
		for(int i =0;i< mProject.mstrArrFileGJ.size();i++){
			mProject.mstrArrFileGJ.get(i).bIsSelect=flag;
		}
		notifyDataSetChanged();
	}
	
	public void setProject(Bean_ProjFileInfo project) {
		this.mProject = project;
		this.notifyDataSetChanged();
	}
	
	public void setSelect(int nSelect) {
		m_nSelect = nSelect;
		this.notifyDataSetChanged();
	}
	
	public void setCaoZuoFlag(boolean bIsCaoZuo){
		m_bIsCaoZuo = bIsCaoZuo;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null project yields an empty list; getItem and getView still assume it is non-null.
		if (null == mProject) {
			return 0;
		}
		return mProject.mstrArrFileGJ.size();
	}

	@Override
	public Object getItem(int position) {
		return mProject.mstrArrFileGJ.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if(view==null){
			view=View.inflate(mContext,R.layout.adt_act_browse10_li_gj_cs, null);
			holder=new ViewHolder(view);
			view.setTag(holder);
		}else {
			holder=(ViewHolder) view.getTag();
		}
		holder.m_tv_projectNo.setText(""+(position+1));
		if(!m_bIsCaoZuo){
			if(m_nSelect == position){
				view.setBackgroundResource(R.drawable.btn_unbkcolor_yellow);
			}else{
				view.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
			}
		}else{
			if(mProject.mstrArrFileGJ.get(position).bIsSelect){
				view.setBackgroundResource(R.drawable.btn_bkcolor_yellow);
			}else{
				view.setBackgroundResource(R.drawable.btn_unbkcolor_grey);
			}
		}
		String strGj = mProject.mstrArrFileGJ.get(position).mFileGJName;
		TextView m_TVUpload = holder.m_TVUpload;
		Resources resources = mContext.getResources();
		// Only a bIsUpload value of exactly 1 counts as uploaded; any other value shows the
		// not-uploaded string.
		m_TVUpload.setText(mProject.mstrArrFileGJ.get(position).bIsUpload==1?resources.getString(R.string.upload_yes):resources.getString(R.string.upload_no));
		holder.m_tv_GJName.setText(""+strGj);
		String strGJTime = mProject.mstrArrFileGJ.get(position).mFileGJTime;
		// Times longer than 10 characters are cut to characters 2–9 with slashes replaced by
		// dashes, so "yyyy/MM/dd hh:mm" becomes "yy-MM-dd". Shorter strings are shown unchanged.
		if (strGJTime.length()>10) {
			strGJTime=strGJTime.substring(2,10).replace("/", "-");
		}
		holder.m_tv_GJTime.setText(""+strGJTime);
		// The record count is followed by the localized unit string.
		holder.m_tv_recordNum.setText(mProject.mstrArrFileGJ.get(position).mGJRecordNum+mContext.getString(R.string.tiao));
		return view;
	}

	class ViewHolder{
		TextView m_TVUpload;
		TextView m_tv_projectNo;
		TextView m_tv_GJName;
		TextView m_tv_GJTime;
		TextView m_tv_recordNum;
		
		ViewHolder(View view) {
			m_tv_projectNo=(TextView) view.findViewById(R.id.tv_projectNo);
			m_tv_GJName=(TextView) view.findViewById(R.id.tv_GJName);
			m_tv_GJTime=(TextView) view.findViewById(R.id.tv_GJTime);
			m_tv_recordNum=(TextView) view.findViewById(R.id.tv_recordNum);
			m_TVUpload=(TextView) view.findViewById(R.id.tv_isUpload);
		}
	}
}
