/*
 * Stores one cell radio reading as an ObjectBox entity: an id, a boolean registration flag and a
 * long run of text fields. The text fields form an unprefixed set and an nr_ prefixed set, with
 * names such as mcc and nr_mcc side by side. Each getter returns its field unchanged and each
 * setter stores the value it is given, with no parsing, trimming or cross-check between the two
 * sets, so a reading that fills only one set leaves the other null. No constructor is declared, so
 * a new object starts with every String null, isRegistered false and id 0.
 */
package com.miremex.automator.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity. Every radio reading is stored as nullable text, so values are not
 * range-checked here, and null means the field was never set.
 */
@Entity
public class CellularInfo {
    /**
     * While this stays 0, ObjectBox treats the object as new and assigns an id when it is put.
     */
    @Id
    private long id;
    /**
     * Values are kept exactly as given: "-95" and " -95" are different Strings here, and turning
     * them into numbers is left to whoever reads them.
     */
    private String rssi;
    private String level;
    private String pci;
    private String mnc;
    private String mcc;
    private String enbid;
    private String cid;
    private String tac;
    /**
     * earfcn_dl and earfcn_ul are separate fields with separate setters, and nothing keeps them in
     * step.
     */
    private String earfcn_dl;
    private String earfcn_ul;
    private String rssnr;
    private String cqi;
    private String rsrp;
    private String rsrq;
    private String band;
    private String timingAdvance;
    private String dbm;
    private String asuLevel;
    private String arfcn;
    private String lac;
    /**
     * The only reading that is not a String: a primitive boolean, so it is never null and reads
     * false until setRegistered(true) is called, with no way to tell a false reading from one
     * never set.
     */
    private boolean isRegistered;
    /**
     * nr_mcc through nr_rsrq repeat several unprefixed names under an nr_ prefix; the two copies
     * are stored independently, so nr_mcc may differ from mcc or be null while mcc is set.
     */
    private String nr_mcc;
    private String nr_mnc;
    private String nr_tac;
    private String nr_enb;
    private String nr_cell_id;
    private String nr_pci;
    private String nr_rsrp;
    private String nr_dbm;
    private String nr_sinr;
    private String nr_asu;
    private String nr_rsrq;
    /**
     * scrambling_code through nr_ss_sinr add further readings, again as free text with no format
     * enforced.
     */
    private String scrambling_code;
    private String uplink_mhz;
    private String downlink_mhz;
    private String carrier_aggregation;
    private String frequency_range;
    private String channel_range;
    private String nrarfcn;
    /**
     * nr_level sits beside level and nr_ss_sinr beside nr_sinr; each pair is two independent
     * fields.
     */
    private String nr_level;
    private String nr_ss_sinr;

    /**
     * Returns 0 for an object not yet put; after a put it holds the id ObjectBox assigned.
     */
    public long getId() {
        return id;
    }

    /**
     * Setting it back to 0 makes ObjectBox treat the object as new again on the next put.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPci() {
        return pci;
    }

    public void setPci(String pci) {
        this.pci = pci;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getEnbid() {
        return enbid;
    }

    public void setEnbid(String enbid) {
        this.enbid = enbid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getEarfcn_dl() {
        return earfcn_dl;
    }

    public void setEarfcn_dl(String earfcn_dl) {
        this.earfcn_dl = earfcn_dl;
    }

    public String getEarfcn_ul() {
        return earfcn_ul;
    }

    public void setEarfcn_ul(String earfcn_ul) {
        this.earfcn_ul = earfcn_ul;
    }

    public String getRssnr() {
        return rssnr;
    }

    public void setRssnr(String rssnr) {
        this.rssnr = rssnr;
    }

    public String getCqi() {
        return cqi;
    }

    public void setCqi(String cqi) {
        this.cqi = cqi;
    }

    public String getRsrp() {
        return rsrp;
    }

    public void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    public String getRsrq() {
        return rsrq;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public String getTimingAdvance() {
        return timingAdvance;
    }

    public void setTimingAdvance(String timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public String getDbm() {
        return dbm;
    }

    public void setDbm(String dbm) {
        this.dbm = dbm;
    }

    public String getAsuLevel() {
        return asuLevel;
    }

    public void setAsuLevel(String asuLevel) {
        this.asuLevel = asuLevel;
    }

    public String getArfcn() {
        return arfcn;
    }

    public void setArfcn(String arfcn) {
        this.arfcn = arfcn;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    /**
     * Getter and setter follow the bean form for a boolean property named registered, isRegistered
     * and setRegistered, while the field itself carries the is prefix.
     */
    public boolean isRegistered() {
        return isRegistered;
    }

