/*
 * Service identifiers, each paired with a snake_case string in nameStr.
 */
package com.miremex.automator.enums;

public enum ServiceName {
    SMART_LOCATION("smart_location"),
    UPLOADER("uploader")
    ;
    public String nameStr;

    ServiceName(String nameStr) {
        this.nameStr = nameStr;
    }
}
