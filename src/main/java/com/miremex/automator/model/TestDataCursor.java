/*
 * Writes TestData objects into an ObjectBox store: put hands every field to the native cursor in
 * one collect call and writes the returned id back onto the entity. The nested factory lets the
 * store create this cursor for a transaction. The property ids come from TestData_ and must agree
 * with it.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class TestDataCursor extends Cursor<TestData> {
    private static final TestData_.TestDataIdGetter ID_GETTER = TestData_.__ID_GETTER;

    private final static int __ID_time = TestData_.time.id;
    private final static int __ID_testID = TestData_.testID.id;
    private final static int __ID_testName = TestData_.testName.id;
    private final static int __ID_networkType = TestData_.networkType.id;

    public TestDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TestData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TestData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TestData entity) {
        String testID = entity.testID;
        // A property id of 0 tells collect to skip the slot, so a null string is left unwritten
        // rather than stored.
        int __id2 = testID != null ? __ID_testID : 0;

        String testName = entity.testName;
        int __id3 = testName != null ? __ID_testName : 0;

        String networkType = entity.networkType;
        int __id4 = networkType != null ? __ID_networkType : 0;

        // All three strings and the one long fit into a single collect313311 call, so that call
        // carries both the first and the complete flags; unused slots are passed with 0 ids.
        long id = collect313311(cursor, entity.id,
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, testID, __id3, testName, __id4, networkType,
                0, null,
                __ID_time, entity.time, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // The store assigns an id when entity.id is 0, so copying it back lets a later put update
        // the same object.
        entity.id = id;
        return id;
    }

    @Internal
    static final class Factory implements CursorFactory<TestData> {
        @Override
        public Cursor<TestData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TestDataCursor(tx, cursor, boxStore);
        }
    }
}
