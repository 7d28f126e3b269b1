package hc.u9ceshen.bean;

/**
 * Plain holder for device and WIFI settings; m_bPlayMusic and bSoftWareWifi are static, so every
 * instance shares them.
 */
public class Bean_DevParam {
	public String strDevRegistSN;//设备唯一id
	//附加参数
	public String strDevType="";//设备类型
	public String strDevNO="";//设备SN
	public static boolean m_bPlayMusic;//警音是否播放
	//WIFI模块用到的
	public String strUserName = "";//用户名
	public String strWifiName = "";//登录wifi名称
	public String STR_WIFI_PASSWORD = "1122334455";//默认密码
	public static boolean bSoftWareWifi = false;
	public int m_nWifiLevel = 0;//当前Wifi信号
	
}
