/*
 * Estimates crack depth from exactly three measurement points. Each point's sonic time is
 * converted through AMath_LF and each distance gets the fixed correction added. Each pair of
 * points then yields a depth by the three-point formula in the class comment. The three pair
 * depths are written back to the points, and their mean goes to the crack record only when all
 * three are positive. getInstance lazily creates and returns one shared instance.
 */
package hc.u9ceshen.math;

import android.content.Context;
import android.widget.Toast;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;

import java.util.LinkedList;

public class GF_BS_1881_1986 {
	/**
	 * Added to every measured distance before use; it is public and not final, so changing it
	 * anywhere shifts every later result.
	 */
	public static int LIEFENG_JULI_XIUZHENG=16;
	private static GF_BS_1881_1986  mInstance = null;
	public static GF_BS_1881_1986 getInstance(){
		if(mInstance == null){
			mInstance = new GF_BS_1881_1986();
		}
		return mInstance;
	}
	/**
	 * ===================================
	 * 按照规范 -- 计算法 (按3点计算得出)----------
	 * ----------------------------------------------------------------------------
	 * Hij=SQRT(|Sj*Sj* Ti*Ti-Si*Si* Tj*Tj|/(Tj*Tj-Ti*Ti))/ 2
	 * H12、H13、H23必须都为正数 否则这组数据报废
	 * Hc = (H12 + H13 + H23) / 3
	 * ----------------------------------------------------------------------------
	 *	<ul>
	 *	<b>注意:</b>
	 *	<li>{@link #getInstance()}函数得到唯一实例</li>
	 *	<li>{@link #calcResultType(Context, LinkedList, Bean_LFInfo)}根据条件得出最终结果</li>
	 *	</ul>
	 * 
	 */
	
