/*
 * Carries one snapshot of cell and device readings as plain text: a first block of cell fields,
 * then a longer block of device, service, APN and nr_ prefixed fields. Each value goes in through
 * its setter and comes out unchanged through its getter, with no parsing or checks, so a Radio can
 * hold any mix of set and unset readings. toString prints only part of the first block, which
 * serves a quick look but not a full dump or reading values back.
 */
package com.miremex.automator.model;

/**
 * Every field is a nullable String that starts as null. Numeric readings such as rsrp or earfcn_dl
 * are held as text, so callers must parse them and handle null themselves.
 */
public class Radio {
    /**
     * Some names here differ from the closest names in CellularInfo, asu against asuLevel, cell_id
     * against cid and enb against enbid, so a copy that pairs fields by name alone would not join
     * them.
     */
    private String timing_advance;
    private String pci;
    private String mnc;
    private String cell_level;
    private String cell_signal_strength;
    private String earfcn_ul;
    private String carrier_aggregation;
    private String band;
    private String downlink_mhz;
    private String mcc;
    private String uplink_mhz;
    private String asu;
    private String channel_range;
    private String rssi;
    private String serial_number;
    private String lac;
    private String scrambling_code;
    private String rsrq;
    private String rsrp;
    private String earfcn_dl;
    private String cell_id;
    /**
     * tac belongs to the first block but is the one field of it that toString leaves out.
     */
    private String tac;

    // additional parameters

    private String imei;
    /**
     * From here on the fields mix device identity, service status, APN, cell and nr_ readings in
     * one flat list; none of them appears in toString.
     */
    private String imsi;
    private String msisdn;
    private String manufacturer;
    private String model;
    /**
     * vowifi_status, volte_status, wifi_status and mobile_data_status are free text rather than
     * booleans or enums, so any String, null included, is accepted and callers compare text.
     */
    private String vowifi_status;
    private String volte_status;
    /**
     * Only one APN slot exists, the apn_1_ group of type, name, ipv4 and ipv6; the class has no
     * list, so a second entry has nowhere to go here.
     */
    private String apn_1_type;
    private String apn_1_name;
    private String apn_1_ipv4;
    private String apn_1_ipv6;
    private String nrarfcn;
    private String nr_pci;
    /**
     * nr_mnc, nr_mcc, nr_tac, nr_enb and nr_cell_id are kept apart from mnc, mcc, tac, enb and
     * cell_id; the two sets are never compared or filled from each other here.
     */
    private String nr_mnc;
    private String nr_mcc;
    private String nr_tac;
    private String nr_enb;
    private String nr_cell_id;
    private String cqi;
    private String nr_sinr;
    private String nr_ss_sinr;
    private String nr_rsrp;
    private String nr_rsrq;
    private String wifi_status;
    private String enb;
    private String rssnr;
    private String sim_number;
    private String nr_dbm;
    private String radio_version;
    private String mobile_data_status;
    private String nr_level;
    private String nr_asu;
    /**
     * isDCNRRestricted, isNRStateConnected, isEnDcAvailable and isNrAvailable are named like flags
     * but hold Strings, so a value can be "true", "false", null or any other text.
     */
    private String isDCNRRestricted;
    private String radio_type;
    private String isNRStateConnected;
    private String isEnDcAvailable;
    private String isNrAvailable;

    /**
     * Getters and setters pass the String reference straight through; Strings are immutable, so a
     * stored reading changes only when its setter is called again.
     */
    public String getTiming_advance() {
        return timing_advance;
    }

