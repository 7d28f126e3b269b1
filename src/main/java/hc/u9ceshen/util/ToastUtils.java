/*
 * Reuses one Toast created with the first Context, so each new message replaces the text of the
 * one on screen.
 */
package hc.u9ceshen.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast;
	
	public static void showToast(Context context, String content){
		if(toast == null){
			toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		}else{
			toast.setText(content);
		}
		toast.show();
	}
	
}
