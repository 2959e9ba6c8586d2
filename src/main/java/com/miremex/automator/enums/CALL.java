/*
 * Call actions, each paired with a lowercase string held in nameStr.
 */
package com.miremex.automator.enums;

public enum CALL {
    HOLD("hold"),
    RESUME("resume"),
    MUTE("mute"),
    UNMUTE("unmute");

    public String nameStr;

    CALL(String nameStr) {
        this.nameStr = nameStr;
    }
}
