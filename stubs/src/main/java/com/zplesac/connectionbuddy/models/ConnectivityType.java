// Stand-in for ConnectionBuddy: the kind of the active network, with MOBILE as value 1.
package com.zplesac.connectionbuddy.models;

public enum ConnectivityType {
    NONE(0), MOBILE(1), WIFI(2), OTHER(3);

    private final int value;

    ConnectivityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
