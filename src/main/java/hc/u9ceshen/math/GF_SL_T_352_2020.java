/*
 * Computes crack depths by comparing each point's transformed sonic time with the matching point
 * of the first crack in the list, then flags and averages them. updateAllCrackDeep groups the
 * shared point list by crack and passes each point's position within its crack, together with
 * crack 0's info. For every crack after the first, it then runs chongSuan and calcTuiDingCrackDeep
 * in that order. Here chongSuan never deletes a point with positive depth; it only gives a warning
 * flag, which the averaging still counts.
 */
package hc.u9ceshen.math;

import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.constant.Const_Arithmetic_Param;

import java.util.LinkedList;

public class GF_SL_T_352_2020 {
    private static GF_SL_T_352_2020 mInstance = null;

    public static GF_SL_T_352_2020 getInstance() {
        if (mInstance == null)
            mInstance = new GF_SL_T_352_2020();
        return mInstance;
    }

    private float calcCrackDeep(float aValue, float bValue, Bean_LFDataOp bean_LFDataOp, int curIndex, Bean_LFInfo pingCeLF, LinkedList<Bean_LFDataOp> allCrackDataList){
        // allCrackDataList.get(curIndex) is point curIndex of the whole list, which is point
        // curIndex of crack 0 because crack 0 comes first; it supplies both the speed and the
        // reference fM1.
        float fSpeed = AMath_LF.getInstance().getBoChangShengShi(allCrackDataList.get(curIndex).sonicTime) * bValue;

        // fM0 is this point's own value; when the crack has more points than crack 0, fM1 falls
        // back to fM0, so the ratio is 1 and the depth comes out 0.
        float fM0 = AMath_LF.getInstance().getBoChangShengShi(bean_LFDataOp.sonicTime);
        float fM1;

        //参考值取平测裂缝的对应点
        if(curIndex < pingCeLF.testPointNum)
            fM1 = AMath_LF.getInstance().getBoChangShengShi(allCrackDataList.get(curIndex).sonicTime);
        else
            fM1 = AMath_LF.getInstance().getBoChangShengShi(bean_LFDataOp.sonicTime);

        // A transformed time under 0.1 in magnitude on either side yields depth 0, which chongSuan
        // then marks for deletion.
        if((Math.abs(fM0) < 0.1) || (Math.abs(fM1) < 0.1))
            return 0;

        // With fSpeed = 8, fM0 = 5 and fM1 = 4, the radicand is 1.5625 - 1 = 0.5625, its root is
        // 0.75, and the depth before AMath_LF.Carry is 4 * 0.75 = 3.0.
        float fDepthSquare = (float) Math.pow((fM0 / fM1), 2) - 1;
        return (float) AMath_LF.Carry((fSpeed / 2) * Math.sqrt(fDepthSquare), 1);
    }

    private float calcCrackDeep(Bean_LFInfo pingCeLF, float aValue, float bValue, LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList, int index, LinkedList<Bean_LFDataOp> allCrackDataList) {
        //注意声速
        float fSpeed = AMath_LF.getInstance().getBoChangShengShi(allCrackDataList.get(index).sonicTime) * bValue;
        // Unlike the overload above, index picks the point from crossingDetectionCrackDataList,
        // while the speed and the reference still come from allCrackDataList at the same index.
        float fM0 = AMath_LF.getInstance().getBoChangShengShi(crossingDetectionCrackDataList.get(index).sonicTime);
        float fM1;

        if(index < pingCeLF.testPointNum)
            fM1 = AMath_LF.getInstance().getBoChangShengShi(allCrackDataList.get(index).sonicTime);
        else
            fM1 = AMath_LF.getInstance().getBoChangShengShi(crossingDetectionCrackDataList.get(index).sonicTime);

        if((Math.abs(fM0) < 0.1) || (Math.abs(fM1) < 0.1))
            return 0;

        float fDepthSquare = (float) Math.pow((fM0 / fM1), 2) - 1;
        return (float) AMath_LF.Carry((fSpeed / 2) * Math.sqrt(fDepthSquare), 1);
    }

