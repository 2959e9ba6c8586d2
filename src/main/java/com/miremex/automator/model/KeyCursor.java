package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "Key". Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class KeyCursor extends Cursor<Key> {
    @Internal
    static final class Factory implements CursorFactory<Key> {
        @Override
        public Cursor<Key> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new KeyCursor(tx, cursor, boxStore);
        }
    }

    private static final Key_.KeyIdGetter ID_GETTER = Key_.__ID_GETTER;

    private static final int __ID_key = Key_.key.id;
    private static final int __ID_state = Key_.state.id;
    /**
     * Holds property ID 6, not ordinal 3, as set on Key_.device_id.
     */
    private static final int __ID_device_id = Key_.device_id.id;
    private static final int __ID_activation_date = Key_.activation_date.id;
    private static final int __ID_expiry_days = Key_.expiry_days.id;

    public KeyCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Key_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Key entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. Internal usage only, use {@link io.objectbox.Box#put(Object)} instead.
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Key entity) {
        String key = entity.getKey();
        // A null string is sent with property ID 0, so no value is written for it.
        int __id1 = key != null ? __ID_key : 0;
        String state = entity.getState();
        int __id2 = state != null ? __ID_state : 0;
        String device_id = entity.getDevice_id();
        int __id6 = device_id != null ? __ID_device_id : 0;

        // Flags 3 make this a single, complete put. Fields are read through getters, but the ID is
        // read from the field. activation_date and expiry_days fill the first two long slots.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, key, __id2, state, __id6, device_id, 0, null, __ID_activation_date, entity.getActivation_date(), __ID_expiry_days, entity.getExpiry_days(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Stores the assigned ID back on the object; later puts then update the same record.
        entity.id = __assignedId;

        return __assignedId;
    }
}
