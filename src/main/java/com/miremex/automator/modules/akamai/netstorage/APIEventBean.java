package com.miremex.automator.modules.akamai.netstorage;

import com.miremex.automator.modules.akamai.netstorage.parameter.Parameter;

/**
 * A NetStorage API action. Its @Parameter fields, with those of subclasses, make up the
 * X-Akamai-ACS-Action header, e.g. "version=1&action=download" (see Utils.convertParameters).
 */
public class APIEventBean {

    @Parameter(name = "version")
    private int version = 1;

    @Parameter(name = "action")
    private String action;

    public APIEventBean(String action) {
        this.action = action;
    }
}
