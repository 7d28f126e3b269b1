/*
 * Computes crack depths from sonic measurements and flags which points count toward a crack's
 * estimated depth. updateAllCrackDeep walks the shared point list crack by crack. Each point gets
 * a depth from its transformed sonic time and its distance. chongSuan then marks each point as
 * deleted or kept against the crack's average depth, and calcTuiDingCrackDeep averages the kept
 * depths into the crack's presumptionCrackDeep. Depths must be written before chongSuan runs and
 * flags before the averaging, since each step reads the field the one before wrote.
 */
package hc.u9ceshen.math;

import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_LFInfo;
import hc.u9ceshen.constant.Const_Arithmetic_Param;

import java.util.LinkedList;

/*
 *********************************************************************************************
 * JTS 239-2015裂缝深度计算部分
 *******************************************************************************************
 */
public class GF_JTS_239_2015 {
    /**
     * Created on the first getInstance call and returned by every later one; the class holds no
     * other state, so all results live in the beans passed in.
     */
    private static GF_JTS_239_2015 mInstance = null;

    public static GF_JTS_239_2015 getInstance() {
        if (mInstance == null)
            mInstance = new GF_JTS_239_2015();
        return mInstance;
    }

    /**
     * 功能说明：根据波长、声速(声时)计算裂缝信息"深度"
     **/
    private float calcCrackDeep(float aValue, float bValue, Bean_LFDataOp bean_LFDataOp) {
        //注意声速
        float fSpeed = AMath_LF.getInstance().getBoChangShengShi(bean_LFDataOp.sonicTime) * bValue;
        // The path length adds the distance to |aValue|. With fSpeed = 10 and fM = 6 the radicand
        // is (10/6)^2 - 1 = 1.778, its root is 1.333, and the depth before AMath_LF.Carry is 3 *
        // 1.333 = 4.0.
        float fM = bean_LFDataOp.measureDistance + Math.abs(aValue);

        float fDepthSquare = (float) Math.pow((fSpeed / fM), 2) - 1;
        if (fDepthSquare >= 0)
            return (float) AMath_LF.Carry((fM / 2) * Math.sqrt(fDepthSquare), 1);
        // Reached when fSpeed is below fM, e.g. 5 against 6, because the radicand is then
        // negative; chongSuan marks any depth of 0 or less for deletion.
        return -1;//深度为负值,则为错误数据
    }

    /**
     * 功能说明：根据波长、声速(声时)计算裂缝信息"深度"
     **/
    private float calcCrackDeep(float aValue, float bValue, LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList, int index) {
        //注意声速
        float fSpeed = AMath_LF.getInstance().getBoChangShengShi(crossingDetectionCrackDataList.get(index).sonicTime) * bValue;
        // Uses the same formula as the single-bean overload, but reads the bean from the list at
        // index, which the public caller has already range-checked.
        float fM = crossingDetectionCrackDataList.get(index).measureDistance + Math.abs(aValue);

        float fDepthSquare = (float) Math.pow((fSpeed / fM), 2) - 1;
        if (fDepthSquare >= 0)
            return (float) AMath_LF.Carry((fM / 2) * Math.sqrt(fDepthSquare), 1);
        return -1;//深度为负值,则为错误数据
    }

    /**
     * 功能:计算一个裂缝数据的待检深度
     **/
    public void calcCrackDeep(LinkedList<Bean_LFDataOp> detectionCrackDataList, int detectionCrackDataPosition, float aValue, float bValue) {
        // An out-of-range position leaves the list untouched, so the caller gets no error and the
        // old fCrackDeep stays.
        if ((detectionCrackDataList.size() > detectionCrackDataPosition) && (detectionCrackDataPosition >= 0)) {
            float crackDeep = calcCrackDeep(aValue, bValue, detectionCrackDataList, detectionCrackDataPosition);
            detectionCrackDataList.get(detectionCrackDataPosition).fCrackDeep = crackDeep;
        }
    }

