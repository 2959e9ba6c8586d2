/*
 * Event for the "mkdir" action, passing that name to APIEventBean.
 */
package com.miremex.automator.modules.akamai.builders;

import com.miremex.automator.modules.akamai.netstorage.APIEventBean;

public class APIEventMkDir extends APIEventBean {

    public APIEventMkDir() {
        super("mkdir");
    }

}
