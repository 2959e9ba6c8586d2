/*
 * Describes the TransferSpeed entity (entity id 13) to ObjectBox: its names, the six persisted
 * properties and their ids, the id property, and the helpers that read ids and create
 * TransferSpeedCursor instances. The EntityInfo getters only hand back static fields that are set
 * once at class initialization. TransferSpeedCursor copies these property ids during its own class
 * initialization, so both classes must agree on what each id means.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TransferSpeed_ implements EntityInfo<TransferSpeed> {
    public final static String __DB_NAME = "TransferSpeed";
    public final static int __ENTITY_ID = 13;
    public final static String __ENTITY_NAME = "TransferSpeed";
    public final static Class<TransferSpeed> __ENTITY_CLASS = TransferSpeed.class;
    public final static CursorFactory<TransferSpeed> __CURSOR_FACTORY = new TransferSpeedCursor.Factory();
    @Internal
    final static TransferSpeedIdGetter __ID_GETTER = new TransferSpeedIdGetter();
    /**
     * Created before the Property fields, which pass it to their constructors and would otherwise
     * receive null.
     */
    public final static TransferSpeed_ __INSTANCE = new TransferSpeed_();
    /**
     * The arguments are the descriptor, the position in __ALL_PROPERTIES, the property id, the
     * Java type and the name; true and "id" mark the id property and its stored name.
     */
    public final static Property<TransferSpeed> id = new Property<TransferSpeed>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<TransferSpeed> time = new Property<TransferSpeed>(__INSTANCE, 1, 2, long.class, "time");
    public final static Property<TransferSpeed> testID = new Property<TransferSpeed>(__INSTANCE, 2, 3, String.class, "testID");
    public final static Property<TransferSpeed> currentSpeed = new Property<TransferSpeed>(__INSTANCE, 3, 4, long.class, "currentSpeed");
    public final static Property<TransferSpeed> networkType = new Property<TransferSpeed>(__INSTANCE, 4, 5, String.class, "networkType");
    /**
     * This is a private field in TransferSpeed, so TransferSpeedCursor reaches it only through
     * isDownload().
     */
    public final static Property<TransferSpeed> isDownload = new Property<TransferSpeed>(__INSTANCE, 5, 6, boolean.class, "isDownload");
    @SuppressWarnings("unchecked")
    public final static Property<TransferSpeed>[] __ALL_PROPERTIES;
    public final static Property<TransferSpeed> __ID_PROPERTY = id;

    static {
        // Runs after the field initializers above, so no element is null; the properties are
        // listed by position, 0 to 5.
        __ALL_PROPERTIES = new Property[]{
                id,
                time,
                testID,
                currentSpeed,
                networkType,
                isDownload
        };
    }

    @Override
    public Class<TransferSpeed> getEntityClass() {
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
    public Property<TransferSpeed>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TransferSpeed> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TransferSpeed> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TransferSpeed> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class TransferSpeedIdGetter implements IdGetter<TransferSpeed> {
        @Override
        public long getId(TransferSpeed object) {
            // Reads the public field directly; a null object throws a NullPointerException.
            return object.id;
        }
    }
}