    /**
     * 功能说明：计算深度
     * 注意:此处会覆盖裂缝点原有深度
     * 参数：
     * allDetectionCrackDataList -所有裂缝的点数据;
     **/
    public void updateAllCrackDeep(LinkedList<Bean_LFInfo> crackInfoList, int crackPosition, LinkedList<Bean_LFDataOp> allDetectionCrackDataList, float aValue, float bValue) {
        int nPointSum = 0;
        int nPointNum = 0;

        // crackPosition only decides whether any work happens; once it passes, every crack from
        // index 1 on is recomputed, and the crack at index 0 never gets depths here.
        if ((crackInfoList.size() > crackPosition) && (crackPosition != -1)) {
            LinkedList<Bean_LFDataOp> detectionCrackDataList = new LinkedList<Bean_LFDataOp>();

            for (int i = 1; i < crackInfoList.size(); i++) {
                detectionCrackDataList.clear();
                // The points of all cracks sit back to back in allDetectionCrackDataList, so crack
                // i starts after the testPointNum of every earlier crack; with counts 3, 4, 5,
                // crack 1 covers indices 3..6 and crack 2 covers 7..11.
                nPointSum += crackInfoList.get(i - 1).testPointNum;
                nPointNum = nPointSum + crackInfoList.get(i).testPointNum;
                for (int j = nPointSum; j < nPointNum; j++) {
                    Bean_LFDataOp detectionCrackDataInfo = allDetectionCrackDataList.get(j);
                    //算法:裂缝深度
                    float crackDeep = calcCrackDeep(aValue, bValue, detectionCrackDataInfo);
                    allDetectionCrackDataList.get(j).fCrackDeep = crackDeep;
                    // The working list holds the same bean objects as allDetectionCrackDataList,
                    // so the flags chongSuan sets below land on the shared points too.
                    detectionCrackDataList.add(detectionCrackDataInfo);
                }
                // Runs after every depth of this crack is written, because it averages them and
                // tests each point's depth, and before calcTuiDingCrackDeep, which reads the flags
                // it sets.
                chongSuan(detectionCrackDataList, aValue);//校正算法[予以剔除]
                //算法:裂缝预估深度
                calcTuiDingCrackDeep(detectionCrackDataList, crackInfoList.get(i));
            }
        }
    }

