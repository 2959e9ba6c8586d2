/*
 * Static helpers that read the device's default Bluetooth adapter for its name, its hardware
 * address and its profile connection state. Each returns null or false when the device has no
 * adapter. The two connection checks also return false while Bluetooth is switched off.
 */
package com.miremex.automator.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

public class BluetoothUtil {
    public static String getLocalBluetoothName(){
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        if(myDevice == null){
            return  null;
        }
        return myDevice.getName();
    }
    /**
     * The annotation only silences lint's hardware-identifier warning and has no effect on what
     * the platform returns at runtime.
     */
    @SuppressLint("HardwareIds")
    public static String getBluetoothMacAddress() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return null;
        }
        return bluetoothAdapter.getAddress();
    }
    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Short-circuiting means the profile state is only queried on an existing, enabled
        // adapter.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
                && mBluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                == BluetoothHeadset.STATE_CONNECTED;
    }
    public static boolean isBluetoothConnected() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()){
            return false;
        }

        // A2DP is checked first, then HEADSET, then HEALTH, and the loop returns true on the first
        // one reporting STATE_CONNECTED. Connecting or disconnecting states count as not
        // connected.
        final int[] profile_array = new int[]{
                BluetoothProfile.A2DP, BluetoothProfile.HEADSET, BluetoothProfile.HEALTH
        };

        for (int e : profile_array)
        {
            if (mBluetoothAdapter.getProfileConnectionState(e) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }

        return false;
    }
}
