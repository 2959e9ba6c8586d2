/*
 * Describes the CellularInfo entity to ObjectBox: 42 static Property objects (the long ID, 40
 * strings and one boolean), the ID property, an ID getter and the cursor factory, all returned
 * through the EntityInfo methods. A Property's first number is its ordinal, meaning its position
 * in __ALL_PROPERTIES, and the second is its property ID in the store model, which
 * CellularInfoCursor reads when writing. Because statics initialise in textual order, __INSTANCE
 * comes first, and the array and ID property come after every field they name.
 */
package com.miremex.automator.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class CellularInfo_ implements EntityInfo<CellularInfo> {

  /**
   * Created before the properties so each constructor receives a non-null owner.
   */
  public static final CellularInfo_ __INSTANCE = new CellularInfo_();

  /**
   * The only property flagged as the ID, with database name id, ordinal 0 and property ID 1.
   */
  public static final Property<CellularInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Up to carrier_aggregation each property ID is its ordinal plus one; for example, cid is
   * ordinal 1 and ID 2.
   */
  public static final Property<CellularInfo> cid = new Property<>(__INSTANCE, 1, 2, String.class, "cid");

  public static final Property<CellularInfo> lac = new Property<>(__INSTANCE, 2, 3, String.class, "lac");

  public static final Property<CellularInfo> mcc = new Property<>(__INSTANCE, 3, 4, String.class, "mcc");

  public static final Property<CellularInfo> mnc = new Property<>(__INSTANCE, 4, 5, String.class, "mnc");

  public static final Property<CellularInfo> pci = new Property<>(__INSTANCE, 5, 6, String.class, "pci");

  public static final Property<CellularInfo> tac = new Property<>(__INSTANCE, 6, 7, String.class, "tac");

  public static final Property<CellularInfo> rsrp = new Property<>(__INSTANCE, 7, 8, String.class, "rsrp");

  public static final Property<CellularInfo> rsrq = new Property<>(__INSTANCE, 8, 9, String.class, "rsrq");

  public static final Property<CellularInfo> rssi = new Property<>(__INSTANCE, 9, 10, String.class, "rssi");

  public static final Property<CellularInfo> rssnr = new Property<>(__INSTANCE, 10, 11, String.class, "rssnr");

  public static final Property<CellularInfo> cqi = new Property<>(__INSTANCE, 11, 12, String.class, "cqi");

  public static final Property<CellularInfo> level = new Property<>(__INSTANCE, 12, 13, String.class, "level");

  public static final Property<CellularInfo> dbm = new Property<>(__INSTANCE, 13, 14, String.class, "dbm");

  public static final Property<CellularInfo> timingAdvance = new Property<>(__INSTANCE, 14, 15, String.class, "timingAdvance");

  public static final Property<CellularInfo> arfcn = new Property<>(__INSTANCE, 15, 16, String.class, "arfcn");

  public static final Property<CellularInfo> enbid = new Property<>(__INSTANCE, 16, 17, String.class, "enbid");

  public static final Property<CellularInfo> asuLevel = new Property<>(__INSTANCE, 17, 18, String.class, "asuLevel");

  public static final Property<CellularInfo> band = new Property<>(__INSTANCE, 18, 19, String.class, "band");

  public static final Property<CellularInfo> earfcn_dl = new Property<>(__INSTANCE, 19, 20, String.class, "earfcn_dl");

  public static final Property<CellularInfo> downlink_mhz = new Property<>(__INSTANCE, 20, 21, String.class, "downlink_mhz");

  public static final Property<CellularInfo> earfcn_ul = new Property<>(__INSTANCE, 21, 22, String.class, "earfcn_ul");

  public static final Property<CellularInfo> uplink_mhz = new Property<>(__INSTANCE, 22, 23, String.class, "uplink_mhz");

  public static final Property<CellularInfo> channel_range = new Property<>(__INSTANCE, 23, 24, String.class, "channel_range");

  public static final Property<CellularInfo> frequency_range = new Property<>(__INSTANCE, 24, 25, String.class, "frequency_range");

  public static final Property<CellularInfo> scrambling_code = new Property<>(__INSTANCE, 25, 26, String.class, "scrambling_code");

  public static final Property<CellularInfo> carrier_aggregation = new Property<>(__INSTANCE, 26, 27, String.class, "carrier_aggregation");

  /**
   * From here the IDs run two above the ordinal (nr_enb is ordinal 27, ID 29) because ID 28
   * belongs to isRegistered. The ordinals stay consecutive, so array position and model ID must
   * not be confused.
   */
  public static final Property<CellularInfo> nr_enb = new Property<>(__INSTANCE, 27, 29, String.class, "nr_enb");

  public static final Property<CellularInfo> nr_cell_id = new Property<>(__INSTANCE, 28, 30, String.class, "nr_cell_id");

  public static final Property<CellularInfo> nr_mcc = new Property<>(__INSTANCE, 29, 31, String.class, "nr_mcc");

  public static final Property<CellularInfo> nr_mnc = new Property<>(__INSTANCE, 30, 32, String.class, "nr_mnc");

  public static final Property<CellularInfo> nr_pci = new Property<>(__INSTANCE, 31, 33, String.class, "nr_pci");

  public static final Property<CellularInfo> nr_tac = new Property<>(__INSTANCE, 32, 34, String.class, "nr_tac");

  public static final Property<CellularInfo> nr_rsrp = new Property<>(__INSTANCE, 33, 35, String.class, "nr_rsrp");

  public static final Property<CellularInfo> nr_rsrq = new Property<>(__INSTANCE, 34, 36, String.class, "nr_rsrq");

  public static final Property<CellularInfo> nr_sinr = new Property<>(__INSTANCE, 35, 37, String.class, "nr_sinr");

  public static final Property<CellularInfo> nr_ss_sinr = new Property<>(__INSTANCE, 36, 38, String.class, "nr_ss_sinr");

  public static final Property<CellularInfo> nr_level = new Property<>(__INSTANCE, 37, 39, String.class, "nr_level");

  public static final Property<CellularInfo> nr_dbm = new Property<>(__INSTANCE, 38, 40, String.class, "nr_dbm");

  public static final Property<CellularInfo> nr_asu = new Property<>(__INSTANCE, 39, 41, String.class, "nr_asu");

  public static final Property<CellularInfo> nrarfcn = new Property<>(__INSTANCE, 40, 42, String.class, "nrarfcn");

  /**
   * Last by ordinal (41) but holds property ID 28; it is typed boolean, and CellularInfoCursor
   * writes it as 1 or 0 in a long slot.
   */
  public static final Property<CellularInfo> isRegistered = new Property<>(__INSTANCE, 41, 28, boolean.class, "isRegistered");

  /**
   * Order here must follow the ordinals 0 to 41, so isRegistered stays last even though its ID is
   * lower.
   */
  @SuppressWarnings("unchecked")
  public static final Property<CellularInfo>[] __ALL_PROPERTIES = new Property[]{
      id,
      cid,
      lac,
      mcc,
      mnc,
      pci,
      tac,
      rsrp,
      rsrq,
      rssi,
      rssnr,
      cqi,
      level,
      dbm,
      timingAdvance,
      arfcn,
      enbid,
      asuLevel,
      band,
      earfcn_dl,
      downlink_mhz,
      earfcn_ul,
      uplink_mhz,
      channel_range,
      frequency_range,
      scrambling_code,
      carrier_aggregation,
      nr_enb,
      nr_cell_id,
      nr_mcc,
      nr_mnc,
      nr_pci,
      nr_tac,
      nr_rsrp,
      nr_rsrq,
      nr_sinr,
      nr_ss_sinr,
      nr_level,
      nr_dbm,
      nr_asu,
      nrarfcn,
      isRegistered
  };

  /**
   * Points at the same id object declared above, so getIdProperty and the ID flag on that property
   * agree.
   */
  public static final Property<CellularInfo> __ID_PROPERTY = id;

  public static final CursorFactory<CellularInfo> __CURSOR_FACTORY = new CellularInfoCursor.Factory();

  /**
   * Single shared getter, also cached by CellularInfoCursor for its getId.
   */
  @Internal
  static final CellularInfo_.CellularInfoIdGetter __ID_GETTER = new CellularInfo_.CellularInfoIdGetter();

  @Internal
  static final class CellularInfoIdGetter implements IdGetter<CellularInfo> {
    @Override
    public long getId(CellularInfo object) {
      // Goes through getId rather than a field, so any logic in that getter applies to every ID
      // lookup made through this getter.
      return object.getId();
    }
  }

  public static final Class<CellularInfo> __ENTITY_CLASS = CellularInfo.class;

  public static final String __DB_NAME = "CellularInfo";

  public static final String __ENTITY_NAME = "CellularInfo";

  /**
   * Entity ID 2 in the store model; getEntityId returns the same literal, so the two must change
   * together.
   */
  public static final int __ENTITY_ID = 2;

  @Override
  public Class<CellularInfo> getEntityClass() {
    return CellularInfo.class;
  }

  @Override
  public int getEntityId() {
    return 2;
  }

  @Override
  public String getEntityName() {
    return "CellularInfo";
  }

  @Override
  public String getDbName() {
    return "CellularInfo";
  }

  @Override
  public Property<CellularInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<CellularInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<CellularInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<CellularInfo> getCursorFactory() {
    // Returns the shared Factory, through which the store obtains CellularInfoCursor instances for
    // writes.
    return __CURSOR_FACTORY;
  }
}
