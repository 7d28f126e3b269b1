package hc.u9ceshen.constant;

/**
 * WIFI连接与上传handler的what定义
 * 
 */
public class Const_HandlerWhat_Upload {

	/**
	 * 用于进入WIFI设置
	 */
	public static final int WIFI_CONFIG = 0;
	/**
	 * wifi连接
	 */
	public static final int WIFI_CONNECT = 1;
	/**
	 * 设置wifi连接
	 */
	public static final int WIFI_SET_CONNECT = 2;
	/**
	 * 设置wifi停止
	 */
	public static final int WIFI_SET_STOP = 3;
	/**
	 * wifi连接完成
	 */
	public static final int WIFI_CONNECT_SUCCESS = 4;
	/**
	 * wifi连接失败
	 */
	public static final int WIFI_CONNECT_FAIL = 5;
	/**
	 * wifi连接停止
	 */
	public static final int WIFI_CONNECT_STOP = 6;

	/**
	 * 上传文件
	 */
	public static final int UPLOAD = 7;
	/**
	 * 上传成功
	 */
	public static final int UPLOAD_SUCCESS = 8;
	/**
	 * 上传失败
	 */
	public static final int UPLOAD_FAIL = 9;

	/**
	 * 上传停止
	 */
	public static final int UPLOAD_STOP = 10;

	/**
	 * 上传过程中进度变化
	 */
	public static final int UPLOAD_PROGRESS_UPDATE = 11;

	/**
	 * 上传时候设置画面
	 */
	public static final int Upload_SetView = 50;

}
