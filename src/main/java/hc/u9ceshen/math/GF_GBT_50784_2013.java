/*
 * Computes crack depth with the same per-point formula as the flat crossing method, but with a
 * different rule for which points count. Within each segment the deepest and shallowest valid
 * points are compared. If their spread exceeds a depth-dependent limit, the one farther from the
 * segment average gets a warning flag. updateAllCrackDeep walks the segments, computes each
 * point's depth, then calls chongSuan and calcTuiDingCrackDeep in that order so the average reads
 * fresh flags. getInstance lazily creates one shared instance.
 */
package hc.u9ceshen.math;

import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.constant.Const_Arithmetic_Param;

import java.util.LinkedList;

public class GF_GBT_50784_2013 {
	private static GF_GBT_50784_2013  mInstance = null;
	public static GF_GBT_50784_2013 getInstance(){
		if(mInstance == null){
			mInstance = new GF_GBT_50784_2013();
		}
		return mInstance;
	}
	
	/**
	 * ====================================================================================================================
	 * 跨缝平测法
	 * 		H = L/2 * Sqrt((T*b/L)^2 - 1) 
	 *		说明：H为裂缝深度值、L为测距加参数a的绝对值、T为声时值、b为参数。
	 *-----------------------
	 *使用说明:
	 *	<ul>
	 *	<b>注意:</b>
	 *	<li>{@link #getInstance()}函数得到唯一实例</li>
	 *	<li>{@link #calcCrackDeep(LinkedList, int, float, float)}根据裂缝检测点位置得到裂缝深度</li>
	 *	<li>{@link #updateAllCrackDeep(LinkedList, int, LinkedList, float, float)}更新所有数据</li>
	 *	</ul>
	 */
	
	
	
	/** 根据声时计算单个检测点的裂缝深度 */
	private  float calcCrackDeep(float aValue, float bValue, LinkedList<Bean_LFDataOp> bean_LFDataOp, int index)
	{
		float member = AMath_LF.getInstance().getBoChangShengShi(
				bean_LFDataOp.get(index).sonicTime)
				* bValue;
		float denominator = bean_LFDataOp.get(index).measureDistance
				+ Math.abs(aValue);
		float fDepthSquare = (float) (Math.pow(member / denominator, 2)) - 1;
		if (fDepthSquare >= 0) {
			return (float)AMath_LF.Carry((denominator / 2) * Math.sqrt(fDepthSquare),1);
		} else {
			return -1;
		}
	}
	
	/**
	 * Single-object form of the same formula, used by updateAllCrackDeep.
	 */
	private float calcCrackDeep(float aValue, float bValue, Bean_LFDataOp bean_LFDataOp)
	{
		float member = AMath_LF.getInstance().getBoChangShengShi(
				bean_LFDataOp.sonicTime)
				* bValue;
		float denominator = bean_LFDataOp.measureDistance
				+ Math.abs(aValue);
		float fDepthSquare = (float) (Math.pow(member / denominator, 2)) - 1;
		if (fDepthSquare >= 0) {
			return (float)AMath_LF.Carry((denominator / 2) * Math.sqrt(fDepthSquare),1);
		} else {
			return -1;
		}
	}
	
	/**
	 * 
	 *<h2>功    能:</h2>更新裂缝检测点数据的深度
	 *<h2>参    数:</h2>@param detectionCrackDataList 单条裂缝扫面的记录
	 *<h2>参    数:</h2>@param detectionCrackDataPosition
	 *<h2>参    数:</h2>@param paramA
	 *<h2>参    数:</h2>@param paramB
	 * @api
	 */
	public void calcCrackDeep(LinkedList<Bean_LFDataOp> detectionCrackDataList,int detectionCrackDataPosition,float paramA,float paramB){
		// Positions outside the list are ignored and nothing is written.
		if((detectionCrackDataList.size()>detectionCrackDataPosition)
			&& detectionCrackDataPosition >= 0){
			float crackDeep = calcCrackDeep(paramA,paramB,detectionCrackDataList,detectionCrackDataPosition);
			detectionCrackDataList.get(detectionCrackDataPosition).fCrackDeep=crackDeep;
		}
	}

