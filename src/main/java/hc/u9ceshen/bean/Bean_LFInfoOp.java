/*
 * Singleton that keeps the list of crack header records for a .lf file, together with the current
 * crack settings. Parse fills the list from a file, and saveCrackInfo2File writes each record back
 * in the same field order through FileUtil.SaveFile4_4. initCrackInfo builds a new record from the
 * name, distance and increment given to the setters, so those setters should be called first. The
 * detection data list is only stored and handed back.
 */
package hc.u9ceshen.bean;

import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class Bean_LFInfoOp {

    private static Bean_LFInfoOp mInstance = null;
    private Bean_LFInfoOp(){
    }
    public static Bean_LFInfoOp getInstance(){
        if(mInstance == null){
            mInstance = new Bean_LFInfoOp();
        }
        return mInstance;
    }

    private String crackName = "";
    private byte crossingFlag = 0;
    private short measureDistance = 0;
    private short measuredDistanceIncrement;
    private LinkedList<Bean_LFInfo> mCrackInfoList = null;
    private LinkedList<Bean_LFDataOp> mDetectionCrackDataList = null;

    /**
     * @description	解析.lf文件
     * @param strPath	.lf文件路径
     */
    public void Parse(String strPath){
        File file = new File(strPath);
        // The list is reused and cleared on every call, so a missing file leaves it empty and
        // getCrackInfoList then returns null.
        if (mCrackInfoList == null) {
            mCrackInfoList = new LinkedList<Bean_LFInfo>();
        }else{
            mCrackInfoList.clear();
        }
        if(file.exists()){
            try (FileInputStream in = new FileInputStream(file)) {
                // 2048 - 40 = 2008, so the first crack block starts at byte offset 2008.
                int skipByte = 2048 - 40;
                int skipLen = (int) in.skip(skipByte);
                // skip may move fewer bytes than asked, so the remainder is requested again; if
                // the first call skips 1000 bytes, the next asks for 1008.
                while(skipLen < skipByte){
                    skipByte -= skipLen;
                    skipLen = (int) in.skip(skipByte);
                }
                // The block count comes from Bean_CFInfoOp, not from the file length. Each block
                // is 8+24+1+59+4+2+2+2+198 = 300 bytes.
                for(int i=0;i<Bean_CFInfoOp.getInstance().getCrackNum();i++){
                    Bean_LFInfo crackInfo = new Bean_LFInfo();
                    crackInfo.crackIndex = BytesTransUtil.getInstance().getValidString(FileUtil.readFile(in, 8));
                    crackInfo.crackName = BytesTransUtil.getInstance().getValidString(FileUtil.readFile(in, 24));
                    crackInfo.crossingFlag = FileUtil.readFile(in, 1)[0];
                    crackInfo.reservedOne = FileUtil.readFile(in, 59);
                    crackInfo.presumptionCrackDeep = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));
                    crackInfo.testPointNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
                    crackInfo.measureDistance = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
                    crackInfo.measuredDistanceIncrement = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
                    crackInfo.reservedTwo = FileUtil.readFile(in, 198);
                    mCrackInfoList.add(crackInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @description 获取裂缝信息链表
     * @return 裂缝信息链表
     */
    public LinkedList<Bean_LFInfo> getCrackInfoList(){
        // An uncreated list and an empty list both give null, so callers must check for null.
        // Otherwise the internal list itself is returned.
        if(mCrackInfoList == null || mCrackInfoList.size() == 0){
            return null;
        }
        return mCrackInfoList;
    }
    /**
     * @description 设置裂缝信息链表
     * @param list 裂缝信息链表
     */
    public void setCrackInfoList(LinkedList<Bean_LFInfo> list){
        // A null argument is ignored and the previous list is kept. Otherwise the given list
        // replaces the internal one.
        if(list != null){
            mCrackInfoList = list;
        }
    }
    /**
     * @description 获取裂缝探测数据链表
     * @return 裂缝探测数据链表
     */
    public LinkedList<Bean_LFDataOp> getDetectionCrackDataList(){
        return mDetectionCrackDataList;
    }
    /**
     * @description 设置裂缝探测数据链表
     * @param list 裂缝探测数据链表
     */
    public void setDetectionCrackDataList(LinkedList<Bean_LFDataOp> list){
        mDetectionCrackDataList = list;
    }
    /**
     * @description	保存裂缝信息至文件
     * @param strFLPath	工程路径
     * @param strGjPath	构件路径
     */
    public void saveCrackInfo2File(String strFLPath,String strGjPath){
        if(mCrackInfoList != null){
            // Each record gets its own byte list and its own SaveFile4_4 call. Null entries are
            // skipped, and a failed save is printed without stopping the loop.
            for(int k=0;k<mCrackInfoList.size();k++){
                Bean_LFInfo crackInfo = mCrackInfoList.get(k);
                if(crackInfo != null){
                    ArrayList<byte[]> list = new ArrayList<byte[]>();
                    // Widths 8 and 24 match the index and name field sizes that Parse reads.
                    list.add(BytesTransUtil.getInstance().getbComplByte(crackInfo.crackIndex, 8));
                    list.add(BytesTransUtil.getInstance().getbComplByte(crackInfo.crackName, 24));
                    list.add(BytesTransUtil.getInstance().getBytes(crackInfo.crossingFlag));
                    list.add(crackInfo.reservedOne);
                    list.add(BytesTransUtil.getInstance().getBytes(crackInfo.presumptionCrackDeep));
                    list.add(BytesTransUtil.getInstance().getBytes(crackInfo.testPointNum));
                    list.add(BytesTransUtil.getInstance().getBytes(crackInfo.measureDistance));
                    list.add(BytesTransUtil.getInstance().getBytes(crackInfo.measuredDistanceIncrement));
                    list.add(crackInfo.reservedTwo);
                    try {
                        FileUtil.getInstance().SaveFile4_4(list, strFLPath, strGjPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public Bean_LFInfo initCrackInfo(int index, LinkedList<Bean_LFDataOp> list,int postion) {
        String str = null;
        // Pads to two digits: 7 becomes "07", 0 becomes "00" and 12 stays "12".
        if(index > 9){
            str = String.valueOf(index);
        }else{
            str = "0" + index;
        }

        Bean_LFInfo crack = new Bean_LFInfo();
        crack.crackIndex = str;
        // Name, distance and increment come from the shared instance's setters.
        crack.crackName = getInstance().getCrackName();
        if(list!=null){
            // The point count is the list size cast to short; a null list leaves it at 0.
            crack.testPointNum = (short)list.size();
        }
        // The flag is 0 only when postion is 0 and the test standard is nonzero. For example,
        // postion 0 with standard 0 gives 1, and postion 3 gives 1.
        if(postion == 0 && Bean_CFInfoOp.getInstance().getTestStandard() != 0 ){
            crack.crossingFlag = 0;
        } else {
            crack.crossingFlag = 1;
        }
        crack.measureDistance = getMeasurePointDistance();
        crack.measuredDistanceIncrement = getMeasuredDistanceIncrement();
        crack.presumptionCrackDeep = -1;
        return crack;
    }

    public void setCrackName(String name){
        crackName = name;
    }
    public String getCrackName() {
        return crackName;
    }

    /**
     * initCrackInfo does not read this value; it works out the flag itself.
     */
    public byte getCrossingFlag() {
        return crossingFlag;
    }
    public void setCrossingFlag(byte crossingFlag) {
        this.crossingFlag = crossingFlag;
    }

    public short getMeasurePointDistance() {
        return measureDistance;
    }
    public void setMeasurePointDistance(short measureDistance) {
        this.measureDistance = measureDistance;
    }

    public short getMeasuredDistanceIncrement() {
        return measuredDistanceIncrement;
    }
    public void setMeasuredDistanceIncrement(short dis) {
        measuredDistanceIncrement = dis;
    }
}
