package com.miremex.automator.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miremex.automator.application.Automator;

import java.util.Set;

/**
 * The app's default shared preferences, the same file the settings screens write.
 */
public class SharedPrefer {

    /**
     * Test length in seconds when no duration is stored; 0 would end a test at once.
     */
    private static final long DEFAULT_DURATION = 30;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Automator.getAppContext());
    }

    /**
     * "" when the key is unset, never null.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * -1f when the key is unset.
     */
    public static float getFloat(String key) {
        return prefs().getFloat(key, -1f);
    }

    public static void saveFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /**
     * null when the key is unset.
     */
    public static Set<String> getStringSet(String key) {
        return prefs().getStringSet(key, null);
    }

    public static void saveStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public static void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * A test length in seconds.
     */
    public static long getDuration(String key) {
        return prefs().getLong(key, DEFAULT_DURATION);
    }

    public static String getUniqueID() {
        return getString("unique_serial_number");
    }

    public static String getTestID() {
        return getString("test_id");
    }

    public static void saveTestID(String testID) {
        saveString("test_id", testID);
    }

    /**
     * The radio type RealTimeUpdater last saved.
     */
    public static String getNetworkType() {
        return getString("currentRadioType");
    }

    public static String getSocketURL() {
        return getString("socket_url");
    }

    public static String getRestApiURL() {
        return getString("rest_api_url");
    }

    public static String getConfirmationCode() {
        return getString("confirmation_code");
    }

    public static String getDataTransferMode() {
        return getString("data_transfer_mode");
    }

    /**
     * The MMS image SMSActivity saved before sending.
     */
    public static String getMMSImageByteArray() {
        return getString("mms_image_byte_array");
    }
}