    public void setRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String getNr_mcc() {
        return nr_mcc;
    }

    public void setNr_mcc(String nr_mcc) {
        this.nr_mcc = nr_mcc;
    }

    public String getNr_mnc() {
        return nr_mnc;
    }

    public void setNr_mnc(String nr_mnc) {
        this.nr_mnc = nr_mnc;
    }

    public String getNr_tac() {
        return nr_tac;
    }

    public void setNr_tac(String nr_tac) {
        this.nr_tac = nr_tac;
    }

    public String getNr_enb() {
        return nr_enb;
    }

    public void setNr_enb(String nr_enb) {
        this.nr_enb = nr_enb;
    }

    public String getNr_cell_id() {
        return nr_cell_id;
    }

    public void setNr_cell_id(String nr_cell_id) {
        this.nr_cell_id = nr_cell_id;
    }

    public String getNr_pci() {
        return nr_pci;
    }

    public void setNr_pci(String nr_pci) {
        this.nr_pci = nr_pci;
    }

    public String getNr_rsrp() {
        return nr_rsrp;
    }

    public void setNr_rsrp(String nr_rsrp) {
        this.nr_rsrp = nr_rsrp;
    }

    public String getNr_dbm() {
        return nr_dbm;
    }

    public void setNr_dbm(String nr_dbm) {
        this.nr_dbm = nr_dbm;
    }

    public String getNr_sinr() {
        return nr_sinr;
    }

    public void setNr_sinr(String nr_sinr) {
        this.nr_sinr = nr_sinr;
    }

    public String getNr_asu() {
        return nr_asu;
    }

    public void setNr_asu(String nr_asu) {
        this.nr_asu = nr_asu;
    }

    public String getNr_rsrq() {
        return nr_rsrq;
    }

    public void setNr_rsrq(String nr_rsrq) {
        this.nr_rsrq = nr_rsrq;
    }

    public String getScrambling_code() {
        return scrambling_code;
    }

    public void setScrambling_code(String scrambling_code) {
        this.scrambling_code = scrambling_code;
    }

    public String getUplink_mhz() {
        return uplink_mhz;
    }

    public void setUplink_mhz(String uplink_mhz) {
        this.uplink_mhz = uplink_mhz;
    }

    public String getDownlink_mhz() {
        return downlink_mhz;
    }

    public void setDownlink_mhz(String downlink_mhz) {
        this.downlink_mhz = downlink_mhz;
    }

    public String getCarrier_aggregation() {
        return carrier_aggregation;
    }

    public void setCarrier_aggregation(String carrier_aggregation) {
        this.carrier_aggregation = carrier_aggregation;
    }

    /**
     * frequency_range has this getter but no setter in the class, so other code can read it but
     * not assign it through a method.
     */
    public String getFrequency_range() {
        return frequency_range;
    }

    public String getChannel_range() {
        return channel_range;
    }

    public void setChannel_range(String channel_range) {
        this.channel_range = channel_range;
    }

    public String getNrarfcn() {
        return nrarfcn;
    }

    public void setNrarfcn(String nrarfcn) {
        this.nrarfcn = nrarfcn;
    }

    public String getNr_level() {
        return nr_level;
    }

    public void setNr_level(String nr_level) {
        this.nr_level = nr_level;
    }

    public String getNr_ss_sinr() {
        return nr_ss_sinr;
    }

    /**
     * Setters return nothing, so calls cannot be chained; each reading is set in its own
     * statement.
     */
    public void setNr_ss_sinr(String nr_ss_sinr) {
        this.nr_ss_sinr = nr_ss_sinr;
    }
}