    public void setTiming_advance(String timing_advance) {
        this.timing_advance = timing_advance;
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

    public String getCell_level() {
        return cell_level;
    }

    public void setCell_level(String cell_level) {
        this.cell_level = cell_level;
    }

    public String getCell_signal_strength() {
        return cell_signal_strength;
    }

    public void setCell_signal_strength(String cell_signal_strength) {
        this.cell_signal_strength = cell_signal_strength;
    }

    public String getEarfcn_ul() {
        return earfcn_ul;
    }

    public void setEarfcn_ul(String earfcn_ul) {
        this.earfcn_ul = earfcn_ul;
    }

    public String getCarrier_aggregation() {
        return carrier_aggregation;
    }

    public void setCarrier_aggregation(String carrier_aggregation) {
        this.carrier_aggregation = carrier_aggregation;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public String getDownlink_mhz() {
        return downlink_mhz;
    }

    public void setDownlink_mhz(String downlink_mhz) {
        this.downlink_mhz = downlink_mhz;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getUplink_mhz() {
        return uplink_mhz;
    }

    public void setUplink_mhz(String uplink_mhz) {
        this.uplink_mhz = uplink_mhz;
    }

    public String getAsu() {
        return asu;
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }

    public String getChannel_range() {
        return channel_range;
    }

    public void setChannel_range(String channel_range) {
        this.channel_range = channel_range;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    /**
     * serial_number sits in the first block and is printed by toString, unlike the device fields
     * from imei onward.
     */
    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public String getScrambling_code() {
        return scrambling_code;
    }

    public void setScrambling_code(String scrambling_code) {
        this.scrambling_code = scrambling_code;
    }

    public String getRsrq() {
        return rsrq;
    }

    public void setRsrq(String rsrq) {
        this.rsrq = rsrq;
    }

    /**
     * rsrp comes back exactly as set, e.g. "-100" as text; Integer.parseInt on it throws
     * NumberFormatException for null or for non-numeric text such as "N/A".
     */
    public String getRsrp() {
        return rsrp;
    }

    public void setRsrp(String rsrp) {
        this.rsrp = rsrp;
    }

    /**
     * Held as text like rsrp; earfcn_dl and earfcn_ul are independent, and nothing here derives
     * one from the other.
     */
    public String getEarfcn_dl() {
        return earfcn_dl;
    }

    public void setEarfcn_dl(String earfcn_dl) {
        this.earfcn_dl = earfcn_dl;
    }

    public String getCell_id() {
        return cell_id;
    }

    public void setCell_id(String cell_id) {
        this.cell_id = cell_id;
    }

    public String getTac() {
        return tac;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVowifi_status() {
        return vowifi_status;
    }

    public void setVowifi_status(String vowifi_status) {
        this.vowifi_status = vowifi_status;
    }

    public String getVolte_status() {
        return volte_status;
    }

    public void setVolte_status(String volte_status) {
        this.volte_status = volte_status;
    }

    public String getApn_1_type() {
        return apn_1_type;
    }

    public void setApn_1_type(String apn_1_type) {
        this.apn_1_type = apn_1_type;
    }

    public String getApn_1_name() {
        return apn_1_name;
    }

    public void setApn_1_name(String apn_1_name) {
        this.apn_1_name = apn_1_name;
    }

    public String getApn_1_ipv4() {
        return apn_1_ipv4;
    }

    public void setApn_1_ipv4(String apn_1_ipv4) {
        this.apn_1_ipv4 = apn_1_ipv4;
    }

    public String getApn_1_ipv6() {
        return apn_1_ipv6;
    }

    public void setApn_1_ipv6(String apn_1_ipv6) {
        this.apn_1_ipv6 = apn_1_ipv6;
    }

    public String getNrarfcn() {
        return nrarfcn;
    }

    public void setNrarfcn(String nrarfcn) {
        this.nrarfcn = nrarfcn;
    }

    public String getNr_pci() {
        return nr_pci;
    }

    public void setNr_pci(String nr_pci) {
        this.nr_pci = nr_pci;
    }

    public String getNr_mnc() {
        return nr_mnc;
    }

    public void setNr_mnc(String nr_mnc) {
        this.nr_mnc = nr_mnc;
    }

    public String getNr_mcc() {
        return nr_mcc;
    }

    public void setNr_mcc(String nr_mcc) {
        this.nr_mcc = nr_mcc;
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

    public String getCqi() {
        return cqi;
    }

    public void setCqi(String cqi) {
        this.cqi = cqi;
    }

    public String getNr_sinr() {
        return nr_sinr;
    }

    public void setNr_sinr(String nr_sinr) {
        this.nr_sinr = nr_sinr;
    }

    public String getNr_ss_sinr() {
        return nr_ss_sinr;
    }

    public void setNr_ss_sinr(String nr_ss_sinr) {
        this.nr_ss_sinr = nr_ss_sinr;
    }

    public String getNr_rsrp() {
        return nr_rsrp;
    }

    public void setNr_rsrp(String nr_rsrp) {
        this.nr_rsrp = nr_rsrp;
    }

    public String getNr_rsrq() {
        return nr_rsrq;
    }

    public void setNr_rsrq(String nr_rsrq) {
        this.nr_rsrq = nr_rsrq;
    }

    public String getWifi_status() {
        return wifi_status;
    }

    public void setWifi_status(String wifi_status) {
        this.wifi_status = wifi_status;
    }

    public String getEnb() {
        return enb;
    }

    public void setEnb(String enb) {
        this.enb = enb;
    }

    public String getRssnr() {
        return rssnr;
    }

    public void setRssnr(String rssnr) {
        this.rssnr = rssnr;
    }

    /**
     * sim_number is free text like the rest; nothing ties it to imsi or msisdn.
     */
    public String getSim_number() {
        return sim_number;
    }

    public void setSim_number(String sim_number) {
        this.sim_number = sim_number;
    }

    public String getNr_dbm() {
        return nr_dbm;
    }

    public void setNr_dbm(String nr_dbm) {
        this.nr_dbm = nr_dbm;
    }

    public String getRadio_version() {
        return radio_version;
    }

    public void setRadio_version(String radio_version) {
        this.radio_version = radio_version;
    }

    public String getMobile_data_status() {
        return mobile_data_status;
    }

    public void setMobile_data_status(String mobile_data_status) {
        this.mobile_data_status = mobile_data_status;
    }

    public String getNr_level() {
        return nr_level;
    }

    public void setNr_level(String nr_level) {
        this.nr_level = nr_level;
    }

    public String getNr_asu() {
        return nr_asu;
    }

    public void setNr_asu(String nr_asu) {
        this.nr_asu = nr_asu;
    }

    /**
     * Named like a boolean accessor but returns a String. JavaBeans naming counts an is-prefixed
     * getter only when it returns boolean, so bean-based tools do not see this pair as one
     * property.
     */
    public String isDCNRRestricted() {
        return isDCNRRestricted;
    }

    /**
     * The setter drops the is prefix, so the name it implies, DCNRRestricted, differs from the
     * field name isDCNRRestricted; matching setters to fields by name would not pair them.
     */
    public void setDCNRRestricted(String isDCNRRestricted) {
        this.isDCNRRestricted = isDCNRRestricted;
    }

    /**
     * radio_type is free text; it does not decide which fields are filled, since any setter may be
     * called in any order.
     */
    public String getRadio_type() {
        return radio_type;
    }

    public void setRadio_type(String radio_type) {
        this.radio_type = radio_type;
    }

    /**
     * Same String-returning is getter as isDCNRRestricted: test the text, and handle null, rather
     * than treating the result as a boolean.
     */
    public String isNRStateConnected() {
        return isNRStateConnected;
    }

    public void setNRStateConnected(String isNRStateConnected) {
        this.isNRStateConnected = isNRStateConnected;
    }

    /**
     * Returns the stored text as given; null means setEnDcAvailable was never called or was called
     * with null.
     */
    public String isEnDcAvailable() {
        return isEnDcAvailable;
    }

    public void setEnDcAvailable(String isEnDcAvailable) {
        this.isEnDcAvailable = isEnDcAvailable;
    }

    /**
     * Returns the stored String; calling equals("true") on the result throws when it is null, so
     * compare from the literal side.
     */
    public String isNrAvailable() {
        return isNrAvailable;
    }

    /**
     * Setters can be called in any order and any number of times; the last call wins.
     */
    public void setNrAvailable(String isNrAvailable) {
        this.isNrAvailable = isNrAvailable;
    }

    /**
     * Only the first block of radio fields, timing_advance through cell_id, appears here. The
     * additional parameters from imei onward are left out. Unset fields print as the text "null"
     * through string concatenation, and the output is labelled "ClassPojo", not the class name.
     */
    @Override
    public String toString() {
        // Fields follow no declaration order, starting with earfcn_dl and ending with cell_id;
        // with only rsrp set to "-100", the text reads ClassPojo [earfcn_dl = null, ... rsrp =
        // -100, ...] with null everywhere else.
        return "ClassPojo [earfcn_dl = " + earfcn_dl + ", uplink_mhz = " + uplink_mhz + ", rssi = " + rssi + ", asu = " + asu + ", mnc = " + mnc + ", cell_level = " + cell_level + ", serial_number = " + serial_number + ", rsrp = " + rsrp + ", carrier_aggregation = " + carrier_aggregation + ", mcc = " + mcc + ", scrambling_code = " + scrambling_code + ", lac = " + lac + ", timing_advance = " + timing_advance + ", downlink_mhz = " + downlink_mhz + ", rsrq = " + rsrq + ", earfcn_ul = " + earfcn_ul + ", pci = " + pci + ", band = " + band + ", cell_signal_strength = " + cell_signal_strength + ", channel_range = " + channel_range + ", cell_id = " + cell_id + "]";
    }
}
