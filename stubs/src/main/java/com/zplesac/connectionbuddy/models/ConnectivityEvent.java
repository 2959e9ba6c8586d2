// Stand-in for ConnectionBuddy: a connectivity change, whose state is 1 when connected and 0 when not.
package com.zplesac.connectionbuddy.models;

public class ConnectivityEvent {

    private final int state;

    public ConnectivityEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
