/*
 * Describes the Overview entity to ObjectBox: its names, entity id 8, class, five properties, id
 * reader and cursor factory. OverviewCursor reads its property ids from the Property fields here
 * and reads entity ids through __ID_GETTER. __INSTANCE is declared before the Property fields, so
 * it is already set when they take it as owner.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Overview_ implements EntityInfo<Overview> {
    public static final String __ENTITY_NAME = "Overview";
    public static final String __DB_NAME = "Overview";
    public static final int __ENTITY_ID = 8;
    public static final Class<Overview> __ENTITY_CLASS = Overview.class;
    /**
     * One shared factory, returned by getCursorFactory, builds an OverviewCursor for each
     * transaction and native cursor handle.
     */
    public static final CursorFactory<Overview> __CURSOR_FACTORY = new OverviewCursor.Factory();
    @Internal
    static final OverviewIdGetter __ID_GETTER = new OverviewIdGetter();
    public final static Overview_ __INSTANCE = new Overview_();

    /**
     * The arguments are owner, index, property id, type and name, and id also gets true and a
     * database name marking it as the id property. The index runs 0 to 4 and the property id 1 to
     * 5, so radio is stored under 5.
     */
    public final static Property<Overview> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<Overview> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");
    public final static Property<Overview> testID = new Property<>(__INSTANCE, 2, 3, String.class, "testID");
    public final static Property<Overview> networkType = new Property<>(__INSTANCE, 3, 4, String.class, "networkType");
    public final static Property<Overview> radio = new Property<>(__INSTANCE, 4, 5, String.class, "radio");

    @SuppressWarnings("unchecked")
    public final static Property<Overview>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            testID,
            networkType,
            radio
    };
    public final static Property<Overview> __ID_PROPERTY = id;

    @Override
    public Class<Overview> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<Overview>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Overview> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override

    public IdGetter<Overview> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Overview> getCursorFactory() {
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
    static final class OverviewIdGetter implements IdGetter<Overview> {
        @Override
        public long getId(Overview object) {
            // Reads the public id field that OverviewCursor.put fills in after each put.
            return object.id;
        }
    }

}
