/*
 * Crack-depth arithmetic made of two parts: plain statistics over a list of Bean_LFDataOp points,
 * and dispatchers that forward per-standard work to the GF_ singletons. The statistics feed each
 * other. sonicTimeAvgValue and measurePointDistanceAvgValue produce the means that calcBValue and
 * calcRValue take as arguments, and calcAValue needs b. So the averages must come from the same
 * list first, then b, then a. Each dispatcher reads the test standard from the shared
 * Bean_CFInfoOp instance on every call, handles codes 0 to 5, and does nothing for any other code.
 */
package hc.u9ceshen.math;

import android.content.Context;

import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;

import java.util.LinkedList;

/**
 * 管理跨孔检测算法
 *
 */

public class AMath_CF {


    /**
     * Created lazily on the first getInstance call and then shared by every caller; the class
     * holds no other state.
     */
    private static AMath_CF mInstance = null;

    public static AMath_CF getInstance() {
        if (mInstance == null) {
            mInstance = new AMath_CF();
        }
        return mInstance;
    }

    /***
     * Description: 计算Mhc的均值
     * Param : [crossingDetectionCrackDataList] 检测路径集合
     * Return: float Mhc的均值
     */
    public float calcuCrackDeepAvg(LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList) {

        float crackDeepSum = 0;//Mhc之和
        int validNum = 0;//有效的Mhc数量
        float MhcAvg = 0;//Mhc的均值

        // Entries with fCrackDeep of zero or below are skipped and not counted, so depths 0, 2 and
        // 4 give a mean of 6 / 2 = 3; if none is positive the method returns 0.
        for (int i = 0; i < crossingDetectionCrackDataList.size(); i++) {
            if (crossingDetectionCrackDataList.get(i).fCrackDeep <= 0) {
                continue;
            } else {
                crackDeepSum = crackDeepSum + crossingDetectionCrackDataList.get(i).fCrackDeep;
                validNum++;
            }
        }
        if (validNum > 0) {
            MhcAvg = crackDeepSum / validNum;
        }
        return MhcAvg;
    }


    /***
     * Description: 计算声时均值
     * Param : [DataStList] 检测路径集合
     * Return: float 检测路径中的声时均值
     */
    public float sonicTimeAvgValue(LinkedList<Bean_LFDataOp> DataStList) {

        float fDataSum = 0;
        float fAverageValue = 0;
        int nCnt = DataStList.size();
        for (int i = 0; i < nCnt; i++) {
            fDataSum += Float.valueOf(DataStList.get(i).sonicTime + "");
        }
        // An empty list leaves the result at 0 instead of dividing by zero.
        if (nCnt > 0) {
            fAverageValue = fDataSum / nCnt;
        }

        return fAverageValue;
    }

    /***
     * Description: 计算测距均值
     * Param : [DataStList] 检测路径集合
     * Return: int 测距均值
     */
    public int measurePointDistanceAvgValue(LinkedList<Bean_LFDataOp> DataStList) {
        // Sum and mean are ints, so the mean truncates: distances 10 and 15 give 25 / 2 = 12. That
        // whole number is what calcBValue, calcRValue and calcAValue receive as the distance mean.
        int fDataSum = 0;
        int fAverageValue = 0;
        int nCnt = DataStList.size();
        for (int i = 0; i < nCnt; i++) {
            fDataSum += DataStList.get(i).measureDistance;
        }
        if (nCnt > 0) {
            fAverageValue = fDataSum / nCnt;
        }
        return fAverageValue;
    }

