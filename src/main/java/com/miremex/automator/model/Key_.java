/*
 * Describes the Key entity to ObjectBox: entity id 16, six Property constants, the id getter and
 * the factory that creates KeyCursor. KeyCursor copies the property ids from here and passes them
 * with each value it writes. As a result, these ids, not the field order, decide where values
 * land.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Key". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Key_ implements EntityInfo<Key> {

    public static final String __DB_NAME = "Key";
    /**
     * Must match the literal 16 returned by getEntityId.
     */
    public static final int __ENTITY_ID = 16;
    public static final String __ENTITY_NAME = "Key";
    @SuppressWarnings("unchecked")
    public static final Class<Key> __ENTITY_CLASS = Key.class;
    public static final CursorFactory<Key> __CURSOR_FACTORY = new KeyCursor.Factory();
    @Internal
    static final KeyIdGetter __ID_GETTER = new KeyIdGetter();
    public static final Key_ __INSTANCE = new Key_();

    public static final Property<Key> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Key> key = new Property<>(__INSTANCE, 1, 2, String.class, "key");
    public static final Property<Key> state = new Property<>(__INSTANCE, 2, 3, String.class, "state");
    /**
     * Property id 6 differs from ordinal 3. Ordinals follow this array, while the id is what
     * KeyCursor sends with device_id, so the id must not be renumbered to fit the order.
     */
    public static final Property<Key> device_id = new Property<>(__INSTANCE, 3, 6, String.class, "device_id");
    /**
     * Ids 4 and 5 here come after device_id's 6 in this list, so ids are not sorted by ordinal.
     */
    public static final Property<Key> activation_date = new Property<>(__INSTANCE, 4, 4, long.class, "activation_date");
    public static final Property<Key> expiry_days = new Property<>(__INSTANCE, 5, 5, long.class, "expiry_days");
    @SuppressWarnings("unchecked")
    public static final Property<Key>[] __ALL_PROPERTIES = new Property[]{
            id,
            key,
            state,
            device_id,
            activation_date,
            expiry_days
    };
    public static final Property<Key> __ID_PROPERTY = id;

    @Override
    public Class<Key> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** Return the DB entity name, see {@link io.objectbox.annotation.Entity#nameInDb()} for details. */
    @Override
    public String getDbName() {
        return "Key";
    }

    @Override
    public Property<Key>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Key> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Key> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Key> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 16;
    }

    @Override
    public String getEntityName() {
        return "Key";
    }

    @Internal
    static final class KeyIdGetter implements IdGetter<Key> {
        @Override
        public long getId(Key object) {
            // Reads the field directly rather than through a getter; KeyCursor.put writes the
            // assigned id back to the same field.
            return object.id;
        }
    }
}