    /**
     * 功能:计算一个裂缝点数据的待检深度
     **/
    public void calcCrackDeep(Bean_LFInfo pingCeLF, LinkedList<Bean_LFDataOp> detectionCrackDataList, int detectionCrackDataPosition,
                              float aValue, float bValue, LinkedList<Bean_LFDataOp> allDataList) {
        // An out-of-range position leaves the list unchanged and reports nothing.
        if ((detectionCrackDataList.size() > detectionCrackDataPosition) && (detectionCrackDataPosition >= 0)) {
            float crackDeep = calcCrackDeep(pingCeLF, aValue, bValue, detectionCrackDataList, detectionCrackDataPosition, allDataList);
            detectionCrackDataList.get(detectionCrackDataPosition).fCrackDeep = crackDeep;
        }
    }

    public void updateAllCrackDeep(LinkedList<Bean_LFInfo> crackInfoList, int crackPosition,
                                   LinkedList<Bean_LFDataOp> allDetectionCrackDataList, float aValue, float bValue) {
        int nPointSum = 0;
        int nPointNum = 0;

        // Crack 0 is the reference and gets no depths of its own; every later crack is recomputed
        // whenever crackPosition is in range and not -1.
        if ((crackInfoList.size() > crackPosition) && (crackPosition != -1)) {
            LinkedList<Bean_LFDataOp> detectionCrackDataList = new LinkedList<>();

            for (int i = 1; i < crackInfoList.size(); i++) {

                detectionCrackDataList.clear();
                nPointSum += crackInfoList.get(i - 1).testPointNum;
                nPointNum = nPointSum + crackInfoList.get(i).testPointNum;
                //按不同裂缝，遍历所有的点
                for (int j = nPointSum; j < nPointNum; j++) {
                    // j - nPointSum is the point's position inside crack i, so the third point of
                    // any crack is paired with the third point of crack 0.
                    Bean_LFDataOp detectionCrackDataInfo = allDetectionCrackDataList.get(j);
                    //算法:裂缝点相对于测距点的深度
                    float crackDeep = calcCrackDeep(aValue, bValue, detectionCrackDataInfo, j - nPointSum, crackInfoList.get(0), allDetectionCrackDataList);
                    allDetectionCrackDataList.get(j).fCrackDeep = crackDeep;
                    detectionCrackDataList.add(detectionCrackDataInfo);
                }

                // Runs after every depth of the crack is written, since it tests each depth, and
                // before calcTuiDingCrackDeep, which reads the flags; the working list shares its
                // beans with allDetectionCrackDataList.
                chongSuan(detectionCrackDataList, aValue);//校正算法[予以剔除]
                //算法:裂缝预估深度
                calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(i));
            }
        }
    }

    /**
     * 校正思路：
     * 1、深度不大于0，为错误判定(2)
     * 2、测距在深度的1~2倍之间，为有效(1)
     * 3、其余标记为5
     **/
    public void chongSuan(LinkedList<Bean_LFDataOp> detectionCrackDataList, float aValue) {
        if (detectionCrackDataList.size() > 0) {
            //去除错误判定点
            for (int i = 0; i < detectionCrackDataList.size(); i++) {
                // Resets inversionPoint from 1 to 0 on each point; other values are left as they
                // are.
                if (detectionCrackDataList.get(i).inversionPoint == 1)
                    detectionCrackDataList.get(i).inversionPoint = 0;
            }

            for (Bean_LFDataOp detectionCrackDataInfo : detectionCrackDataList) {
                //待测深度
                if (detectionCrackDataInfo.fCrackDeep <= 0) {
                    detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_DELETE;
                } else {
                    // With depth 4, a distance plus |aValue| of 6 gets AUTO_REMAIN, while 3 or 9
                    // gets AUTO_REMAIN_Warning; the bounds 4 and 8 get AUTO_REMAIN.
                    if (((detectionCrackDataInfo.measureDistance + Math.abs(aValue)) < detectionCrackDataInfo.fCrackDeep)
                            || ((detectionCrackDataInfo.measureDistance + Math.abs(aValue)) > (2 * detectionCrackDataInfo.fCrackDeep))) {
                        detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_REMAIN_Warning;
                    } else {
                        detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_REMAIN;
                    }
                }
            }
        }
    }

    /**
     * 功能说明：计算倒推深度
     * 参数：
     * detectionCrackDataList -清单列表;
     * detectionCrackDataPosition - 目标数组位置;
     **/
    public void calcInversionTuiDingCrackDeep(LinkedList<Bean_LFDataOp> detectionCrackDataList, int detectionCrackDataPosition, Bean_LFInfo bean_LFInfo) {
        float fPresumptionCrackDeep = 0;
        float fPreCrackDeep, fNextCrackDeep;
        int nCnt = 0;

        // The point's own depth is never used. An end point copies its one neighbour as is, even 0
        // or negative; a middle point averages only neighbours above 0. Position 0 and the last
        // need at least two points, else -1.
        if (detectionCrackDataPosition == 0) {
            if (detectionCrackDataList.size() > 1) {
                fPresumptionCrackDeep = detectionCrackDataList.get(1).fCrackDeep;
            } else {
                fPresumptionCrackDeep = -1;
            }
        } else if (detectionCrackDataPosition == (detectionCrackDataList.size() - 1)) {
            if (detectionCrackDataList.size() > 1) {
                fPresumptionCrackDeep = detectionCrackDataList.get(detectionCrackDataList.size() - 2).fCrackDeep;
            } else {
                fPresumptionCrackDeep = -1;
            }
        } else {
            // Example: previous 3.0 and next 0 give 3.0, since 0 fails the > 0 test; if both are 0
            // or below, the result is -1. A position outside 0..size-1 in a non-empty list reaches
            // this branch, and the get calls throw.
            fPreCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition - 1).fCrackDeep;
            fNextCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition + 1).fCrackDeep;
            if (fPreCrackDeep > 0) {
                fPresumptionCrackDeep += fPreCrackDeep;
                nCnt++;
            }
            if (fNextCrackDeep > 0) {
                fPresumptionCrackDeep += fNextCrackDeep;
                nCnt++;
            }
            if (nCnt != 0)
                fPresumptionCrackDeep /= nCnt;
            else
                fPresumptionCrackDeep = -1;
        }
        // Writes to the crack bean passed in; the point list is only read.
        bean_LFInfo.presumptionCrackDeep = (float) AMath_LF.Carry(fPresumptionCrackDeep, 1);
    }

    /***
     * 功能描述：计算裂缝的预估深度(有效点深度的均值)
     */
    public void calcTuiDingCrackDeep(LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList, Bean_LFInfo bean_LFInfo) {
        float validCrackDeepSum = 0;
        short validNum = 0;

        // Counts points flagged AUTO_REMAIN, MANUAL_REMAIN or AUTO_REMAIN_Warning, so after this
        // class's chongSuan only points with a depth of 0 or less drop out.
        for (Bean_LFDataOp detectionCrackDataInfo : crossingDetectionCrackDataList) {
            //有效点的深度求和
            if ((detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN) || (detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.MANUAL_REMAIN) || (detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning)) {
                validCrackDeepSum += detectionCrackDataInfo.fCrackDeep;
                validNum++;
            }
        }
        //至少需要两个有效点
        if (validNum > 1) {
            // Two kept depths of 2.0 and 3.0 give 2.5; fewer than two kept points give -1.
            float presumptionCrackDeep = validCrackDeepSum / validNum;
            bean_LFInfo.presumptionCrackDeep = (float) AMath_LF.Carry(presumptionCrackDeep, 1);
        } else {
            bean_LFInfo.presumptionCrackDeep = -1;
        }
    }
}
