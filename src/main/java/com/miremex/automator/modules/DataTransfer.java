package com.miremex.automator.modules;

import com.miremex.automator.model.Media;

import java.io.File;

/**
 * The file transfers of the speed test, through S3 (S3Transfer) or NetStorage (AkamaiTransfer).
 * Each start returns an id for cancelTransfer; -1 means nothing was started.
 */
public interface DataTransfer {
    int initUpload(Media media);

    int initDownload(String key, String type, File out);

    boolean cancelTransfer(int id);
}
