/*
 * Records one upload and download speed pair for a named test as an ObjectBox entity, stamped at
 * construction with the current time and the test ID and network type SharedPrefer holds then.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class InternetSpeed {

    @Id
    public long id;
    @Index
    public long time;
    public String testID;
    /**
     * Plain longs with no unit fixed in this class.
     */
    public long uploadSpeed;
    public long downloadSpeed;
    public String testName;
    public String networkType;

    public InternetSpeed() {
    }

    public InternetSpeed(long uploadSpeed, long downloadSpeed, String testName) {
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.uploadSpeed = uploadSpeed;
        this.downloadSpeed = downloadSpeed;
        this.testName = testName;
    }
}
