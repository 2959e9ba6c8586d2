/*
 * Writes VideoQuality objects into the ObjectBox store. put hands each field, with its cached
 * property id, to one native collect call and stores the returned id back on the entity. The
 * nested Factory lets VideoQuality_ create these cursors for a transaction.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "VideoQuality".
 */
public final class VideoQualityCursor extends Cursor<VideoQuality> {
    private final static VideoQuality_.VideoQualityIdGetter ID_GETTER = VideoQuality_.__ID_GETTER;

    /**
     * Property ids are read once from VideoQuality_: time is 2, testID 3, quality 4 and
     * networkType 5.
     */
    private final static int __ID_time = VideoQuality_.time.id;
    private final static int __ID_testID = VideoQuality_.testID.id;
    private final static int __ID_quality = VideoQuality_.quality.id;
    private final static int __ID_networkType = VideoQuality_.networkType.id;

    public VideoQualityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoQuality_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VideoQuality entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(VideoQuality entity) {
        String testID = entity.testID;
        // A null string gets property id 0, which leaves its slot unused; for example, a null
        // quality passes 0 and null, so no quality value is written.
        int __id2 = testID != null ? __ID_testID : 0;
        String quality = entity.quality;
        int __id3 = quality != null ? __ID_quality : 0;
        String networkType = entity.networkType;
        int __id4 = networkType != null ? __ID_networkType : 0;

        // flags 3: first and complete put in one call
        long __assignedId = collect313311(cursor, entity.id, 3, __id2, testID, __id3, quality, __id4, networkType, 0, null, __ID_time, entity.time, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writes the returned id back so the caller's object carries the id it is stored under.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<VideoQuality> {
        @Override
        public Cursor<VideoQuality> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoQualityCursor(tx, cursor, boxStore);
        }
    }
}
