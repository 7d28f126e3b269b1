/*
 * Per-device option tables for the sampling settings: display labels paired with numeric values
 * for wave point count, transmit voltage and sample period, plus transmit and receive channel name
 * lists for each device suffix. A position chosen in a label array also indexes its numeric
 * partner, because each pair keeps the same order; for example, position 2 gives label "500" and
 * value 500 in the voltage pair, and "0.1" with 0.1f in the sample period pair. The channel arrays
 * call Base_App.getInstance().getString(...) during class initialisation. They keep the text
 * resolved at that moment and need the instance to be ready before this class is first touched.
 */
package hc.u9ceshen.constant;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;

/**
 * 采集参数相关的数组
 * 
 */
public class Const_SampleParam {

	/**
	 * Plain -6 constant kept beside the length tables. DATA_LENTH, nArrDataLenthNidx and
	 * WAVEFORM_NUM_ARRAY_U96 each hold four entries in matching order, so position 3 gives 4096
	 * points, index 16 and label "4096". Every other WAVEFORM_NUM_ARRAY_* holds three, so their
	 * positions run only from 0 to 2. Channel lists range from three entries each for U96, to two
	 * receive entries for U82 and U92, to one entry for most others. The two float period arrays
	 * hold the same sixteen values, aligned with the sixteen SAMPLE_PERIOD_ARRAY labels.
	 */
	public static final int nDataLenthDiffer = -6;
	/** 最多能标记的测量点个数 */
	public final static int nMaxTestPointNum = 14;
	/** 最多能标记的裂纹个数 */
	public final static int nMaxCrackPointNum = 14;
	/** 波形点数索引 */
	public static final int[] nArrDataLenthNidx = new int[] { 2, 4, 8, 16 };

	/** 波形显示点数 */
	public static final short[] DATA_LENTH = new short[] { 512, 1024, 2048, 4096 };
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_U96 = new String[]{"512","1024","2048","4096"};
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_U93 = new String[]{"512","1024","2048"};
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_U81 = new String[]{"512","1024","2048"};
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_U82 = new String[]{"512","1024","2048"};
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_F800 = new String[]{"512","1024","2048"};
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_U91 = new String[]{"512","1024","2048"};
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_U92 = new String[]{"512","1024","2048"};
	/** 波形点数显示(和设备相关 不一样的设备不太一样) */
	public static String[] WAVEFORM_NUM_ARRAY_F900 = new String[]{"512","1024","2048"};

	/** 发射电压显示(和设备相关 不一样的设备不太一样) */
	public static String[] TRANSMIT_VOLTAGE_ARRAY = new String[]{"125","250","500","1000"};
	/** 发射电压数值 */
	public static short[] TRANSMIT_VOLTAGE_ARRAY_INT = new short[]{125,250,500,1000};

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_U96 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_channel1),
			Base_App.getInstance().getString(R.string.senior_setting_channel2),
			Base_App.getInstance().getString(R.string.senior_setting_channel3) };

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_U96 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_channel2),
			Base_App.getInstance().getString(R.string.senior_setting_channel3),
			Base_App.getInstance().getString(R.string.senior_setting_channel4) };

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_U93 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_channel1),
			Base_App.getInstance().getString(R.string.senior_setting_channel2) };

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_U93 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_channel2),
			Base_App.getInstance().getString(R.string.senior_setting_channel3) };

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_U81 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_transmit)};

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_U81 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_receive1)};

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_U82 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_transmit)};

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_U82 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_receive1),
			Base_App.getInstance().getString(R.string.senior_setting_receive2) };

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_F800 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_transmit)};

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_F800 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_receive1)};

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_U91 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_transmit)};

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_U91 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_receive1)};

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_U92 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_transmit)};

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_U92 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_receive1),
			Base_App.getInstance().getString(R.string.senior_setting_receive2) };

	/** 发射通道 */
	public static final String[] TRANSMIT_CHANNEL_ARRAY_F900 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_transmit)};

	/** 接收通道 */
	public static final String[] RECEVIVE_CHANEL_ARRAY_F900 = new String[] {
			Base_App.getInstance().getString(R.string.senior_setting_receive1)};

	/** 采样周期显示（没有单位）*/
	public static final String[] SAMPLE_PERIOD_ARRAY = new String[] { "0.025",
			"0.05", "0.1", "0.2", "0.4", "0.5", "0.8", "1.0", "2.0", "5.0",
			"10", "50", "100", "500", "1000", "2000" };

	/** 采样周期数值（没有单位） */
	public static final float[] m_strCyCycleFloat = new float[] { 0.025f, 0.05f, 0.1f,
			0.2f, 0.4f, 0.5f, 0.8f, 1.0f, 2.0f, 5.0f, 10.0f, 50.0f,
			100.0f, 500.0f, 1000.0f, 2000.0f };

	/** 采样周期数值（没有单位） */
	public static final float[] SAMPLE_PERIOD_ARRAY_INT = new float[] { 0.025f, 0.05f, 0.1f,
			0.2f, 0.4f, 0.5f, 0.8f, 1.0f, 2.0f, 5.0f, 10.0f, 50.0f,
			100.0f, 500.0f, 1000.0f, 2000.0f };
}
