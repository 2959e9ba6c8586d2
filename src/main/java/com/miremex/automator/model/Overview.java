/*
 * Saves one radio snapshot as an ObjectBox entity: the constructor stamps the current time and
 * copies the test ID and network type SharedPrefer holds then, keeping the whole radio payload as
 * one string.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class Overview {

    @Id
    public long id;
    @Index
    public long time;
    public String testID;
    public String networkType;
    /**
     * The radio payload as a JSON object string; syncOverview parses it back.
     */
    public String radio;

    public Overview() {
    }

    public Overview(String radio) {
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.radio = radio;
    }
}
