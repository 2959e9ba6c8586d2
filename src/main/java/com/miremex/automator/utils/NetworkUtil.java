/*
 * Static helpers that read device network state through the context from
 * Automator.getAppContext(): cellular generation, Wi-Fi and mobile connectivity, airplane mode,
 * APN rows and interface addresses, plus formatting of measured values and speeds. Several
 * telephony checks call the hidden getServiceState or other hidden methods by reflection, search
 * the result's text for markers, and return false on any failure. getNetworkType, is4GAvailable
 * and is5GAvailable build on those checks. The class holds only constants, and the speed and
 * connection-quality helpers read stored preferences through SharedPrefer. No call order is
 * required.
 */
package com.miremex.automator.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.data.ApnSetting;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.miremex.automator.R;
import com.miremex.automator.application.Automator;
import com.zplesac.connectionbuddy.ConnectionBuddy;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();
    /**
     * Columns requested by both APN queries; rows are read by column name, so the order here does
     * not matter.
     */
    private static final String[] APN_PROJECTION = {"apn", "type"};

    /**
     * Maps the current TelephonyManager network type to a generation label. "Unknown" is kept when
     * there is no telephony service or the type is NETWORK_TYPE_UNKNOWN. Types in none of the
     * lists, such as IWLAN, give "Unidentified Generation".
     */
    public static String getNetworkType() {
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String strNetworkGeneration = "Unknown";
        if (telephonyManager != null) {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    strNetworkGeneration = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    strNetworkGeneration = "3G";
                    break;
                // An LTE type is reported as "5G" when isNRConnected finds NR markers in the
                // service state, and as "4G" otherwise.
                case TelephonyManager.NETWORK_TYPE_LTE:
                case 19: // LTE carrier aggregation (hidden constant)
                    if (isNRConnected(telephonyManager))
                        strNetworkGeneration = "5G";
                    else
                        strNetworkGeneration = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    strNetworkGeneration = "5G";
                    break;
                default:
                    strNetworkGeneration = "Unidentified Generation";
                    break;
            }
        }
        return strNetworkGeneration;
    }

    // Reads the hidden service state and looks for NR (5G NSA) connection markers.
    public static boolean isNRConnected(TelephonyManager telephonyManager) {
        String ssignal = "";
        boolean nr = false;
        try {
            // Looks up getServiceState on the runtime class and matches substrings of its
            // toString(). A missing method, a null state or any other exception is caught, printed
            // and turned into false.
            Class<?> c = Class.forName(telephonyManager.getClass().getName());
            Method m = c.getDeclaredMethod("getServiceState");
            Object serviceState = m.invoke(telephonyManager);
            ssignal = serviceState.toString();
            // Any one of three markers is enough: a connected NR state, an NSA state of 5, or
            // EN-DC together with the 5G allocation flag. The last two must both appear.
            if (ssignal.contains("nrState=CONNECTED") || ssignal.contains("nsaState=5") || (ssignal.contains("EnDc=true") && ssignal.contains("5G Allocated=true"))) {
                nr = true;
            }
            if (nr) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same reflective lookup as isNRConnected, but only "nrState=CONNECTED" counts. A
     * null manager or any reflection failure gives false.
     */
    public static boolean isNRStateConnected() {
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                Class<?> c = Class.forName(telephonyManager.getClass().getName());
                Method m = null;
                m = c.getDeclaredMethod("getServiceState");
                Object serviceState = m.invoke(telephonyManager);
                String ssignal = serviceState.toString();
                if (ssignal.contains("nrState=CONNECTED")) {
                    return true;
                }
            } catch (Exception e) {
                // Hidden API not available
            }
        }
        return false;
    }

    /**
     * Matches the marker with spaces around the equals sign, unlike the markers in isNRConnected.
     * Absent text, a null manager or a failure gives false.
     */
    public static boolean isDCNRRestricted() {
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                Class<?> c = Class.forName(telephonyManager.getClass().getName());
                Method m = null;
                m = c.getDeclaredMethod("getServiceState");
                Object serviceState = m.invoke(telephonyManager);
                String ssignal = serviceState.toString();
                if (ssignal.contains("isDcNrRestricted = true")) {
                    return true;
                }
            } catch (Exception e) {
                // Hidden API not available
            }
        }
        return false;
    }

    /**
     * Same pattern: true only when "isNrAvailable = true" appears in the service state text, and
     * false on any failure.
     */
    public static boolean isNrAvailable() {
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                Class<?> c = Class.forName(telephonyManager.getClass().getName());
                Method m = c.getDeclaredMethod("getServiceState");
                Object serviceState = m.invoke(telephonyManager);
                String ssignal = serviceState.toString();
                if (ssignal.contains("isNrAvailable = true")) {
                    return true;
                }
            } catch (Exception e) {
                // Hidden API not available
            }
        }
        return false;
    }

    /**
     * Same pattern: true only when "isEnDcAvailable = true" appears in the service state text, and
     * false on any failure.
     */
    public static boolean isEnDcAvailable() {
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                Class<?> c = Class.forName(telephonyManager.getClass().getName());
                Method m = null;
                m = c.getDeclaredMethod("getServiceState");
                Object serviceState = m.invoke(telephonyManager);
                String ssignal = serviceState.toString();
                if (ssignal.contains("isEnDcAvailable = true")) {
                    return true;
                }
            } catch (Exception e) {
                // Hidden API not available
            }
        }
        return false;
    }

    /**
     * Wi-Fi counts only when it is enabled, the connection info has a network id other than -1,
     * and the active network is of Wi-Fi type and connected. A missing system service gives false.
     */
    public static boolean isWifiAvailable() {
        WifiManager wifiManager = (WifiManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (wifiManager != null && wifiManager.isWifiEnabled() &&
                wifiManager.getConnectionInfo().getNetworkId() != -1 && connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isAvailable = activeNetworkInfo != null &&
                    activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                    activeNetworkInfo.isConnected();
        }
        return isAvailable;
    }

    /**
     * True only for the listed 3G radio types; any other type, or no telephony service, gives
     * false.
     */
    public static boolean is3GAvailable() {
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        boolean isAvailable = false;
        if (telephonyManager != null) {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    isAvailable = true;
                    break;
                default:
                    break;
            }
        }
        return isAvailable;
    }

    /**
     * Only LTE types can return true. When isSupportWiFiCalling is true, LTE counts only if
     * neither VoLTE nor VoWiFi is detected.
     */
    public static boolean is4GAvailable(boolean isSupportWiFiCalling) {
        boolean isAvailable = false;
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                case 19: // LTE carrier aggregation (hidden constant)
                    if (!isSupportWiFiCalling) {
                        isAvailable = true;
                    } else {
                        // Example: on LTE with isSupportWiFiCalling true and isVoLTEAvailable()
                        // true, the result is false; with both checks false, it is true.
                        isAvailable = !(isVoLTEAvailable() || isVoWiFiAvailable());
                    }
                    break;
                default:
                    break;
            }
        }
        return isAvailable;
    }

    public static boolean is5GAvailable() {
        boolean isAvailable = false;
        TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // NETWORK_TYPE_NR is only checked above Android P, that is, from API 29 on.
        if (telephonyManager != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_NR:
                    isAvailable = true;
                    break;
                default:
                    break;
            }
        }
        if (!isAvailable) {
            // Falls back to the service-state markers, which can report NR while the type reads
            // LTE. A null manager here throws inside isNRConnected's try and ends as false.
            isAvailable = isNRConnected(telephonyManager);
        }
        return isAvailable;
    }

    /**
     * Calls the hidden getMobileDataEnabled by reflection, and setAccessible lets it reach a
     * non-public method. A null manager, a missing method or any other exception leaves the result
     * false.
     */
    public static boolean isMobileDataEnabled() {
        boolean ismobileEnable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Method method = null;
        try {
            method = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            ismobileEnable = (boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            // Hidden API not available
        }
        return ismobileEnable;
    }

    /**
     * Runs only from Android P on, where ApnSetting exists. It prints to standard output and
     * returns nothing.
     */
    public static void getApnType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // build() returns null for a setting without an APN name and type, as this one is.
                ApnSetting apnSetting = new ApnSetting.Builder().build();
                if (apnSetting != null) {
                    System.out.println("apn.toString() = " + apnSetting.toString());
                    System.out.println("apn.getApnName() = " + apnSetting.getApnName());
                    System.out.println("apn.getApnTypeBitmask() = " + apnSetting.getApnTypeBitmask());
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the network info
     *
     * @return the active network info, or {@code null} if unavailable
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is returned as null, the same as having no active network, so
        // callers need only one null check.
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnected() {
        NetworkInfo info = NetworkUtil.getNetworkInfo();
        // Null info counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Check fast connection
     *
     * @return {@code true}: connected and fast<br>{@code false}: otherwise
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnectedFast() {
        NetworkInfo info = NetworkUtil.getNetworkInfo();
        // Type and subtype are only examined once the network is known to be connected.
        return info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype());
    }


    /**
     * Wi-Fi is always fast. For mobile, the 2G types give false and the 3G and LTE types give
     * true. Every other subtype (TD_SCDMA, IWLAN, unknown and, through default, NR) gives false,
     * as does every other connection type. Example: TYPE_MOBILE with NETWORK_TYPE_HSPA gives true.
     */
    public static boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:  // api 11
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:  // api 13
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Return whether using mobile data.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnectedMobile() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Return whether airplane mode is on or off.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isAirplaneModeOn(Context context) {
        // Reads the legacy Settings.System key. Any non-zero value means on, and a missing value
        // defaults to 0, which means off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    @SuppressLint("MissingPermission")
    public static boolean isVoLTEAvailable() {
        boolean bool = false;
        TelephonyManager mTelephonyManager = (TelephonyManager) Automator.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // From Android Q, the result is true only when the data network type is LTE;
        // getDataNetworkType needs the phone-state permission at run time. Below Q, the hidden
        // isVolteAvailable is called by reflection, and failures give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bool = (mTelephonyManager != null) && (mTelephonyManager.getDataNetworkType() == TelephonyManager.NETWORK_TYPE_LTE);
        } else if (mTelephonyManager != null) {
            try {
                Method mm = mTelephonyManager.getClass().getMethod("isVolteAvailable");
                bool = (boolean) mm.invoke(mTelephonyManager);
            } catch (Exception e) {
                // Hidden API not available
            }
        }
        return bool;
    }

    /**
     * Checks run only when isVoLTEAvailable() is false and Wi-Fi is enabled. The method then scans
     * every non-loopback address of every interface and sets the result when an address text
     * contains "rmnet". Any exception, including one from interface enumeration, gives false.
     */
    public static boolean isVoWiFiAvailable() {
        boolean isAvailable = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                WifiManager wifiManager = (WifiManager) Automator.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (!isVoLTEAvailable() && wifiManager != null) {
                    if (wifiManager.isWifiEnabled()) {
                        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                        for (NetworkInterface intf : interfaces) {
                            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                            for (InetAddress addr : addrs) {
                                if (!addr.isLoopbackAddress()) {
                                    String ip = addr.getHostAddress();
                                    if (ip.contains("rmnet")) {
                                        isAvailable = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Treat any failure as unavailable
        }
        return isAvailable;
    }

    /**
     * Lists every non-loopback address of every interface, each followed by a blank line. Returns
     * null if anything throws, whereas getAllIPAddress returns what it has gathered.
     */
    public static String getVoLTEIps() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String ip = addr.getHostAddress();
                        stringBuilder.append(ip);
                        stringBuilder.append("\n\n");
                    }
                }
            }
            return stringBuilder.toString();
        } catch (Exception ex) {
        } // for now eat exceptions
        return null;
    }

    public static String getVoLTEIpsJSON() {
        try {
            JSONArray jsonArray = new JSONArray();
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        jsonArray.put(addr.getHostAddress());
                    }
                }
            }
            return jsonArray.toString();
        } catch (Exception ex) {
        } // for now eat exceptions
        return null;
    }

    /**
     * Scans the preferred-APN rows and keeps the apn of the last row whose type contains
     * "default". Returns an empty string when the cursor is null or no row matches.
     */
    public static String getDefaultAPN() {
        String apns = "";
        Uri uri = Uri.parse("content://telephony/carriers/preferapn");
        Cursor cr = SqliteWrapper.query(Automator.getAppContext(), Automator.getAppContext().getContentResolver(), uri, APN_PROJECTION, null, null, null);
        if (cr != null && cr.moveToFirst()) {
            do {
                String apn_type = cr.getString(cr.getColumnIndex("type"));
                if (apn_type.contains("default")) {
                    apns = cr.getString(cr.getColumnIndex("apn"));
                }
            } while (cr.moveToNext());
        }
        // Closes the cursor even when it had no rows.
        if (cr != null) {
            cr.close();
        }
        return apns;
    }

    /**
     * Writes each row as "APN = <apn>,  Type = <type>" followed by a newline. Returns an empty
     * string when the cursor is null or empty.
     */
    public static String getAllAPN() {
        StringBuilder apns = new StringBuilder();
        Uri uri = Uri.parse("content://telephony/carriers");
        Cursor cr = SqliteWrapper.query(Automator.getAppContext(), Automator.getAppContext().getContentResolver(), uri, APN_PROJECTION, null, null, null);
        if (cr != null && cr.moveToFirst()) {
            do {
                apns.append("APN = ").append(cr.getString(cr.getColumnIndex("apn"))).append(",").append("  Type = ").append(cr.getString(cr.getColumnIndex("type"))).append("\n");
            } while (cr.moveToNext());
        }
        if (cr != null) {
            cr.close();
        }
        return apns.toString();
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >>= 8) & 0xFF) + "." +
                ((i >>= 8) & 0xFF) + "." +
                (i >>> 8 & 0xFF);
    }

    /**
     * Works like getVoLTEIps, but a SocketException returns the addresses gathered so far, or an
     * empty string, instead of null.
     */
    public static String getAllIPAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String ip = addr.getHostAddress();
                        stringBuilder.append(ip);
                        stringBuilder.append("\n\n");
                    }
                }
            }
        } catch (SocketException ex) {
        } // for now eat exceptions
        return stringBuilder.toString();
    }

    /**
     * Null, empty, "null" or "NaN" in any case gives "N/A". The exact decimal text of
     * Integer.MAX_VALUE or Long.MAX_VALUE gives "UNAVAILABLE", so " 2147483647" with a space
     * passes through unchanged.
     */
    public static String getValue(String value) {
        if (value == null || TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")|| value.equalsIgnoreCase("NaN")) {
            return "N/A";

        } else if (value.equals("2147483647") || value.equals("9223372036854775807")) {
            return "UNAVAILABLE";

        } else {
            return value;
        }
    }

    /**
     * Follows the same rules as getValue, except that missing values become "BLOCKED".
     */
    public static String getValueBlocked(String value) {
        if (value == null || TextUtils.isEmpty(value) || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("NaN")) {
            return "BLOCKED";

        } else if (value.equals("2147483647") || value.equals("9223372036854775807")) {
            return "UNAVAILABLE";

        } else {
            return value;
        }
    }

    /**
     * The unit is joined with one space only for real values, e.g. ("20", "MHz") gives "20 MHz".
     * Placeholders never carry a unit, and a null unit returns the value alone.
     */
    public static String getValue(String value, String unit) {
        if (value == null || TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")|| value.equalsIgnoreCase("NaN")) {
            return "N/A";

        } else if (value.equals("2147483647") || value.equals("9223372036854775807")) {
            return "UNAVAILABLE";

        } else {
            if (unit != null) {
                return value + ' ' + unit;
            } else {
                return value;
            }
        }
    }

    /**
     * Accepts 0 to Integer.MAX_VALUE - 1, so the cast to int cannot overflow. Negatives and
     * anything at or above Integer.MAX_VALUE give "N/A". Example: (120, "m") gives "120 m", and
     * (-1, "m") gives "N/A".
     */
    public static String getCellValue(long value, String unit) {
        if (value <= -1 || value >= Integer.MAX_VALUE) {
            return "N/A";

        } else {
            if (unit != null) {
                return Integer.toString((int) value) + ' ' + unit;
            } else {
                return Integer.toString((int) value);
            }
        }
    }

    /**
     * Extracts the cell id (lowest 8 bits) from an E-UTRAN cell identifier.
     */
    public static long convertECICI(long value) {
        // Example: 1715004 (0x1A2B3C) has 21 bits, and its last eight bits, 00111100, give 60.
        // Values 0 to 255 have at most eight bits and give -1, as do negatives and Long.MAX_VALUE.
        long decimal = -1;
        if (value > -1 && value != Long.MAX_VALUE) {
            String binary = Long.toBinaryString(value);
            if (binary != null && !TextUtils.isEmpty(binary)) {
                if (binary.length() > 8) {
                    decimal = Long.parseLong(binary.substring(binary.length() - 8), 2);
                }
            }
        }
        return decimal;
    }

    /**
     * Keeps the bits above the lowest eight, which equals value >> 8 for accepted input: 1715004
     * gives 6699. Values 0 to 255, negatives and Long.MAX_VALUE give -1.
     */
    public static long convertECIENB(long value) {
        long decimal = -1;
        if (value > -1 && value != Long.MAX_VALUE) {
            String binary = Long.toBinaryString(value);
            if (binary != null && !TextUtils.isEmpty(binary)) {
                if (binary.length() > 8) {
                    decimal = Long.parseLong(binary.substring(0, binary.length() - 8), 2);
                }
            }
        }
        return decimal;
    }

    /**
     * Returns true without any call when the adapter is already in the requested state. Otherwise
     * it returns what enable or disable returned. A device without Bluetooth has no adapter and
     * gets false.
     */
    public static boolean setBluetooth(boolean enable) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        // No need to change bluetooth state
        return true;
    }

    /**
     * True only when ConnectionBuddy reports a network connection and the stored
     * "socket_connection_state" flag is true.
     */
    public static boolean isConnectionGood() {
        return ConnectionBuddy.getInstance().hasNetworkConnection() && SharedPrefer.getBoolean("socket_connection_state");
    }

    /**
     * With the bytes preference, the input is used as is under the kBps unit; otherwise it is
     * multiplied by 8 under kbps. Example: 250000 in bit mode becomes 2,000,000, which is above
     * the threshold, so the result is 2.00 with the R.string.Mbps unit; in byte mode it gives
     * 250.00 kBps.
     */
    public static String getSpeed(Context context, long bitsPerSecond) {
        Boolean mIsSpeedUnitBytes = SharedPrefer.getBoolean("mIsSpeedUnitBytes");
        long speed;
        String unit;
        if (mIsSpeedUnitBytes) {
            speed = bitsPerSecond;
            unit = context.getString(R.string.kBps);
        } else {
            speed = bitsPerSecond * 8;
            unit = context.getString(R.string.kbps);
        }
        double value = speed / 1000.0;
        // The threshold is strict: exactly 1,000,000 stays in the kilo unit as 1000.00.
        if (speed > 1000000) {
            if (mIsSpeedUnitBytes) {
                unit = context.getString(R.string.MBps);
            } else {
                unit = context.getString(R.string.Mbps);
            }
            value = ((double) speed / 1000) / 1000;
        }

        // Uses the default locale, so the decimal separator follows the device settings.
        return String.format(Locale.getDefault(), "%.2f %s", value, unit);
    }

    /**
     * Uses the same scaling as getSpeed but returns no unit. A caller must apply the same
     * preference and the 1,000,000 threshold to know whether the number is kilo or mega.
     */
    public static float getSpeedValue(Context context, long bitsPerSecond) {
        Boolean mIsSpeedUnitBytes = SharedPrefer.getBoolean("mIsSpeedUnitBytes");
        long speed = bitsPerSecond;
        if (!mIsSpeedUnitBytes) {
            speed = bitsPerSecond * 8;
        }
        double value = speed / 1000.0;
        if (speed > 1000000) {
            value = ((double) speed / 1000) / 1000;
        }

        return (float) value;
    }

    /**
     * Return whether flight mode is enabled.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    @SuppressLint("NewApi")
    public static boolean isFlightModeEnabled() {
        // Reads the Global setting, where only exactly 1 counts as on, unlike isAirplaneModeOn,
        // which accepts any non-zero value.
        return Settings.Global.getInt(Automator.getAppContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Return whether device is set to airplane mode
     *
     * @return <ul>
     * <li>false: not airplane mode.</li>
     * <li>true: airplane mode.</li>
     * </ul>
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn() {
        // Uses the System key below API 17 and the Global key from then on. A missing value means
        // off.
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) ? Settings
                .System.getInt(Automator.getAppContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0 : Settings.Global
                .getInt(Automator.getAppContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }


    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId;
        // From Android Q, ANDROID_ID is used. Below Q, TelephonyManager.getDeviceId is tried first
        // (it needs the phone-state permission), and ANDROID_ID is the fallback when it returns
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceId = mTelephony.getDeviceId();
            } else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }
}