    /**
     * 功能说明：校正算法
     * 深度不大于0，或测距不在平均深度的1~3倍之间，为错误判定(2)，否则为有效(1)
     **/
    public void chongSuan(LinkedList<Bean_LFDataOp> detectionCrackDataList, float aValue) {
        if (detectionCrackDataList.size() > 0) {
            //去除错误判定点
            for (int i = 0; i < detectionCrackDataList.size(); i++) {
                // Resets inversionPoint from 1 to 0 on each point before the flags are redone;
                // other values are kept.
                if (detectionCrackDataList.get(i).inversionPoint == 1)
                    detectionCrackDataList.get(i).inversionPoint = 0;
            }
            //算法基础模型
            float Mhc = AMath_CF.getInstance().calcuCrackDeepAvg(detectionCrackDataList);
            for (Bean_LFDataOp detectionCrackDataInfo : detectionCrackDataList) {
                //待测深度
                if (detectionCrackDataInfo.fCrackDeep <= 0) {
                    detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_DELETE;
                } else {
                    // With Mhc = 10, a distance plus |aValue| of 8 or 31 is deleted and 25 is
                    // kept; values exactly at 10 or 30 are kept.
                    if (((detectionCrackDataInfo.measureDistance + Math.abs(aValue)) < Mhc) || ((detectionCrackDataInfo.measureDistance + Math.abs(aValue)) > (3 * Mhc))) {
                        detectionCrackDataInfo.tiLiuFlag = Const_Arithmetic_Param.AUTO_DELETE;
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
        float fCrackDeep, fPreCrackDeep, fNextCrackDeep;
        int nCnt = 0;
        // The result goes to bean_LFInfo.presumptionCrackDeep, not to the point, and the list is
        // only read.
        fCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition).fCrackDeep;

        // Own depth counts only when above 0, neighbours when 0 or more. The first and the last
        // point need at least two points; otherwise, or when nothing counts, the result is -1.
        if (detectionCrackDataPosition == 0) {
            if (detectionCrackDataList.size() > 1) {
                if (fCrackDeep > 0) {
                    fPresumptionCrackDeep += fCrackDeep;
                    nCnt++;
                }
                fNextCrackDeep = detectionCrackDataList.get(1).fCrackDeep;
                if (fNextCrackDeep >= 0) {
                    fPresumptionCrackDeep += fNextCrackDeep;
                    nCnt++;
                }

                if (nCnt != 0)
                    fPresumptionCrackDeep /= nCnt;
                else
                    fPresumptionCrackDeep = -1;
            } else {
                fPresumptionCrackDeep = -1;
            }
        } else if (detectionCrackDataPosition == (detectionCrackDataList.size() - 1)) {
            if (detectionCrackDataList.size() > 1) {
                fPreCrackDeep = detectionCrackDataList.get(detectionCrackDataList.size() - 2).fCrackDeep;
                if (fCrackDeep > 0) {
                    fPresumptionCrackDeep += fCrackDeep;
                    nCnt++;

                }
                if (fPreCrackDeep >= 0) {
                    fPresumptionCrackDeep += fPreCrackDeep;
                    nCnt++;
                }
                if (nCnt != 0)
                    fPresumptionCrackDeep /= nCnt;
                else
                    fPresumptionCrackDeep = -1;
            } else {
                fPresumptionCrackDeep = -1;
            }
        } else {
            // A position outside 0..size-1 in a non-empty list reaches this branch, and the get
            // calls throw. Example: previous 2.0, next -1 and own 4.0 give (2.0 + 4.0) / 2 = 3.0,
            // since -1 fails the >= 0 test.
            fPreCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition - 1).fCrackDeep;
            fNextCrackDeep = detectionCrackDataList.get(detectionCrackDataPosition + 1).fCrackDeep;
            if (fPreCrackDeep >= 0) {
                fPresumptionCrackDeep += fPreCrackDeep;
                nCnt++;
            }
            if (fNextCrackDeep >= 0) {
                fPresumptionCrackDeep += fNextCrackDeep;
                nCnt++;
            }
            if (fCrackDeep > 0) {
                fPresumptionCrackDeep += fCrackDeep;
                nCnt++;
            }
            if (nCnt != 0)
                fPresumptionCrackDeep /= nCnt;
            else
                fPresumptionCrackDeep = -1;
        }
        bean_LFInfo.presumptionCrackDeep = (float) AMath_LF.Carry(fPresumptionCrackDeep, 1);
    }

    /***
     * 功能描述：计算裂缝的预估深度(有效点深度的均值)
     */
    public void calcTuiDingCrackDeep(LinkedList<Bean_LFDataOp> crossingDetectionCrackDataList, Bean_LFInfo bean_LFInfo) {
        float validCrackDeepSum = 0;
        short validNum = 0;

        // Counts points flagged AUTO_REMAIN, MANUAL_REMAIN or AUTO_REMAIN_Warning; AUTO_DELETE and
        // any other flag are left out.
        for (Bean_LFDataOp detectionCrackDataInfo : crossingDetectionCrackDataList) {
            //有效点的深度求和
            if ((detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN) || (detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.MANUAL_REMAIN) || (detectionCrackDataInfo.tiLiuFlag == Const_Arithmetic_Param.AUTO_REMAIN_Warning)) {
                validCrackDeepSum += detectionCrackDataInfo.fCrackDeep;
                validNum++;
            }
        }
        //至少需要两个有效点
        if (validNum > 1) {
            // Kept depths of 3.0 and 5.0, with a third point deleted, give 8.0 / 2 = 4.0; a single
            // kept point or none yields -1 instead.
            float presumptionCrackDeep = validCrackDeepSum / validNum;
            bean_LFInfo.presumptionCrackDeep = (float) AMath_LF.Carry(presumptionCrackDeep, 1);
        } else {
            bean_LFInfo.presumptionCrackDeep = -1;
        }
    }
}
