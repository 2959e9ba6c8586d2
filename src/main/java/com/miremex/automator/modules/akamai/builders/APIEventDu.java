/*
 * Event for the "du" action, passing that name to APIEventWithFormat.
 */
package com.miremex.automator.modules.akamai.builders;

public class APIEventDu extends APIEventWithFormat {

    public APIEventDu() {
        super("du");
    }

}
