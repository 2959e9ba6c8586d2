/*
 * Storage platforms, each holding its own constant name as nameStr.
 */
package com.miremex.automator.enums;

public enum StoragePlatform {
    AMAZON_S3("AMAZON_S3"),
    AKAMAI("AKAMAI"),
    ;

    public String nameStr;

    StoragePlatform(String nameStr) {
        this.nameStr = nameStr;
    }
}
