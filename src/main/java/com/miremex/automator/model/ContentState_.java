/*
 * Describes the ContentState entity to ObjectBox: entity id 4, six Property constants, the id
 * getter and the factory for ContentStateCursor. The static constants are built once, when the
 * class loads. ContentStateCursor copies each property's id into its own constants and uses them
 * when writing, while queries use the Property fields directly. The overriding methods return the
 * same constants or repeat their literal values.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ContentState". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ContentState_ implements EntityInfo<ContentState> {

    public static final String __DB_NAME = "ContentState";
    /**
     * Must equal the literal returned by getEntityId; the two are kept separately, so changing one
     * means changing the other.
     */
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "ContentState";
    @SuppressWarnings("unchecked")
    public static final Class<ContentState> __ENTITY_CLASS = ContentState.class;
    public static final CursorFactory<ContentState> __CURSOR_FACTORY = new ContentStateCursor.Factory();
    @Internal
    static final ContentStateIdGetter __ID_GETTER = new ContentStateIdGetter();
    /**
     * Declared before the Property fields because each of them is constructed with this instance,
     * and static initializers run from top to bottom.
     */
    public static final ContentState_ __INSTANCE = new ContentState_();

    public static final Property<ContentState> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ContentState> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");
    public static final Property<ContentState> testID = new Property<>(__INSTANCE, 2, 3, String.class, "testID");
    /**
     * state is an int, so the cursor sends it through one of the numeric slots of its collect
     * call, beside time.
     */
    public static final Property<ContentState> state = new Property<>(__INSTANCE, 3, 4, int.class, "state");
    public static final Property<ContentState> testName = new Property<>(__INSTANCE, 4, 5, String.class, "testName");
    public static final Property<ContentState> networkType = new Property<>(__INSTANCE, 5, 6, String.class, "networkType");
    /**
     * The array order matches the ordinals 0 to 5 given to the properties above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ContentState>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            testID,
            state,
            testName,
            networkType
    };
    public static final Property<ContentState> __ID_PROPERTY = id;

    @Override
    public Class<ContentState> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** Return the DB entity name, see {@link io.objectbox.annotation.Entity#nameInDb()} for details. */
    @Override
    public String getDbName() {
        return "ContentState";
    }

    @Override
    public Property<ContentState>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ContentState> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ContentState> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ContentState> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 4;
    }

    @Override
    public String getEntityName() {
        return "ContentState";
    }

    @Internal
    static final class ContentStateIdGetter implements IdGetter<ContentState> {
        @Override
        public long getId(ContentState object) {
            // Returns the raw id field; 0 means the object has not been put yet.
            return object.id;
        }
    }
}
