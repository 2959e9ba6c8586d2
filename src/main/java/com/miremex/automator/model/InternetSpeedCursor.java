/*
 * Writes InternetSpeed objects into ObjectBox. The nested Factory builds a cursor for each
 * transaction, and put flattens an object's fields into one native collect call, then stores the
 * returned id back into the object. Property ids are read once from InternetSpeed_ when the class
 * loads.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "InternetSpeed". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class InternetSpeedCursor extends Cursor<InternetSpeed> {
    /**
     * Returned by InternetSpeed_.__CURSOR_FACTORY; ObjectBox calls it with the transaction and the
     * native cursor handle whenever a cursor is needed.
     */
    @Internal
    static final class Factory implements CursorFactory<InternetSpeed> {
        @Override
        public Cursor<InternetSpeed> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new InternetSpeedCursor(tx, cursor, boxStore);
        }
    }

    private static final InternetSpeed_.InternetSpeedIdGetter ID_GETTER = InternetSpeed_.__ID_GETTER;

    private static final int __ID_time = InternetSpeed_.time.id;
    private static final int __ID_testID = InternetSpeed_.testID.id;
    private static final int __ID_uploadSpeed = InternetSpeed_.uploadSpeed.id;
    private static final int __ID_downloadSpeed = InternetSpeed_.downloadSpeed.id;
    private static final int __ID_testName = InternetSpeed_.testName.id;
    private static final int __ID_networkType = InternetSpeed_.networkType.id;

    public InternetSpeedCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, InternetSpeed_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(InternetSpeed entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. Internal usage only, use {@link io.objectbox.Box#put(Object)} instead.
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(InternetSpeed entity) {
        String testID = entity.testID;
        // A null string is sent with property id 0, which makes the collect call skip that slot
        // instead of writing a value.
        int __id2 = testID != null ? __ID_testID : 0;
        String testName = entity.testName;
        int __id5 = testName != null ? __ID_testName : 0;
        String networkType = entity.networkType;
        int __id6 = networkType != null ? __ID_networkType : 0;

        // Passes three string pairs, an unused fourth pair, then time, uploadSpeed and
        // downloadSpeed as numeric pairs, with all remaining slots zero. For a new object
        // entity.id is 0, and the returned id is the newly assigned one, which the next line
        // stores.
        long __assignedId = collect313311(cursor, entity.id, 3, __id2, testID, __id5, testName, __id6, networkType, 0, null, __ID_time, entity.time, __ID_uploadSpeed, entity.uploadSpeed, __ID_downloadSpeed, entity.downloadSpeed, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }
}
