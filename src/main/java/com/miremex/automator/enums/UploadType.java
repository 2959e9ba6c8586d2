/*
 * Upload content kinds: nameStr holds a MIME type for media kinds and a plain word for TEXT and
 * MIX.
 */
package com.miremex.automator.enums;

public enum UploadType {
    IMAGE("image/png"),
    VIDEO("video/mp4"),
    AUDIO("audio/mp3"),
    TEXT("text"),
    MIX("mix"),
    ;

    public String nameStr;

    UploadType(String nameStr) {
        this.nameStr = nameStr;
    }
}
