package com.miremex.automator.model;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Keep
@Entity
public class NetworkSpeed {

    @Id
    public long id;
    @Index
    public long time;
    /**
     * Display text with its unit, e.g. "1.2 MB/s".
     */
    public String uploadSpeed;
    public String downloadSpeed;

    /**
     * time is when this sample is built; NetworkSpeedAdapter shows it.
     */
    public NetworkSpeed() {
        this.time = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }
}
