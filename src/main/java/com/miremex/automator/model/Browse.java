/*
 * Holds one page-load measurement as an ObjectBox entity. The url constructor stamps the creation
 * time and copies the test ID and network type that SharedPrefer holds at that moment, so later
 * changes there do not touch an object already built. The measured values start as markers, and
 * the setters overwrite them one by one; nothing here checks their range or the order of the
 * calls.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class Browse {

    /**
     * ObjectBox assigns a new id on put while this is 0.
     */
    @Id
    public long id;
    /**
     * Indexed, so queries that filter or sort by time can use the index; it holds epoch
     * milliseconds from System.currentTimeMillis.
     */
    @Index
    public long time;
    public String testID;
    public String networkType;
    /**
     * These fields are private, so BrowseCursor reads them through their getters.
     */
    private String url;
    private long duration;
    private long firstImpressionTime;
    private long receivedBytes;
    private long transmittedBytes;
    private int failure;
    private int weight;
    private double ping_avg;
    private double ping_min;
    private double ping_max;
    private double jitter;
    private String info;
    private String stats;

    /**
     * Leaves every field at its Java default, 0 or null, so an object built this way carries none
     * of the -1 markers.
     */
    public Browse() {
    }

    /**
     * The measured values start at -1, which BrowseSpeedAdapter shows as " - " until the page has
     * been measured.
     */
    public Browse(String url) {
        // Wall-clock milliseconds since the epoch, so the value moves if the device clock is
        // changed.
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.url = url;
        this.duration = -1;
        this.firstImpressionTime = -1;
        this.receivedBytes = -1;
        this.transmittedBytes = -1;
        // failure, the ping fields and jitter are not set here and start at 0, not -1.
        this.weight = -1;
    }

    public long getTime() {
        return time;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFirstImpressionTime() {
        return firstImpressionTime;
    }

    public void setFirstImpressionTime(long firstImpressionTime) {
        this.firstImpressionTime = firstImpressionTime;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    public void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public long getTransmittedBytes() {
        return transmittedBytes;
    }

    public void setTransmittedBytes(long transmittedBytes) {
        this.transmittedBytes = transmittedBytes;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public double getPing_avg() {
        return ping_avg;
    }

    public void setPing_avg(double ping_avg) {
        this.ping_avg = ping_avg;
    }

    public double getPing_min() {
        return ping_min;
    }

    public void setPing_min(double ping_min) {
        this.ping_min = ping_min;
    }

    public double getPing_max() {
        return ping_max;
    }

    public void setPing_max(double ping_max) {
        this.ping_max = ping_max;
    }

    public double getJitter() {
        return jitter;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }
}
