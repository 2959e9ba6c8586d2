package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "Conference". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class ConferenceCursor extends Cursor<Conference> {
    /**
     * Created through Conference_.__CURSOR_FACTORY whenever the store opens a cursor on this box
     * inside a transaction.
     */
    @Internal
    static final class Factory implements CursorFactory<Conference> {
        @Override
        public Cursor<Conference> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ConferenceCursor(tx, cursor, boxStore);
        }
    }

    private static final Conference_.ConferenceIdGetter ID_GETTER = Conference_.__ID_GETTER;

    private static final int __ID_msisdn = Conference_.msisdn.id;
    private static final int __ID_duration = Conference_.duration.id;

    public ConferenceCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Conference_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Conference entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. Internal usage only, use {@link io.objectbox.Box#put(Object)} instead.
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Conference entity) {
        String msisdn = entity.msisdn;
        int __id1 = msisdn != null ? __ID_msisdn : 0;

        // Flags 3 mark this as both the first and the completing collect call, so the whole object
        // goes in one call. A null msisdn is sent with property ID 0, so no string is written for
        // it. Duration fills the first long slot.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, msisdn, 0, null, 0, null, 0, null, __ID_duration, entity.duration, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Write the result back so a new object (id 0) keeps the ID the store assigned.
        entity.id = __assignedId;

        return __assignedId;
    }
}
