/*
 * Writes TransferSpeed objects into an ObjectBox store: put reads the fields through the getters,
 * passes them to the native cursor in one collect call, and copies the returned id back onto the
 * entity. The nested factory lets the store create this cursor for each transaction, and the
 * property ids come from TransferSpeed_.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TransferSpeedCursor extends Cursor<TransferSpeed> {
    private static final TransferSpeed_.TransferSpeedIdGetter ID_GETTER = TransferSpeed_.__ID_GETTER;

    private final static int __ID_time = TransferSpeed_.time.id;
    private final static int __ID_testID = TransferSpeed_.testID.id;
    private final static int __ID_currentSpeed = TransferSpeed_.currentSpeed.id;
    private final static int __ID_networkType = TransferSpeed_.networkType.id;
    private final static int __ID_isDownload = TransferSpeed_.isDownload.id;

    public TransferSpeedCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TransferSpeed_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TransferSpeed entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TransferSpeed entity) {
        String testID = entity.getTestID();
        // Id 0 makes collect skip the slot, so a null string is left unwritten.
        int __id2 = testID != null ? __ID_testID : 0;

        String networkType = entity.getNetworkType();
        int __id4 = networkType != null ? __ID_networkType : 0;

        // Two strings and three longs fit into one collect313311 call, hence both flags;
        // isDownload is a private field, so it is read through its getter and stored as 1 or 0.
        long id = collect313311(cursor, entity.getId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, testID, __id4, networkType,
                0, null, 0, null,
                __ID_time, entity.getTime(),
                __ID_currentSpeed, entity.getCurrentSpeed(),
                __ID_isDownload, entity.isDownload() ? 1L : 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // An entity saved with id 0 gets a store-assigned id here, so later puts update the same
        // record.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<TransferSpeed> {
        @Override
        public Cursor<TransferSpeed> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TransferSpeedCursor(tx, cursor, boxStore);
        }
    }
}
