// Stand-in for ConnectionBuddy: answers connection and network-type questions from Android's ConnectivityManager.
package com.zplesac.connectionbuddy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;
import com.zplesac.connectionbuddy.models.ConnectivityType;

import java.util.HashMap;
import java.util.Map;

public class ConnectionBuddy {

    private static final ConnectionBuddy instance = new ConnectionBuddy();

    private ConnectionBuddyConfiguration configuration;
    private final Map<Object, BroadcastReceiver> receivers = new HashMap<>();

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

    /**
     * Tells the listener of each connectivity change, with state 1 when a connection exists and 0
     * when none does, until the object unregisters.
     */
    public void registerForConnectivityEvents(Object object, final ConnectivityChangeListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onConnectionChange(new ConnectivityEvent(hasNetworkConnection() ? 1 : 0));
            }
        };
        receivers.put(object, receiver);
        configuration.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterFromConnectivityEvents(Object object) {
        BroadcastReceiver receiver = receivers.remove(object);
        if (receiver != null) configuration.getContext().unregisterReceiver(receiver);
    }
}
