/*
 * Integer codes for input dialog types, activity request and result codes, and measure dialogs,
 * plus keep/delete markers and zoom start/stop states.
 */
package hc.u9ceshen.constant;

/**
 * 输入法相关数据类型常量池
 */

public class Const_EditText_InputLimit {

    //*****************
    //  类型定义
    //*****************

    public static final int HTDTYPE = 1;              //波头
    /**
     * DEVICE_NUM and SHENGSUXZ share the value 4, so a single switch cannot use both as case
     * labels.
     */
    public static final int DEVICE_NUM = 4;           //设备号
    public static final int SHENGSUXZ = 4;            //声速修正
    public static final int T0 = 5;                   //设置T0
    public static final int XISHUTYPE = 6;            //设置系数
    /**
     * Same -3 as Const_Type_Common.CANCEL.
     */
    public static final int CANCEL = -3;



    //设置页面返回代码
    public static final int SETTING_ACTIVITY_RESULT = 98;
    //打开文件页面
    public static final int OPEN_FILE_ACTIVITY = 100;
    //设置页面
    public static final int OPEN_SETTING_ACTIVITY = 101;


    //波速对话框
    public static final int MEASURE_DISTANCE_DIALOG = 2;
    //波速增量
    public static final int MEASURE_DISTANCE_INCREMENT = 3;
    //点距对话框
    public static final int MEASURE_POINT_DISTANCE = 1;

    /**
     * Codes 0 to 4 match the same-named bytes in Const_Arithmetic_Param, which adds
     * AUTO_REMAIN_Warning = 5.
     */
    public static final byte PLACE_HOLDER = 0;                 //占位符 什么都不做

    public static final byte AUTO_REMAIN = 1;                  //自动保留

    public static final byte AUTO_DELETE = 2;                  //自动删除

    public static final byte MANUAL_REMAIN = 3;                 //手动保留

    public static final byte MANUAL_DELETE = 4;                 //手动删除

    /**
     * Zoom in and zoom out both use 0 for start and 1 for stop, so the value alone does not tell
     * which zoom is meant.
     */
    public static final int ZOOM_IN_START = 0;   //放大
    public static final int ZOOM_IN_STOP = 1;   //放大
    public static final int ZOOM_OUT_START = 0;   //缩小
    public static final int ZOOM_OUT_STOP = 1;   //缩小


}
