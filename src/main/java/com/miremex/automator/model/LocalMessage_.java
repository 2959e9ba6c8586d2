/*
 * Describes the LocalMessage entity to the ObjectBox runtime. The static Property descriptors name
 * each column and carry an ordinal and id that must match the LocalMessage entry built in
 * MyObjectBox. The getters hand these shared constants to the store. A single __INSTANCE owns
 * every property, and getIdGetter reads the id field straight from an entity.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LocalMessage". Can be used for QueryBuilder and for referencing DB
 * names.
 */
public final class LocalMessage_ implements EntityInfo<LocalMessage> {

    public static final String __DB_NAME = "LocalMessage";
    /**
     * This value, the entity id given to LocalMessage in MyObjectBox and the value getEntityId
     * returns must all be the same number, 6.
     */
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "LocalMessage";

    public static final Class<LocalMessage> __ENTITY_CLASS = LocalMessage.class;
    public static final CursorFactory<LocalMessage> __CURSOR_FACTORY = new LocalMessageCursor.Factory();
    @Internal
    static final LocalMessageIdGetter __ID_GETTER = new LocalMessageIdGetter();

    // Must be created before the properties, which reference it.
    public static final LocalMessage_ __INSTANCE = new LocalMessage_();

    /**
     * Each Property takes the shared instance, an ordinal matching its place in __ALL_PROPERTIES,
     * the model property id, the Java type and the name. Only id passes true and a db name, which
     * marks it as the id column. Ordinal and id stop lining up from characters onward: characters
     * is ordinal 7 but id 9, and networkType is ordinal 9 but id 8, matching the ids declared in
     * MyObjectBox.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> action = new Property<>(__INSTANCE, 2, 3, String.class, "action");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> testID = new Property<>(__INSTANCE, 3, 4, String.class, "testID");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> phoneNum = new Property<>(__INSTANCE, 4, 5, String.class, "phoneNum");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> state = new Property<>(__INSTANCE, 5, 6, String.class, "state");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> media = new Property<>(__INSTANCE, 6, 7, String.class, "media");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> characters = new Property<>(__INSTANCE, 7, 9, String.class, "characters");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> characters_count = new Property<>(__INSTANCE, 8, 10, int.class, "characters_count");
    @SuppressWarnings("unchecked")
    public static final Property<LocalMessage> networkType = new Property<>(__INSTANCE, 9, 8, String.class, "networkType");

    /**
     * The array is ordered by ordinal 0 to 9, so slot i holds the property whose ordinal is i;
     * reordering it without renumbering the ordinals breaks that pairing.
     */
    public static final Property<LocalMessage>[] __ALL_PROPERTIES = new Property[]{
            id,
            time,
            action,
            testID,
            phoneNum,
            state,
            media,
            characters,
            characters_count,
            networkType
    };

    public static final Property<LocalMessage> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<LocalMessage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Property<LocalMessage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<LocalMessage> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        // The literal repeats __ENTITY_NAME, and getDbName repeats __DB_NAME. Renaming the entity
        // means changing both literals, both constants and the name passed to modelBuilder.entity
        // together.
        return "LocalMessage";
    }

    @Override
    public String getDbName() {
        return "LocalMessage";
    }

    @Override
    public Class<LocalMessage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        // Returns the literal rather than __ENTITY_ID, so the two must be kept equal by hand.
        return 6;
    }

    @Override
    public IdGetter<LocalMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    static final class LocalMessageIdGetter implements IdGetter<LocalMessage> {
        @Override
        public long getId(LocalMessage object) {
            // Reads the field directly, so LocalMessage.id must be visible within this package; a
            // null object throws NullPointerException.
            return object.id;
        }
    }

}
