/*
 * Estimates crack depth from each test point's sonic time and measured distance, then derives one
 * presumed depth per crack from its points. updateAllCrackDeep drives the batch path: for each
 * crack it recomputes that crack's point depths in the flat list, flags every point with
 * chongSuan, and averages the kept points with calcTuiDingCrackDeep. Points belong to cracks by
 * position, each crack owning the next testPointNum entries of the flat list. A depth of -1 marks
 * a value that could not be derived.
 */
package hc.u9ceshen.math;

import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.constant.Const_Arithmetic_Param;

import java.util.LinkedList;

public class GF_TB_10433_2023 {
    /**
     * Created on the first getInstance call and reused after; the class holds no other state, so
     * each call works only on the lists and beans passed in.
     */
    private static GF_TB_10433_2023 mInstance = null;

    public static GF_TB_10433_2023 getInstance() {
        if (mInstance == null) {
            mInstance = new GF_TB_10433_2023();
        }
        return mInstance;
    }

    /**
     * Depth = (d/2)·sqrt((m/d)² − 1), with d the measured distance plus |aValue| and m the
     * AMath_LF result for the sonic time times bValue; m = 10 and d = 6 give (10/6)² − 1 ≈ 1.778,
     * sqrt ≈ 1.333, depth ≈ 4.0 before AMath_LF.Carry with 1. When m is below d the square goes
     * negative and -1 is returned.
     */
    private float calcCrackDeep(float aValue, float bValue, Bean_LFDataOp bean_LFDataOp) {
        float member = AMath_LF.getInstance().getBoChangShengShi(bean_LFDataOp.sonicTime) * bValue;
        float denominator = bean_LFDataOp.measureDistance + Math.abs(aValue);
        float fDepthSquare = (float) Math.pow(member / denominator, 2) - 1;
        if (fDepthSquare >= 0) {
            return (float) AMath_LF.Carry((denominator / 2) * Math.sqrt(fDepthSquare), 1);
        }
        return -1;
    }

    /**
     * 计算裂隙深度
     *
     * @return 返回裂隙深度
     */
    private float calcCrackDeep(float aValue, float bValue, LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList, int index) {
        // Same formula as the single-bean overload, applied to the entry at index, which must lie
        // inside the list.
        float member = AMath_LF.getInstance().getBoChangShengShi(crossingDetectionCrackDataList.get(index).sonicTime) * bValue;
        float denominator = crossingDetectionCrackDataList.get(index).measureDistance + Math.abs(aValue);
        float fDepthSquare = (float) Math.pow(member / denominator, 2) - 1;
        if (fDepthSquare >= 0) {
            return (float) AMath_LF.Carry((denominator / 2) * Math.sqrt(fDepthSquare), 1);
        }
        return -1;
    }

    /**
     * 计算裂隙深度并更新
     *
     * @param detectionCrackDataList         单个裂隙检测数据的集合
     * @param detectionCrackDataPosition     裂隙检测数据在总检测数据中的位置
     * @param aValue                         A值
     * @param bValue                         B值
     */
    public void calcCrackDeep(LinkedList<Bean_LFDataOp> detectionCrackDataList, int detectionCrackDataPosition, float aValue, float bValue) {
        // A position outside 0..size-1 is ignored and nothing is written.
        if (detectionCrackDataList.size() > detectionCrackDataPosition && detectionCrackDataPosition >= 0) {
            float crackDeep = calcCrackDeep(aValue, bValue, detectionCrackDataList, detectionCrackDataPosition);
            // The -1 sentinel is stored as is, and chongSuan later flags such a point for
            // deletion.
            detectionCrackDataList.get(detectionCrackDataPosition).fCrackDeep = crackDeep;
        }
    }

