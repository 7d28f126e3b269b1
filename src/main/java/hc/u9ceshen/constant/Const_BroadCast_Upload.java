package hc.u9ceshen.constant;

/**
 * 上传相关的广播定义
 * 
 */
public class Const_BroadCast_Upload {
	/**
	 * 设置进度条进度
	 */
	public static String SetProgress = "Action.SetProgress";
	/**
	 * 上传完成
	 */
	public static String FinishUpload = "Action.FinishUpload";
	/**
	 * 上传失败
	 */
	public static String UploadFail = "Action.UploadFail";
	/**
	 * 停止上传
	 */
	public static String UploadStop = "Action.UploadStop";

	/**
	 * 继续上传
	 */
	public static String UploadContinue = "Action.UploadContinue";

	/**
	 * 设置界面显示
	 */
	public static String Upload_SetView = "Action.Upload_SetView";

}
