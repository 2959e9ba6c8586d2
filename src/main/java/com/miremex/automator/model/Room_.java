/*
 * Describes the Room entity to ObjectBox: its store and entity names, its entity id, the six
 * persisted properties, and the helpers that read ids and create cursors. The store reads all of
 * this through the EntityInfo getters, which only return the static fields, and queries can refer
 * to the Property constants. Every value is built once during class initialization, so the textual
 * order of the fields decides what each one sees.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Room_ implements EntityInfo<Room> {

    // Leave initializer and constructor in the correct order so initialization happens correctly.

    public final static String __DB_NAME = "Room";

    /**
     * Must match the entity id ObjectBox holds for Room in its model; the other entity descriptors
     * here use 11 to 13.
     */
    public final static int __ENTITY_ID = 10;

    public final static String __ENTITY_NAME = "Room";

    public final static Class<Room> __ENTITY_CLASS = Room.class;

    public final static CursorFactory<Room> __CURSOR_FACTORY = new RoomCursor.Factory();
    @Internal
    final static RoomIdGetter __ID_GETTER = new RoomIdGetter();

    /**
     * Created before the Property fields because each of them passes __INSTANCE to its
     * constructor; if it were moved below them, they would receive null.
     */
    public final static Room_ __INSTANCE = new Room_();

    /**
     * The arguments are the owning descriptor, the position in __ALL_PROPERTIES, the property id,
     * the Java type and the name; the trailing true and "id" mark this as the id property and give
     * its stored name.
     */
    public final static Property<Room> id = new Property<Room>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Room> testID = new Property<Room>(__INSTANCE, 1, 2, String.class, "testID");

    public final static Property<Room> roomName = new Property<Room>(__INSTANCE, 2, 3, String.class, "roomName");

    public final static Property<Room> pingSpeed = new Property<Room>(__INSTANCE, 3, 4, double.class, "pingSpeed");

    public final static Property<Room> downloadSpeed = new Property<Room>(__INSTANCE, 4, 5, double.class, "downloadSpeed");

    public final static Property<Room> uploadSpeed = new Property<Room>(__INSTANCE, 5, 6, double.class, "uploadSpeed");

    /**
     * The order here follows each property's position argument, 0 to 5.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Room>[] __ALL_PROPERTIES = new Property[]{
            id,
            testID,
            roomName,
            pingSpeed,
            downloadSpeed,
            uploadSpeed
    };

    public final static Property<Room> __ID_PROPERTY = id;

    @Override
    public Class<Room> getEntityClass() {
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
    public Property<Room>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Room> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Room> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Room> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class RoomIdGetter implements IdGetter<Room> {
        @Override
        public long getId(Room object) {
            // Reads the field directly, so a null object throws a NullPointerException.
            return object.id;
        }
    }

}