    /***
     * Description: 计算b
     * Param : [DataStList] 检测路径集合
     *         [fSTAvg] 声时均值
     *         [nGapAvg] 测距均值
     * Return: float b
     */
    public float calcBValue(LinkedList<Bean_LFDataOp> DataStList, float fSTAvg, int nGapAvg) {
        float fSTsPowSum = 0; //检测路径声时的平方和
        float fSTTGapSum = 0; //测距*声时总和
        float fBAvlue = 0; //b的值
        int i, nCnt;

        // A null or empty list returns 0 before any sum is formed.
        if (DataStList == null)
            return fBAvlue;
        nCnt = DataStList.size();
        if (nCnt <= 0)
            return fBAvlue;
        // Computes the least-squares slope of distance against sonic time: b = (Σt·L − n·t̄·L̄) /
        // (Σt² − n·t̄²). For points (t 1, L 10) and (t 2, L 20), t̄ is 1.5 and L̄ is 15. The
        // numerator is 50 − 45 = 5 and the denominator is 5 − 4.5 = 0.5, so b = 10.
        for (i = 0; i < DataStList.size(); i++) {
            fSTTGapSum += (DataStList.get(i).sonicTime * DataStList.get(i).measureDistance);
            fSTsPowSum += Math.pow(DataStList.get(i).sonicTime, 2);
        }
        //计算b公式的分母
        float fDivisor = (float) (fSTsPowSum - nCnt * Math.pow(fSTAvg, 2));
        // When every sonic time equals the mean the denominator is zero, and b then stays 0 rather
        // than dividing.
        if (fDivisor != 0) {
            fBAvlue = (fSTTGapSum - nCnt * fSTAvg * nGapAvg) / fDivisor;
        }
        return fBAvlue;
    }


    /***
     * Description: 计算a
     * Param : [fSTAvg] 声时均值
     *         [nGapAvg] 测距均值
     *         [fBAvlue] b的值
     * Return: float
     */
    public float calcAValue(float fSTAvg, int nGapAvg, float fBAvlue) {
        float fAValue;
        // Gives the intercept of the fitted line through the two means, so distance ≈ a + b·t;
        // with the calcBValue example, a = 15 − 10 × 1.5 = 0.
        fAValue = nGapAvg - fBAvlue * fSTAvg;
        return fAValue;
    }

    /***
     * Description: 计算r
     * Param : [detectionCrackDataList] 某一条检测路径
     *         [sonicTimeAvg] 检测路径中的声时均值
     *         [measurePointDistanceAvg] 测距均值
     * Return: float r值
     */
    public float calcRValue(LinkedList<Bean_LFDataOp> detectionCrackDataList, float sonicTimeAvg, int measurePointDistanceAvg) {

        // A null list yields 0 without computing anything.
        if (detectionCrackDataList == null) {
            return 0;
        }

        float a = 0;        //声时与测距均值的差积之和
        float b = 0;        //声时与声时均值的差平方之和
        float c = 0;        //测距与测距均值的差平方之和

        for (int i = 0; i < detectionCrackDataList.size(); i++) {
            float sonicTime = detectionCrackDataList.get(i).sonicTime;
            int measurePointDistance = detectionCrackDataList.get(i).measureDistance;
            a = a + (sonicTime - sonicTimeAvg) * (measurePointDistance - measurePointDistanceAvg);
            b = (float) (b + Math.pow(sonicTime - sonicTimeAvg, 2));
            c = (float) (c + Math.pow(measurePointDistance - measurePointDistanceAvg, 2));
        }

        // Computes the Pearson correlation of sonic time and distance: the cross-product sum
        // divided by the root of each squared-deviation sum. With the two example points, a = 2.5
        // + 2.5 = 5, b = 0.5 and c = 50, so r = 5 / (√0.5 × √50) = 5 / 5 = 1.
        float r = (float) (a / (Math.sqrt(b) * Math.sqrt(c)));
        return r;

    }

