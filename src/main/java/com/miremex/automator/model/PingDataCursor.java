/*
 * Stores PingData entities through ObjectBox's native cursor. put() spreads the values over three
 * collect calls on one cursor handle. Flag 1 opens with the four strings, flag 0 adds the time and
 * the three RTT doubles, and flag 2 adds the jitter with the entity id and yields the id that is
 * written back into the entity. Property ids are cached from PingData_ as static ints, and Factory
 * builds the cursor for each transaction.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unchecked")
public final class PingDataCursor extends Cursor<PingData> {
    private final static PingData_.PingDataIdGetter ID_GETTER = PingData_.__ID_GETTER;

    private final static int __ID_time = PingData_.time.id;
    private final static int __ID_testID = PingData_.testID.id;
    private final static int __ID_ping_avg = PingData_.ping_avg.id;
    private final static int __ID_ping_min = PingData_.ping_min.id;
    private final static int __ID_ping_max = PingData_.ping_max.id;
    private final static int __ID_jitter = PingData_.jitter.id;
    private final static int __ID_info = PingData_.info.id;
    private final static int __ID_stat = PingData_.stat.id;
    private final static int __ID_networkType = PingData_.networkType.id;

    public PingDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PingData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PingData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(PingData entity) {
        String testID = entity.testID;
        // Null strings get property id 0 so their slots are ignored; info and stat start as empty
        // strings in PingData, but their setters can make them null.
        int __id2 = testID != null ? __ID_testID : 0;
        String info = entity.getInfo();
        int __id7 = info != null ? __ID_info : 0;
        String stat = entity.getStat();
        int __id8 = stat != null ? __ID_stat : 0;
        String networkType = entity.networkType;
        int __id9 = networkType != null ? __ID_networkType : 0;

        // Properties are collected over several calls; the last one completes the put and returns the id.
        collect400000(cursor, 0, 1,
                __id2, testID,
                __id7, info,
                __id8, stat,
                __id9, networkType);
        // The earlier calls pass entity id 0 because only the completing call uses the id, and
        // slots with property id 0 here are unused.
        collect002033(cursor, 0, 0,
                __ID_time, entity.time, 0, 0,
                0, 0,
                0, 0,
                0, 0,
                __ID_ping_avg, entity.getPing_avg(),
                __ID_ping_min, entity.getPing_min(),
                __ID_ping_max, entity.getPing_max());
        // An entity id of 0 makes the store assign a new id, while a nonzero id replaces the
        // stored object with that id.
        long __assignedId = collect313311(cursor, entity.id, 2,
                0, null,
                0, null,
                0, null,
                0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0, 0, 0,
                0, 0,
                0, 0,
                __ID_jitter, entity.getJitter());
        entity.id = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<PingData> {
        @Override
        public Cursor<PingData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PingDataCursor(tx, cursor, boxStore);
        }
    }
}
