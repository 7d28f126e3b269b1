/*
 * Computes crack depth for the crossing flat-test method. Each point's depth comes from its
 * converted sonic time, its distance and the parameters a and b. Points are grouped per crack
 * segment and flagged to keep or drop by comparing their distance with the segment's average
 * depth. The kept depths are averaged into the segment's Bean_LFInfo. updateAllCrackDeep runs this
 * chain in order: depth per point, then chongSuan, then calcTuiDingCrackDeep, which reads the
 * flags chongSuan sets. calcInversionTuiDingCrackDeep instead averages one point with its direct
 * neighbours, and getInstance lazily creates one shared instance.
 */
package hc.u9ceshen.math;

import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.constant.Const_Arithmetic_Param;

import java.util.LinkedList;

public class GF_CECS_21_2000 {
	private static GF_CECS_21_2000  mInstance = null;
	public static GF_CECS_21_2000 getInstance(){
		if(mInstance == null){
			mInstance = new GF_CECS_21_2000();
		}
		return mInstance;
	}
	
   /** 根据声时计算单个检测点的裂缝深度 */
	private float calcCrackDeep(float aValue, float bValue, LinkedList<Bean_LFDataOp> bean_LFDataOp, int index)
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
	 * Same formula taking a single point object; updateAllCrackDeep uses this form.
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
	
	/** 根据条件单个数据的裂缝深度并更新 进来的数据的深度*/
	public void calcCrackDeep(LinkedList<Bean_LFDataOp> detectionCrackDataList,int detectionCrackDataPosition,float aValue,float bValue){
		// An out-of-range position is ignored and the list is left untouched.
		if((detectionCrackDataList.size()>detectionCrackDataPosition)
			&& detectionCrackDataPosition >= 0){
			float crackDeep = calcCrackDeep(aValue,bValue,detectionCrackDataList,detectionCrackDataPosition);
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
		// crackPosition is only bounds-checked; it does not choose which segment is processed.
		// Segment i reads the points after the testPointNum counts of segments 0 to i-1, and
		// segment 0 is only skipped over, never processed. Example: counts 2, 3, 4 give index
		// ranges 2–4 for segment 1 and 5–8 for segment 2.
		if((crackInfoList.size()>crackPosition) && (crackPosition!=-1)){
			// Reused for every segment and holding the same point objects as
			// allDetectionCrackDataList, so flags set through it land on the shared points.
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
				// Must run before calcTuiDingCrackDeep, which averages only the points this call
				// leaves marked as kept.
				chongSuan(detectionCrackDataList);  //检测点容错率验证 
				calcTuiDingCrackDeep(
					detectionCrackDataList,crackInfoList.get(i));//次点滤定值
			}
		}
	}
	/** 按该区段所有点的平均深度计算原则 */
	public void chongSuan(LinkedList<Bean_LFDataOp> detectionCrackDataList){
		//按该区段所有点的平均深度计算
		if(detectionCrackDataList.size()>0){	
			// Every inversion mark of 1 is reset to 0 first.
			for(int i=0;i < detectionCrackDataList.size();i++){
				if(detectionCrackDataList.get(i).inversionPoint == 1){
					detectionCrackDataList.get(i).inversionPoint=0;
				}
			}
			// Mhc, the segment average depth from AMath_CF, is the reference for the distance
			// window below.
			float Mhc = AMath_CF.getInstance().calcuCrackDeepAvg(detectionCrackDataList);
			for(Bean_LFDataOp detectionCrackDataInfo:detectionCrackDataList){
				//保留测点的修枉字段 
				if(detectionCrackDataInfo.fCrackDeep<=0){
					detectionCrackDataInfo.tiLiuFlag=Const_Arithmetic_Param.AUTO_DELETE;
					continue;
				}if(detectionCrackDataInfo.measureDistance<Mhc
							|| detectionCrackDataInfo.measureDistance>3*Mhc){
					detectionCrackDataInfo.tiLiuFlag=Const_Arithmetic_Param.AUTO_DELETE;
				}else{
					detectionCrackDataInfo.tiLiuFlag=Const_Arithmetic_Param.AUTO_REMAIN;
				}
			}
		}
	}
	 
