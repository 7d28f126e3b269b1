/*
 * Holds one crack-test measurement record: header values such as baseline, gain, sonic time and
 * amplitude positions, speed and crack depth, reserved byte blocks and a 4096-sample waveform,
 * plus one shared instance.
 */
package hc.u9ceshen.bean;

public class Bean_LFDataOp {
	
	//波形数据
	public byte tiLiuFlag;
	public byte inversionPoint;//特殊标志
	public byte[] reservedOne = new byte [58];
	public short baseLine = 520;
	public short amp;
	public short sonicTimeSite;//声时位置
	public short sonicAmplitudeSite;//声幅位置
	public float fCrackDeep = -1;//裂缝深度
	public byte[] reservedTwo = new byte[8];
	public int adDelay;
	public int measureDistance;
	public float measurePointSite;
	public float sonicTime;
	public float sonicSpeed;
	public float sonicAmplitude;
	public float fZhuPin;
	public short sYuZhi;
	public byte[] reservedThree = new byte[94];
	public short[] waveFormData = new short[4096];
	
	
	private static Bean_LFDataOp mInstance = null;
	/**
	 * Creates the shared record on the first call, without locking; Bean_SocketDataOp.setAdDelay
	 * writes its adDelay field.
	 */
	public static Bean_LFDataOp getInstance(){
		if(mInstance == null){
			mInstance = new Bean_LFDataOp();
		}
		return mInstance;
	}

	private int m_nCMoveWaveDisX = 0;//缓存X坐标
}
