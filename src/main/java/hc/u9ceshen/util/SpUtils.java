/*
 * Every call fetches the same private preferences file from the application instance, so all
 * screens share the values. Each put is committed on its own before returning.
 */
package hc.u9ceshen.util;

import android.content.Context;
import android.content.SharedPreferences;

import hc.u9ceshen.base.Base_App;

/**
 * 设置参数的SharedPreferences读写，key见Const_SharedPreference
 */
public class SpUtils {

	private static final String SP_NAME = "u9ceshen_sp";

	private static SharedPreferences getSp() {
		return Base_App.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 不存在的key返回""
	 */
	public static String getSpString(String key) {
		return getSp().getString(key, "");
	}

	/**
	 * 不存在的key返回0
	 */
	public static int getSpInt(String key) {
		return getSp().getInt(key, 0);
	}

	/**
	 * 不存在的key返回0
	 */
	public static float getSpFloat(String key) {
		// As with any SharedPreferences getter, a key stored with another type throws
		// ClassCastException instead of returning 0.
		return getSp().getFloat(key, 0f);
	}

	// commit() writes synchronously, so a value is on disk before the process is ended on quit.
	public static void putStringToSp(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public static void putIntToSp(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}

	public static void putFloatToSp(String key, float value) {
		getSp().edit().putFloat(key, value).commit();
	}
}
