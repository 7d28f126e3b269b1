/*
 * Finds the first arriving wave in a sampled waveform and turns its position and height into sonic
 * time, speed and amplitude, which are stored on the passed Bean_LFDataOp and on the shared
 * Bean_LFDataOp singleton. CalcHeadWavesNew runs the full path: it sets the threshold nYuZhi,
 * derives the baseline with calculBaseLine, finds the first-wave and start indices with
 * getBoGuOrBoFengNidxNew, and passes them to CalculateValue. CalcSASite starts instead from a
 * given start index, finds the extreme of the half wave after it, and then also calls
 * CalculateValue. CalculateValue and CalcSASite read the baseline and the amplitude index from the
 * singleton, so those must be stored there before they run. nYuZhi, fTemp and sBaseLineOffset live
 * on the single AMath_LF instance and carry over from one call to the next.
 */
package hc.u9ceshen.math;

import android.util.Log;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.bean.Bean_CFInfoOp;
import hc.u9ceshen.bean.Bean_LFDataOp;
import hc.u9ceshen.bean.Bean_SocketDataOp;
import hc.u9ceshen.constant.Const_SampleParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Held as one lazily created instance, so nYuZhi, fTemp and sBaseLineOffset are shared by every
 * caller of getInstance.
 */
public class AMath_LF {
    private static AMath_LF mInstance = null;

    public static AMath_LF getInstance() {
        if (mInstance == null) {
            mInstance = new AMath_LF();
        }

        return mInstance;
    }

