/*
 * A persisted ObjectBox entity holding one speed sample: a time, the current test id and network
 * type, a speed value, and a download or upload flag. The two-argument constructor stamps the time
 * and takes the test id and network type from SharedPrefer. TransferSpeedCursor saves the object
 * through the getters.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
@Keep
public class TransferSpeed {
    @Id
    public long id;
    public String testID;
    /**
     * Indexed so that queries on time avoid a full scan.
     */
    @Index
    public long time;
    public String networkType;
    public long currentSpeed;
    private boolean isDownload;

    /**
     * Kept for ObjectBox, which builds objects with it when reading from the store.
     */
    @SuppressWarnings("unused")
    public TransferSpeed() {
    }

    public TransferSpeed(long currentSpeed, boolean isDownload) {
        // Milliseconds since the epoch, taken at construction.
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.currentSpeed = currentSpeed;
        this.isDownload = isDownload;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public long getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(long currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
