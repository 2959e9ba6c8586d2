/*
 * Stores NetworkSpeed entities through ObjectBox's native cursor. The property ids are copied once
 * from the NetworkSpeed_ metadata into static ints. put() hands the id, the time and the two speed
 * strings to one collect313311 call, then writes the returned id back into the entity. Factory
 * lets NetworkSpeed_ create this cursor for a given transaction and native cursor handle.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unchecked")
public final class NetworkSpeedCursor extends Cursor<NetworkSpeed> {
    private final static NetworkSpeed_.NetworkSpeedIdGetter ID_GETTER = NetworkSpeed_.__ID_GETTER;

    private final static int __ID_time = NetworkSpeed_.time.id;
    private final static int __ID_uploadSpeed = NetworkSpeed_.uploadSpeed.id;
    private final static int __ID_downloadSpeed = NetworkSpeed_.downloadSpeed.id;

    public NetworkSpeedCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NetworkSpeed_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(NetworkSpeed entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(NetworkSpeed entity) {
        String uploadSpeed = entity.uploadSpeed;
        // A null string gets property id 0, the same id every unused slot below carries, so its
        // slot is ignored.
        int __id2 = uploadSpeed != null ? __ID_uploadSpeed : 0;
        String downloadSpeed = entity.downloadSpeed;
        int __id3 = downloadSpeed != null ? __ID_downloadSpeed : 0;

        // Flag 3 combines the starting flag 1 and the completing flag 2 that PingDataCursor uses
        // in separate calls, so this one call both opens and finishes the put.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id2, uploadSpeed,
                __id3, downloadSpeed,
                0, null, 0, null,
                __ID_time, entity.time, 0, 0,
                0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<NetworkSpeed> {
        @Override
        public Cursor<NetworkSpeed> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NetworkSpeedCursor(tx, cursor, boxStore);
        }
    }
}
