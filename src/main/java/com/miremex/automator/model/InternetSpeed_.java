/*
 * Describes the InternetSpeed entity to ObjectBox: entity id 5, seven Property constants, the id
 * getter and the factory for InternetSpeedCursor. InternetSpeedCursor reads each Property's id
 * from here to label the values it writes, and queries refer to the same constants. The interface
 * methods hand back these static objects or repeat their literals, so both copies must change
 * together.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "InternetSpeed". Can be used for QueryBuilder and for referencing DB names.
 */
public final class InternetSpeed_ implements EntityInfo<InternetSpeed> {

    public static final String __DB_NAME = "InternetSpeed";
    /**
     * Repeated as a literal in getEntityId.
     */
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "InternetSpeed";
    @SuppressWarnings("unchecked")
    public static final Class<InternetSpeed> __ENTITY_CLASS = InternetSpeed.class;
    public static final CursorFactory<InternetSpeed> __CURSOR_FACTORY = new InternetSpeedCursor.Factory();
    @Internal
    static final InternetSpeedIdGetter __ID_GETTER = new InternetSpeedIdGetter();
    /**
     * Must precede the Property fields, which take this instance in their constructors; static
     * fields initialize in source order.
     */
    public static final InternetSpeed_ __INSTANCE = new InternetSpeed_();

    /**
     * Ordinal 0 and property id 1. In this entity each property id is its ordinal plus one; for
     * example, networkType is ordinal 6 and id 7.
     */
    public static final Property<InternetSpeed> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<InternetSpeed> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");
    public static final Property<InternetSpeed> testID = new Property<>(__INSTANCE, 2, 3, String.class, "testID");
    /**
     * Both speeds are long, matching the long slots the cursor fills for them.
     */
    public static final Property<InternetSpeed> uploadSpeed = new Property<>(__INSTANCE, 3, 4, long.class, "uploadSpeed");
    public static final Property<InternetSpeed> downloadSpeed = new Property<>(__INSTANCE, 4, 5, long.class, "downloadSpeed");
    public static final Property<InternetSpeed> testName = new Property<>(__INSTANCE, 5, 6, String.class, "testName");
    public static final Property<InternetSpeed> networkType = new Property<>(__INSTANCE, 6, 7, String.class, "networkType");
    /**
     * Listed in ordinal order, so each property's position in this array equals its ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<InternetSpeed>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            testID,
            uploadSpeed,
            downloadSpeed,
            testName,
            networkType
    };
    public static final Property<InternetSpeed> __ID_PROPERTY = id;

    @Override
    public Class<InternetSpeed> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** Return the DB entity name, see {@link io.objectbox.annotation.Entity#nameInDb()} for details. */
    @Override
    public String getDbName() {
        return "InternetSpeed";
    }

    @Override
    public Property<InternetSpeed>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<InternetSpeed> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<InternetSpeed> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<InternetSpeed> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public String getEntityName() {
        return "InternetSpeed";
    }

    @Internal
    static final class InternetSpeedIdGetter implements IdGetter<InternetSpeed> {
        @Override
        public long getId(InternetSpeed object) {
            // Reads the public id field; a stored object carries the non-zero id set by
            // InternetSpeedCursor.put.
            return object.id;
        }
    }
}