    /**
     * 更新所有的裂缝深度计算
     */
    public void updateAllCrackDeep(LinkedList<Bean_LFInfo> crackInfoList,
                                   int crackPosition,
                                   LinkedList<Bean_LFDataOp> allDetectionCrackDataList,
                                   float aValue,
                                   float bValue) {
        int nPointSum = 0;
        // crackPosition only gates the work; every crack from index 1 on is recomputed, not just
        // the one at crackPosition.
        if (crackInfoList.size() > crackPosition && crackPosition != -1) {
            LinkedList<Bean_LFDataOp> detectionCrackDataList = new LinkedList<>();
            for (int i = 1; i < crackInfoList.size(); i++) {
                // One list is reused per crack and emptied here; it holds the same bean objects as
                // the flat list, so flag changes made through it land in allDetectionCrackDataList
                // too.
                detectionCrackDataList.clear();
                // nPointSum becomes the offset of crack i's first point, the sum of testPointNum
                // over cracks 0..i-1; with counts 3, 4, 5 crack 1 covers entries 3..6 and crack 2
                // covers 7..11.
                nPointSum += crackInfoList.get(i - 1).testPointNum;
                int nPointNum = nPointSum + crackInfoList.get(i).testPointNum;
                for (int j = nPointSum; j < nPointNum; j++) {
                    Bean_LFDataOp detectionCrackDataInfo = allDetectionCrackDataList.get(j);
                    float crackDeep = calcCrackDeep(aValue, bValue, detectionCrackDataInfo);
                    allDetectionCrackDataList.get(j).fCrackDeep = crackDeep;
                    detectionCrackDataList.add(detectionCrackDataInfo);
                }
                //  重算试验数据
                chongSuan(detectionCrackDataList, aValue);
                //  重算计算深度
                calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(i));
            }
        }
    }

    /**
     * 重算
     *
     * @param detectionCrackDataList 检测数据
     * @param aValue                 A值
     */
    public void chongSuan(LinkedList<Bean_LFDataOp> detectionCrackDataList, float aValue) {
        // Any inversionPoint mark of 1 is cleared to 0 before the flags are rebuilt; other values
        // stay.
        if (detectionCrackDataList.size() > 0) {
            for (int i = 0; i < detectionCrackDataList.size(); i++) {
                if (detectionCrackDataList.get(i).inversionPoint == 1) {
                    detectionCrackDataList.get(i).inversionPoint = 0;
                }
            }
            for (Bean_LFDataOp detectionCrackDataInfo : detectionCrackDataList) {
                // Zero or negative depth, the -1 sentinel included, is deleted; otherwise a point
                // is kept with a warning when d = measureDistance + |aValue| falls outside [depth,
                // 3·depth]. For depth 4.0, d = 6 is kept plainly, while d = 3 or d = 13 warns.
                if (detectionCrackDataInfo.fCrackDeep <= 0) {
                    detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_DELETE;
                } else if (detectionCrackDataInfo.measureDistance + Math.abs(aValue) < detectionCrackDataInfo.fCrackDeep ||
                        detectionCrackDataInfo.measureDistance + Math.abs(aValue) > detectionCrackDataInfo.fCrackDeep * 3) {
                    detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_REMAIN_Warning;
                } else {
                    detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_REMAIN;
                }
            }
        }
    }

    /**
     * 反演计算推定裂隙深度
     *
     * @param detectionCrackDataList        单个裂隙检测数据的集合
     * @param detectionCrackDataPosition    待反演计算数据的位置
     * @param bean_LFInfo                   单条裂隙信息的实体类
     */
    public void calcInversionTuiDingCrackDeep(LinkedList<Bean_LFDataOp> detectionCrackDataList,
                                              int detectionCrackDataPosition,
                                              Bean_LFInfo bean_LFInfo) {
        // The crack's presumed depth is replaced by a value read from the neighbours of the chosen
        // point, not from the point itself; detectionCrackDataPosition must lie in 0..size-1.
        float fPresumptionCrackDeep = 0;
        int nCnt = 0;
        if (detectionCrackDataPosition == 0) {
            if (detectionCrackDataList.size() > 1) {
                // At the first point the next point's depth is copied as is, even when it is -1 or
                // zero; a one-point list yields -1.
                fPresumptionCrackDeep = detectionCrackDataList.get(1).fCrackDeep;
            }else{
                fPresumptionCrackDeep = -1;
            }
        } else if (detectionCrackDataPosition == detectionCrackDataList.size() - 1) {
            // With exactly two points the last one takes index 0.
            if (detectionCrackDataList.size() > 1) {
                fPresumptionCrackDeep = detectionCrackDataList.get(detectionCrackDataList.size() - 2).fCrackDeep;
            }else{
                fPresumptionCrackDeep = -1;
            }
        } else {
            // Inner points average only neighbours with positive depth: 4.0 and 6.0 give 5.0, 4.0
            // and -1 give 4.0, and two non-positive neighbours give -1.
            float fPreCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition - 1).fCrackDeep;
            float fNextCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition + 1).fCrackDeep;
            if (fPreCrackDeep > 0) {
                fPresumptionCrackDeep += fPreCrackDeep;
                nCnt++;
            }
            if (fNextCrackDeep > 0) {
                fPresumptionCrackDeep += fNextCrackDeep;
                nCnt++;
            }
            if (nCnt != 0) {
                fPresumptionCrackDeep /= nCnt;
            }else{
                fPresumptionCrackDeep = -1;
            }
        }
        // A -1 result also passes through AMath_LF.Carry.
        bean_LFInfo.presumptionCrackDeep = (float) AMath_LF.Carry(fPresumptionCrackDeep, 1);
    }

    /**
     * 计算单个裂隙推定深度
     */
    public void calcTuiDingCrackDeep(LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList, Bean_LFInfo bean_LFInfo) {
        float validCrackDeepSum = 0;
        short validNum = 0;
        for (Bean_LFDataOp detectionCrackDataInfo : crossingDetectionCrackDataList) {
            if (detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN ||
                    detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.MANUAL_REMAIN ||
                    detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning) {
                validCrackDeepSum += detectionCrackDataInfo.fCrackDeep;
                validNum++;
            }
        }
        // Only points flagged AUTO_REMAIN, MANUAL_REMAIN or AUTO_REMAIN_Warning are summed, and at
        // least two are needed: kept depths 4.0 and 5.0 give 4.5, while a single kept point gives
        // -1 even if its depth is valid.
        if (validNum > 1) {
            float presumptionCrackDeep = validCrackDeepSum / validNum;
            bean_LFInfo.presumptionCrackDeep = (float) AMath_LF.Carry(presumptionCrackDeep, 1);
        } else {
            bean_LFInfo.presumptionCrackDeep = -1;
        }
    }

}
