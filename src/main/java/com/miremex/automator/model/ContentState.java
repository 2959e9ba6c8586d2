/*
 * Logs one state value for a named test as an ObjectBox entity; the two-argument constructor
 * stamps the current time and copies the test ID and network type SharedPrefer holds at that
 * moment.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class ContentState {

    @Id
    public long id;
    @Index
    public long time;
    public String testID;
    public int state;
    public String testName;
    public String networkType;

    public ContentState() {
    }

    public ContentState(int state, String testName) {
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.state = state;
        this.testName = testName;
    }
}
