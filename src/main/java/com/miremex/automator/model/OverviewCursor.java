/*
 * Stores Overview entities through ObjectBox's native cursor. Property ids are cached from
 * Overview_ as static ints. put() passes the id, the time and the three strings testID,
 * networkType and radio to a single collect313311 call and stores the returned id in the entity.
 * Factory is how Overview_ creates this cursor for each transaction.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unchecked")
public final class OverviewCursor extends Cursor<Overview> {
    private final static Overview_.OverviewIdGetter ID_GETTER = Overview_.__ID_GETTER;

    private final static int __ID_time = Overview_.time.id;
    private final static int __ID_testID = Overview_.testID.id;
    private final static int __ID_networkType = Overview_.networkType.id;
    private final static int __ID_radio = Overview_.radio.id;

    public OverviewCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Overview_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Overview entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Overview entity) {
        String testID = entity.testID;
        // Each null string is paired with property id 0 so its slot is ignored; the fourth string
        // slot is always unused here.
        int __id2 = testID != null ? __ID_testID : 0;
        String networkType = entity.networkType;
        int __id3 = networkType != null ? __ID_networkType : 0;
        String radio = entity.radio;
        int __id4 = radio != null ? __ID_radio : 0;

        // Flag 3 marks this as both the first and the completing call, and an entity id of 0 lets
        // the store assign a new id.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id2, testID,
                __id3, networkType,
                __id4, radio,
                0, null,
                __ID_time, entity.time, 0, 0,
                0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0,
                0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Overview> {
        @Override
        public Cursor<Overview> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OverviewCursor(tx, cursor, boxStore);
        }
    }
}
