package com.miremex.automator.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * ObjectBox entity. Every radio reading is stored as nullable text, so values are not
 * range-checked here, and null means the field was never set.
 */
@Entity
class CellularInfo {
  /**
   * While this stays 0, ObjectBox treats the object as new and assigns an id when it is put.
   */
  @Id
  var id: Long = 0
  var rssi: String? = null
  var level: String? = null
  var pci: String? = null
  var mnc: String? = null
  var mcc: String? = null
  var enbid: String? = null
  var cid: String? = null
  var tac: String? = null
  var earfcn_dl: String? = null
  var earfcn_ul: String? = null
  var rssnr: String? = null
  var cqi: String? = null
  var rsrp: String? = null
  var rsrq: String? = null
  var band: String? = null
  var timingAdvance: String? = null
  var dbm: String? = null
  var asuLevel: String? = null
  var arfcn: String? = null
  var lac: String? = null
  var isRegistered = false
  var nr_mcc: String? = null
  var nr_mnc: String? = null
  var nr_tac: String? = null
  var nr_enb: String? = null
  var nr_cell_id: String? = null
  var nr_pci: String? = null
  var nr_rsrp: String? = null
  var nr_dbm: String? = null
  var nr_sinr: String? = null
  var nr_asu: String? = null
  var nr_rsrq: String? = null
  var scrambling_code: String? = null
  var uplink_mhz: String? = null
  var downlink_mhz: String? = null
  var carrier_aggregation: String? = null
  var frequency_range: String? = null
  var channel_range: String? = null
  var nrarfcn: String? = null
  var nr_level: String? = null
  var nr_ss_sinr: String? = null
}
