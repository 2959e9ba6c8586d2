/*
 * Maps a job tag to a new job for the Android-Job library: only SyncJob.TAG yields a SyncJob, and
 * any other tag yields null.
 */
package com.miremex.automator.services;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;

// sync job creator
public class JobCreator implements com.evernote.android.job.JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case SyncJob.TAG:
                return new SyncJob();
            default:
                return null;
        }
    }
}
