/*
 * A persisted ObjectBox entity for one test error record: the store fills and reads the public
 * fields, with id as the key and testID indexed. The snake_case fields are reached through
 * camelCase accessors, and TestErrorCursor reads them through those getters when saving. toString
 * lists every field for logging.
 */
package com.miremex.automator.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class TestError {
    /**
     * The key is assigned by the store; 0 marks an object not yet saved, and TestErrorCursor.put
     * writes the assigned value back through setId.
     */
    @Id
    public long id;
    /**
     * Indexed so that lookups by test id avoid a full scan; TestErrorCursor does not write a null
     * value.
     */
    @Index
    public String testID;
    public String case_name;
    public int error_code;
    public long time;
    public String error_reason;
    public String IMSI;
    public String current_network;
    public String requested_network;
    /**
     * TestErrorCursor stores this as 1 or 0.
     */
    public boolean isSynced;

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

    public String getCaseName() {
        return case_name;
    }

    public void setCaseName(String case_name) {
        this.case_name = case_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    public int getErrorCode() {
        return error_code;
    }

    public void setErrorCode(int error_code) {
        this.error_code = error_code;
    }

    public String getErrorReason() {
        return error_reason;
    }

    public void setErrorReason(String error_reason) {
        this.error_reason = error_reason;
    }

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getCurrentNetwork() {
        return current_network;
    }

    public void setCurrentNetwork(String current_network) {
        this.current_network = current_network;
    }

    public String getRequestedNetwork() {
        return requested_network;
    }

    public void setRequestedNetwork(String requested_network) {
        this.requested_network = requested_network;
    }

    public boolean isSynced() {
        return isSynced;
    }

    /**
     * The field and parameter names differ, so the unqualified assignment sets the field.
     */
    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    @Override
    public String toString() {
        // Strings are quoted and numbers and the flag are not; null strings print as 'null'.
        return "TestError{" +
                "id=" + id +
                ", testID='" + testID + '\'' +
                ", case_name='" + case_name + '\'' +
                ", error_code=" + error_code +
                ", time=" + time +
                ", error_reason='" + error_reason + '\'' +
                ", IMSI='" + IMSI + '\'' +
                ", current_network='" + current_network + '\'' +
                ", requested_network='" + requested_network + '\'' +
                ", isSynced=" + isSynced +
                '}';
    }
}
