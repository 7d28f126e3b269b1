package hc.u9ceshen.constant;

/**
 * 记录onActivityResult的请求码
 * 
 */
public class Const_Comm_ActResultCode {

	// 打开打开文件页面
	public static final int OPEN_FILE_ACTIVITY = 100;

	// 打开文件后的诸如setting页面
	public static final int OPEN_SETTING_ACTIVITY = 101;
	// 设置界面返回代码
	public static final int SETTING_ACTIVITY_RESULT_CHG_PARA = 0;
	
	// 设置界面返回代码
	public static final int SETTING_ACTIVITY_RESULT_UNCHG_PARA = 1;

	// 设置界面返回代码
	public static final int SETTING_ACTIVITY_RESULT_XINJIAN = 98;
	// 复制U盘文件
	public static final int COPYU_REQUEST_CODE = 42;
}
