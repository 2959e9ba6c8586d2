package com.miremex.automator.modules.akamai.builders;

import com.miremex.automator.modules.akamai.netstorage.APIEventBean;
import com.miremex.automator.modules.akamai.netstorage.parameter.Parameter;

/**
 * An action whose reply is a listing, asked for as XML through the "format" parameter.
 */
public class APIEventWithFormat extends APIEventBean {

    @Parameter(name = "format")
    private String format = "xml";

    public APIEventWithFormat(String action) {
        super(action);
    }

}
