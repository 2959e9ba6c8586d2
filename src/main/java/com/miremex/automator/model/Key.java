/*
 * Stores one key record as an ObjectBox entity: the key text, a state string, a device id and two
 * longs, all set through setters after the no-argument constructor leaves them null or 0.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Keep
@Entity
public class Key {

    @Id
    public long id;
    /**
     * These fields are private, so KeyCursor reads them through their getters.
     */
    private String key;
    private String state;
    private String device_id;
    /**
     * activation_date and expiry_days are kept as separate longs with no unit or check here; this
     * class never combines them into an end time.
     */
    private long activation_date;
    private long expiry_days;

    public Key() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * state is free text; any String, including null, is accepted.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public long getActivation_date() {
        return activation_date;
    }

    public void setActivation_date(long activation_date) {
        this.activation_date = activation_date;
    }

    public long getExpiry_days() {
        return expiry_days;
    }

    public void setExpiry_days(long expiry_days) {
        this.expiry_days = expiry_days;
    }
}
