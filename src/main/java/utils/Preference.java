/*
 * Reads and writes boolean flags in the default shared preferences; the setter commits
 * synchronously, so a getter called right after sees the new value.
 */
package utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags in the app's default shared preferences.
 */
public class Preference {

	public static boolean getBooleanPreference(Context ctxt, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctxt).getBoolean(key, defValue);
	}

	public static void setBooleanPreference(Context ctxt, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(ctxt).edit().putBoolean(key, value).commit();
	}
}
