package com.miremex.automator.modules.smartlocation.utils;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Interface for listeners of Google Play Services connection status.
 *
 */
public interface GooglePlayServicesListener {
    /**
     * Same three callbacks as ServiceConnectionListener, but carrying the Play Services arguments.
     */
    void onConnected(Bundle connectionHint);
    void onConnectionSuspended(int cause);
    void onConnectionFailed(ConnectionResult result);
}
