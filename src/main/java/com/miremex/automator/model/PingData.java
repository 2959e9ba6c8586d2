/*
 * Holds one stored ping result: the test id and network type in effect, the round-trip average,
 * minimum and maximum, the jitter, the ping header text and the summary statistics line. The
 * PingInfo constructor fills all fields but id from a PingInfo run. The empty constructor and the
 * setters let the fields be set one by one. PingDataCursor reads the public fields directly and
 * the private ones through their getters.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class PingData {

    @Id
    public long id;

    public String testID;
    /**
     * Indexed so that queries filtering or sorting by time can use the index.
     */
    @Index
    public long time;
    public String networkType;
    private double ping_avg = 0;
    private double ping_min = 0;
    private double ping_max = 0;
    private double jitter = 0;
    private String info  = "";
    private String stat  = "";

    public PingData(){

    }
    /**
     * Copies whatever PingInfo has parsed so far, so a call made before isFinished() returns true
     * can store the initial zeros and empty strings. The test id and network type are read from
     * SharedPrefer at this moment.
     */
    public PingData(PingInfo p) {
        // Epoch milliseconds when this record is built, not when the ping started.
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.ping_avg =p.getAvgRtt();
        this.ping_min =p.getMinRtt();
        this.ping_max =p.getMaxRtt();
        this.jitter =p.getJitter();
        this.info = p.getInfo();
        this.stat = p.getStats();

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

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }
}