	/**根据条件得出最终结果 */
	public void calcResultType(Context context,LinkedList<Bean_LFDataOp> detectionCrackDataList,Bean_LFInfo tiLiuCrackInfo){
		// With zero points the method returns silently, with one or two it shows the
		// cannot-calculate toast, and with more than three the delete-extra toast. Only a count of
		// exactly three reaches the calculation, and nothing is written on these early returns.
		int detectionCrackDataCount = detectionCrackDataList.size();
		//---------超过3个数据时提示删除多余数据，不进行计算-----
		if(detectionCrackDataCount > 3){
			Toast.makeText(
					context, 
					context.getString(R.string.alert_1881fengshen)+"\n"+context.getString(R.string.alert_1881fengshen_del),
					Toast.LENGTH_SHORT).show();	
			return;
		}
		//---------不足3个数据时提示无法计算-----------
		else if(detectionCrackDataCount < 3){
			if(detectionCrackDataCount > 0){
				Toast.makeText(
						context, 
						context.getString(R.string.alert_1881fengshen)+"\n"+context.getString(R.string.alert_1881fengshen_notcacul),
						Toast.LENGTH_SHORT).show();				
			}
			return;
		}
		//-------------须取有效数据值---------------
		int[] measurePointDistanceArray = new int[3];
		float[] sonicTimeArray = new float[3];
		// Only the first three list entries are read, in list order, so the pairs are 1-2, 1-3 and
		// 2-3 by position.
		for(int i = 0 ;i<3;i++){
			sonicTimeArray[i]=AMath_LF.getInstance().getBoChangShengShi(detectionCrackDataList.get(i).sonicTime);
			measurePointDistanceArray[i]=detectionCrackDataList.get(i).measureDistance+LIEFENG_JULI_XIUZHENG;	//修整
		}
		//----------根据规范算法化简-----------
		float m_fDepth12;
		// The later time must exceed the earlier by more than 0.1, else the pair gets -1. Example:
		// corrected distances 100 and 150 with times 60 and 80 give |150²·60² − 100²·80²| =
		// 17,000,000 over 80² − 60² = 2800, and sqrt(6071.4)/2 ≈ 39.0.
		if( sonicTimeArray[1]-sonicTimeArray[0] <= 0.1){
			m_fDepth12 = -1;
			// This mark is overwritten by the write-back at the end unless a later pair leaves the
			// method early.
			detectionCrackDataList.get(0).fCrackDeep = -1;
		}else{
			double dTemp1 = Math.abs(measurePointDistanceArray[1]*measurePointDistanceArray[1]*(sonicTimeArray[0]*sonicTimeArray[0]) 
				- measurePointDistanceArray[0]*measurePointDistanceArray[0]*(sonicTimeArray[1]*sonicTimeArray[1]));
			double dTemp2 = (sonicTimeArray[1]*sonicTimeArray[1] - sonicTimeArray[0]*sonicTimeArray[0]);
			// A denominator within ±0.1 of zero ends the call with no result written, leaving the
			// record unchanged apart from any -1 marks already set.
			if( (dTemp2 <= 0.1) && (dTemp2 >= -0.1) ){
				return;
			}
			m_fDepth12 = (float)( Math.sqrt(dTemp1/dTemp2)/2 );		
		}
		/*--------------------------------------*/
		float m_fDepth13;
		// Same test for points one and three; its -1 mark goes on the second entry, matching the
		// write-back order H12, H13, H23.
		if(sonicTimeArray[2]-sonicTimeArray[0] <= 0.1){
			m_fDepth13 = -1;
			detectionCrackDataList.get(1).fCrackDeep = -1;
		}else{
			double dTemp1 = Math.abs( measurePointDistanceArray[2]*measurePointDistanceArray[2]*(sonicTimeArray[0]*sonicTimeArray[0])
					- measurePointDistanceArray[0]*measurePointDistanceArray[0]*(sonicTimeArray[2]*sonicTimeArray[2]) );
			double dTemp2 = (sonicTimeArray[2]*sonicTimeArray[2] - sonicTimeArray[0]*sonicTimeArray[0]);
			if( (dTemp2 <= 0.1) && (dTemp2 >= -0.1) ) {
				return;
			}
			m_fDepth13 = (float)( Math.sqrt(dTemp1/dTemp2)/2 );
		}
		/* ----------*/
		float m_fDepth23;
		if(sonicTimeArray[2]-sonicTimeArray[1] <= 0.1){
			m_fDepth23 = -1;
			detectionCrackDataList.get(2).fCrackDeep = -1;
		}else {
			double dTemp1 = Math.abs( measurePointDistanceArray[2]*measurePointDistanceArray[2]*(sonicTimeArray[1]*sonicTimeArray[1])
					- measurePointDistanceArray[1]*measurePointDistanceArray[1]*(sonicTimeArray[2]*sonicTimeArray[2]) );
			double dTemp2 = (sonicTimeArray[2]*sonicTimeArray[2] - sonicTimeArray[1]*sonicTimeArray[1]);
			if( (dTemp2 <= 0.1) && (dTemp2 >= -0.1) ) {
				return;
			}
			m_fDepth23 = (float)( Math.sqrt(dTemp1/dTemp2)/2 );
		}
		/*----------------------------------*/
		//----------取有效值参与计算----------
		if(m_fDepth12 > 0 && m_fDepth13 > 0 && m_fDepth23 > 0){
			float m_fDepthAvg = (m_fDepth12 + m_fDepth13 + m_fDepth23)/3; //检测计算
			
			if(m_fDepthAvg <=0){
				m_fDepthAvg = 0;m_fDepth12 = 0;m_fDepth13=0;m_fDepth23=0;
			}
			tiLiuCrackInfo.presumptionCrackDeep = (float)AMath_LF.Carry(m_fDepthAvg,1);
		}else{
			// A pair that is not positive voids the set: the crack has no depth.
			tiLiuCrackInfo.presumptionCrackDeep = -1;
		}
		// Each entry takes this run's value either way.
		detectionCrackDataList.get(0).fCrackDeep = (float)AMath_LF.Carry(m_fDepth12,1);
		detectionCrackDataList.get(1).fCrackDeep = (float)AMath_LF.Carry(m_fDepth13,1);
		detectionCrackDataList.get(2).fCrackDeep = (float)AMath_LF.Carry(m_fDepth23,1);
	}
}
