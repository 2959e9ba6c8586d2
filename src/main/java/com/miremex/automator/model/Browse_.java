/*
 * Describes the Browse entity to the ObjectBox store: one static Property per persisted field, the
 * ID property, an ID getter and a cursor factory, all exposed through the EntityInfo methods at
 * the bottom. Each Property pairs an ordinal, which is its position in __ALL_PROPERTIES, with a
 * property ID in the store model. Here every ID is the ordinal plus one, so time is ordinal 1 and
 * ID 2. Static fields initialise top to bottom, so the instance must exist before the properties,
 * and the properties before the array and ID property that reference them.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Browse_ implements EntityInfo<Browse> {

  /**
   * Declared first because every Property below receives it; if it were placed lower, those
   * constructors would see null.
   */
  public static final Browse_ __INSTANCE = new Browse_();

  /**
   * The two extra arguments flag this long as the ID property and give its database name; it is
   * the only property in this class so flagged.
   */
  public static final Property<Browse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<Browse> time = new Property<>(__INSTANCE, 1, 2, long.class, "time");

  public static final Property<Browse> testID = new Property<>(__INSTANCE, 2, 3, String.class, "testID");

  public static final Property<Browse> networkType = new Property<>(__INSTANCE, 3, 4, String.class, "networkType");

  public static final Property<Browse> url = new Property<>(__INSTANCE, 4, 5, String.class, "url");

  public static final Property<Browse> duration = new Property<>(__INSTANCE, 5, 6, long.class, "duration");

  public static final Property<Browse> firstImpressionTime = new Property<>(__INSTANCE, 6, 7, long.class, "firstImpressionTime");

  public static final Property<Browse> receivedBytes = new Property<>(__INSTANCE, 7, 8, long.class, "receivedBytes");

  public static final Property<Browse> transmittedBytes = new Property<>(__INSTANCE, 8, 9, long.class, "transmittedBytes");

  public static final Property<Browse> failure = new Property<>(__INSTANCE, 9, 10, int.class, "failure");

  public static final Property<Browse> weight = new Property<>(__INSTANCE, 10, 11, int.class, "weight");

  public static final Property<Browse> ping_avg = new Property<>(__INSTANCE, 11, 12, double.class, "ping_avg");

  public static final Property<Browse> ping_min = new Property<>(__INSTANCE, 12, 13, double.class, "ping_min");

  public static final Property<Browse> ping_max = new Property<>(__INSTANCE, 13, 14, double.class, "ping_max");

  public static final Property<Browse> jitter = new Property<>(__INSTANCE, 14, 15, double.class, "jitter");

  public static final Property<Browse> info = new Property<>(__INSTANCE, 15, 16, String.class, "info");

  public static final Property<Browse> stats = new Property<>(__INSTANCE, 16, 17, String.class, "stats");

  /**
   * Must list the properties in ordinal order, 0 to 16, and must come after all of them, or the
   * array would hold nulls.
   */
  @SuppressWarnings("unchecked")
  public static final Property<Browse>[] __ALL_PROPERTIES = new Property[]{
      id,
      time,
      testID,
      networkType,
      url,
      duration,
      firstImpressionTime,
      receivedBytes,
      transmittedBytes,
      failure,
      weight,
      ping_avg,
      ping_min,
      ping_max,
      jitter,
      info,
      stats
  };

  public static final Property<Browse> __ID_PROPERTY = id;

  public static final CursorFactory<Browse> __CURSOR_FACTORY = new BrowseCursor.Factory();

  @Internal
  static final Browse_.BrowseIdGetter __ID_GETTER = new Browse_.BrowseIdGetter();

  @Internal
  static final class BrowseIdGetter implements IdGetter<Browse> {
    @Override
    public long getId(Browse object) {
      // Reads the field directly rather than through a getter, so Browse has to keep id visible to
      // this package.
      return object.id;
    }
  }

  public static final Class<Browse> __ENTITY_CLASS = Browse.class;

  public static final String __DB_NAME = "Browse";

  public static final String __ENTITY_NAME = "Browse";

  public static final int __ENTITY_ID = 1;

  @Override
  public Class<Browse> getEntityClass() {
    return Browse.class;
  }

  /**
   * Returns the same literal as __ENTITY_ID, so the two must be changed together.
   */
  @Override
  public int getEntityId() {
    return 1;
  }

  @Override
  public String getEntityName() {
    return "Browse";
  }

  @Override
  public String getDbName() {
    return "Browse";
  }

  @Override
  public Property<Browse>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<Browse> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<Browse> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<Browse> getCursorFactory() {
    return __CURSOR_FACTORY;
  }
}
