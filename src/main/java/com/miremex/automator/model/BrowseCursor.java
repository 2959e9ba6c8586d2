/*
 * ObjectBox cursor that writes Browse objects into the store in three native collect calls. The
 * first, flagged PUT_FLAG_FIRST, takes four strings. The second, flagged 0, continues the same
 * record with the fifth string and the time, duration, first-impression, failure, weight and
 * average-ping values. The last, flagged PUT_FLAG_COMPLETE, adds the byte counts, minimum and
 * maximum ping and jitter, and returns the stored id, which is written back into the entity.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * CURSOR GENERATED.
 */
public final class BrowseCursor extends Cursor<Browse> {

    private final static Browse_.BrowseIdGetter ID_GETTER = Browse_.__ID_GETTER;

    /**
     * Property ids are read from Browse_ once at class load, so put does no lookups per call.
     */
    private final static int __ID_time = Browse_.time.id;
    private final static int __ID_testID = Browse_.testID.id;
    private final static int __ID_networkType = Browse_.networkType.id;
    private final static int __ID_url = Browse_.url.id;
    private final static int __ID_duration = Browse_.duration.id;
    private final static int __ID_firstImpressionTime = Browse_.firstImpressionTime.id;
    private final static int __ID_receivedBytes = Browse_.receivedBytes.id;
    private final static int __ID_transmittedBytes = Browse_.transmittedBytes.id;
    private final static int __ID_failure = Browse_.failure.id;
    private final static int __ID_weight = Browse_.weight.id;
    private final static int __ID_ping_avg = Browse_.ping_avg.id;
    private final static int __ID_ping_min = Browse_.ping_min.id;
    private final static int __ID_ping_max = Browse_.ping_max.id;
    private final static int __ID_jitter = Browse_.jitter.id;
    private final static int __ID_info = Browse_.info.id;
    private final static int __ID_stats = Browse_.stats.id;


    public BrowseCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, Browse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Browse entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Browse entity) {
        String testID = entity.testID;
        // Each null string gets property id 0 so that its slot is skipped and the property is left
        // unset.
        int __id1 = testID != null ? __ID_testID : 0;
        String networkType = entity.networkType;
        int __id2 = networkType != null ? __ID_networkType : 0;
        String url = entity.getUrl();
        int __id5 = url != null ? __ID_url : 0;
        String info = entity.getInfo();
        int __id16 = info != null ? __ID_info : 0;

        // Opens the record with the four strings. The id argument is 0 here because the real id is
        // passed only in the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, testID, __id2, networkType, __id5, url, __id16, info);
        // The fifth string does not fit among the first call's four string slots, so it is carried
        // into the next call.
        String stats = entity.getStats();
        int __id17 = stats != null ? __ID_stats : 0;

        // Flag 0 continues the record begun above, so no fields are lost between calls. Unused
        // slots are passed as id 0.
        collect313311(cursor, 0, 0,
                __id17, stats, 0, null, 0, null, 0, null,
                __ID_time, entity.time, __ID_duration, entity.getDuration(), __ID_firstImpressionTime, entity.getFirstImpressionTime(),
                __ID_failure, entity.getFailure(), __ID_weight, entity.getWeight(), 0, 0, 0, 0,
                __ID_ping_avg, entity.getPing_avg());
        // Passing entity.id decides the outcome: 0 asks the store for a new id, while any other
        // value overwrites the record with that id.
        long id = collect002033(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_receivedBytes, entity.getReceivedBytes(), __ID_transmittedBytes, entity.getTransmittedBytes(), 0, 0, 0, 0, 0, 0,
                __ID_ping_min, entity.getPing_min(), __ID_ping_max, entity.getPing_max(), __ID_jitter, entity.getJitter());
        // Writing the id back means a later put of the same object updates the stored record
        // instead of adding a copy.
        entity.id = id;

        return id;
    }

    /**
     * Handed out through Browse_ so the store can wrap each native cursor handle in a
     * BrowseCursor.
     */
    @Internal
    static final class Factory implements CursorFactory<Browse> {
        @Override
        public Cursor<Browse> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new BrowseCursor(tx, cursorHandle, boxStore);
        }
    }
}
