/*
 * Formats a Boolean parameter value as the string "1" when it is true.
 */
package com.miremex.automator.modules.akamai.netstorage.parameter;

/**
 * Value formatter for boolean objects.
 *
 */
public class BooleanValueFormatter implements ParameterValueFormatter
{
    @Override
    public String valueOf(Object value)
    {
        if ( value == null )
        {
            return null;
        }
        // False gives null, the same as a missing value, rather than "0".
        return ( ( Boolean ) value ) ? "1" : null;
    }
}
