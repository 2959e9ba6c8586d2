/*
 * ObjectBox entity holding one record of timings for a test, labelled by testID, networkType and
 * testName. The five long timings start at 0, and the id is given by the store when AirplaneCursor
 * first puts the object. The public fields and the getters and setters expose the same values: the
 * cursor reads the strings straight from the fields and the longs through the getters.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
@Keep
public class Airplane {

    /**
     * All five default to 0, so a timing that was never set is stored as 0, not as null.
     */
    public long airplaneStartTime = 0, airplaneStopTime = 0, radioTime = 0, volteTime = 0, dataTime = 0;

    /**
     * Stays 0 for an object that has not been stored. The store treats 0 as a new record and
     * writes the assigned id back on put.
     */
    @Id
    public long id;


    public String testID, networkType, testName;


    /**
     * No-argument constructor the store uses to build objects when reading records.
     */
    public Airplane() {
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getAirplaneStartTime() {
        return airplaneStartTime;
    }

    public void setAirplaneStartTime(long airplaneStartTime) {
        this.airplaneStartTime = airplaneStartTime;
    }

    public long getAirplaneStopTime() {
        return airplaneStopTime;
    }

    public void setAirplaneStopTime(long airplaneStopTime) {
        this.airplaneStopTime = airplaneStopTime;
    }

    public long getRadioTime() {
        return radioTime;
    }

    public void setRadioTime(long radioTime) {
        this.radioTime = radioTime;
    }

    public long getVolteTime() {
        return volteTime;
    }

    public void setVolteTime(long volteTime) {
        this.volteTime = volteTime;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    @Override
    public String toString() {
        // Prints id first and then the other fields, with strings in single quotes; a null string
        // prints as null.
        return "Airplane{" +
                "id=" + id +
                ", testID='" + testID + '\'' +
                ", networkType='" + networkType + '\'' +
                ", airplaneStartTime=" + airplaneStartTime +
                ", airplaneStopTime=" + airplaneStopTime +
                ", radioTime=" + radioTime +
                ", volteTime=" + volteTime +
                ", dataTime=" + dataTime +
                ", testName='" + testName + '\'' +
                '}';
    }
}
