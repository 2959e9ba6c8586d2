/*
 * Formats a byte array parameter value as a hex string using Utils.encodeHex, and a null array
 * gives null.
 */
package com.miremex.automator.modules.akamai.netstorage.parameter;

import com.miremex.automator.modules.akamai.netstorage.Utils;

/**
 * Value formatter for byte array objects.
 *
 */
public class ByteArrayValueFormatter implements ParameterValueFormatter
{
    @Override
    public String valueOf(Object value)
    {
        if ( value == null )
        {
            return null;
        }
        // Any value that is not a byte[] fails here with a ClassCastException.
        byte[] bArray = ( byte[] ) value;
        return Utils.encodeHex(bArray);
    }
}
