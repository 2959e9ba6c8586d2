/*
 * Call states with display labels in nameStr, such as "On Hold" for HOLD; all are capitalized
 * except IDLE's "idle".
 */
package com.miremex.automator.enums;

public enum CALL_STATE {
    ACTIVE("Active"),
    CONNECTING("Connecting"),
    DIALING("Dialing"),
    DISCONNECTING("Disconnecting"),
    DISCONNECTED("Disconnected"),
    HOLD("On Hold"),
    RINGING("Ringing"),
    NEW("New"),
    PULLING("Pulling Call"),
    IDLE("idle");


    public String nameStr;

    CALL_STATE(String nameStr) {
        this.nameStr = nameStr;
    }
}
