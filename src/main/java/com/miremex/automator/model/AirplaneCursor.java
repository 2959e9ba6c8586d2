/*
 * ObjectBox cursor that writes Airplane objects into the store. put packs the three string
 * properties and the five long properties into two native collect calls: the first is flagged
 * PUT_FLAG_FIRST, and the second is flagged PUT_FLAG_COMPLETE and returns the stored id, which is
 * written back into the entity. Property ids come from the Airplane_ metadata, and the nested
 * Factory lets the store create a cursor for each transaction.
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
public final class AirplaneCursor extends Cursor<Airplane> {

    private final static Airplane_.AirplaneIdGetter ID_GETTER = Airplane_.__ID_GETTER;

    /**
     * Property ids are read from Airplane_ once at class load, so put does no lookups per call.
     */
    private final static int __ID_testID = Airplane_.testID.id;
    private final static int __ID_networkType = Airplane_.networkType.id;
    private final static int __ID_airplaneStartTime = Airplane_.airplaneStartTime.id;
    private final static int __ID_airplaneStopTime = Airplane_.airplaneStopTime.id;
    private final static int __ID_radioTime = Airplane_.radioTime.id;
    private final static int __ID_volteTime = Airplane_.volteTime.id;
    private final static int __ID_dataTime = Airplane_.dataTime.id;
    private final static int __ID_testName = Airplane_.testName.id;


    public AirplaneCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, Airplane_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Airplane entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Airplane entity) {
        String testID = entity.testID;
        // A null string is passed with property id 0, which marks the slot as unused, so the
        // property is left unset instead of stored.
        int __id1 = testID != null ? __ID_testID : 0;
        String networkType = entity.networkType;
        int __id2 = networkType != null ? __ID_networkType : 0;
        String testName = entity.testName;
        int __id3 = testName != null ? __ID_testName : 0;

        // Opens the record with the three strings and the first three long timings. Slots that are
        // not needed are passed with id 0, and the id argument stays 0 until the final call.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id1, testID, __id2, networkType, __id3, testName, 0, null,
                __ID_airplaneStartTime, entity.getAirplaneStartTime(), __ID_airplaneStopTime, entity.getAirplaneStopTime(), __ID_radioTime, entity.getRadioTime(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);


        // Finishes the record with the last two longs. Passing entity.id decides the outcome: 0
        // asks the store for a new id, while any other value overwrites the record with that id.
        long id = collect004000(cursor, entity.id, PUT_FLAG_COMPLETE,
                __ID_volteTime, entity.getVolteTime(), __ID_dataTime, entity.getDataTime(), 0, 0, 0, 0);
        // Writing the id back means a later put of the same object updates the stored record
        // instead of adding a copy.
        entity.id = id;
        return id;
    }

    /**
     * Handed out through Airplane_.__CURSOR_FACTORY so the store can wrap each native cursor
     * handle in an AirplaneCursor.
     */
    @Internal
    static final class Factory implements CursorFactory<Airplane> {
        @Override
        public Cursor<Airplane> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new AirplaneCursor(tx, cursorHandle, boxStore);
        }
    }
}
