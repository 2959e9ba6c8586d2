/*
 * Radio and network technologies with display labels in nameStr, such as "3G" for THREE_G.
 */
package com.miremex.automator.enums;

public enum RADIO {
    DEFAULT("default"),
    THREE_G("3G"),
    FOUR_G("4G"),
    FIVE_G("5G"),
    WIFI("WiFi"),
    VoLTE("VoLTE"),
    VoWIFI("VoWIFI"),
    ;

    public String nameStr;

    RADIO(String nameStr) {
        this.nameStr = nameStr;
    }
}
