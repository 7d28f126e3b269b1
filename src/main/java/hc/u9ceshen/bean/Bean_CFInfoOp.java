/*
 * Keeps one component's header in a shared singleton and converts it to and from a fixed 408-byte
 * block that starts 1600 bytes into the component file. Parse fills the fields in file order and
 * derives the display name, the test date string and a voltage index from them.
 * saveDetectionCrackInfo2File writes the same fields back in the same order, rebuilding the name
 * and date bytes from their strings and turning the voltage index back into its value. The crack
 * count kept here also sets where Bean_CFDataListOp.Parse looks for point data.
 */
package hc.u9ceshen.bean;

import hc.u9ceshen.base.Base_App;
import hc.u9ceshen.constant.Const_SampleParam;
import hc.u9ceshen.util.BytesTransUtil;
import hc.u9ceshen.util.FileUtil;
import hc.u9ceshen.util.Util_BytesTransUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 所有构件的信息类(唯一)
 */
public class Bean_CFInfoOp {
    private static Bean_CFInfoOp mInstance = null;
    /**
     * Fields in file order take 24+16+1+23+24+24+1+2+97 bytes, then four shorts and a float (12
     * bytes), then 184 reserved, 408 in all; the 1600 skipped plus these 408 make the 2008-byte
     * header Bean_CFDataListOp skips before the crack entries.
     */
    private byte[] componentName = new byte[24];// 构件名称
    private byte[] componentType = new byte[16];// 构件类型
    private byte[] testStandard = new byte[]{1};// 检测标准
    private byte[] reservedOne = new byte[23];// 备用一
    private byte[] pourDate = new byte[24];// 浇制日期
    private byte[] testDate = new byte[24];// 测试日期
    private byte[] period = new byte[]{5};// 测试周期
    private byte[] channelNO = new byte[2];// 发射与接收通道号
    private byte[] reservedTwo = new byte[97];// 备用二
    /**
     * In memory this is an index into Const_SampleParam.TRANSMIT_VOLTAGE_ARRAY_INT, while the file
     * holds the voltage value itself.
     */
    private short transmitVoltage = 2;// 发射电压序号
    private short crackNum = 0;// 裂缝数
    private short maxNumericalOrder = 3;// 最大测点序号
    private short collectDataArraySize = 1024;// 采集数据长度
    private float t0Modify = 0.00f;// T0修正
    private byte[] reservedThree = new byte[184];// 备用三

    private String strGJName = "";//构件名
    /**
     * Read by getTestStandard and written on save; only Parse and setTestStandard set it, and both
     * point it at the current testStandard array.
     */
    private byte[] tempTestStandard;
    /**
     * Raw voltage value read from the file, before it is mapped to an index.
     */
    private short transmitVoltageVal = 0;

    /**
     * 保存测试日期
     */
    private String strTestDate = "";

    /**
     * 0表示不从手机扬声器出声，1表示从手机扬声器发出声音
     */
    private int nPhoneSound = 1;

    public static Bean_CFInfoOp getInstance() {
        // Created on the first call and shared by every caller afterwards.
        if (mInstance == null) {
            mInstance = new Bean_CFInfoOp();
        }
        return mInstance;
    }

