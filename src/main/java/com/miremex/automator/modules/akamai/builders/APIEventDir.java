/*
 * Event for the "dir" action, passing that name to APIEventWithFormat.
 */
package com.miremex.automator.modules.akamai.builders;

public class APIEventDir extends APIEventWithFormat {

    public APIEventDir() {
        super("dir");
    }

}
