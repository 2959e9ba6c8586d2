/*
 * Event for the "rmdir" action, passing that name to APIEventBean.
 */
package com.miremex.automator.modules.akamai.builders;

import com.miremex.automator.modules.akamai.netstorage.APIEventBean;

public class APIEventRmdir extends APIEventBean {

    public APIEventRmdir() {
        super("rmdir");
    }

}