	 /** 取盲点所在区检测点深度有效数据去平均深度-----按照《超声波检测砼裂缝深度方法   CECS 21：2000》规范原则 -----方式1（进来的数据为逻辑上相关联的第二级）*/
	public void calcInversionTuiDingCrackDeep(LinkedList<Bean_LFDataOp> detectionCrackDataList,int detectionCrackDataPosition,Bean_LFInfo bean_LFInfo){
		float fPresumptionCrackDeep = 0;
		int nCnt = 0;
		
		// The position must be a valid index, since LinkedList.get throws otherwise.
		float fCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition).fCrackDeep;
			
		// The chosen point's own depth counts only when positive, while a neighbour counts when
		// zero or more. The sum is divided by the count, and a count of zero gives -1, as does a
		// one-point list.
		if(detectionCrackDataPosition == 0){
			//第一个
			if(detectionCrackDataList.size()>1){
				if(fCrackDeep>0){
					fPresumptionCrackDeep+=fCrackDeep;
					nCnt++;
				}
				float fNextCrackDeep = detectionCrackDataList.get(1).fCrackDeep;
				if(fNextCrackDeep >=0 ){
					fPresumptionCrackDeep+=fNextCrackDeep;
					nCnt++;
				}
				if(nCnt!=0){
					fPresumptionCrackDeep=fPresumptionCrackDeep/nCnt;
				}else{
					fPresumptionCrackDeep = -1;
				}				
			}else{
				fPresumptionCrackDeep = -1;
			}
		}else if(detectionCrackDataPosition == detectionCrackDataList.size()-1){
			// The last position needs a point before it, as the first needs one after it.
			if(detectionCrackDataList.size()>1){
				float fPreCrackDeep = detectionCrackDataList.get(detectionCrackDataList.size()-2).fCrackDeep;
				if(fCrackDeep>0){
					fPresumptionCrackDeep+=fCrackDeep;
					nCnt++;
				}
				if(fPreCrackDeep >=0 ){
					fPresumptionCrackDeep+=fPreCrackDeep;
					nCnt++;
				}
				if(nCnt!=0){
					fPresumptionCrackDeep=fPresumptionCrackDeep/nCnt;
				}else{
					fPresumptionCrackDeep = -1;
				}				
			}else{
				fPresumptionCrackDeep = -1;
			}
		}else{
			// The middle case averages previous, next and own depth. Example: 40, own -1 and 60
			// give (40 + 60) / 2 = 50.
			float fPreCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition-1).fCrackDeep;
			float fNextCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition+1).fCrackDeep;
			if(fPreCrackDeep >=0 ){
				fPresumptionCrackDeep+=fPreCrackDeep;
				nCnt++;
			}
			if(fNextCrackDeep >=0 ){
				fPresumptionCrackDeep+=fNextCrackDeep;
				nCnt++;
			}
			if(fCrackDeep>0){
				fPresumptionCrackDeep+=fCrackDeep;
				nCnt++;
			}
			if(nCnt!=0){
				fPresumptionCrackDeep=fPresumptionCrackDeep/nCnt;
			}else{
				fPresumptionCrackDeep = -1;
			}
		}
			// The result, including -1, goes through AMath_LF.Carry with 1 into the record.
			bean_LFInfo.presumptionCrackDeep = (float)AMath_LF.Carry(fPresumptionCrackDeep,1);
	}
	
	/** 按照滤定值条件取一定的检测点深度有效数据去平均深度 */
	public void calcTuiDingCrackDeep(LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList,Bean_LFInfo bean_LFInfo){
		float validCrackDeepSum = 0;
		short validNum = 0;
		// A point counts as kept when its flag is AUTO_REMAIN, MANUAL_REMAIN or
		// AUTO_REMAIN_Warning and its depth is also positive. When no point qualifies, the record
		// gets -1.
		for(Bean_LFDataOp detectionCrackDataInfo : crossingDetectionCrackDataList){
			if(	(detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN || 
						detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.MANUAL_REMAIN ||
						detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning) 
						&& detectionCrackDataInfo.fCrackDeep>0){
				validCrackDeepSum += detectionCrackDataInfo.fCrackDeep;
				validNum++;
			}
		}
		if(validNum>0){
			float	presumptionCrackDeep = validCrackDeepSum/validNum;
			bean_LFInfo.presumptionCrackDeep = (float)AMath_LF.Carry(presumptionCrackDeep,1);
		}else{
			bean_LFInfo.presumptionCrackDeep=-1;
		}
	}
	
}
