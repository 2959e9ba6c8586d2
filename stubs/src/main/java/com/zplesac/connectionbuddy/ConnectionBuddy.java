// Stand-in for ConnectionBuddy: answers connection and network-type questions from Android's ConnectivityManager.
package com.zplesac.connectionbuddy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zplesac.connectionbuddy.models.ConnectivityType;

public class ConnectionBuddy {

    private static final ConnectionBuddy instance = new ConnectionBuddy();

    private ConnectionBuddyConfiguration configuration;

    public static ConnectionBuddy getInstance() {
        return instance;
    }

    public void init(ConnectionBuddyConfiguration configuration) {
        this.configuration = configuration;
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) configuration.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public boolean hasNetworkConnection() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public ConnectivityType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return ConnectivityType.NONE;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return ConnectivityType.MOBILE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return ConnectivityType.WIFI;
        return ConnectivityType.OTHER;
    }
}
