package hc.u9ceshen.constant;

/**
 * SharedPreference存储的key
 * 
 */
public class Const_SharedPreference {
	/** 声音开关 */
	public static final String SOUND_SWITCH = "PHONE_SOUND";
	/** 项目名称 */
	public static final String PROJECT_NAME = "project_name";
	/** 构件名称 */
	public static final String COMPONENT_NAME = "component_name";
	/** 裂纹编号 */
	public static final String CRACK_NAME = "crack_name";
	/** 增益 */
	public final static String AMP = "amp";
	/** 波形点数 */
	public final static String WAVEFORM_NUM_POSITION = "waveform_num";
	/** 发射通道 */
	public final static String TRANSMIT_CHANNEL_POSITION = "transmit_channel";
	/** 接收通道 */
	public static final String RECEIVE_CHANNEL_POSITION = "receive_channel";
	/** 采样周期 */
	public static final String COLLECT_PERIOD_POSITION = "collect_period";
	/** 发射电压 */
	public static final String TRANSMIT_VOLTAGE_POSITION = "transmit_voltage";
	/** AD延时*/
	public static final String AD_DELAY = "ad_delay";
	/** T0*/
	public static final String T0 = "t0";
	/** 点距*/
	public static final String MEASURE_POINT_DISTANCE = "measure_point_distance";
	/** 波速增量 */
	public static final String MEASURE_DISTANCE_INCREMENT = "measure_distance_increment";
	/** 测试类型*/
	public static final String TEST_TYPE_POSITION = "test_type";
	/** 注册设备数量*/
	public static final String REGISTER_DEVICE_NUM = "register_device_num";
	/** 网络设置的服务器网络名称*/
	public static final String NET_SERVER_NAME= "net_server_name";
	/** 网络设置的服务器网络IP地址*/
	public static final String NET_SERVER_IP= "net_server_ip";
	/** 网络设置的服务器网络端口*/
	public static final String NET_SERVER_PORT= "net_server_port";
	
	/** SP是否存在 如果不存在 可以初始化SP和同步设置SP*/
	public static final String U9CESHEN_SP_EXIST = "u9ceshen_sp_exist";
	
}
