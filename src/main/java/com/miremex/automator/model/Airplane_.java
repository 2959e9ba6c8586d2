/*
 * Metadata that describes the Airplane entity to ObjectBox: its name, entity id, class, cursor
 * factory, id getter and one Property for each stored field. The static Property constants also
 * serve as query handles and supply the property ids that AirplaneCursor caches for put. The
 * interface methods only return these statics, so every caller shares the single __INSTANCE.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ALL PROPERTIES.
 */
public final class Airplane_ implements EntityInfo<Airplane> {

    public static final String __DB_NAME = "Airplane";


    /**
     * Identifies the Airplane entity within the store's model.
     */
    public static final int __ENTITY_ID = 17;

    public static final String __ENTITY_NAME = "Airplane";

    public static final Class<Airplane> __ENTITY_CLASS = Airplane.class;

    public static final CursorFactory<Airplane> __CURSOR_FACTORY = new AirplaneCursor.Factory();

    @Internal
    static final AirplaneIdGetter __ID_GETTER = new AirplaneIdGetter();

    /**
     * Must stay above the Property constants, because they pass __INSTANCE to their constructors
     * and static fields are set in textual order; declared below them, it would still be null when
     * they are built.
     */
    public static final Airplane_ __INSTANCE = new Airplane_();

    /**
     * Each Property takes the entity info, its position in __ALL_PROPERTIES, the property id used
     * by the store, the Java type and the field name. For example, radioTime is at position 5 and
     * has property id 3. Only id passes the extra primary-key flag and a database name.
     */
    public final static Property<Airplane>
            id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id"),
            testID = new Property<>(__INSTANCE, 1, 6, String.class, "testID"),
            networkType = new Property<>(__INSTANCE, 2, 7, String.class, "networkType"),
            airplaneStartTime = new Property<>(__INSTANCE, 3, 10, long.class, "airplaneStartTime"),
            airplaneStopTime = new Property<>(__INSTANCE, 4, 11, long.class, "airplaneStopTime"),
            radioTime = new Property<>(__INSTANCE, 5, 3, long.class, "radioTime"),
            volteTime = new Property<>(__INSTANCE, 6, 4, long.class, "volteTime"),
            dataTime = new Property<>(__INSTANCE, 7, 8, long.class, "dataTime"),
            testName = new Property<>(__INSTANCE, 8, 9, String.class, "testName");

    /**
     * Listed in the same order as the position numbers given to each Property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Airplane>[] __ALL_PROPERTIES = new Property[]{
            id,
            testID,
            networkType,
            airplaneStartTime,
            airplaneStopTime,
            radioTime,
            volteTime,
            dataTime,
            testName
    };

    /**
     * The primary-key property that getIdProperty returns.
     */
    public final static Property<Airplane> __ID_PROPERTY = id;

    @Override
    public Class<Airplane> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<Airplane>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Airplane> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Airplane> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Airplane> getCursorFactory() {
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
    static final class AirplaneIdGetter implements IdGetter<Airplane> {
        @Override
        public long getId(Airplane object) {
            // Reads the public id field directly. AirplaneCursor.getId delegates to this getter.
            return object.id;
        }
    }

}
