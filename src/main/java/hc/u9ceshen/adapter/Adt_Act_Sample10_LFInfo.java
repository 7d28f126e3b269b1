/*
 * Lists the cracks of a test, one row per Bean_LFInfo, with the crack index, stored point count, a
 * crossing label and either a status text or an estimated depth. setData swaps in a new list and
 * setPosition moves the yellow highlight; both redraw the list. Label numbering and the point
 * threshold depend on Bean_CFInfoOp's test standard, read on every bind. For standards other than
 * 0, row 0 gets the kfflag_no label, and its completeness controls whether other rows show a
 * depth.
 */
package hc.u9ceshen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class Adt_Act_Sample10_LFInfo extends BaseAdapter {
	private LinkedList<Bean_LFInfo> mCrackDataInfoList = null;
	private int m_pos = 0;// 选中项位置
	private Base_App AppDatPara = null;
	private Context m_context;
	private DecimalFormat dfz = null; // 格式化数据
	private DecimalFormat dfx = null; // 格式化数据
	private DecimalFormat dfs = null; // 格式化数据
	// Minimum stored points for a finished crack. getView sets it to 4 for standard 4, to 1 for
	// standard 2 and to 3 for the others.
	private int TestNum=3;
	private LayoutInflater m_Inflater;
	HashMap<Integer,View> viewMap = new HashMap<Integer,View>();
	// Keeps the given list by reference; a null list shows as empty through getCount.
	public Adt_Act_Sample10_LFInfo(Context context,
			LinkedList<Bean_LFInfo> crackDataInfoList) {
		this.mCrackDataInfoList = crackDataInfoList;

		m_context = context;
		m_Inflater = LayoutInflater.from(m_context);
		
		if (AppDatPara == null)
			AppDatPara = (Base_App) m_context.getApplicationContext();

		// dfx formats the estimated depth with one decimal.
		if (dfz == null)
			dfx = new DecimalFormat("0.0");
		if (dfz == null)
			dfz = new DecimalFormat("0.00");
		if (dfs == null)
			dfs = new DecimalFormat("0.000");
	}

	public class ViewHolder {
		TextView tv_id;
		TextView tv_name;
		TextView tv_kuafeng_flag;
		TextView tv_fengsheng;

		ViewHolder(View convertView) {
			tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_fengsheng = (TextView) convertView.findViewById(R.id.tv_fengsheng);
			tv_kuafeng_flag = (TextView) convertView.findViewById(R.id.tv_kuafeng_flag);
		}
	}

	// 点击位置信号
	public void setPosition(int pos) {
		m_pos = pos;
		notifyDataSetChanged();
	}

	// Replaces the list reference; views already cached in viewMap are rebound with the new data
	// rather than inflated again.
	public void setData(LinkedList<Bean_LFInfo> crackDataInfoList) {
		this.mCrackDataInfoList = crackDataInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setData(null) shows no rows.
		return mCrackDataInfoList == null ? 0 : mCrackDataInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCrackDataInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view;
		// 每个位置的视图单独缓存
		if (viewMap.get(position) == null) {
			view = m_Inflater.inflate(
					R.layout.adt_act_sample10_li_lfinfo, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
			viewMap.put(position, view); 
		} else {
			
			view = viewMap.get(position);
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_id.setText("" + mCrackDataInfoList.get(position).crackIndex);
		// Label numbering: with standard 0, row 0 gets kfflag_yes+1 and row 2 gets kfflag_yes+3;
		// with other standards row 0 gets kfflag_no and row 2 gets kfflag_yes+2, so crossing rows
		// still count from 1.
		if(position==0){
			if(Bean_CFInfoOp.getInstance().getTestStandard()!=0){
				viewHolder.tv_kuafeng_flag.setText(m_context.getResources().getString(R.string.collect_crack_kfflag_no));
			}else{
				viewHolder.tv_kuafeng_flag.setText(m_context.getResources().getString(R.string.collect_crack_kfflag_yes)+(position+1));
			}
		}else{
			if(position>0){
				if(Bean_CFInfoOp.getInstance().getTestStandard()!=0){
					viewHolder.tv_kuafeng_flag.setText(m_context.getResources().getString(R.string.collect_crack_kfflag_yes)+(position));
				}else{
					viewHolder.tv_kuafeng_flag.setText(m_context.getResources().getString(R.string.collect_crack_kfflag_yes)+(position+1));
				}
			}
			
		}
		if(Bean_CFInfoOp.getInstance().getTestStandard() == 2||Bean_CFInfoOp.getInstance().getTestStandard()==4)
			TestNum=4;
		else
			TestNum=3;
		// Standard 2 passes the first check and is then overridden here, ending at 1.
		if(Bean_CFInfoOp.getInstance().getTestStandard() == 2)
			TestNum=1;

		// Point count shown as a whole number.
		viewHolder.tv_name.setText(""+ (int) mCrackDataInfoList.get(position).testPointNum);
		
		// Status order: no points, too few points, then the checks below; e.g. with TestNum 3,
		// counts 0, 2 and 5 take the three branches in turn.
		if (mCrackDataInfoList.get(position).testPointNum == 0) {
			viewHolder.tv_fengsheng.setText(R.string.未存储数据);
		} else if (mCrackDataInfoList.get(position).testPointNum < TestNum) {
			viewHolder.tv_fengsheng.setText(R.string.测点数不够);
		} else if (mCrackDataInfoList.get(position).testPointNum >= TestNum) {
			
			// With standard 1 (TestNum 3), row 0 holding 2 points makes a row with 5 points show
			// 不跨缝未完成; once row 0 has 3, that row shows presumptionCrackDeep, e.g. 123.44 as 123.4,
			// or --- when it is negative.
			if((position==0&&Bean_CFInfoOp.getInstance().getTestStandard()!=0)){
				viewHolder.tv_fengsheng.setText(R.string.complete);
			}else if(mCrackDataInfoList.get(0).testPointNum < TestNum){
				viewHolder.tv_fengsheng.setText(R.string.不跨缝未完成);
			}
			else if(mCrackDataInfoList.get(position).presumptionCrackDeep>=0){
				viewHolder.tv_fengsheng.setText(dfx.format(mCrackDataInfoList.get(position).presumptionCrackDeep));
			}else{
				viewHolder.tv_fengsheng.setText("---");
			}
			
		}
		
		// 设置选中状态
		if (m_pos == position) {
			view.setBackgroundColor(Color.parseColor("#FFC700"));
		} else {
			if (position % 2 != 0) {
				view.setBackgroundColor(Color.WHITE);
			} else {
				view.setBackgroundColor(Color.parseColor("#EEEEEE"));
			}
		}

		return view;
	}

}
