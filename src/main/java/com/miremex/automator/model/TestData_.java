/*
 * Describes the TestData entity (entity id 11) to ObjectBox: its names, the five persisted
 * properties with their ids, the id property, and the helpers that read ids and make
 * TestDataCursor instances. The EntityInfo getters only return these static fields. Queries and
 * TestDataCursor read the Property constants, and the cursor copies their ids during its own class
 * initialization.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TestData_ implements EntityInfo<TestData> {
    public final static String __DB_NAME = "TestData";
    public final static int __ENTITY_ID = 11;
    public final static String __ENTITY_NAME = "TestData";
    public final static Class<TestData> __ENTITY_CLASS = TestData.class;
    public final static CursorFactory<TestData> __CURSOR_FACTORY = new TestDataCursor.Factory();
    @Internal
    final static TestDataIdGetter __ID_GETTER = new TestDataIdGetter();
    /**
     * Has to come before the Property fields below, which pass it to their constructors and would
     * otherwise get null.
     */
    public final static TestData_ __INSTANCE = new TestData_();
    /**
     * The arguments are the descriptor, the position in __ALL_PROPERTIES, the property id, the
     * Java type and the name; true and "id" flag the id property and its stored name.
     */
    public final static Property<TestData> id = new Property<TestData>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<TestData> time = new Property<TestData>(__INSTANCE, 1, 2, long.class, "time");
    public final static Property<TestData> testID = new Property<TestData>(__INSTANCE, 2, 3, String.class, "testID");
    public final static Property<TestData> testName = new Property<TestData>(__INSTANCE, 3, 4, String.class, "testName");
    public final static Property<TestData> networkType = new Property<TestData>(__INSTANCE, 4, 5, String.class, "networkType");
    @SuppressWarnings("unchecked")
    public final static Property<TestData>[] __ALL_PROPERTIES;
    public final static Property<TestData> __ID_PROPERTY = id;

    static {
        // Static blocks run in textual order after the field initializers above, so every property
        // is already set here; they are listed by position, 0 to 4.
        __ALL_PROPERTIES = new Property[]{
                id,
                time,
                testID,
                testName,
                networkType
        };
    }

    @Override
    public Class<TestData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<TestData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TestData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TestData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TestData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class TestDataIdGetter implements IdGetter<TestData> {
        @Override
        public long getId(TestData object) {
            // A null object throws a NullPointerException here.
            return object.id;
        }
    }
}
