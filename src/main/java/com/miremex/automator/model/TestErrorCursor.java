/*
 * Writes TestError objects into an ObjectBox store through the native cursor, reading each field
 * through the entity's getters. The entity has six strings and collect313311 takes only three, so
 * put splits the write into two collect calls on the same native cursor and then copies the
 * assigned id back. The nested factory lets the store create this cursor for a transaction.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TestErrorCursor extends Cursor<TestError> {
    private static final TestError_.TestErrorIdGetter ID_GETTER = TestError_.__ID_GETTER;

    private final static int __ID_testID = TestError_.testID.id;
    private final static int __ID_case_name = TestError_.case_name.id;
    private final static int __ID_error_code = TestError_.error_code.id;
    private final static int __ID_time = TestError_.time.id;
    private final static int __ID_error_reason = TestError_.error_reason.id;
    private final static int __ID_IMSI = TestError_.IMSI.id;
    private final static int __ID_current_network = TestError_.current_network.id;
    private final static int __ID_requested_network = TestError_.requested_network.id;
    private final static int __ID_isSynced = TestError_.isSynced.id;

    public TestErrorCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TestError_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TestError entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TestError entity) {
        String testID = entity.getTestID();
        // The variable suffixes match the property ids in TestError_ (testID is 2); passing id 0
        // makes collect skip a null string.
        int __id2 = testID != null ? __ID_testID : 0;

        String case_name = entity.getCaseName();
        int __id3 = case_name != null ? __ID_case_name : 0;

        String error_reason = entity.getErrorReason();
        int __id6 = error_reason != null ? __ID_error_reason : 0;

        String IMSI = entity.getIMSI();
        int __id7 = IMSI != null ? __ID_IMSI : 0;

        // The first of the two calls: PUT_FLAG_FIRST opens the put and takes four strings, and the
        // key argument is 0 here because the real id is passed in the closing call.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                __id2, testID,
                __id3, case_name,
                __id6, error_reason,
                __id7, IMSI);

        String current_network = entity.getCurrentNetwork();
        int __id8 = current_network != null ? __ID_current_network : 0;

        String requested_network = entity.getRequestedNetwork();
        int __id9 = requested_network != null ? __ID_requested_network : 0;

        // The closing call, with PUT_FLAG_COMPLETE, carries the last two strings and then time,
        // error_code and isSynced in long slots, with the boolean stored as 1 or 0. It must run
        // after the opening call because it finishes the record and returns its id.
        long id = collect313311(cursor, entity.getId(),
                PUT_FLAG_COMPLETE, __id8, current_network, __id9, requested_network, 0, null,
                0, null,
                __ID_time, entity.getTime(), __ID_error_code, entity.getErrorCode(),
                __ID_isSynced, entity.isSynced() ? 1L : 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // When the entity's id was 0, the store has assigned a new one; keeping it lets the next
        // put update the record instead of inserting a new one.
        entity.setId(id);
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<TestError> {
        @Override
        public Cursor<TestError> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TestErrorCursor(tx, cursor, boxStore);
        }
    }
}
