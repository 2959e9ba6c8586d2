/*
 * Describes the VideoQuality entity to the ObjectBox store: entity id 15, five property
 * descriptors, the id property, a factory that builds VideoQualityCursor, and an id getter.
 * VideoQualityCursor reads its property ids and id getter from here, so changing an id in this
 * class changes what put writes. __INSTANCE is created before the Property fields that reference
 * it. The closing static block runs after them.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VideoQuality". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VideoQuality_ implements EntityInfo<VideoQuality> {

    public static final String __DB_NAME = "VideoQuality";
    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "VideoQuality";

    @Override
    public Class<VideoQuality> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public static final Class<VideoQuality> __ENTITY_CLASS = VideoQuality.class;

    @Override
    public Property<VideoQuality>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public static final Property<VideoQuality>[] __ALL_PROPERTIES;

    @Override
    public Property<VideoQuality> getIdProperty() {
        return __ID_PROPERTY;
    }

    public static final Property<VideoQuality> __ID_PROPERTY;

    public static final CursorFactory<VideoQuality> __CURSOR_FACTORY = new VideoQualityCursor.Factory();

    @Internal
    static final VideoQualityIdGetter __ID_GETTER = new VideoQualityIdGetter();

    public static final VideoQuality_ __INSTANCE = new VideoQuality_();

    /**
     * Ordinal 0 and property id 1, flagged as the id property.
     */
    public static final Property<VideoQuality> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    @Override
    public IdGetter<VideoQuality> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VideoQuality> getCursorFactory() {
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
    static final class VideoQualityIdGetter implements IdGetter<VideoQuality> {
        @Override
        public long getId(VideoQuality object) {
            // Reads the id field directly; VideoQualityCursor.getId goes through this getter.
            return object.id;
        }
    }

    /**
     * Each descriptor pairs ordinal n with property id n + 1. Apart from id, time is the only
     * long; the rest are strings.
     */
    public static final Property<VideoQuality> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");

    public static final Property<VideoQuality> testID = new Property<>(__INSTANCE, 2, 3, String.class, "testID");

    public static final Property<VideoQuality> quality = new Property<>(__INSTANCE, 3, 4, String.class, "quality");

    public static final Property<VideoQuality> networkType = new Property<>(__INSTANCE, 4, 5, String.class, "networkType");

    static {
        // Order follows the ordinals 0 to 4.
        __ALL_PROPERTIES = new Property[]{
                id,
                time,
                testID,
                quality,
                networkType
        };
        __ID_PROPERTY = id;
    }
}
