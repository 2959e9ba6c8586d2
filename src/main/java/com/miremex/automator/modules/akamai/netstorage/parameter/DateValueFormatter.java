/*
 * Formats a Date parameter value as whole seconds since the Unix epoch.
 */
package com.miremex.automator.modules.akamai.netstorage.parameter;

import java.util.Date;

/**
 * Value formatter for date objects.
 *
 */
public class DateValueFormatter implements ParameterValueFormatter
{
    @Override
    public String valueOf(Object value)
    {
        if ( value == null )
        {
            return null;
        }
        // Integer division drops the milliseconds, so 1500 ms gives "1".
        return String.valueOf( ( ( Date ) value ).getTime() / 1000L );
    }
}
