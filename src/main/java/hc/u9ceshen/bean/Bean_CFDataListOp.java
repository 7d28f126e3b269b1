/*
 * Holds every measuring point of the current component in one shared list and moves that list
 * between memory and the component file. Parse finds the point records by skipping the header plus
 * 300 bytes per crack, taking the crack count from Bean_CFInfoOp. It takes the record count from
 * the testPointNum of each entry in Bean_LFInfoOp's crack info list, then reads fixed-size
 * records. saveDetectionCrackData2File writes each point back field by field in the same order,
 * padding short waves. initDetectionCrackData fills a point from the sampling state held in other
 * singletons.
 */
package hc.u9ceshen.bean;

import android.content.Context;
import android.util.Log;

import hc.u9ceshen.math.AMath_LF;
import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 多组测点的数据处理类
 */
public class Bean_CFDataListOp {
    private static Bean_CFDataListOp mInstance = null;
    /**
     * Points in file order, one Bean_LFDataOp per measuring point across all cracks.
     */
    private LinkedList<Bean_LFDataOp> mDetectionCrackDataList = new LinkedList<Bean_LFDataOp>();
    private DecimalFormat dfs;

    DecimalFormat m_dfz = null;
    DecimalFormat m_dfs = null;

    /**
     * Each field is still null when the constructor body runs, so all three formats are always
     * built: two-digit integers, two decimals and three decimals.
     */
    public Bean_CFDataListOp() {
        if (dfs == null) {
            dfs = new DecimalFormat("00");
        }

        if (m_dfz == null) {
            m_dfz = new DecimalFormat("0.00");
        }

        if (m_dfs == null) {
            m_dfs = new DecimalFormat("0.000");
        }
    }

    public static Bean_CFDataListOp getInstance() {
        // Created on the first call; every caller then shares this one object and its point list.
        if (mInstance == null) {
            mInstance = new Bean_CFDataListOp();
        }
        return mInstance;
    }

