/*
 * Integer codes 0 to 2 for copy progress, overwrite dialog and USB unmount.
 */
package hc.u9ceshen.constant;

public class Const_BroadCast_CopyFile {

    //更新进度条
    public static final int UPDATE_File_PROGRESS = 0;
    //显示覆盖文件对画框
    public static final int SHOW_FUGAI_DIALOG = 1;
    //卸载U盘信息
    public static final int SAVE_UNMOUNT_U = 2;


}