    public static int[] mArrZhouQiCnt2 = {540, 270, 135, 68, 34, 20, 16, 12, 6, 3, 3, 3, 3, 3, 3, 3};
    /**
     * Per-period-index factor for the baseline window in calculBaseLine: the window ends at ten
     * times the entry, e.g. index 0 gives 70 and index 9 or above gives 10.
     */
    public static int[] nZqJy = {7, 7, 6, 6, 5, 5, 4, 4, 2, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Deviation threshold from the baseline, in sample units; CalcHeadWavesNew sets it from
     * Base_App.nMinAmp, and the peak search and CalculateValue compare against it.
     */
    public int nYuZhi = 0;
    /**
     * Intermediate of the nYuZhi formula; while both it and nYuZhi are zero, the threshold counts
     * as not yet computed.
     */
    public float fTemp = 0;
    /**
     * Added to every baseline that calculBaseLine returns, after the 545 fallback has been
     * applied.
     */
    public short sBaseLineOffset = 0;


    public void CalcSASite(short nSTSite, Bean_LFDataOp detectionCrackDataBean) {
        int j, k, ibuf1, ibuf2, ibuf3;
        int nBaseLine, nMax = 0, nMin = 2000, nbNPeak = -1;
        short nSASite = 0;
        boolean bPeakFlag = true;

        // Fallback buffer sized by the current wave-length index; it is replaced by the bean's
        // samples whenever those exist.
        short[] pWSDat = new short[Const_SampleParam.DATA_LENTH[Bean_SocketDataOp.getInstance().getnWaveLenthIndex()]];

        if (null != detectionCrackDataBean.waveFormData) {
            pWSDat = detectionCrackDataBean.waveFormData;
        }

        // Taken from the singleton, so a baseline must already be stored there, as
        // CalcHeadWavesNew does.
        nBaseLine = Bean_LFDataOp.getInstance().baseLine;
        // The 24-sample margin keeps the j + 2 look-ahead inside the array; a start index of 0 or
        // less, or one too near the end, leaves nSASite at 0.
        if (nSTSite > 0 && (nSTSite < pWSDat.length - 24)) {
            // 查找起始点之后第一段偏离基线的单调上升或下降
            for (j = nSTSite; j < pWSDat.length - 24; j++) {
                ibuf1 = pWSDat[j];
                ibuf2 = pWSDat[j + 1];
                ibuf3 = pWSDat[j + 2];

                // A rising run selects the maximum search and a falling run the minimum search;
                // e.g. with baseline 545 the samples 530, 540, 556 qualify, since 530 is 15 off
                // and 556 is 11 off, both more than 10.
                if ((ibuf1 < ibuf2) && (ibuf2 < ibuf3) && (Math.abs(ibuf1 - nBaseLine) > 10) && (Math.abs(ibuf3 - nBaseLine) > 10)) {
                    nbNPeak = 0;
                    break;
                }

                if ((ibuf1 > ibuf2) && (ibuf2 > ibuf3) && (Math.abs(ibuf1 - nBaseLine) > 10) && (Math.abs(ibuf3 - nBaseLine) > 10)) {
                    nbNPeak = 1;
                    break;
                }
            }
            // If neither loop breaks, k keeps the loop bound, so the extreme search below does not
            // run and nSASite stays 0.
            k = j;
            if (nbNPeak == -1) {
                // 未找到单调段时，按起始点后一点相对基线的方向判断
                for (j = nSTSite; j < pWSDat.length - 24; j++) {
                    ibuf1 = pWSDat[j + 1];
                    if (ibuf1 < nBaseLine) {
                        nbNPeak = 1;
                        k = nSTSite;
                        break;
                    }
                    if (ibuf1 > nBaseLine) {
                        nbNPeak = 0;
                        k = nSTSite;
                        break;
                    }
                }
                // In this fallback the search below ends when the previous sample crosses back
                // over the baseline, not at a run in the opposite direction.
                bPeakFlag = false;
            }
            // Keeps the lowest (nbNPeak 1) or highest (nbNPeak 0) sample and its index until the
            // stop condition; the strict comparison keeps the first of several equal extremes.
            for (j = k; j < pWSDat.length - 24; j++) {
                if (j < 1) {
                    continue;
                }
                ibuf1 = pWSDat[j - 1];
                ibuf2 = pWSDat[j];
                ibuf3 = pWSDat[j + 1];

                if (nbNPeak == 1) { // 查找最小值
                    if (bPeakFlag) {
                        if ((ibuf1 < ibuf2) && (ibuf2 < ibuf3) && (Math.abs(ibuf1 - nBaseLine) > 10) && (Math.abs(ibuf3 - nBaseLine) > 10)) {
                            break;
                        }
                    } else {
                        if (ibuf1 > nBaseLine) {
                            break;
                        }
                    }
                    if (pWSDat[j] < nMin) {
                        nMin = pWSDat[j];
                        nSASite = (short) j;
                    }
                } else { // 查找最大值
                    if (bPeakFlag) {
                        if ((ibuf1 > ibuf2) && (ibuf2 > ibuf3) && (Math.abs(ibuf1 - nBaseLine) > 10) && (Math.abs(ibuf3 - nBaseLine) > 10)) {
                            break;
                        }
                    } else {
                        if (ibuf1 < nBaseLine) {
                            break;
                        }
                    }
                    if (pWSDat[j] > nMax) {
                        nMax = pWSDat[j];
                        nSASite = (short) j;
                    }

                }
            }
        }
        // Stored before CalculateValue because that method reads the amplitude index back from the
        // singleton instead of using its parameter.
        Bean_LFDataOp.getInstance().sonicAmplitudeSite = nSASite;

        //声波分析与运算数据
        CalculateValue(detectionCrackDataBean, pWSDat, nSTSite, nSASite);
    }

    /**
     * Converts the start index to a time, the time to a speed over measureDistance, and the sample
     * height at the amplitude index to a log-scaled amplitude; when either index is not positive,
     * all three become 0.
     */
    private void CalculateValue(Bean_LFDataOp detectionCrackDataBean, short[] pWSDat, short nSTSite, short nSASite) {
        float fST, fSV, fSA, nGap;
        int nTemp;
        if (nSTSite <= 0) {
            Bean_LFDataOp.getInstance().sonicAmplitudeSite = (short) (-1);
        }

        if ((nSTSite > 0) && (nSASite > 0)) {
            int nZhouQiIdx = Bean_SocketDataOp.getInstance().getPeriod();
            // Period indices below 2 are raised to 2 before SAMPLE_PERIOD_ARRAY is indexed.
            if (nZhouQiIdx < 2) {
                nZhouQiIdx = 2;
            }

            // g_t0Flag为true时不扣除t0修正值
            if (Base_App.getInstance().g_t0Flag) {
                // Time is the start index times the sample period for this period index, plus the
                // bean's adDelay, minus a fixed 67.
                fST = nSTSite * Float.valueOf(Const_SampleParam.SAMPLE_PERIOD_ARRAY[nZhouQiIdx]) + detectionCrackDataBean.adDelay - 67;
            } else {
                fST = nSTSite * Float.valueOf(Const_SampleParam.SAMPLE_PERIOD_ARRAY[nZhouQiIdx]) + detectionCrackDataBean.adDelay - 67 - Bean_CFInfoOp.getInstance().getT0Modify();
            }

            detectionCrackDataBean.sonicTime = fST;
            // Times under 0.1 count as no arrival; zeroing them also keeps measureDistance from
            // being divided by a near-zero time.
            if (fST < 0.1) {
                detectionCrackDataBean.sonicSpeed = 0.0f;
                detectionCrackDataBean.sonicTime = 0.0f;
            } else {
                nGap = detectionCrackDataBean.measureDistance;
                fSV = nGap / detectionCrackDataBean.sonicTime;
                detectionCrackDataBean.sonicSpeed = fSV;
            }

            // Read back from the singleton, so the parameter's value is used only in the else
            // branch below.
            nSASite = Bean_LFDataOp.getInstance().sonicAmplitudeSite;
            nTemp = Math.abs(Bean_LFDataOp.getInstance().baseLine - pWSDat[nSASite]);

            // Heights under half the threshold are replaced by 10; e.g. with nYuZhi 26, any height
            // under 13 adds 20.8 × log10(10) = 20.8.
            if (nTemp < nYuZhi / 2) {
                nTemp = 10;
            }

            // Example: height 100 and amp 50 give 104 - 40 + 20.8 × 2 + 22 = 127.6.
            fSA = (float) (104 - detectionCrackDataBean.amp * 0.8f + 20.8f * Math.log10(nTemp) + 22);
            detectionCrackDataBean.sonicAmplitude = fSA;
        } else {

            detectionCrackDataBean.sonicTime = 0.0f;
            detectionCrackDataBean.sonicSpeed = 0.0f;
            detectionCrackDataBean.sonicAmplitude = 0.0f;
        }

        Bean_LFDataOp.getInstance().sonicAmplitudeSite = nSASite;
    }

    /**
     * @Description: 计算基线
     */
    public short calculBaseLine(int nZhouQiIdx, short[] socketWSdat, int nTemp, int nBaseMax, int nBaseMin) {
        // Averages samples 2 to nTime - 1, adding them to the caller's nTemp and comparing them
        // with the caller's max and min, so those three arguments act as starting values;
        // socketWSdat must hold at least nTime samples and nZhouQiIdx must lie in 0 to 15.
        int i, nTime;
        nTime = nZqJy[nZhouQiIdx] * 10;
        for (i = 2; i < nTime; i++) {
            nTemp = nTemp + socketWSdat[i];
            if (socketWSdat[i] > nBaseMax) {
                nBaseMax = socketWSdat[i];
            }
            if (socketWSdat[i] < nBaseMin) {
                nBaseMin = socketWSdat[i];
            }
        }
        // Adds half of nTime before dividing by the nTime - 2 samples summed; e.g. index 0 sums 68
        // samples, and a total of 37060 gives (37060 + 35) / 68 = 545.
        short nBaseLine = (short) ((nTemp + (nTime >> 1)) / (nTime - 2));
        // A window spanning more than 100, or a mean more than 40 away from 545, counts as
        // disturbed, and 545 is used instead.
        if ((nBaseMax - nBaseMin > 100) || (Math.abs(nBaseLine - 545) > 40)) {
            nBaseLine = 545;
        }
        nBaseLine = (short) (nBaseLine + sBaseLineOffset);
        return nBaseLine;
    }

    /**
     * Full first-wave analysis of bean_LFDataOp's samples: threshold, baseline, arrival check,
     * first-wave search, then the derived values.
     */
    public void CalcHeadWavesNew(int nZhouQiIdx, Bean_LFDataOp bean_LFDataOp, boolean isMarkT0) {
        int j, nTemp = 0, nBaseMax = 0;
        short nSTSite = 0, nSASite = 0;

        // Computed only while both are zero, so the threshold stays fixed after the first call;
        // e.g. nMinAmp 30 gives fTemp 2 and nYuZhi 30 - 4 = 26.
        if (fTemp == 0 && nYuZhi == 0) {
            fTemp = (float) ((Base_App.nMinAmp - 10.0) / 10.0);
            nYuZhi = (int) (Base_App.nMinAmp - fTemp * fTemp);
        }
        // Applied on every call, so the threshold is at least 10 even when nMinAmp is small.
        if (nYuZhi < 10) {
            nYuZhi = 10;
        }

        short[] socketWSdat = bean_LFDataOp.waveFormData;


        int nBaseMin = socketWSdat.length;
        short nBaseLine = calculBaseLine(nZhouQiIdx, socketWSdat, nTemp, nBaseMax, nBaseMin);
        // Stored on the singleton because CalculateValue and CalcSASite read the baseline from
        // there.
        Bean_LFDataOp.getInstance().baseLine = nBaseLine;

        double fMaxSAVal = 0;
        // Stops at the first sample more than nYuZhi from the baseline; the last 10 samples are
        // not examined.
        for (j = 0; j < socketWSdat.length - 10; j++) {
            double fSAVal = Math.abs(socketWSdat[j] - nBaseLine);
            if (fSAVal > fMaxSAVal) {
                fMaxSAVal = fSAVal;
            }
            if (fMaxSAVal > nYuZhi) {
                break;
            }
        }
        // No sample beyond the threshold means no arrival, and zero indices make CalculateValue
        // set time, speed and amplitude to 0.
        if (fMaxSAVal <= nYuZhi) {
            nSTSite = 0;
            nSASite = 0;
        } else {
            int[] nNidx = new int[3];//存放首波峰谷点与首波起点
            // nNidx starts as zeros, so if the search finds no peak or valley, both indices stay
            // 0.
            getBoGuOrBoFengNidxNew(nNidx, socketWSdat, nBaseLine, nZhouQiIdx, bean_LFDataOp.adDelay, isMarkT0);

            nSASite = (short) nNidx[0];
            nSTSite = (short) nNidx[1];
        }
        Bean_LFDataOp.getInstance().sonicTimeSite = nSTSite;
        Bean_LFDataOp.getInstance().sonicAmplitudeSite = nSASite;
        CalculateValue(bean_LFDataOp, socketWSdat, nSTSite, nSASite);
    }

    public void getFirstBoNidxNew(int[] nDataNidx, short[] socketWSdat, short nBaseLine) {

        int maxPoint = 1000;
        int i, j;
        int midSeit, pointSeit = 0, beforeNum, endData = 0;

        if (socketWSdat.length < maxPoint) {
            maxPoint = socketWSdat.length;
        }

        short[] flagWSdata = new short[maxPoint];//flagWSdata存放找峰谷的数组
        List<Integer> boFengOrGuSeitList = new ArrayList<Integer>();//存放峰谷位置：位置*100，峰点末位为0，谷点末位为1
        // 取峰点

        for (i = 0; i < maxPoint; ++i) {
            flagWSdata[i] = (short) (socketWSdat[i] - nBaseLine);
            midSeit = i - 1;

            if (i < 3) {
                continue;
            }

            if ((flagWSdata[midSeit] >= flagWSdata[midSeit - 1] && flagWSdata[midSeit] > flagWSdata[midSeit + 1])) {//当前点是峰点

                beforeNum = -1;

                if (flagWSdata[midSeit] == flagWSdata[midSeit - 1]) {//如果前一个点也等于峰点的话

                    for (j = midSeit - 2; j >= 0; --j) {
                        if ((flagWSdata[j] < flagWSdata[j + 1])) {
                            beforeNum = j + 1;

                            break;
                        } else if (flagWSdata[j] > flagWSdata[j + 1]) {
                            midSeit = j;
                        }
                    }
                }

                if (beforeNum == -1) {
                    pointSeit = midSeit;
                } else {
                    pointSeit = (midSeit + beforeNum) / 2;
                }

                if (boFengOrGuSeitList.size() == 0) {
                    if (Math.abs(flagWSdata[pointSeit]) > 70) {
                        boFengOrGuSeitList.add(pointSeit * 100);
                    }
                } else if (boFengOrGuSeitList.size() == 1) {
                    endData = boFengOrGuSeitList.get(boFengOrGuSeitList.size() - 1);
                    if ((endData % 100 == 0) && (flagWSdata[pointSeit] > flagWSdata[endData / 100])) {
                        boFengOrGuSeitList.set(0, (pointSeit * 100));
                    }
                } else {
                    if (pointSeit == endData / 100) {
                        continue;
                    }
                    if (endData % 100 == 0) {
                        if (flagWSdata[pointSeit] > flagWSdata[endData / 100]) {
                            boFengOrGuSeitList.set(boFengOrGuSeitList.size() - 1, pointSeit * 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills nDataNidx[0] with the index of the first-wave peak or valley and nDataNidx[1] with the
     * wave start, looking at no more than the first 1000 samples; when no peak or valley passes
     * the threshold, nDataNidx is left as it was.
     */
    public void getBoGuOrBoFengNidxNew(int[] nDataNidx, short[] socketWSdat, short nBaseLine, int zhouQi, int adDelay, boolean isMarkT0) {
        int maxPoint = 1000;
        int i, j, pointSeit, endData, jj, gap;
        int midSeit, beforeNum;
        int flag;

        if (socketWSdat.length < maxPoint) {
            maxPoint = socketWSdat.length;
        }

        short[] flagWSdata = new short[maxPoint];
        List<Integer> boFengOrGuSeitList = new ArrayList<Integer>();

        // 取峰点和谷点

        for (i = 0; i < maxPoint; ++i) {
            flagWSdata[i] = (short) (socketWSdat[i] - nBaseLine);
            flagWSdata[i] = (Math.abs(flagWSdata[i]) < 12) ? 0 : flagWSdata[i];//  去掉小于12的小波峰干扰
            midSeit = i - 1;

            if (i < 3) {
                continue;
            }

            // midSeit, one behind i, is a peak if it is at least its left neighbour and above its
            // right; on a flat top, the backward walk finds where the flat begins and pointSeit
            // becomes its middle, e.g. 10, 20, 20, 20, 15 at indices 0 to 4 gives beforeNum 1,
            // midSeit 3 and pointSeit 2.
            if ((flagWSdata[midSeit] >= flagWSdata[midSeit - 1] && flagWSdata[midSeit] > flagWSdata[midSeit + 1])) {
                beforeNum = -1;

                if (flagWSdata[midSeit] == flagWSdata[midSeit - 1]) {
                    for (j = midSeit - 2; j >= 0; --j) {
                        if (flagWSdata[j] < flagWSdata[j + 1]) {
                            beforeNum = j + 1;
                            break;
                        } else if (flagWSdata[j] > flagWSdata[j + 1]) {
                            midSeit = j;
                        }
                    }
                }
                if (beforeNum == -1) {
                    pointSeit = midSeit;
                } else {
                    pointSeit = (midSeit + beforeNum) / 2;
                }

                // Entries encode index × 100, plus 0 for a peak or 1 for a valley, so / 100 gives
                // the index and % 100 the kind; the first entry must lie beyond nYuZhi.
                if (boFengOrGuSeitList.size() == 0) {
                    if (Math.abs(flagWSdata[pointSeit]) > nYuZhi) {
                        boFengOrGuSeitList.add(pointSeit * 100);
                    }
                } else {
                    endData = boFengOrGuSeitList.get(boFengOrGuSeitList.size() - 1);
                    if (pointSeit != endData / 100) {//与上次记录的不是同一点
                        if (endData % 100 == 0) {//如果上次是峰点的话
                            if (flagWSdata[pointSeit] > flagWSdata[endData / 100]) {
                                boFengOrGuSeitList.set(boFengOrGuSeitList.size() - 1, pointSeit * 100);
                            } else {
                                // A lower peak replaces the earlier one only across a mostly quiet
                                // stretch; e.g. a gap of 20 with 12 samples inside the band gives
                                // 0.6, which is above 0.5.
                                gap = pointSeit - endData / 100;
                                flag = 0;
                                for (jj = endData / 100; jj < pointSeit; ++jj) {
                                    if (Math.abs(flagWSdata[jj]) < nYuZhi) {
                                        flag++;
                                    }
                                }
                                if ((flag != 0) && flag * 1.0f / gap > 0.5f) {//两峰之间大部分点低于阈值时替换为当前峰点
                                    boFengOrGuSeitList.set(boFengOrGuSeitList.size() - 1, pointSeit * 100);
                                }
                            }
                        } else {//如果上次是谷点的话
                            // A peak after a valley is added only with a large enough swing: more
                            // than 2 × nYuZhi when either this peak or the valley lies inside the
                            // band, but just more than 10 when both lie outside; e.g. nYuZhi 26
                            // needs a swing above 52 in the first case.
                            if (Math.abs(flagWSdata[pointSeit]) <= nYuZhi) {
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi * 2) {
                                    boFengOrGuSeitList.add(pointSeit * 100);
                                }
                            } else if (Math.abs(flagWSdata[endData / 100]) > nYuZhi) {
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > 10) {
                                    boFengOrGuSeitList.add(pointSeit * 100);
                                }
                            } else {
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi * 2) {
                                    boFengOrGuSeitList.add(pointSeit * 100);
                                }
                            }
                        }
                    }
                }
            }
            //谷点判断
            if ((flagWSdata[midSeit] <= flagWSdata[midSeit - 1] && flagWSdata[midSeit] < flagWSdata[midSeit + 1])) {
                // Mirrors the peak test with the comparisons reversed; valleys are stored as index
                // × 100 + 1.
                beforeNum = -1;

                if (flagWSdata[midSeit] == flagWSdata[midSeit - 1]) {
                    for (j = midSeit - 2; j >= 0; --j) {
                        if (flagWSdata[j] > flagWSdata[j + 1]) {
                            beforeNum = j + 1;
                            break;
                        } else if (flagWSdata[j] < flagWSdata[j + 1]) {
                            midSeit = j;
                        }
                    }
                }

                if (beforeNum == -1) {
                    pointSeit = midSeit;
                } else {
                    pointSeit = (midSeit + beforeNum) / 2;
                }

                if (boFengOrGuSeitList.size() == 0) {
                    if (Math.abs(flagWSdata[pointSeit]) > nYuZhi) {
                        boFengOrGuSeitList.add(pointSeit * 100 + 1);
                    }
                } else {
                    endData = boFengOrGuSeitList.get(boFengOrGuSeitList.size() - 1);
                    if (pointSeit != endData / 100) {
                        if (endData % 100 == 0) {
                            if (Math.abs(flagWSdata[pointSeit]) <= nYuZhi) {
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi * 2) {
                                    boFengOrGuSeitList.add(pointSeit * 100 + 1);
                                }
                            } else if (Math.abs(flagWSdata[endData / 100]) > nYuZhi) {
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > 10) {
                                    boFengOrGuSeitList.add(pointSeit * 100 + 1);
                                }
                            } else {
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi * 2) {
                                    boFengOrGuSeitList.add(pointSeit * 100 + 1);
                                }
                            }
                        } else if (flagWSdata[pointSeit] < flagWSdata[endData / 100]) {
                            // A deeper valley after a valley replaces it; a shallower one replaces
                            // it only across a mostly quiet stretch, as for peaks.
                            boFengOrGuSeitList.set(boFengOrGuSeitList.size() - 1, pointSeit * 100 + 1);
                        } else {
                            gap = pointSeit - endData / 100;
                            flag = 0;
                            for (jj = endData / 100; jj < pointSeit; ++jj) {
                                if (Math.abs(flagWSdata[jj]) < nYuZhi) {
                                    flag++;
                                }
                            }

                            if ((flag != 0) && flag * 1.0f / gap > 0.5f) {
                                boFengOrGuSeitList.set(boFengOrGuSeitList.size() - 1, pointSeit * 100 + 1);
                            }
                        }
                    }
                }
            }

            // Keeps the head entry outside the threshold band, since a replacement can leave a
            // weaker point first; at most one entry is removed per sample.
            if ((boFengOrGuSeitList.size() != 0)) {
                if (Math.abs(flagWSdata[boFengOrGuSeitList.get(0) / 100]) < nYuZhi) {
                    boFengOrGuSeitList.remove(0);
                }
            }
            // Scanning ends once 11 entries are collected, which also bounds the choice below.
            if (boFengOrGuSeitList.size() > 10) {
                break;
            }
        }
        int start, end, count, boFengLength = boFengOrGuSeitList.size();
        if (boFengLength <= 0) {
            Log.i("fei", "\u6ca1\u6709\u627e\u6ce2\u5cf0\u6216\u662f\u6ce2\u8c37");
            return;
        }
        int position = 0;

        // Picks the entry after the last gap whose samples are more than 60% inside the band; e.g.
        // entries at 100, 110 and 200, with 60 quiet samples in the 90 between 110 and 200, give
        // 0.67 and position 2, so index 200 is the first wave. With no such gap, the first entry
        // is used.
        for (i = 0; i < boFengLength - 1; i++) {
            start = boFengOrGuSeitList.get(i) / 100;
            end = boFengOrGuSeitList.get(i + 1) / 100;
            count = 0;

            for (int m = start; m < end; m++) {
                if (Math.abs(flagWSdata[m]) < nYuZhi) {
                    count++;
                }
            }

            if (count * 1.0f / (end - start) > 0.6f) {
                position = i + 1;
            }
        }

        nDataNidx[0] = boFengOrGuSeitList.get(position) / 100;
        Log.i("fei", "\u9996\u6ce2\uff1a" + nDataNidx[0]);
        // The start is searched backwards from the first wave: the first sample inside the
        // threshold band whose four-sample rise from i-1 to i+3 is under 1.5 per sample, e.g. a
        // change of 4 gives 1.33. The start index is i+3, so the bound keeps i+3 inside
        // flagWSdata; in the other branch the search begins low enough for the same.
        if (flagWSdata[nDataNidx[0]] > 0 && nDataNidx[0] < maxPoint - 3) {
            for (i = nDataNidx[0]; i > 0; i--) {
                if (flagWSdata[i] < nYuZhi && Math.abs(flagWSdata[i + 3] - flagWSdata[i - 1]) * 1.0f / 3.0f < 1.5f) {
                    nDataNidx[1] = i + 3;
                    break;
                }
            }
        } else {
            for (i = Math.min(nDataNidx[0], maxPoint - 4); i > 0; i--) {
                if (flagWSdata[i] > -nYuZhi && Math.abs(flagWSdata[i - 1] - flagWSdata[i + 3]) * 1.0f / 3.0f < 1.5f) {
                    nDataNidx[1] = i + 3;
                    break;
                }
            }
        }

        // Without isMarkT0, the start moves one sample earlier, which lowers the time from
        // CalculateValue by one sample period.
        if (!isMarkT0) {
            nDataNidx[1]--;
        }
    }

    public float getBoChangShengShi(float shengShi) {
        return shengShi;
    }

    /**
     * 求最大或者最小波峰所在序号
     *
     * @param goalPosition 起始序号
     * @param nDataNidx    存储波峰或波谷顶点序号、半波结束点序号、起始点序号
     * @param midIndex     周期序号
     */
    public void getBoGuOrBoFengMaxNidx_New(int goalPosition, int[] nDataNidx, int midIndex, short[] socketWSdat, short nBaseLine) {
        // Walks forward from goalPosition over one half wave: nDataNidx[0] gets its extreme index,
        // nDataNidx[1] the index where it ends, and nDataNidx[2] the last sample skipped near the
        // baseline; it is a valley when the first sample past the skip lies below the baseline,
        // otherwise a peak.
        int i, nStart, nZhouQiIdx;
        int nData1 = 0, nData2 = 0, nBoFengNum = 0, nBanBoEndNum = 0, nBanBoEndNumPDV, nBanBoFengValNum = 0, nBanBoFengValNumPDV;

        nStart = goalPosition;
        nZhouQiIdx = midIndex;

        nDataNidx[0] = 0;
        nDataNidx[1] = 0;
        nDataNidx[2] = nStart;

        // nDataNidx[2] takes the index before the increment, so it ends at the last sample within
        // 5 of the baseline while nStart moves to the first one outside; with no such samples it
        // stays goalPosition.
        while ((nStart >= 0) && (nStart < socketWSdat.length) && (Math.abs(socketWSdat[nStart] - nBaseLine) <= 5)) {
            nDataNidx[2] = nStart++;//跳过基线附近的小幅值点
        }

        // The end counter must exceed 3 below period index 4, 1 below index 8, and 0 from index 8
        // on, so lower indices tolerate longer runs before the end is declared.
        if (nZhouQiIdx < 4) {//结束点计数超过该值时判断为到达结束点
            nBanBoEndNumPDV = 3;
        } else if (nZhouQiIdx < 8) {
            nBanBoEndNumPDV = 1;
        } else {
            nBanBoEndNumPDV = 0;
        }

        // A sample must move more than 5 (15 from period index 7 on) away from the extreme to
        // count toward leaving it; two such samples mark the extreme as left.
        if (nZhouQiIdx < 7) {
            nBanBoFengValNumPDV = 5;
        } else {
            nBanBoFengValNumPDV = 15;
        }

        for (i = nStart; i < socketWSdat.length; i++) {
            if ((socketWSdat[nStart] < nBaseLine)) {//是否以谷开始的
                if ((socketWSdat[i] < nBaseLine)) {
                    // 1024 is the starting minimum, so the first below-baseline sample at or under
                    // it becomes the minimum.
                    if (nData1 == 0) {
                        nData1 = 1024;
                    }

                    // Equal samples also update the index, so on a flat bottom nDataNidx[0] ends
                    // at its last sample and nBoFengNum counts the repeats; once the valley has
                    // been left, a new low only adds to the end counter.
                    if (socketWSdat[i] <= nData1) {//新的最小值
                        if (nBanBoFengValNum <= 1) {
                            if (socketWSdat[i] == nData1) {//与最小值相等的点计数
                                nBoFengNum++;
                            } else {
                                nBoFengNum = 0;
                            }

                            nData1 = socketWSdat[i];
                            nData2 = nData1;
                            nDataNidx[0] = i;//波谷顶点序号
                            nBanBoFengValNum = 0;
                        } else {
                            nBanBoEndNum++;
                        }
                    } else {
                        // From period index 8 on, any sample above the minimum counts as leaving
                        // the valley at once.
                        if (nZhouQiIdx >= 8) {
                            nBanBoFengValNum = 2;
                        }

                        if (nBanBoFengValNum > 1) {//已离开波谷，寻找半波结束点
                            // A rising sample either reaches the baseline, which ends the half
                            // wave there, or becomes the new reference nData2 and resets the end
                            // counter; a falling sample adds to the counter.
                            if (socketWSdat[i] >= nData2) {
                                if (socketWSdat[i] >= nBaseLine) {
                                    nDataNidx[1] = i;

                                    break;
                                } else {
                                    nData2 = socketWSdat[i];
                                    nBanBoEndNum = 0;
                                }
                            } else {
                                nBanBoEndNum++;
                            }
                        }
                        if (Math.abs(socketWSdat[i] - nData1) > nBanBoFengValNumPDV) {
                            nBanBoFengValNum++;
                        }
                    }
                    if (nBanBoEndNum > nBanBoEndNumPDV) {
                        // The end is placed back at the first sample of the run that tripped the
                        // counter, e.g. i 40 with counter 2 gives 38.
                        nDataNidx[1] = i - nBanBoEndNum;//找到结束点
                        break;
                    }
                } else if ((socketWSdat[i] >= nBaseLine)) {//第i个点越过基线
                    // Crossing the baseline ends the half wave only after an extreme index above 0
                    // has been set.
                    if (nDataNidx[0] > 0) {
                        nDataNidx[1] = i;

                        break;
                    }
                }
            } else if ((socketWSdat[nStart] > nBaseLine)) {//是否以峰开始的
                // Mirrors the valley branch, except that the maximum starts at 0 rather than at a
                // sentinel.
                if ((socketWSdat[i] > nBaseLine)) {
                    if (socketWSdat[i] >= nData1) {//新的最大值
                        if (nBanBoFengValNum <= 1) {
                            if (socketWSdat[i] == nData1) {//与最大值相等的点计数
                                nBoFengNum++;
                            } else {
                                nBoFengNum = 0;
                            }
                            nData1 = socketWSdat[i];
                            nData2 = nData1;
                            nDataNidx[0] = i;//波峰顶点序号
                            nBanBoFengValNum = 0;
                        } else {
                            nBanBoEndNum++;
                        }
                    } else {
                        if (nZhouQiIdx >= 8) {
                            nBanBoFengValNum = 2;
                        }
                        if (nBanBoFengValNum > 1) {//已离开波峰，寻找半波结束点
                            if (socketWSdat[i] <= nData2) {
                                if (socketWSdat[i] <= nBaseLine) {
                                    nDataNidx[1] = i;

                                    break;
                                } else {
                                    nData2 = socketWSdat[i];
                                    nBanBoEndNum = 0;
                                }
                            } else {
                                nBanBoEndNum++;
                            }
                        }
                        if (Math.abs(socketWSdat[i] - nData1) > nBanBoFengValNumPDV) {
                            nBanBoFengValNum++;
                        }
                    }

                    if (nBanBoEndNum > nBanBoEndNumPDV) {
                        nDataNidx[1] = i - nBanBoEndNum;

                        break;
                    }
                } else if ((socketWSdat[i] <= nBaseLine)) {
                    if (nDataNidx[0] > 0) {
                        nDataNidx[1] = i;

                        break;
                    }
                }
            }
        }

        // 平顶时取平顶中间位置
        if (nBoFengNum != 0 && nBoFengNum > 2) {
            // Example: five equal extreme samples at p to p + 4 leave nBoFengNum at 4 and the
            // index at p + 4, which moves back 2 to p + 2.
            nDataNidx[0] -= (nBoFengNum / 2);
        }
    }

    /**
     * 按保留位数舍入（四舍六入五成双）
     *
     * @param dValue 数值
     * @param nCnt   保留小数位数
     * @return 舍入后的值
     */
    public static double Carry(double dValue, int nCnt) {
        // Scales to nCnt + 2 decimals, keeping two guard digits, and nudges by 0.05 away from zero
        // so a product landing just under a whole number, such as 23449.99, still truncates to
        // 23450; digits past the guard digits are dropped.
        int nValue = (int) (Math.pow(10, nCnt + 2) * dValue + (((dValue < 0) ? -0.05 : 0.05)));
        int k = Math.abs(nValue % 100);
        int n;
        // Exactly half (guard digits 50) with an even kept digit rounds toward zero; every other
        // case adds ±50 and truncates. E.g. Carry(2.345, 2) gives 23450 with 234 even, so 2.34;
        // Carry(2.355, 2) gives 23550 with 235 odd, so 2.36; Carry(2.3451, 2) gives 23451, so
        // 2.35.
        if ((k == 50) && (((nValue / 100) % 2) == 0)) {
            nValue += ((nValue < 0) ? 50 : -50);
            n = nValue / 100;
        } else {
            n = (nValue + ((nValue >= 0) ? 50 : -50)) / 100;
        }
        return n / Math.pow(10, nCnt);
    }
}
