package rogo.iot.module.rogocore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences file (private mode) named by prefName. Writes are applied asynchronously to
 * disk but are visible to reads at once.
 */
public class PreferenceUtil {
    private final SharedPreferences preferences;

    public PreferenceUtil(Context context, String prefName) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void removePropertie(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key of this file.
     */
    public void clearPref() {
        preferences.edit().clear().apply();
    }
}
