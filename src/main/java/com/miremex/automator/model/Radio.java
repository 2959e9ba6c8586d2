package com.miremex.automator.model

/**
 * Every field is a nullable String that starts as null. Numeric readings such as rsrp or earfcn_dl
 * are held as text, so callers must parse them and handle null themselves.
 */
class Radio {
    var timing_advance: String? = null
    var pci: String? = null
    var mnc: String? = null
    var cell_level: String? = null
    var cell_signal_strength: String? = null
    var earfcn_ul: String? = null
    var carrier_aggregation: String? = null
    var band: String? = null
    var downlink_mhz: String? = null
    var mcc: String? = null
    var uplink_mhz: String? = null
    var asu: String? = null
    var channel_range: String? = null
    var rssi: String? = null
    var serial_number: String? = null
    var lac: String? = null
    var scrambling_code: String? = null
    var rsrq: String? = null
    var rsrp: String? = null
    var earfcn_dl: String? = null
    var cell_id: String? = null

    // additional parameters

    var imei: String? = null
    var imsi: String? = null
    var msisdn: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var vowifi_status: String? = null
    var volte_status: String? = null
    var apn_1_type: String? = null
    var apn_1_name: String? = null
    var apn_1_ipv4: String? = null
    var apn_1_ipv6: String? = null
    var nrarfcn: String? = null
    var nr_pci: String? = null
    var nr_mnc: String? = null
    var nr_mcc: String? = null
    var nr_tac: String? = null
    var nr_enb: String? = null
    var nr_cell_id: String? = null
    var cqi: String? = null
    var nr_sinr: String? = null
    var nr_ss_sinr: String? = null
    var nr_rsrp: String? = null
    var nr_rsrq: String? = null
    var wifi_status: String? = null
    var enb: String? = null
    var rssnr: String? = null
    var sim_number: String? = null
    var nr_dbm: String? = null
    var radio_version: String? = null
    var mobile_data_status: String? = null
    var nr_level: String? = null
    var nr_asu: String? = null
    var isDCNRRestricted: String? = null
    var radio_type: String? = null
    var isNRStateConnected: String? = null
    var isEnDcAvailable: String? = null
    var isNrAvailable: String? = null

    /**
     * Only the first block of radio fields, timing_advance through cell_id, appears here. The
     * additional parameters from imei onward are left out. Unset fields print as the text "null"
     * through string concatenation, and the output is labelled "ClassPojo", not the class name.
     */
    override fun toString(): String {
        return "ClassPojo [earfcn_dl = " + earfcn_dl + ", uplink_mhz = " + uplink_mhz + ", rssi = " + rssi + ", asu = " + asu + ", mnc = " + mnc + ", cell_level = " + cell_level + ", serial_number = " + serial_number + ", rsrp = " + rsrp + ", carrier_aggregation = " + carrier_aggregation + ", mcc = " + mcc + ", scrambling_code = " + scrambling_code + ", lac = " + lac + ", timing_advance = " + timing_advance + ", downlink_mhz = " + downlink_mhz + ", rsrq = " + rsrq + ", earfcn_ul = " + earfcn_ul + ", pci = " + pci + ", band = " + band + ", cell_signal_strength = " + cell_signal_strength + ", channel_range = " + channel_range + ", cell_id = " + cell_id + "]"
    }
}
