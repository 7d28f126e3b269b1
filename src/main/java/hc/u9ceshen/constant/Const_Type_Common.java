/*
 * One shared cancel code, -3, the same value that Const_EditText_InputLimit.CANCEL uses.
 */
package hc.u9ceshen.constant;

public class Const_Type_Common {

	public static final int CANCEL = -3;
}
