package com.miremex.automator.modules.akamai.netstorage;

import com.miremex.automator.modules.akamai.netstorage.parameter.Parameter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Lower-case hex, two digits a byte; for example {0x0f, (byte) 0xa0} gives "0fa0".
     */
    public static String encodeHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Joins the @Parameter fields of the action, base class first, as "name=value" pairs with "&".
     * A field whose formatter gives null is left out unless it is marked includeNull.
     */
    public static String convertParameters(APIEventBean action) throws ReflectiveOperationException, UnsupportedEncodingException {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = action.getClass(); c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        StringBuilder query = new StringBuilder();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                Parameter parameter = field.getAnnotation(Parameter.class);
                if (parameter == null) {
                    continue;
                }
                field.setAccessible(true);
                String value = parameter.formatter().getDeclaredConstructor().newInstance().valueOf(field.get(action));
                if (value == null && !parameter.includeNull()) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(parameter.name()).append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            }
        }
        return query.toString();
    }
}
