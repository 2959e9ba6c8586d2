/*
 * Writes LocalMessage objects into ObjectBox. The nested Factory builds a cursor for each
 * transaction. put reads the entity's public fields and sends them to the native cursor in two
 * collect calls, because there are seven strings, then stores the id returned by the last call
 * back into the object. Property ids come from LocalMessage_ once, when the class loads.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "LocalMessage". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class LocalMessageCursor extends Cursor<LocalMessage> {
    @Internal
    static final class Factory implements CursorFactory<LocalMessage> {
        @Override
        public Cursor<LocalMessage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LocalMessageCursor(tx, cursor, boxStore);
        }
    }

    private static final LocalMessage_.LocalMessageIdGetter ID_GETTER = LocalMessage_.__ID_GETTER;

    /**
     * Cached as static ints so that put does not look up the Property objects on every write.
     */
    private static final int __ID_time = LocalMessage_.time.id;
    private static final int __ID_action = LocalMessage_.action.id;
    private static final int __ID_testID = LocalMessage_.testID.id;
    private static final int __ID_phoneNum = LocalMessage_.phoneNum.id;
    private static final int __ID_state = LocalMessage_.state.id;
    private static final int __ID_media = LocalMessage_.media.id;
    private static final int __ID_characters = LocalMessage_.characters.id;
    private static final int __ID_characters_count = LocalMessage_.characters_count.id;
    private static final int __ID_networkType = LocalMessage_.networkType.id;

    public LocalMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LocalMessage_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LocalMessage entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. Internal usage only, use {@link io.objectbox.Box#put(Object)} instead.
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(LocalMessage entity) {
        String action = entity.action;
        int __id2 = action != null ? __ID_action : 0;
        String testID = entity.testID;
        int __id3 = testID != null ? __ID_testID : 0;
        String phoneNum = entity.phoneNum;
        int __id4 = phoneNum != null ? __ID_phoneNum : 0;
        String state = entity.state;
        // As in the other cursors, a null string travels with property id 0 so that its slot is
        // ignored.
        int __id5 = state != null ? __ID_state : 0;
        // First of two calls: it carries four strings with id 0 and flag 1, while the second call
        // uses flag 2 and the real id; the single-call cursors here pass 3. This call must come
        // first, and its result is not used.
        collect400000(cursor, 0, 1, __id2, action, __id3, testID, __id4, phoneNum, __id5, state);
        String media = entity.media;
        int __id6 = media != null ? __ID_media : 0;
        String characters = entity.characters;
        int __id7 = characters != null ? __ID_characters : 0;
        String networkType = entity.networkType;
        int __id9 = networkType != null ? __ID_networkType : 0;

        // Carries the last three strings, plus time and characters_count in numeric slots. Its
        // return value is the id stored in entity.id; for example, the id is 0 before the first
        // put and the new id afterwards.
        long __assignedId = collect313311(cursor, entity.id, 2, __id6, media, __id7, characters, __id9, networkType, 0, null, __ID_time, entity.time, __ID_characters_count, entity.characters_count, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;

        return __assignedId;
    }
}
