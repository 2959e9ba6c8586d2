package com.miremex.automator.model;

/**
 * One row of MessageAdapter. type is the MIME type of an MMS part and mid the id of the MMS it
 * belongs to; both stay null for a plain SMS.
 */
public class Message {
    public String address;
    public String body;
    private String type;
    private String mid;

    public String getType() {
        return type;
    }

    public String getMid() {
        return mid;
    }
}
