/*
 * Handler what codes 0 to 4, unique within this class.
 */
package hc.u9ceshen.constant;

public class Const_HandlerWhat_CJ {

    public static final int start_Cj = 0;

    public static final int stop_Cj = 1;

    public static final int FIND_HEAD = 2;

    public static final int SET_HEAD_VALUE = 3;

    public static final int SET_GAOYA_XUHAO = 4;

}
