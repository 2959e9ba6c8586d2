package com.miremex.automator.modules.akamai.netstorage.parameter;

/**
 * Formats parameter values in a standard way
 *
 */
public interface ParameterValueFormatter
{
    /**
     * Formats the parameter value.
     * 
     * @param value Parameter value.
     * @return value of parameter. <code>null</code> will prevent the parameter 
     *         from being added to the request.
     */
    String valueOf(Object value);
}
