/*
 * Describes the PingData entity to ObjectBox: its names, entity id 9, class, ten properties, id
 * reader and cursor factory. PingDataCursor caches the property ids from the Property fields here
 * and reads entity ids through __ID_GETTER. Static fields are set in the order written and each
 * property takes __INSTANCE as owner, so __INSTANCE is initialized before them.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PingData_ implements EntityInfo<PingData> {
    public static final String __ENTITY_NAME = "PingData";
    public static final String __DB_NAME = "PingData";
    public static final int __ENTITY_ID = 9;
    public static final Class<PingData> __ENTITY_CLASS = PingData.class;
    /**
     * This shared factory is returned by getCursorFactory, and each createCursor call makes a new
     * PingDataCursor.
     */
    public static final CursorFactory<PingData> __CURSOR_FACTORY = new PingDataCursor.Factory();
    @Internal
    static final PingDataIdGetter __ID_GETTER = new PingDataIdGetter();
    public final static PingData_ __INSTANCE = new PingData_();

    /**
     * The arguments are owner, index, property id, type and name, and the true flag and database
     * name mark id as the id property. The property id is always the index plus one here, so
     * ping_avg at index 3 is stored under 4.
     */
    public final static Property<PingData> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<PingData> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");
    public final static Property<PingData> testID = new Property<>(__INSTANCE, 2, 3, String.class, "testID");
    public final static Property<PingData> ping_avg = new Property<>(__INSTANCE, 3, 4, double.class, "ping_avg");
    public final static Property<PingData> ping_min = new Property<>(__INSTANCE, 4, 5, double.class, "ping_min");
    public final static Property<PingData> ping_max = new Property<>(__INSTANCE, 5, 6, double.class, "ping_max");
    public final static Property<PingData> jitter = new Property<>(__INSTANCE, 6, 7, double.class, "jitter");
    public final static Property<PingData> info = new Property<>(__INSTANCE, 7, 8, String.class, "info");
    public final static Property<PingData> stat = new Property<>(__INSTANCE, 8, 9, String.class, "stat");
    /**
     * networkType comes last, with index 9 and id 10, although PingData declares it before the
     * ping values; stored values are matched by property id, not by field order.
     */
    public final static Property<PingData> networkType = new Property<>(__INSTANCE, 9, 10, String.class, "networkType");

    /**
     * The array follows the index arguments 0 to 9, and getAllProperties hands out this array
     * itself.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PingData>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            testID,
            ping_avg,
            ping_min,
            ping_max,
            jitter,
            info,
            stat,
            networkType
    };
    public final static Property<PingData> __ID_PROPERTY = id;

    @Override
    public Class<PingData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<PingData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PingData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override

    public IdGetter<PingData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PingData> getCursorFactory() {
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
    static final class PingDataIdGetter implements IdGetter<PingData> {
        @Override
        public long getId(PingData object) {
            return object.id;
        }
    }

}
