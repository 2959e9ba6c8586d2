/*
 * Two modes, BROWSE and VIDEO, each holding its own name as nameStr.
 */
package com.miremex.automator.enums;

public enum Mode {
    BROWSE("BROWSE"),
    VIDEO("VIDEO"),
    ;

    public String nameStr;

    Mode(String nameStr) {
        this.nameStr = nameStr;
    }
}
