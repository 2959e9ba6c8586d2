/*
 * Upload states (error, pending, completed), each held as a lowercase nameStr.
 */
package com.miremex.automator.enums;

public enum UploadStatus {
    ERROR("error"),
    PENDING("pending"),
    COMPLETED("completed")
    ;
    public String nameStr;

    UploadStatus(String nameStr) {
        this.nameStr = nameStr;
    }
}
