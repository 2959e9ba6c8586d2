/*
 * Registration methods, each paired with the lowercase string held in nameStr.
 */
package com.miremex.automator.enums;

public enum RegisterType {
    EMAIL("email"),
    MOBILE("mobile"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    ;

    public String nameStr;

    RegisterType(String nameStr) {
        this.nameStr = nameStr;
    }
}
