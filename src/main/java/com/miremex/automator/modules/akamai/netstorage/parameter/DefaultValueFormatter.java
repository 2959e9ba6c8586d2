package com.miremex.automator.modules.akamai.netstorage.parameter;

/**
 * Default value formatter for all objects.
 *
 */
public class DefaultValueFormatter implements ParameterValueFormatter
{
    @Override
    public String valueOf(Object value)
    {
        // Null stays null, so the parameter is left out of the request.
        return ( value == null ) ? null : value.toString();
    }
}