	/**
	 * 
	 *<h2>功    能:</h2>更新所有裂缝扫面数据的深度
	 *<h2>参    数:</h2>@param crackInfoList 所有裂缝扫面中最小的单元
	 *<h2>参    数:</h2>@param crackPosition
	 *<h2>参    数:</h2>@param allDetectionCrackDataList 所有裂缝扫面数据
	 *<h2>参    数:</h2>@param paramA
	 *<h2>参    数:</h2>@param paramB
	 * @api
	 */
	public void updateAllCrackDeep(LinkedList<Bean_LFInfo> crackInfoList,int crackPosition,LinkedList<Bean_LFDataOp> allDetectionCrackDataList,float paramA,float paramB){
		// crackPosition is only bounds-checked. Segment i reads the points after the counts of all
		// segments before it; for example, counts 2, 3, 4 give indexes 2–4, then 5–8. Segment 0's
		// points are only skipped.
		if((crackInfoList.size()>crackPosition) && (crackPosition!=-1)){
			// Cleared and refilled per segment with the shared point objects, so flags set through
			// it change allDetectionCrackDataList too.
			LinkedList<Bean_LFDataOp> detectionCrackDataList = new LinkedList<Bean_LFDataOp>();
			int nPointSum=0;
			for(int i=1;i<crackInfoList.size();i++){
				detectionCrackDataList.clear();
				nPointSum+=crackInfoList.get(i-1).testPointNum;
				int nPointNum=nPointSum+crackInfoList.get(i).testPointNum;
				for(int j=nPointSum;j<nPointNum;j++){
					Bean_LFDataOp detectionCrackDataInfo = allDetectionCrackDataList.get(j);
					float crackDeep = calcCrackDeep(paramA,paramB,detectionCrackDataInfo);
					allDetectionCrackDataList.get(j).fCrackDeep=crackDeep;
					detectionCrackDataList.add(detectionCrackDataInfo);
				}					
				chongSuan(detectionCrackDataList);  //检测点容错率验证 
				calcTuiDingCrackDeep(
					detectionCrackDataList,crackInfoList.get(i));//次点滤定值
			}
		}
	}
	
	
	/** 按照 检测深度的修枉原则 */
	public void chongSuan(LinkedList<Bean_LFDataOp> detectionCrackDataList){			 		
			float fCrackDeepMax = 0;
			float fCrackDeepMin = 100000;
			// A one-point segment is always dropped, and an empty list is left as is.
			if(detectionCrackDataList.size()==1){
				detectionCrackDataList.get(0).tiLiuFlag=Const_Arithmetic_Param.AUTO_DELETE;
			}else if(detectionCrackDataList.size()>1){
				//全部预留使用  
				for(Bean_LFDataOp detectionCrackDataInfo : detectionCrackDataList){
					// Every earlier flag, including a manual one, is replaced before the checks.
					detectionCrackDataInfo.tiLiuFlag=Const_Arithmetic_Param.AUTO_REMAIN;
				}
				// Starts false, so the spread check below always runs.
				boolean bBaoLiu = false;
				if(!bBaoLiu){
					int nCrackDeepMaxIndex=0;
					int nCrackDeepMinIndex=0;
					for(int i=0;i<detectionCrackDataList.size();i++){
						// All flags were just set to AUTO_REMAIN, so only the depth test filters
						// here and non-positive depths are dropped. The maximum keeps the first of
						// equal values (strict >) and the minimum keeps the last (<=), so two or
						// more equal depths still give two different indexes.
						if(detectionCrackDataList.get(i).fCrackDeep > 0 &&
							(detectionCrackDataList.get(i).tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN ||
							detectionCrackDataList.get(i).tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning)){
							if(detectionCrackDataList.get(i).fCrackDeep > fCrackDeepMax){
								fCrackDeepMax = detectionCrackDataList.get(i).fCrackDeep;
								nCrackDeepMaxIndex=i;
							}
							if(detectionCrackDataList.get(i).fCrackDeep <= fCrackDeepMin){
								fCrackDeepMin = detectionCrackDataList.get(i).fCrackDeep;
								nCrackDeepMinIndex=i;
							}
						}else{
							detectionCrackDataList.get(i).tiLiuFlag=Const_Arithmetic_Param.AUTO_DELETE;
						}
					}
					// Equal indexes mean at most one positive depth, and that point is dropped
					// too. With no positive depth both indexes are 0, and entry 0 has already been
					// dropped.
					if(nCrackDeepMinIndex == nCrackDeepMaxIndex){
						detectionCrackDataList.get(nCrackDeepMinIndex).tiLiuFlag=Const_Arithmetic_Param.AUTO_DELETE;
					}else{
						float Mhc = AMath_CF.getInstance().calcuCrackDeepAvg(detectionCrackDataList);
						// The spread is accepted in three cases. The midpoint of max and min is at
						// most 30 with a range of at most 10. It lies between 30 and 300 with
						// range/midpoint at most 0.3. Or it is at least 300 with a range of at
						// most 90. Example: depths 40, 50, 80 give midpoint 60 and ratio 40/60 ≈
						// 0.67, so they are not accepted.
						float fMh = (fCrackDeepMax+fCrackDeepMin)/2;
						float fAbsJiCha = fCrackDeepMax-fCrackDeepMin;
						if(fMh<=30 && fAbsJiCha<=10){
							bBaoLiu = true;
						}else if(fMh>30 && fMh<300 && (fAbsJiCha/fMh)<=0.3F ){
							bBaoLiu = true;
						}else if(fMh>=300 && fAbsJiCha<=90){
							bBaoLiu = true;
						}else{
							bBaoLiu = false;
						}
						if(!bBaoLiu){ //偏离平均深度较远的一个标记为5
							// The extreme farther from Mhc gets AUTO_REMAIN_Warning, with the
							// maximum chosen on a tie; calcTuiDingCrackDeep still counts it in the
							// average.
							if(Math.abs(fCrackDeepMax-Mhc) >= Math.abs(fCrackDeepMin-Mhc))
								detectionCrackDataList.get(nCrackDeepMaxIndex).tiLiuFlag=Const_Arithmetic_Param.AUTO_REMAIN_Warning;
							else
								detectionCrackDataList.get(nCrackDeepMinIndex).tiLiuFlag=Const_Arithmetic_Param.AUTO_REMAIN_Warning;
						}
					}
				}
			}
	}
	
	/** 计算可信修枉原则 -----按照 检测深度的修枉原则  规范原则 */
	public  void calcTuiDingCrackDeep(LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList,Bean_LFInfo bean_LFInfo){
		float validCrackDeepSum = 0;
		short validNum = 0;
		for(Bean_LFDataOp detectionCrackDataInfo : crossingDetectionCrackDataList){
			// Unlike the CECS class, depth is not checked here, so the flags alone decide and a
			// kept point with a non-positive depth would enter the sum. With no kept point the
			// record gets -1.
			if(	detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN || 
						detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.MANUAL_REMAIN ||
						detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning){
				validCrackDeepSum += detectionCrackDataInfo.fCrackDeep;
				validNum++;
			}
		}
		if(validNum>0){
			float presumptionCrackDeep = validCrackDeepSum/validNum;
			bean_LFInfo.presumptionCrackDeep = (float)AMath_LF.Carry(presumptionCrackDeep,1);
		}else{
			bean_LFInfo.presumptionCrackDeep=-1;
		}
	}
	
}
