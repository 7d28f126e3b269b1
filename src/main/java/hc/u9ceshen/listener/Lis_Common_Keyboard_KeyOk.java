/*
 * Single-method callback invoked for a keyboard's OK key, carrying an int type code.
 */
package hc.u9ceshen.listener;

public interface Lis_Common_Keyboard_KeyOk {
	
	void onKeyOk(int type);
}
