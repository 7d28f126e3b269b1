package hc.u9ceshen.constant;

/**
 * WIFI连接handler的what定义
 * 
 */
public class Const_HandlerWhat_Wifi {
	/**
	 * 连接config wifi
	 */
	public final static int CONNECT_CONFIG_WIFI = 0;

	/** 断开config wifi */
	public final static int DISCONNECT_CONFIG_WIFI = 1;

	/** 更新WIFI连接状态 */
	public final static int UPDATE_WIFI_STATUS = 2;

	/** 显示扫描wifi */
	public final static int SHOW_SCAN_WIFI = 3;

	/** 连接上config wifi */
	public final static int CONNECT_CONFIG_WIFI_YES = 4;

}