    public void Parse(String dir) {
        File file = new File(dir);
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                //跳过已保存的文件首部
                int nNeedSkip = 1600;
                // skip may stop short, so the loop skips the rest until all 1600 bytes are passed.
                int nActualSkip = (int) in.skip(nNeedSkip);
                while (nActualSkip < nNeedSkip) {
                    nNeedSkip -= nActualSkip;
                    nActualSkip = (int) in.skip(nNeedSkip);
                }

                componentName = FileUtil.readFile(in, 24);// 构件名称
                // GetvalidByte's two results serve as the offset and length for the GBK decode,
                // and slashes in the decoded name become dashes.
                int[] vByteStart = Util_BytesTransUtil.getInstance().GetvalidByte(componentName);
                strGJName = new String(componentName, vByteStart[0], vByteStart[1], "gbk");
                strGJName = strGJName.replace("/", "-");
                componentType = FileUtil.readFile(in, 16);// 构件类型
                testStandard = FileUtil.readFile(in, 1);// 检测标准
                reservedOne = FileUtil.readFile(in, 23);// 备用一
                pourDate = FileUtil.readFile(in, 24);// 浇制日期
                testDate = FileUtil.readFile(in, 24);// 测试日期
                strTestDate = BytesTransUtil.getInstance().getValidString(testDate);
                period = FileUtil.readFile(in, 1);// 测试周期
                channelNO = FileUtil.readFile(in, 2);// 通道号
                reservedTwo = FileUtil.readFile(in, 97);// 备用二

                //发射电压,文件中保存的是电压值,转换为序号
                transmitVoltageVal = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
                // Searches the table for the file value; with no match the previous index stays,
                // and with repeated values the last match wins.
                for (int i = 0; i < Const_SampleParam.TRANSMIT_VOLTAGE_ARRAY_INT.length; i++) {
                    if (transmitVoltageVal == Const_SampleParam.TRANSMIT_VOLTAGE_ARRAY_INT[i]) {
                        transmitVoltage = (short) i;
                    }
                }


                // The crack count read here decides the offset that Bean_CFDataListOp.Parse skips,
                // 300 bytes per crack.
                crackNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));// 裂缝数
                maxNumericalOrder = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));// 最大测点序号
                collectDataArraySize = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));// 采集数据长度
                t0Modify = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));// T0修正
                reservedThree = FileUtil.readFile(in, 184);// 备用三
                tempTestStandard = testStandard;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the string changes; componentName bytes are rebuilt from it on the next save.
     */
    public void setComponentName(String componentName) {
        strGJName = componentName;
    }

    public String getValidComponentName() {
        return strGJName;
    }

    private void transGJName(byte[] componentNO) {
        // Null input leaves the previous name bytes unchanged.
        if (componentNO != null) {
            for (int i = 0; i < componentName.length; i++) {
                componentName[i] = 0;
            }
            // Names longer than 24 encoded bytes are cut to 24. Shorter ones are zero-padded to 24.
            System.arraycopy(componentNO, 0, componentName, 0, Math.min(componentNO.length, componentName.length));
        }
    }

    public byte getTestStandard() {
        return tempTestStandard[0];
    }

    /**
     * Writes into the existing one-byte array and points tempTestStandard at it, so
     * getTestStandard returns this value afterwards.
     */
    public void setTestStandard(byte testStandard) {
        Bean_CFInfoOp.this.testStandard[0] = testStandard;
        tempTestStandard = Bean_CFInfoOp.this.testStandard;
    }


    public short getCrackNum() {
        return crackNum;
    }

    /**
     * The stored count is what saveDetectionCrackInfo2File writes and what Bean_CFDataListOp.Parse
     * uses to find point data.
     */
    public void setCrackNum(short crackNum) {
        BytesTransUtil.getInstance().getBytes(crackNum);
        Bean_CFInfoOp.this.crackNum = crackNum;
    }

    public byte getPeriod() {
        return period[0];
    }

    public void setPeriod(byte period) {
        Bean_CFInfoOp.this.period[0] = period;
    }


    public short getTransmitVoltage() {
        return transmitVoltage;
    }

    /**
     * Expects a valid index into TRANSMIT_VOLTAGE_ARRAY_INT, because saving looks up the value by
     * this index.
     */
    public void setTransmitVoltage(short transmitVoltage) {
        Bean_CFInfoOp.this.transmitVoltage = transmitVoltage;
    }


    public float getT0Modify() {
        return t0Modify;
    }

    public void setT0Modify(float m_fT0Modify) {
        Bean_CFInfoOp.this.t0Modify = m_fT0Modify;
    }

    public byte[] getChannelNO() {
        return channelNO;
    }

    /**
     * Byte 0 holds the transmit channel and byte 1 the receive channel.
     */
    public void setChannelNO(byte bTransmitChannelNO, byte mReceiveChannelNO) {
        Bean_CFInfoOp.this.channelNO[0] = bTransmitChannelNO;
        Bean_CFInfoOp.this.channelNO[1] = mReceiveChannelNO;
    }

    public short getCollectDataArraySize() {
        return collectDataArraySize;
    }

    public void setCollectDataArraySize(short collectDataArraySize) {
        Bean_CFInfoOp.this.collectDataArraySize = collectDataArraySize;
    }

    public void setTestDate(String strDate) {
        if (strDate != null) {
            // Parse sets strTestDate to the file's date, so the saved date is whatever was last
            // set here or read there.
            strTestDate = strDate.replaceAll("/", "-");
        }
    }


    /**
     * Zeros all 24 bytes, then copies the whole encoded date; unlike transGJName the length is not
     * capped, so the date must encode to at most 24 bytes or arraycopy throws.
     */
    private void tranTestDate(byte[] bArrDate) {
        if (bArrDate != null) {
            for (int i = 0; i < testDate.length; i++) {
                testDate[i] = 0;
            }
            System.arraycopy(bArrDate, 0, testDate, 0, bArrDate.length);
        }
    }

    public int getnPhoneSound() {
        return nPhoneSound;
    }

    /**
     * 1 sets the shared tick player to full volume and 0 mutes it; any other value is stored but
     * leaves the volume as it was.
     */
    public void setnPhoneSound(int nPhoneSound) {
        this.nPhoneSound = nPhoneSound;
        if (nPhoneSound == 1) {
            Base_App.m_TickMediaPlayer.setVolume(1.0f, 1.0f);
        } else if (nPhoneSound == 0) {
            Base_App.m_TickMediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    /**
     * 保存构件信息至文件
     * @param strProPath 保存工程的目录
     * @param strGjPath  保存构件的名字
     */
    public void saveDetectionCrackInfo2File(String strProPath, String strGjPath) {
        // Arrays are added in the order Parse reads them, so the written block matches the
        // 408-byte layout; the name and date bytes are refreshed from strGJName and strTestDate
        // just before they are added.
        ArrayList<byte[]> TsHeadList = new ArrayList<byte[]>();

        //保存构件名称
        transGJName(BytesTransUtil.getInstance().getbytes(strGJName));
        TsHeadList.add(componentName);
        TsHeadList.add(componentType);
        TsHeadList.add(tempTestStandard);
        TsHeadList.add(reservedOne);
        TsHeadList.add(pourDate);
        tranTestDate(BytesTransUtil.getInstance().getbytes(strTestDate));
        TsHeadList.add(testDate);
        TsHeadList.add(period);
        TsHeadList.add(channelNO);
        TsHeadList.add(reservedTwo);
        // Turns the stored index back into the voltage value, reversing Parse's lookup; index 2
        // writes TRANSMIT_VOLTAGE_ARRAY_INT[2].
        TsHeadList.add(BytesTransUtil.getInstance().getBytes(Const_SampleParam.TRANSMIT_VOLTAGE_ARRAY_INT[transmitVoltage]));
        TsHeadList.add(BytesTransUtil.getInstance().getBytes(crackNum));
        TsHeadList.add(BytesTransUtil.getInstance().getBytes(maxNumericalOrder));
        TsHeadList.add(BytesTransUtil.getInstance().getBytes(collectDataArraySize));
        TsHeadList.add(BytesTransUtil.getInstance().getBytes(t0Modify));
        TsHeadList.add(reservedThree);
        try {
            //保存文件 构件信息
            FileUtil.getInstance().SaveFile4_4(TsHeadList, strProPath, strGjPath);
        } catch (Exception e) {
            // A failed write is only printed, and the fields in memory keep their values.
            e.printStackTrace();
        }
    }


}