    public void Parse(String dir) {
        File file = new File(dir);

        // The list is emptied before the file is even checked, so a missing file leaves no points
        // from an earlier component.
        if (mDetectionCrackDataList == null) {
            mDetectionCrackDataList = new LinkedList<Bean_LFDataOp>();
        } else {
            mDetectionCrackDataList.clear();
        }

        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                // Without crack info nothing is read and the list stays empty, since the record
                // count comes only from it.
                if (Bean_LFInfoOp.getInstance().getCrackInfoList() != null) {
                    short nPointNum = 0;
                    //统计所有裂缝的测点总数
                    int nElementDataSize = Bean_LFInfoOp.getInstance().getCrackInfoList().size();
                    // The record count is the sum of testPointNum over all cracks; cracks with 5
                    // and 7 points give 12 records read in one pass.
                    for (int i = 0; i < nElementDataSize; i++) {
                        nPointNum += Bean_LFInfoOp.getInstance().getCrackInfoList().get(i).testPointNum;
                    }

                    //计算测点数据的偏移: 文件头2008字节,每条裂缝信息占300字节
                    int nOffse = 4 + 2004 + 300 * Bean_CFInfoOp.getInstance().getCrackNum();

                    //跳过已保存的文件首部
                    int nNeedSkip = nOffse;
                    // skip may pass fewer bytes than asked, so the loop keeps skipping the
                    // remainder. With crackNum 2 the target is 4 + 2004 + 600 = 2608 bytes.
                    // crackNum comes from Bean_CFInfoOp, so that header must already hold this
                    // file's value.
                    int nActualSkip = (int) in.skip(nOffse);
                    while (nActualSkip < nNeedSkip) {
                        nNeedSkip -= nActualSkip;
                        nActualSkip = (int) in.skip(nNeedSkip);
                    }

                    // Each record is 204 bytes of fields followed by 8192 bytes of waveform, 8396
                    // bytes in all; the order and sizes read here must match what
                    // saveDetectionCrackData2File writes.
                    for (int i = 0; i < nPointNum; i++) {
                        Bean_LFDataOp detectionCrackDataInfo = new Bean_LFDataOp();
                        detectionCrackDataInfo.tiLiuFlag = FileUtil.readFile(in, 1)[0];
                        detectionCrackDataInfo.inversionPoint = FileUtil.readFile(in, 1)[0];//1
                        detectionCrackDataInfo.reservedOne = FileUtil.readFile(in, 58);             //59
                        detectionCrackDataInfo.baseLine = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));//61
                        detectionCrackDataInfo.amp = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));    //63
                        detectionCrackDataInfo.sonicTimeSite = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));    //65
                        detectionCrackDataInfo.sonicAmplitudeSite = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));        //67
                        detectionCrackDataInfo.fCrackDeep = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));    //71
                        detectionCrackDataInfo.reservedTwo = FileUtil.readFile(in, 8);            //79
                        detectionCrackDataInfo.adDelay = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in, 4));//79+4=83
                        detectionCrackDataInfo.measureDistance = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in, 4)); //83+4=87
                        detectionCrackDataInfo.measurePointSite = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));//91
                        detectionCrackDataInfo.sonicTime = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));    //95
                        detectionCrackDataInfo.sonicSpeed = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));  //99
                        detectionCrackDataInfo.sonicAmplitude = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));  //103
                        detectionCrackDataInfo.fZhuPin = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));   //107
                        detectionCrackDataInfo.sYuZhi = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));    //109
                        detectionCrackDataInfo.reservedThree = FileUtil.readFile(in, 94);					                    //203
                        detectionCrackDataInfo.waveFormData = BytesTransUtil.getInstance().Bytes2Shorts(FileUtil.readFile(in, 8192));//每个点4096个short长用byte表示占8192

                        mDetectionCrackDataList.add(detectionCrackDataInfo);
                    }
                }
            } catch (Exception e) {
                // An exception ends the read early, and points already added stay in the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取所有测点数据据
     *
     * @return 测点数据集合
     */
    public LinkedList<Bean_LFDataOp> getDetectionCrackDataList() {
        // Returns the live list, not a copy, so edits made through it are what the save methods
        // write.
        if (mDetectionCrackDataList != null) {
            return mDetectionCrackDataList;
        }

        return null;
    }


    /**
     * Setting null makes both save methods do nothing until Parse recreates the list.
     */
    public void setDetectionCrackDataList(LinkedList<Bean_LFDataOp> mDetectionCrackDataList) {
        Bean_CFDataListOp.this.mDetectionCrackDataList = mDetectionCrackDataList;
    }


    /**
     * 将所有测点数据保存至文件
     *
     * @param strProPath  保存工程的目录
     * @param strGjPath 保存构件的名字
     */
    public void saveDetectionCrackData2File(String strProPath, String strGjPath) {
        // Each point gets its own list of byte arrays and its own SaveFile4_4 call, with fields in
        // the same order and sizes that Parse reads.
        if (mDetectionCrackDataList != null) {
            ArrayList<byte[]> DetectionCrackDataList = null;
            for (int i = 0; i < mDetectionCrackDataList.size(); i++) {
                //单点测试数据转换为list且转换为字节数组
                DetectionCrackDataList = new ArrayList<byte[]>();

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).tiLiuFlag));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).inversionPoint));

                DetectionCrackDataList.add(mDetectionCrackDataList.get(i).reservedOne);

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).baseLine));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).amp));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).sonicTimeSite));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).sonicAmplitudeSite));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).fCrackDeep));

                DetectionCrackDataList.add(mDetectionCrackDataList.get(i).reservedTwo);

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).adDelay));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).measureDistance));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).measurePointSite));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).sonicTime));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).sonicSpeed));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).sonicAmplitude));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).fZhuPin));

                DetectionCrackDataList.add(BytesTransUtil.getInstance().getBytes(mDetectionCrackDataList.get(i).sYuZhi));

                DetectionCrackDataList.add(mDetectionCrackDataList.get(i).reservedThree);

                //转换波形数据
                if (mDetectionCrackDataList == null || mDetectionCrackDataList.get(i) == null
                        || mDetectionCrackDataList.get(i).waveFormData == null
                        || mDetectionCrackDataList.get(i).waveFormData.length >= 4096) {
                    // Waves of 4096 or more samples are converted as they are.
                    DetectionCrackDataList.add(BytesTransUtil.getInstance().Shorts2Bytes(mDetectionCrackDataList.get(i).waveFormData));
                } else {
                    // A new short array starts zeroed, so a 1024-sample wave keeps its 1024 values
                    // and gains 3072 zeros, giving the 8192 bytes Parse expects per record.
                    short[] waveData = new short[4096];
                    System.arraycopy(mDetectionCrackDataList.get(i).waveFormData, 0, waveData, 0, mDetectionCrackDataList.get(i).waveFormData.length);
                    //不足4096点的波形补零
                    DetectionCrackDataList.add(BytesTransUtil.getInstance().Shorts2Bytes(waveData));
                }

                // A failed write is printed and the loop goes on with the next point.
                try {
                    //保存文件 测点信息
                    FileUtil.getInstance().SaveFile4_4(DetectionCrackDataList, strProPath, strGjPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void saveWaveData(String strProPath, String strGjPath) {
        if (mDetectionCrackDataList != null) {
            ArrayList<byte[]> DetectionCrackDataList;
            for (int i = 0; i < mDetectionCrackDataList.size(); i++) {
                //单点测试数据转换为list且转换为字节数组
                DetectionCrackDataList = new ArrayList<byte[]>();

                //转换波形数据
                if (mDetectionCrackDataList == null || mDetectionCrackDataList.get(i) == null
                        || mDetectionCrackDataList.get(i).waveFormData == null
                        || mDetectionCrackDataList.get(i).waveFormData.length >= 4096) {
                    DetectionCrackDataList.add(BytesTransUtil.getInstance().Shorts2Bytes(mDetectionCrackDataList.get(i).waveFormData));
                } else {
                    // Same zero padding to 4096 samples as in saveDetectionCrackData2File.
                    short[] waveData = new short[4096];
                    System.arraycopy(mDetectionCrackDataList.get(i).waveFormData, 0, waveData, 0, mDetectionCrackDataList.get(i).waveFormData.length);
                    //不足4096点的波形补零
                    DetectionCrackDataList.add(BytesTransUtil.getInstance().Shorts2Bytes(waveData));
                }
            }
        }
    }

    /**
     * Logs the first five fields of point i under the tag U9ChenShen; i must be a valid index into
     * the list.
     */
    private void LogData(int i) {
        Log.i("U9ChenShen", "tiLiuFlag=" + mDetectionCrackDataList.get(i).tiLiuFlag);
        Log.i("U9ChenShen", "inversionPoint=" + mDetectionCrackDataList.get(i).inversionPoint);
        Log.i("U9ChenShen", "reservedOne=" + mDetectionCrackDataList.get(i).reservedOne);
        Log.i("U9ChenShen", "baseLine=" + mDetectionCrackDataList.get(i).baseLine);
        Log.i("U9ChenShen", "amp=" + mDetectionCrackDataList.get(i).amp);
    }

    /**
     * Fills the caller's Data in place and returns it. Flags are set to 0, the base line comes
     * from the caller, and gain and AD delay come from Bean_SocketDataOp. The threshold comes from
     * AMath_LF, and the sonic values are whatever the shared Bean_LFDataOp instance holds at call
     * time.
     */
    public Bean_LFDataOp initDetectionCrackData(Context context, Bean_LFDataOp Data, int nlistNidx, short[] wsData, short nBaseLine, AMath_LF mDetectionCrackUtil) {
        Data.tiLiuFlag = 0;        //奇偶标挂
        Data.inversionPoint = 0;        //是否反相
        Data.baseLine = nBaseLine;    //基线
        Data.amp = Bean_SocketDataOp.getInstance().getAMP();            //放大倍数
        Data.fCrackDeep = -1;    //构件评测的深度
        Data.adDelay = Bean_SocketDataOp.getInstance().getAdDelay();
        // Distance grows linearly with the point index: a base of 100 and an increment of 50 give
        // 100, 150 and 200 for indexes 0, 1 and 2.
        Data.measureDistance = Bean_LFInfoOp.getInstance().getMeasurePointDistance() + Bean_LFInfoOp.getInstance().getMeasuredDistanceIncrement() * nlistNidx;//测试距离
        // Written back to the shared instance too, so that instance holds the distance of the
        // latest point filled.
        Bean_LFDataOp.getInstance().measureDistance = Data.measureDistance;
        Data.measurePointSite = Bean_LFDataOp.getInstance().measurePointSite;//测点位置
        Data.sonicTime = Bean_LFDataOp.getInstance().sonicTime;//声时
        Data.sonicSpeed = Bean_LFDataOp.getInstance().sonicSpeed;//声速
        Data.sonicAmplitude = Bean_LFDataOp.getInstance().sonicAmplitude;//波幅值
        Data.fZhuPin = Bean_LFDataOp.getInstance().fZhuPin;
        Data.sYuZhi = (short) AMath_LF.getInstance().nYuZhi;
        // The wave array is stored by reference, so later changes to wsData show in the point.
        Data.waveFormData = wsData;
        Data.sonicTimeSite = Bean_LFDataOp.getInstance().sonicTimeSite;
        Data.sonicAmplitudeSite = Bean_LFDataOp.getInstance().sonicAmplitudeSite;
        return Data;
    }


}
