/*
 * An ObjectBox record of one run of a named test, stamped at creation with the current time and
 * with the test id and network type that SharedPrefer holds at that moment.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class TestData {

    /**
     * ObjectBox assigns the id on the first put while it is still 0.
     */
    @Id
    public long id;
    public long time;
    @Index
    public String testID;
    public String testName;
    public String networkType;

    public TestData() {
    }

    public TestData(String testName) {
        this.time = System.currentTimeMillis();
        this.testID = SharedPrefer.getTestID();
        this.networkType = SharedPrefer.getNetworkType();
        this.testName = testName;
    }
}
