/*
 * Describes the User entity to the ObjectBox store: its names, entity id 14, ten property
 * descriptors, the id property, a cursor factory and an id getter, each held in a static field and
 * handed out by the EntityInfo methods. Every Property is built against the single __INSTANCE, so
 * that field must be initialized before them. The static block that gathers them into
 * __ALL_PROPERTIES and __ID_PROPERTY has to come after all property fields, because Java runs
 * static initializers in textual order.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "User". Can be used for QueryBuilder and for referencing DB names.
 */
public final class User_ implements EntityInfo<User> {

    public static final String __DB_NAME = "User";
    public static final int __ENTITY_ID = 14;
    public static final String __ENTITY_NAME = "User";

    @Override
    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public static final Class<User> __ENTITY_CLASS = User.class;

    @Override
    public Property<User>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public static final Property<User>[] __ALL_PROPERTIES;

    @Override
    public Property<User> getIdProperty() {
        return __ID_PROPERTY;
    }

    public static final Property<User> __ID_PROPERTY;

    public static final CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();

    @Internal
    static final UserIdGetter __ID_GETTER = new UserIdGetter();

    public static final User_ __INSTANCE = new User_();

    /**
     * Ordinal 0 and property id 1; the true flag marks it as the id property.
     */
    public static final Property<User> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    @Override
    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<User> getCursorFactory() {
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

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class UserIdGetter implements IdGetter<User> {
        @Override
        public long getId(User object) {
            // Reads the public id field directly, so a null User throws NullPointerException.
            return object.id;
        }
    }

    /**
     * The remaining properties follow one pattern, ordinal n paired with property id n + 1: role
     * is 1 and 2, and token is 9 and 10.
     */
    public static final Property<User> role = new Property<>(__INSTANCE, 1, 2, String.class, "role");

    public static final Property<User> mobileNumber = new Property<>(__INSTANCE, 2, 3, String.class, "mobileNumber");

    public static final Property<User> active = new Property<>(__INSTANCE, 3, 4, boolean.class, "active");

    public static final Property<User> markForDelete = new Property<>(__INSTANCE, 4, 5, boolean.class, "markForDelete");

    public static final Property<User> permissions = new Property<>(__INSTANCE, 5, 6, String.class, "permissions");

    public static final Property<User> name = new Property<>(__INSTANCE, 6, 7, String.class, "name");

    public static final Property<User> _id = new Property<>(__INSTANCE, 7, 8, String.class, "_id");

    public static final Property<User> email = new Property<>(__INSTANCE, 8, 9, String.class, "email");

    public static final Property<User> token = new Property<>(__INSTANCE, 9, 10, String.class, "token");

    static {
        // Array order matches the ordinals 0 to 9; a property field declared below this block
        // would still be null here.
        __ALL_PROPERTIES = new Property[]{
                id,
                role,
                mobileNumber,
                active,
                markForDelete,
                permissions,
                name,
                _id,
                email,
                token
        };
        __ID_PROPERTY = id;
    }
}
