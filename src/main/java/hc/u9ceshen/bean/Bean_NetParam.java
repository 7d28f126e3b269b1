/*
 * Default network settings: server choice labels taken from app string resources when the class
 * initializes, and a default host and port.
 */
package hc.u9ceshen.bean;

import com.hc.u8x_cesheng.R;

import hc.u9ceshen.base.Base_App;

//网络配置的默认参数
public class Bean_NetParam {

	public static final String[] strArrServerNames = new String[]{Base_App.getInstance().getString(R.string.app_default),
		Base_App.getInstance().getString(R.string.app_custom) };			// 服务器列表
	public static String strMoRenIp = "203.0.113.10";
	public static int nMoRenPort = 2234;//默认端口
	
}
