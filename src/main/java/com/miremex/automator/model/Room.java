package com.miremex.automator.model;

import androidx.annotation.Keep;

import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class Room {

    @Id
    public long id;
    @Index
    public String testID;
    public String roomName;
    /**
     * These fields are private, so RoomCursor reads them through their getters.
     */
    private double pingSpeed;
    private double downloadSpeed;
    private double uploadSpeed;

    public Room() {
    }

    /**
     * testID is the one SharedPrefer holds when the room is built.
     */
    public Room(String roomName) {
        this.testID = SharedPrefer.getTestID();
        this.roomName = roomName;
    }

    public long getId() {
        return id;
    }

    public double getPingSpeed() {
        return pingSpeed;
    }

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public double getUploadSpeed() {
        return uploadSpeed;
    }
}
