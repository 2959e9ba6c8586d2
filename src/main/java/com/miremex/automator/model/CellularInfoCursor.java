/*
 * Writes CellularInfo objects into an ObjectBox store through the native cursor this class wraps.
 * put reads each getter, then sends the 40 string fields four at a time through collect400000. It
 * finishes with collect004000 for the one boolean, and that call also completes the write and
 * yields the object's ID. The property IDs used in those calls are read once from CellularInfo_
 * when the class loads. CellularInfo_ in turn holds the Factory below, through which the store
 * creates this cursor for a transaction.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CellularInfoCursor extends Cursor<CellularInfo> {

  /**
   * Shared getter taken from CellularInfo_, used by getId so both classes read the ID the same
   * way.
   */
  private final static CellularInfo_.CellularInfoIdGetter ID_GETTER = CellularInfo_.__ID_GETTER;

  /**
   * Each cached value is the property's model ID, not its ordinal. For most fields the two differ
   * by one, but for isRegistered the ID is 28 while the ordinal is 41, so using an ordinal here
   * would write to the wrong slots.
   */
  private final static int __ID_cid = CellularInfo_.cid.id;

  private final static int __ID_lac = CellularInfo_.lac.id;

  private final static int __ID_mcc = CellularInfo_.mcc.id;

  private final static int __ID_mnc = CellularInfo_.mnc.id;

  private final static int __ID_pci = CellularInfo_.pci.id;

  private final static int __ID_tac = CellularInfo_.tac.id;

  private final static int __ID_rsrp = CellularInfo_.rsrp.id;

  private final static int __ID_rsrq = CellularInfo_.rsrq.id;

  private final static int __ID_rssi = CellularInfo_.rssi.id;

  private final static int __ID_rssnr = CellularInfo_.rssnr.id;

  private final static int __ID_cqi = CellularInfo_.cqi.id;

  private final static int __ID_level = CellularInfo_.level.id;

  private final static int __ID_dbm = CellularInfo_.dbm.id;

  private final static int __ID_timingAdvance = CellularInfo_.timingAdvance.id;

  private final static int __ID_arfcn = CellularInfo_.arfcn.id;

  private final static int __ID_enbid = CellularInfo_.enbid.id;

  private final static int __ID_asuLevel = CellularInfo_.asuLevel.id;

  private final static int __ID_band = CellularInfo_.band.id;

  private final static int __ID_earfcn_dl = CellularInfo_.earfcn_dl.id;

  private final static int __ID_downlink_mhz = CellularInfo_.downlink_mhz.id;

  private final static int __ID_earfcn_ul = CellularInfo_.earfcn_ul.id;

  private final static int __ID_uplink_mhz = CellularInfo_.uplink_mhz.id;

  private final static int __ID_channel_range = CellularInfo_.channel_range.id;

  private final static int __ID_frequency_range = CellularInfo_.frequency_range.id;

  private final static int __ID_scrambling_code = CellularInfo_.scrambling_code.id;

  private final static int __ID_carrier_aggregation = CellularInfo_.carrier_aggregation.id;

  private final static int __ID_nr_enb = CellularInfo_.nr_enb.id;

  private final static int __ID_nr_cell_id = CellularInfo_.nr_cell_id.id;

  private final static int __ID_nr_mcc = CellularInfo_.nr_mcc.id;

  private final static int __ID_nr_mnc = CellularInfo_.nr_mnc.id;

  private final static int __ID_nr_pci = CellularInfo_.nr_pci.id;

  private final static int __ID_nr_tac = CellularInfo_.nr_tac.id;

  private final static int __ID_nr_rsrp = CellularInfo_.nr_rsrp.id;

  private final static int __ID_nr_rsrq = CellularInfo_.nr_rsrq.id;

  private final static int __ID_nr_sinr = CellularInfo_.nr_sinr.id;

  private final static int __ID_nr_ss_sinr = CellularInfo_.nr_ss_sinr.id;

  private final static int __ID_nr_level = CellularInfo_.nr_level.id;

  private final static int __ID_nr_dbm = CellularInfo_.nr_dbm.id;

  private final static int __ID_nr_asu = CellularInfo_.nr_asu.id;

  private final static int __ID_nrarfcn = CellularInfo_.nrarfcn.id;

  private final static int __ID_isRegistered = CellularInfo_.isRegistered.id;

  public CellularInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
    // Passes CellularInfo_.__INSTANCE so the base Cursor knows this entity's properties and ID
    // property.
    super(tx, cursor, CellularInfo_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(CellularInfo entity) {
    // Delegates to the ID getter, which calls entity.getId().
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public final long put(CellularInfo entity) {
    // A null string is sent with property ID 0, which leaves that slot out of the write, so null
    // fields are not written.
    String cid = entity.getCid();
    int __id1 = cid != null ? __ID_cid : 0;

    String lac = entity.getLac();
    int __id2 = lac != null ? __ID_lac : 0;

    String mcc = entity.getMcc();
    int __id3 = mcc != null ? __ID_mcc : 0;

    String mnc = entity.getMnc();
    int __id4 = mnc != null ? __ID_mnc : 0;

    // Flag 1 marks the first chunk of a multi-call put, and key 0 is passed because the ID is only
    // supplied on the final call; any added chunk must come after this one.
    collect400000(cursor, 0, 1, __id1, cid, __id2, lac, __id3, mcc, __id4, mnc);

    // Fields are grouped in fours because collect400000 takes exactly four string slots, so ten
    // calls cover __id1 to __id40.
    String pci = entity.getPci();
    int __id5 = pci != null ? __ID_pci : 0;

    String tac = entity.getTac();
    int __id6 = tac != null ? __ID_tac : 0;

    String rsrp = entity.getRsrp();
    int __id7 = rsrp != null ? __ID_rsrp : 0;

    String rsrq = entity.getRsrq();
    int __id8 = rsrq != null ? __ID_rsrq : 0;

    // Middle chunks pass flag 0, meaning neither first nor final.
    collect400000(cursor, 0, 0, __id5, pci, __id6, tac, __id7, rsrp, __id8, rsrq);

    String rssi = entity.getRssi();
    int __id9 = rssi != null ? __ID_rssi : 0;

    String rssnr = entity.getRssnr();
    int __id10 = rssnr != null ? __ID_rssnr : 0;

    String cqi = entity.getCqi();
    int __id11 = cqi != null ? __ID_cqi : 0;

    String level = entity.getLevel();
    int __id12 = level != null ? __ID_level : 0;

    collect400000(cursor, 0, 0, __id9, rssi, __id10, rssnr, __id11, cqi, __id12, level);

    String dbm = entity.getDbm();
    int __id13 = dbm != null ? __ID_dbm : 0;

    String timingAdvance = entity.getTimingAdvance();
    int __id14 = timingAdvance != null ? __ID_timingAdvance : 0;

    String arfcn = entity.getArfcn();
    int __id15 = arfcn != null ? __ID_arfcn : 0;

    String enbid = entity.getEnbid();
    int __id16 = enbid != null ? __ID_enbid : 0;

    collect400000(cursor, 0, 0, __id13, dbm, __id14, timingAdvance, __id15, arfcn, __id16, enbid);

    String asuLevel = entity.getAsuLevel();
    int __id17 = asuLevel != null ? __ID_asuLevel : 0;

    String band = entity.getBand();
    int __id18 = band != null ? __ID_band : 0;

    String earfcn_dl = entity.getEarfcn_dl();
    int __id19 = earfcn_dl != null ? __ID_earfcn_dl : 0;

    String downlink_mhz = entity.getDownlink_mhz();
    int __id20 = downlink_mhz != null ? __ID_downlink_mhz : 0;

    collect400000(cursor, 0, 0, __id17, asuLevel, __id18, band, __id19, earfcn_dl, __id20, downlink_mhz);

    String earfcn_ul = entity.getEarfcn_ul();
    int __id21 = earfcn_ul != null ? __ID_earfcn_ul : 0;

    String uplink_mhz = entity.getUplink_mhz();
    int __id22 = uplink_mhz != null ? __ID_uplink_mhz : 0;

    String channel_range = entity.getChannel_range();
    int __id23 = channel_range != null ? __ID_channel_range : 0;

    String frequency_range = entity.getFrequency_range();
    int __id24 = frequency_range != null ? __ID_frequency_range : 0;

    collect400000(cursor, 0, 0, __id21, earfcn_ul, __id22, uplink_mhz, __id23, channel_range, __id24, frequency_range);

    String scrambling_code = entity.getScrambling_code();
    int __id25 = scrambling_code != null ? __ID_scrambling_code : 0;

    String carrier_aggregation = entity.getCarrier_aggregation();
    int __id26 = carrier_aggregation != null ? __ID_carrier_aggregation : 0;

    String nr_enb = entity.getNr_enb();
    int __id27 = nr_enb != null ? __ID_nr_enb : 0;

    String nr_cell_id = entity.getNr_cell_id();
    int __id28 = nr_cell_id != null ? __ID_nr_cell_id : 0;

    collect400000(cursor, 0, 0, __id25, scrambling_code, __id26, carrier_aggregation, __id27, nr_enb, __id28, nr_cell_id);

    String nr_mcc = entity.getNr_mcc();
    int __id29 = nr_mcc != null ? __ID_nr_mcc : 0;

    String nr_mnc = entity.getNr_mnc();
    int __id30 = nr_mnc != null ? __ID_nr_mnc : 0;

    String nr_pci = entity.getNr_pci();
    int __id31 = nr_pci != null ? __ID_nr_pci : 0;

    String nr_tac = entity.getNr_tac();
    int __id32 = nr_tac != null ? __ID_nr_tac : 0;

    collect400000(cursor, 0, 0, __id29, nr_mcc, __id30, nr_mnc, __id31, nr_pci, __id32, nr_tac);

    String nr_rsrp = entity.getNr_rsrp();
    int __id33 = nr_rsrp != null ? __ID_nr_rsrp : 0;

    String nr_rsrq = entity.getNr_rsrq();
    int __id34 = nr_rsrq != null ? __ID_nr_rsrq : 0;

    String nr_sinr = entity.getNr_sinr();
    int __id35 = nr_sinr != null ? __ID_nr_sinr : 0;

    String nr_ss_sinr = entity.getNr_ss_sinr();
    int __id36 = nr_ss_sinr != null ? __ID_nr_ss_sinr : 0;

    collect400000(cursor, 0, 0, __id33, nr_rsrp, __id34, nr_rsrq, __id35, nr_sinr, __id36, nr_ss_sinr);

    String nr_level = entity.getNr_level();
    int __id37 = nr_level != null ? __ID_nr_level : 0;

    String nr_dbm = entity.getNr_dbm();
    int __id38 = nr_dbm != null ? __ID_nr_dbm : 0;

    String nr_asu = entity.getNr_asu();
    int __id39 = nr_asu != null ? __ID_nr_asu : 0;

    String nrarfcn = entity.getNrarfcn();
    int __id40 = nrarfcn != null ? __ID_nrarfcn : 0;

    collect400000(cursor, 0, 0, __id37, nr_level, __id38, nr_dbm, __id39, nr_asu, __id40, nrarfcn);

    // The final call passes the entity's current ID and flag 2 to complete the put. It writes
    // isRegistered into the first long slot, so true becomes 1 under property ID 28, and leaves
    // the other three slots unused with ID 0. It returns the object's ID in the box.
    long __id41 = collect004000(cursor, entity.getId(), 2, __ID_isRegistered, entity.isRegistered() ? 1 : 0, 0, 0, 0, 0, 0, 0);
    // Writing the returned ID back means a later put of the same object carries that ID instead of
    // 0.
    entity.setId(__id41);
    return __id41;
  }

  @Internal
  static final class Factory implements CursorFactory<CellularInfo> {
    @Override
    public Cursor<CellularInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new CellularInfoCursor(tx, cursor, boxStore);
    }
  }
}
