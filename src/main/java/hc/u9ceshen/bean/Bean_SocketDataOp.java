/*
 * Holds the acquisition settings sent to the instrument: the selected channel pair, period,
 * sample-length index, and per-channel gain and delay arrays. mCannelNoMap maps each channel code
 * to an index from 0 to 5. That index chooses the bit in the work-pattern byte and the array slot
 * that setAMP and setAdDelay update. InitCollectCommand copies all six gains and delays, plus
 * period, data length and pattern, into a CommandInfo.
 */
package hc.u9ceshen.bean;

import hc.service.CommandInfo;
import hc.u9ceshen.constant.Const_SampleParam;

import java.util.HashMap;
import java.util.Map;

public class Bean_SocketDataOp {

	private static Bean_SocketDataOp instance;
	private String strChannel = "02";
	/**
	 * 4 is 1<<2, the bit for channel "02" at index 2, which matches the default strChannel.
	 */
	private byte nWorkPattern = 4;//默认02通道
	private byte nZhouQi = 3;
	private byte nWaveLenthIndex = 1;//默认的采样长度索引
	public byte[] bArrTDZengYi = new byte[]{0x24,0x24,0x24,0x24,0x24,0x24};
	public int[] nArrTDYanShi = new int[6];
	public short nTDZengYi = 0x24;
	public int nAdDelay = 0;
	
	/**
	 * Fills the static map; repeated construction only overwrites the same six keys.
	 */
	public Bean_SocketDataOp() {
		initCannelNo();
	}
	
	public static Bean_SocketDataOp getInstance(){
		if(instance ==null){
			instance = new Bean_SocketDataOp();
		}
		return instance;
	}
	
	public static Map<String, Integer> mCannelNoMap = new HashMap<String, Integer>();
	private static void initCannelNo() {
		mCannelNoMap.put("00", 0);
		mCannelNoMap.put("01", 1);
		mCannelNoMap.put("02", 2);
		mCannelNoMap.put("11", 3);
		mCannelNoMap.put("12", 4);
		mCannelNoMap.put("22", 5);
	}
	
	
	public void setbChannelNo(String strNo) {
		if(mCannelNoMap.containsKey(strNo)){
			strChannel = strNo;
			// Sets one bit from the index: "11" maps to 3 and gives 0x08, and "22" maps to 5 and
			// gives 0x20. Unknown codes change nothing.
			nWorkPattern = (byte) (0x01<<mCannelNoMap.get(strNo));
		}
	}
	public String getbChannelNo() {
		return strChannel;
	}
	
	public byte getnWorkPattern(){
		return nWorkPattern;
	}
	
	public void setnWaveLenthIndex(byte idx){
		nWaveLenthIndex = idx;
	}
	public byte getnWaveLenthIndex(){
		return nWaveLenthIndex;
	}
	
	public void setPeriod(byte nSD) {
		// Values below 2, including negative bytes, become 2, so 0 gives 2 and 5 stays 5.
		nZhouQi = nSD < 2 ? 0x02 : nSD;
	}
	public byte getPeriod() {
		return nZhouQi;
	}
	
	public void setAMP(short bTD) {
		nTDZengYi = bTD;
		// Only the current channel's slot changes, and the cast keeps the low 8 bits, so 0x124 is
		// stored as 0x24.
		bArrTDZengYi[mCannelNoMap.get(strChannel)] = (byte)bTD;
	}
	public short getAMP() {
		return nTDZengYi;
	}
	
	public void setAdDelay(int bYS){
		nAdDelay = bYS;
		nArrTDYanShi[mCannelNoMap.get(strChannel)] = nAdDelay;
		// The delay is also copied into the shared Bean_LFDataOp record.
		Bean_LFDataOp.getInstance().adDelay = nAdDelay;
	}
	
	public int getAdDelay(){
		return nAdDelay;
	}
	
	/**
	 * @description 初始化采集配置命令数据包
	 */
	public CommandInfo InitCollectCommand(CommandInfo commandInfo) {
		commandInfo.nZhouQiNidx = nZhouQi;
		commandInfo.nZhengYi1_2 = bArrTDZengYi[0];
		commandInfo.nZhengYi1_3 = bArrTDZengYi[1];
		commandInfo.nZhengYi1_4 = bArrTDZengYi[2];
		commandInfo.nZhengYi2_3 = bArrTDZengYi[3];
		commandInfo.nZhengYi2_4 = bArrTDZengYi[4];
		commandInfo.nZhengYi3_4 = bArrTDZengYi[5];
		commandInfo.nYanShi1_2 = nArrTDYanShi[0];
		commandInfo.nYanShi1_3 = nArrTDYanShi[1];
		commandInfo.nYanShi1_4 = nArrTDYanShi[2];
		commandInfo.nYanShi2_3 = nArrTDYanShi[3];
		commandInfo.nYanShi2_4 = nArrTDYanShi[4];
		commandInfo.nYanShi3_4 = nArrTDYanShi[5];
		// nWaveLenthIndex must be a valid index into Const_SampleParam.nArrDataLenthNidx; the
		// value found there is cast to a byte.
		commandInfo.nDataLenth = (byte)Const_SampleParam.nArrDataLenthNidx[nWaveLenthIndex];
		commandInfo.nTDSelect = nWorkPattern;
		return commandInfo;
	}
	
}