    /***
     * Description: 计算推定波
     * Param : [detectionCrackDataList] 某条检测路径的数据
     *         [detectionCrackDataPosition] 检测数据下标
     *         [crackPosition] 裂缝层下标
     *         [crackInfoList] 某条检测路径的裂缝层列表
     * Return: void
     */
    public void calcTuiDingCrackDeep(Context context,
                                     LinkedList<Bean_LFDataOp> detectionCrackDataList,
                                     int detectionCrackDataPosition,
                                     LinkedList<Bean_LFInfo> crackInfoList,
                                     int crackPosition) {
        // Both lists must be non-null and crackPosition must be a valid index into crackInfoList;
        // otherwise nothing is computed.
        if (detectionCrackDataList == null || crackInfoList == null)
            return;

        if (crackPosition < 0 || crackPosition >= crackInfoList.size())
            return;

        // Codes 1, 3, 4 and 5 switch to their inversion variant, which also receives
        // detectionCrackDataPosition, as soon as any point is flagged as an inversion point. Code
        // 2 always uses the plain calculation, and code 0 recomputes the result type instead.
        switch (Bean_CFInfoOp.getInstance().getTestStandard()) {
            case 0://BS
                if (crackInfoList.size() > crackPosition) {
                    GF_BS_1881_1986.getInstance().calcResultType(context, detectionCrackDataList, crackInfoList.get(crackPosition));
                }
                break;
            case 1: //CECS
                //判断您是否需要进行反演
                if (findInversionPoint(detectionCrackDataList)) { //有反演点才进行反演计算
                    GF_CECS_21_2000.getInstance().calcInversionTuiDingCrackDeep(detectionCrackDataList, detectionCrackDataPosition, crackInfoList.get(crackPosition));
                } else {
                    GF_CECS_21_2000.getInstance().calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(crackPosition));
                }
                break;
            case 2: //GBT
                GF_GBT_50784_2013.getInstance().calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(crackPosition));
                break;
            case 3: //SLT
                if (findInversionPoint(detectionCrackDataList)) {
                    GF_SL_T_352_2020.getInstance().calcInversionTuiDingCrackDeep(detectionCrackDataList, detectionCrackDataPosition, crackInfoList.get(crackPosition));
                } else {
                    GF_SL_T_352_2020.getInstance().calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(crackPosition));
                }
                break;
            case 4: //JTST
                if (findInversionPoint(detectionCrackDataList)) {
                    GF_JTS_239_2015.getInstance().calcInversionTuiDingCrackDeep(detectionCrackDataList, detectionCrackDataPosition, crackInfoList.get(crackPosition));
                } else {
                    GF_JTS_239_2015.getInstance().calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(crackPosition));
                }
                break;
            case 5://TBT
                if (findInversionPoint(detectionCrackDataList)) {
                    GF_TB_10433_2023.getInstance().calcInversionTuiDingCrackDeep(detectionCrackDataList, detectionCrackDataPosition, crackInfoList.get(crackPosition));
                } else {
                    GF_TB_10433_2023.getInstance().calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(crackPosition));
                }
                break;
        }
    }

    /***
     * Description: 计算hc
     * Param : [detectionCrackDataList] 某条检测路径的数据
     *         [detectionCrackDataPosition] 检测数据下标
     *         [crackInfoList] 某条检测路径的裂缝层列表
     *         [crackPosition]  裂缝下标
     * Return: void
     */
    public void calcCrackDeep(Context context,
                              LinkedList<Bean_LFDataOp> detectionCrackDataList,
                              int detectionCrackDataPosition,
                              LinkedList<Bean_LFInfo> crackInfoList,
                              int crackPosition, float aValue, float bValue,
                              LinkedList<Bean_LFDataOp> allDataList) {

        // Only a negative crackPosition is rejected here. The upper bound is checked in the code 0
        // branch alone, and the code 3 branch reads crackInfoList.get(0) and also needs
        // allDataList, so callers must supply a non-empty crack list for it.
        if (crackPosition < 0)
            return;

        switch (Bean_CFInfoOp.getInstance().getTestStandard()) {
            case 0://BS
                if (crackInfoList.size() > crackPosition) {
                    GF_BS_1881_1986.getInstance().calcResultType(context, detectionCrackDataList, crackInfoList.get(crackPosition));
                }
                break;
            case 1: //CECS
                GF_CECS_21_2000.getInstance().calcCrackDeep(detectionCrackDataList, detectionCrackDataPosition, aValue, bValue);
                break;
            case 2: //GBT
                GF_GBT_50784_2013.getInstance().calcCrackDeep(detectionCrackDataList, detectionCrackDataPosition, aValue, bValue);
                break;
            case 3: //SLT
                GF_SL_T_352_2020.getInstance().calcCrackDeep(crackInfoList.get(0), detectionCrackDataList, detectionCrackDataPosition, aValue, bValue, allDataList);
                break;
            case 4: //JTST
                GF_JTS_239_2015.getInstance().calcCrackDeep(detectionCrackDataList, detectionCrackDataPosition, aValue, bValue);
                break;
            case 5://TBT
                GF_TB_10433_2023.getInstance().calcCrackDeep(detectionCrackDataList, detectionCrackDataPosition, aValue, bValue);
                break;
        }
    }


    /***
     * Description: 计算总体hc、Q3或者BDS
     * Param : [crackInfoList] 某条检测路径的裂缝层列表
     *         [crackPosition] 裂缝下标
     *         [allDetectionCrackDataList] 某条检测路径的数据
     * Return: void
     */
    public void updateAllCrackDeep(Context context,
                                   LinkedList<Bean_LFInfo> crackInfoList,
                                   int crackPosition,
                                   LinkedList<Bean_LFDataOp> allDetectionCrackDataList,
                                   float aValue, float bValue) {
        // BS recomputes its result type from crack 0's own points. The other standards get the
        // fitted a and b.
        if (crackPosition < 0)
            return;
        switch (Bean_CFInfoOp.getInstance().getTestStandard()) {
            case 0://BS
                if (crackInfoList.size() > crackPosition) {
                    // The first testPointNum entries are copied into a new list rather than passed
                    // as a subList view. A testPointNum larger than the path size makes subList
                    // throw IndexOutOfBoundsException.
                    GF_BS_1881_1986.getInstance().calcResultType(context, new LinkedList<Bean_LFDataOp>(
                            allDetectionCrackDataList.subList(0, crackInfoList.get(0).testPointNum)), crackInfoList.get(crackPosition));
                }
                break;
            case 1: //CECS
                GF_CECS_21_2000.getInstance().updateAllCrackDeep(crackInfoList, crackPosition, allDetectionCrackDataList, aValue, bValue);
                break;
            case 2: //GBT
                GF_GBT_50784_2013.getInstance().updateAllCrackDeep(crackInfoList, crackPosition, allDetectionCrackDataList, aValue, bValue);
                break;
            case 3: //SLT
                GF_SL_T_352_2020.getInstance().updateAllCrackDeep(crackInfoList, crackPosition, allDetectionCrackDataList, aValue, bValue);
                break;
            case 4: //JTST
                GF_JTS_239_2015.getInstance().updateAllCrackDeep(crackInfoList, crackPosition, allDetectionCrackDataList, aValue, bValue);
                break;
            case 5://TBT
                GF_TB_10433_2023.getInstance().updateAllCrackDeep(crackInfoList, crackPosition, allDetectionCrackDataList, aValue, bValue);
                break;
        }
    }


    /***
     * Description: 判断裂缝点列表中是否存在有反演点
     * Param : [detectionCrackDataList]
     * Return: boolean
     */
    private boolean findInversionPoint(LinkedList<Bean_LFDataOp> detectionCrackDataList) {
        boolean bInversionPointCEC = false;//用来判断您是否需要进行反演计算
        // Stops at the first point whose inversionPoint equals 1; an empty list returns false, so
        // the plain calculation is chosen.
        for (Bean_LFDataOp detectionCrackDataInfo : detectionCrackDataList) {
            if (detectionCrackDataInfo.inversionPoint == 1) {
                bInversionPointCEC = true;
                break;
            }
        }
        return bInversionPointCEC;
    }

    /***
     * Description: 复算
     * Param : [detectionCrackDataList]
     *         [aValue]
     * Return: void
     */
    public void chongSuan(LinkedList<Bean_LFDataOp> detectionCrackDataList, float aValue) {
        // No branch exists for code 0, so recalculation does nothing under that standard; codes 1
        // and 2 ignore aValue while codes 3 to 5 pass it on.
        switch (Bean_CFInfoOp.getInstance().getTestStandard()) {
            case 1: //CECS
                GF_CECS_21_2000.getInstance().chongSuan(detectionCrackDataList);
                break;
            case 2: //GBT
                GF_GBT_50784_2013.getInstance().chongSuan(detectionCrackDataList);
                break;
            case 3: //SLT
                GF_SL_T_352_2020.getInstance().chongSuan(detectionCrackDataList, aValue);
                break;
            case 4: //JTST
                GF_JTS_239_2015.getInstance().chongSuan(detectionCrackDataList, aValue);
                break;
            case 5://TBT
                GF_TB_10433_2023.getInstance().chongSuan(detectionCrackDataList, aValue);
                break;
        }


    }


}
