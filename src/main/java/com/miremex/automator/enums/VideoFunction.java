/*
 * Video playback commands, each holding its own name as nameStr.
 */
package com.miremex.automator.enums;

public enum VideoFunction {
    PLAY("PLAY"),
    PAUSE("PAUSE"),
    STOP("STOP");

    public String nameStr;

    VideoFunction(String nameStr) {
        this.nameStr = nameStr;
    }
}
