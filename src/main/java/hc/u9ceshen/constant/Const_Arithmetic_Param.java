/*
 * Holds a loop constant for T0, a float tolerance for treating a value as zero, and byte codes 0
 * to 5 marking whether an item is kept or deleted.
 */
package hc.u9ceshen.constant;

public class Const_Arithmetic_Param {
    public static final int T0_XZ = 67;                 //t0循环法
    /**
     * Compare with Math.abs(x) < FZERO_VALUE rather than x == 0.
     */
    public static final float FZERO_VALUE = 0.00001f;   //0的最大误差范围

    public static final byte PLACE_HOLDER = 0;                 //占位符 什么都不做
    public static final byte AUTO_REMAIN = 1;                  // 自动保留
    public static final byte AUTO_DELETE = 2;                  // 自动删除
    public static final byte MANUAL_REMAIN = 3;                // 手动保留
    public static final byte MANUAL_DELETE = 4;                // 手动删除
    public static final byte AUTO_REMAIN_Warning = 5;                // 自动保留但是只显示警告
}
