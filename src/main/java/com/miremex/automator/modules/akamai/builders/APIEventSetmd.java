/*
 * Event for the "setmd" action, passing that name to APIEventBean.
 */
package com.miremex.automator.modules.akamai.builders;

import com.miremex.automator.modules.akamai.netstorage.APIEventBean;

public class APIEventSetmd extends APIEventBean {

    public APIEventSetmd() {
        super("setmd");
    }

}
