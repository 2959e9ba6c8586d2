/*
 * An ObjectBox record of one reported video quality, stamped at creation with the current time and
 * with SharedPrefer's current test id and network type.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class VideoQuality {

    @Id
    public long id;
    /**
     * Indexed on time here, whereas TestData indexes testID.
     */
    @Index
    public long time;
    public String testID;
    public String quality;
    public String networkType;

    public VideoQuality() {
    }

    public VideoQuality(String quality) {
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.quality = quality;
    }
}
