/*
 * Event for the "stat" action, passing that name to APIEventWithFormat.
 */
package com.miremex.automator.modules.akamai.builders;

public class APIEventStat extends APIEventWithFormat {

    public APIEventStat() {
        super("stat");
    }

}
