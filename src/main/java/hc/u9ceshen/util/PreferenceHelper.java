/*
 * Reads and writes two SharedPreferences files. "theme" holds a style resource id under the key
 * "theme" and defaults to AppTheme_White. "ProInfo" holds the upload Wi-Fi name under "UploadWifi"
 * and each network's password under a key equal to that network's name. Setters use commit, which
 * writes synchronously, and they ignore its result.
 */
package hc.u9ceshen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hc.u8x_cesheng.R;

public class PreferenceHelper {

	public static int getTheme(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
		return prefs.getInt("theme", R.style.AppTheme_White);
	}

	public static void setTheme(Context context, int theme) {
		SharedPreferences mdPreferences = context.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
		mdPreferences.edit().putInt("theme", theme).commit();
	}
	
	public static String getUploadWifiName(Context context){
	    SharedPreferences prefs = context.getSharedPreferences("ProInfo", Context.MODE_PRIVATE);
	    // Values are trimmed when read but stored as given, so surrounding spaces survive in the
	    // file.
	    return prefs.getString("UploadWifi", "").trim();
	}
	
	public static void setUploadWifiName(Context context,String wifi){
		SharedPreferences mdPreferences = context.getSharedPreferences("ProInfo", Context.MODE_PRIVATE);
	    mdPreferences.edit().putString("UploadWifi", wifi).commit();
	}
	
	public static String getUploadWifiPass(Context context,String wifiName){
	    SharedPreferences prefs = context.getSharedPreferences("ProInfo", Context.MODE_PRIVATE);
	    // Because the network name is the key, a network named "UploadWifi" shares an entry with
	    // the stored upload name.
	    return prefs.getString(wifiName, "").trim();
    }
    
    public static void setUploadWifiPass(Context context,String wifiName,String pass){
	    SharedPreferences mdPreferences = context.getSharedPreferences("ProInfo", Context.MODE_PRIVATE);
	    SharedPreferences.Editor mEditor = mdPreferences.edit();
	    mEditor.putString(wifiName,pass).commit();
	}
	
}
