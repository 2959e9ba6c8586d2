/*
 * ObjectBox entity pairing an msisdn with a duration; both are public fields, id and msisdn have
 * getters, and duration is reached only through its field.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Keep
@Entity
public class Conference {

    @Id
    public long id;
    public String msisdn;
    public long duration;

    public Conference() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
