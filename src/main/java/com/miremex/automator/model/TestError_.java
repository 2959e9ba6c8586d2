/*
 * Describes the TestError entity (entity id 12) to ObjectBox: its names, the ten persisted
 * properties and their ids, the id property, and the helpers that read ids and create
 * TestErrorCursor instances. The EntityInfo getters only return static fields that are set once at
 * class initialization. TestErrorCursor copies the property ids below into its own constants and
 * writes each slot under them, so changing an id here changes what the cursor writes.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TestError_ implements EntityInfo<TestError> {
    public final static String __DB_NAME = "TestError";
    public final static int __ENTITY_ID = 12;
    public final static String __ENTITY_NAME = "TestError";
    public final static Class<TestError> __ENTITY_CLASS = TestError.class;
    public final static CursorFactory<TestError> __CURSOR_FACTORY = new TestErrorCursor.Factory();
    @Internal
    final static TestErrorIdGetter __ID_GETTER = new TestErrorIdGetter();
    /**
     * Must be created before the Property fields, each of which passes it to its constructor and
     * would otherwise receive null.
     */
    public final static TestError_ __INSTANCE = new TestError_();
    /**
     * The arguments are the owning descriptor, the position in __ALL_PROPERTIES, the property id,
     * the Java type and the name; true and "id" mark the id property and its stored name.
     */
    public final static Property<TestError> id = new Property<TestError>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<TestError> testID = new Property<TestError>(__INSTANCE, 1, 2, String.class, "testID");
    public final static Property<TestError> case_name = new Property<TestError>(__INSTANCE, 2, 3, String.class, "case_name");
    /**
     * Declared as int, yet TestErrorCursor writes it in a long slot of collect313311.
     */
    public final static Property<TestError> error_code = new Property<TestError>(__INSTANCE, 3, 4, int.class, "error_code");
    public final static Property<TestError> time = new Property<TestError>(__INSTANCE, 4, 5, long.class, "time");
    public final static Property<TestError> error_reason = new Property<TestError>(__INSTANCE, 5, 6, String.class, "error_reason");
    public final static Property<TestError> IMSI = new Property<TestError>(__INSTANCE, 6, 7, String.class, "IMSI");
    public final static Property<TestError> current_network = new Property<TestError>(__INSTANCE, 7, 8, String.class, "current_network");
    public final static Property<TestError> requested_network = new Property<TestError>(__INSTANCE, 8, 9, String.class, "requested_network");
    /**
     * Declared as boolean; TestErrorCursor stores it as 1 or 0.
     */
    public final static Property<TestError> isSynced = new Property<TestError>(__INSTANCE, 9, 10, boolean.class, "isSynced");
    @SuppressWarnings("unchecked")
    public final static Property<TestError>[] __ALL_PROPERTIES;
    public final static Property<TestError> __ID_PROPERTY = id;

    static {
        // Runs after all the field initializers above, so every element is set; the order matches
        // the position arguments, 0 to 9.
        __ALL_PROPERTIES = new Property[]{
                id,
                testID,
                case_name,
                error_code,
                time,
                error_reason,
                IMSI,
                current_network,
                requested_network,
                isSynced
        };
    }

    @Override
    public Class<TestError> getEntityClass() {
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
    public Property<TestError>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TestError> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TestError> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TestError> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class TestErrorIdGetter implements IdGetter<TestError> {
        @Override
        public long getId(TestError object) {
            // Reads the field directly; a null object throws a NullPointerException.
            return object.id;
        }
    }
}
