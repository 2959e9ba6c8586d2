/*
 * Describes the Conference entity to ObjectBox: the entity id and names, one Property per stored
 * field, the id getter and the factory that builds ConferenceCursor. All members are static
 * singletons shared by every box and query of this entity. ConferenceCursor reads its property ids
 * from here, and the instance methods only return these constants.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Conference". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Conference_ implements EntityInfo<Conference> {

    public static final String __DB_NAME = "Conference";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "Conference";
    @SuppressWarnings("unchecked")
    public static final Class<Conference> __ENTITY_CLASS = Conference.class;
    public static final CursorFactory<Conference> __CURSOR_FACTORY = new ConferenceCursor.Factory();
    @Internal
    static final ConferenceIdGetter __ID_GETTER = new ConferenceIdGetter();
    /**
     * Must stay above the Property fields: static fields initialize in textual order, and each
     * Property takes __INSTANCE, which would still be null if this line moved below them.
     */
    public static final Conference_ __INSTANCE = new Conference_();

    /**
     * The arguments are the ordinal, the property id, the Java type and the name; the true flag
     * marks this as the id property.
     */
    public static final Property<Conference> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Conference> msisdn = new Property<>(__INSTANCE, 1, 2, String.class, "msisdn");
    public static final Property<Conference> duration = new Property<>(__INSTANCE, 2, 3, long.class, "duration");
    @SuppressWarnings("unchecked")
    public static final Property<Conference>[] __ALL_PROPERTIES = new Property[]{
            id,
            msisdn,
            duration
    };
    public static final Property<Conference> __ID_PROPERTY = id;

    @Override
    public Class<Conference> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** Return the DB entity name, see {@link io.objectbox.annotation.Entity#nameInDb()} for details. */
    @Override
    public String getDbName() {
        return "Conference";
    }

    @Override
    public Property<Conference>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Conference> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Conference> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Conference> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public String getEntityName() {
        return "Conference";
    }

    @Internal
    static final class ConferenceIdGetter implements IdGetter<Conference> {
        @Override
        public long getId(Conference object) {
            // Reads the field directly. ObjectBox treats 0 as an object not yet stored, and the
            // cursor's put writes the assigned id back here.
            return object.id;
        }
    }
}
