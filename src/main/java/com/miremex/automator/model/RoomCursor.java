/*
 * Stores Room entities through ObjectBox's native cursor. put() first sends testID, roomName and
 * the ping speed with flag 1. It then sends the download and upload speeds with flag 2 and the
 * entity id, and stores the returned id in the entity. Property ids are cached from Room_ as
 * static ints, and Factory builds the cursor for each transaction.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unchecked")
public final class RoomCursor extends Cursor<Room> {
    private final static Room_.RoomIdGetter ID_GETTER = Room_.__ID_GETTER;

    private final static int __ID_testID = Room_.testID.id;
    private final static int __ID_roomName = Room_.roomName.id;
    private final static int __ID_pingSpeed = Room_.pingSpeed.id;
    private final static int __ID_downloadSpeed = Room_.downloadSpeed.id;
    private final static int __ID_uploadSpeed = Room_.uploadSpeed.id;

    public RoomCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Room_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Room entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Room entity) {
        String testID = entity.testID;
        // A null string is paired with property id 0, as the unused slots are, so no value is
        // written for it.
        int __id2 = testID != null ? __ID_testID : 0;
        String roomName = entity.roomName;
        int __id3 = roomName != null ? __ID_roomName : 0;

        // Properties are collected over two calls; the second one completes the put and returns the id.
        collect313311(cursor, 0, 1,
                __id2, testID,
                __id3, roomName,
                0, null,
                0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0, 0, 0,
                0, 0,
                0, 0,
                __ID_pingSpeed, entity.getPingSpeed());
        // Only this completing call carries entity.id. An id of 0 makes the store assign a new id,
        // which is written back so that a later put of the same object updates it.
        long __assignedId = collect002033(cursor, entity.id, 2,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                __ID_downloadSpeed, entity.getDownloadSpeed(),
                __ID_uploadSpeed, entity.getUploadSpeed(),
                0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<Room> {
        @Override
        public Cursor<Room> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RoomCursor(tx, cursor, boxStore);
        }
    }
}
