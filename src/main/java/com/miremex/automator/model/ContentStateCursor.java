package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "ContentState". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class ContentStateCursor extends Cursor<ContentState> {
    @Internal
    static final class Factory implements CursorFactory<ContentState> {
        @Override
        public Cursor<ContentState> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ContentStateCursor(tx, cursor, boxStore);
        }
    }

    private static final ContentState_.ContentStateIdGetter ID_GETTER = ContentState_.__ID_GETTER;

    /**
     * Property IDs are read once at class load, so put does not touch the Property objects on
     * every call.
     */
    private static final int __ID_time = ContentState_.time.id;
    private static final int __ID_testID = ContentState_.testID.id;
    private static final int __ID_state = ContentState_.state.id;
    private static final int __ID_testName = ContentState_.testName.id;
    private static final int __ID_networkType = ContentState_.networkType.id;

    public ContentStateCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ContentState_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ContentState entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. Internal usage only, use {@link io.objectbox.Box#put(Object)} instead.
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ContentState entity) {
        String testID = entity.testID;
        // A null string is sent with property ID 0, which tells the store to write nothing for
        // that slot.
        int __id2 = testID != null ? __ID_testID : 0;
        String testName = entity.testName;
        int __id5 = testName != null ? __ID_testName : 0;
        String networkType = entity.networkType;
        int __id6 = networkType != null ? __ID_networkType : 0;

        // Flags 3 make this a single, complete put. The three strings fill the three string slots
        // and the byte-array slot stays empty. Time and state go in long slots, with the int state
        // widened to long.
        long __assignedId = collect313311(cursor, entity.id, 3, __id2, testID, __id5, testName, __id6, networkType, 0, null, __ID_time, entity.time, __ID_state, entity.state, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Keeps the store-assigned ID on the object, so a second put updates the same record.
        entity.id = __assignedId;

        return __assignedId;
    }
}
