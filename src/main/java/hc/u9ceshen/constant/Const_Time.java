/*
 * Millisecond windows for double-click detection: 500 for a normal double click and 1200 for the
 * CJ click.
 */
package hc.u9ceshen.constant;

/** 
* 时间相关的常量（毫秒）
*/
public class Const_Time {
	public static final int DOUBLE_CLICK_DIFF_TIME = 500;
	public static final int DOUBLE_CJ_CLICK_DIFF_TIME = 1200;
}
