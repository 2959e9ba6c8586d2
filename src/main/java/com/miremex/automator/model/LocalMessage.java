/*
 * Persistent record of one message event stored through ObjectBox, with public fields and matching
 * getters and setters. LocalMessageCursor reads the public fields directly when writing, and
 * toString prints them all.
 */
package com.miremex.automator.model;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
@Keep
public class LocalMessage {

    /**
     * 0 for an object not yet stored; put assigns the id and writes it back.
     */
    @Id
    public long id;
    /**
     * Indexed so that queries filtering or sorting on time can use the index instead of scanning.
     */
    @Index
    public long time;
    public String action;
    public String testID;
    public String phoneNum;
    public String state;
    public String media;
    public String characters;
    /**
     * Stored separately from characters; nothing here keeps it equal to that string's length.
     */
    public int characters_count;
    public String networkType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public int getCharacters_count() {
        return characters_count;
    }

    public void setCharacters_count(int characters_count) {
        this.characters_count = characters_count;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Null fields print as the word null through string concatenation. Every field, phoneNum and
     * characters included, appears in the output.
     */
    @Override
    public String toString() {
        return "LocalMessage{" +
                "id=" + id +
                ", time=" + time +
                ", action='" + action + '\'' +
                ", testID='" + testID + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", state='" + state + '\'' +
                ", media='" + media + '\'' +
                ", characters='" + characters + '\'' +
                ", characters_count=" + characters_count +
                ", networkType='" + networkType + '\'' +
                '}';
    }
}
