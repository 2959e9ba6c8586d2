/*
 * Collects request values in a LinkedHashMap and turns them into either a JSON string or an OkHttp
 * form body, both in insertion order.
 */
package com.miremex.automator.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Request values in the order they are put.
 */
public class RequestParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    /**
     * Putting an existing key replaces its value but keeps the key's first position.
     */
    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String convertJSON() {
        return new JSONObject(params).toString();
    }

    /**
     * Each value is sent as its String.valueOf text.
     */
    public RequestBody convertFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value becomes the text "null" here, and 42 becomes "42".
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }
}
