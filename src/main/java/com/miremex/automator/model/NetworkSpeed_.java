/*
 * Describes the NetworkSpeed entity to ObjectBox: its names, entity id, class, four properties, id
 * reader and cursor factory. NetworkSpeedCursor takes its property ids from the static Property
 * fields here and reads entity ids through __ID_GETTER. Static fields initialize in the order
 * written, so __INSTANCE exists before the Property fields that take it as their owner.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class NetworkSpeed_ implements EntityInfo<NetworkSpeed> {
    public static final String __ENTITY_NAME = "NetworkSpeed";
    public static final String __DB_NAME = "NetworkSpeed";
    /**
     * Entity id 7 is distinct from the 8 and 9 used by Overview_ and PingData_.
     */
    public static final int __ENTITY_ID = 7;
    public static final Class<NetworkSpeed> __ENTITY_CLASS = NetworkSpeed.class;
    public static final CursorFactory<NetworkSpeed> __CURSOR_FACTORY = new NetworkSpeedCursor.Factory();
    @Internal
    static final NetworkSpeedIdGetter __ID_GETTER = new NetworkSpeedIdGetter();
    public final static NetworkSpeed_ __INSTANCE = new NetworkSpeed_();

    /**
     * The arguments are owner, index in __ALL_PROPERTIES, property id, type and name, and true
     * plus the repeated name mark the id property. The cursor writes values under the property id,
     * so time is stored under 2.
     */
    public final static Property<NetworkSpeed> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<NetworkSpeed> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");
    public final static Property<NetworkSpeed> uploadSpeed = new Property<>(__INSTANCE, 2, 3, String.class, "uploadSpeed");
    public final static Property<NetworkSpeed> downloadSpeed = new Property<>(__INSTANCE, 3, 4, String.class, "downloadSpeed");

    /**
     * The array is kept in index order 0 to 3, and getAllProperties returns this array itself, not
     * a copy.
     */
    @SuppressWarnings("unchecked")
    public final static Property<NetworkSpeed>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            uploadSpeed,
            downloadSpeed
    };
    public final static Property<NetworkSpeed> __ID_PROPERTY = id;

    @Override
    public Class<NetworkSpeed> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<NetworkSpeed>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<NetworkSpeed> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override

    public IdGetter<NetworkSpeed> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<NetworkSpeed> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class NetworkSpeedIdGetter implements IdGetter<NetworkSpeed> {
        @Override
        public long getId(NetworkSpeed object) {
            return object.id;
        }
    }

}
