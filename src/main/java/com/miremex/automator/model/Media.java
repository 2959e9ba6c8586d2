package com.miremex.automator.model;

/**
 * A file handed to an upload: its path and MIME type, its UploadStatus name, and what the transfer
 * sets, the object key it is stored under and the transfer id.
 */
public class Media {
    private String status;
    private String path;
    private String type;
    private String mediaURl;
    private int uid;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMediaURl(String mediaURl) {
        this.mediaURl = mediaURl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
