/*
 * Turns telephony callbacks into stored cell records and call-status text. A cell-info update
 * clears the stored rows through DBHelper, then runs saveCellInfo on each cell. That copies
 * identity and signal values into instance fields, calls calc to turn the channel number in arfcn
 * into a band, channel range and MHz values, and writes a CellularInfo row built from those
 * fields. calc depends on the resource tables that init loads, and both constructors run init
 * before the listener can receive any callback. Call-state changes are tracked in companion fields
 * shared by every instance, while the remaining callbacks log their values or just call super.
 */
package com.miremex.automator.modules.dialer.receiver

import android.annotation.SuppressLint
import android.content.res.TypedArray
import android.os.Build
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellLocation
import android.telephony.CellSignalStrengthNr
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.Log

import androidx.appcompat.widget.AppCompatTextView

import com.miremex.automator.R
import com.miremex.automator.application.Automator
import com.miremex.automator.database.DBHelper
import com.miremex.automator.model.CellularInfo
import com.miremex.automator.model.Radio
import com.miremex.automator.utils.NetworkUtil

import java.util.Date

/**
 * Listens for telephony events on the phone's cell. For each cell in a cell-info update it writes
 * one CellularInfo row through DBHelper. It also shows call status and direction in two optional
 * text views. The per-cell values are kept in the instance fields below, which are not cleared
 * between cells, so any field a branch does not set keeps whatever the previous cell in the list
 * left there; only a GSM or WCDMA cell clears the eNB and NR values.
 */
class PhoneCallback : PhoneStateListener {
    /**
     * Taken from DBHelper.getInstance() in both constructors; onCellInfoChanged deletes through it
     * and saveCellInfo inserts through it, so both work on the same helper.
     */
    private val dbHelper: DBHelper
    /**
     * Set by the GSM, WCDMA and LTE branches of saveCellInfo: for WCDMA it is cid modulo 65536,
     * for LTE it comes from NetworkUtil.convertECICI. An NR cell leaves it as the previous cell
     * set it.
     */
    var cell_id: String? = null
    var lac: String? = null
    var mnc: String? = null
    var mcc: String? = null
    /**
     * Only the LTE branch sets this, so an NR cell that follows an LTE cell in the same list is
     * stored with that LTE cell's eNB value.
     */
    var enb: String? = null
    var pci: String? = null
    var tac: String? = null
    /**
     * rsrp, rsrq, rssnr and rssi are read from the cell only in the LTE branch (API 26+ for the
     * first three, API 29+ for rssi); GSM and WCDMA cells refill them from
     * NetworkUtil.getCellValue(-1, null).
     */
    var rsrp: String? = null
    var rsrq: String? = null
    var rssnr: String? = null
    var rssi: String? = null
    /**
     * cell_level, cell_signal_strength and asu come from the level, dbm and asuLevel getters of
     * the GSM, WCDMA or LTE signal strength; NR readings go to nr_level, nr_dbm and nr_asu
     * instead.
     */
    var cell_level: String? = null
    var cell_signal_strength: String? = null
    var asu: String? = null
    /**
     * Read from GSM and LTE cells on API 26 and later; WCDMA cells and older releases store
     * NetworkUtil.getValue(null, null).
     */
    var timing_advance: String? = null
    var serial_number: String? = null
    /**
     * Both text views stay null when the no-argument constructor is used; every write in
     * onCallStateChanged goes through ?.let, so call tracking still runs without them.
     */
    private var mDirection: AppCompatTextView? = null
    private var mStatus: AppCompatTextView? = null
    /**
     * band, earfcn_dl, downlink_mhz, earfcn_ul, uplink_mhz and channel_range are written by calc
     * and then copied into the row; band is the text of bandNum.
     */
    var band: String? = null
    var earfcn_dl: String? = null
    var downlink_mhz: String? = null
    var earfcn_ul: String? = null
    var uplink_mhz: String? = null
    var channel_range: String? = null
    var scrambling_code // ?? Not yet to find
            : String? = null
    var carrier_aggregation // ?? Not yet to find
            : String? = null

    //NR
    private var nr_enb: String? = null
    /**
     * NR fields are filled only for a CellInfoNr on API 29 and later. An LTE cell does not touch
     * them, so an LTE row that follows an NR cell carries that cell's NR values.
     */
    private var nr_cell_id: String? = null
    private var nr_mnc: String? = null
    private var nr_mcc: String? = null
    private var nr_pci: String? = null
    private var nr_tac: String? = null
    private var nr_rsrp: String? = null
    private var nr_rsrq: String? = null
    private var nr_sinr: String? = null
    private var nr_ss_sinr: String? = null
    private var nr_level: String? = null
    private var nr_dbm: String? = null
    private var nr_asu: String? = null
    /**
     * NR channel number; for an NR cell it is copied into arfcn so calc classifies it, and a GSM
     * or WCDMA cell resets it to 0.
     */
    private var nrarfcn = 0

    // Bands
    var bandNum = 0
    /**
     * ch_DL_start and ch_DL_end are the bounds of the range that matched arfcn in calc; their
     * difference also sets the width of the uplink channel range.
     */
    var ch_DL_start = 0
    var ch_DL_end = 0
    var ch_UL_start = 0
    var ch_UL_end = 0
    var FDL_Low = 0f                  // Parameter from Table FDLLow
    var FUL_Low = 0f                  // Parameter from Table FULLow
    var NDL_Offset = 0f               // Parameter from Table NOffsDL
    /**
     * freq_DL_start to freq_UL_end are computed by calc but are not copied into the CellularInfo
     * row by saveCellInfo.
     */
    var freq_DL_start = 0f
    var freq_DL_end = 0f
    var freq_UL_start = 0f
    var freq_UL_end = 0f
    var NUL = 0
    var FDL = 0f
    var FUL = 0f

    /**
     * Without text views, call events only change the companion call-state fields. init runs here,
     * so the tables that calc dereferences with !! are set.
     */
    constructor() : super() {
        dbHelper = DBHelper.getInstance()
        init()
    }

    /**
     * Keeps the two views that onCallStateChanged writes: tv_status gets the idle text and
     * tv_direction gets the call direction.
     */
    constructor(tv_direction: AppCompatTextView, tv_status: AppCompatTextView) : super() {
        dbHelper = DBHelper.getInstance()
        mDirection = tv_direction
        mStatus = tv_status
        init()
    }

    var arfcn //EARFCN if 4G, UARFCN if 3G, ARFCN if 2G, NR-ARFCN if 5G
            = 0
    var dlBandwidthTable: TypedArray? = null // Resource adapter for BandWidth DL Table (For Spectrum)
    var ulBandwidthTable: TypedArray? = null // Resource adapter for BandWidth UL Table (For Spectrum)
    var fdlLowTable: TypedArray? = null // Resource adapter for FDL_Low (For parameters for EARFCN)
    var nOffsDlTable: TypedArray? = null // Resource adapter for NOffs_DL (For parameters for EARFCN)
    var fulLowTable: TypedArray? = null // Resource adapter for FUL_Low (For parameters for EARFCN)
    var nOffsUlTable: TypedArray? = null // Resource adapter for NOffs_UL (For parameters for EARFCN)
    var bandNameTable: TypedArray? = null // Resource adapter for names of bands (For Spectrum)
    var geoLocationTable: TypedArray? = null // Resource adapter for geo locations (For Spectrum)
    var spectrumTypeTable: TypedArray? = null // Resource adapter for spectrum type (For Spectrum)
    var NUL_Offset = 0f               // Parameter from Table NOffsUL
    var radio: Radio? = null

    /**
     * Loads the band tables from the app resources once per instance. calc reads fdlLowTable
     * to nOffsUlTable.
     */
    fun init() {
        // Each obtainTypedArray reads one array resource through the application context. calc
        // indexes fdlLowTable, nOffsDlTable, fulLowTable and nOffsUlTable by bandNum, so entry n
        // of each must belong to band n, and bandNum 0 reads entry 0.
        dlBandwidthTable = Automator.getAppContext().resources.obtainTypedArray(R.array.DL_BandWidth)
        ulBandwidthTable = Automator.getAppContext().resources.obtainTypedArray(R.array.UL_BandWidth)
        fdlLowTable = Automator.getAppContext().resources.obtainTypedArray(R.array.FDLLow)
        nOffsDlTable = Automator.getAppContext().resources.obtainTypedArray(R.array.NOffsDL)
        fulLowTable = Automator.getAppContext().resources.obtainTypedArray(R.array.FULLow)
        nOffsUlTable = Automator.getAppContext().resources.obtainTypedArray(R.array.NOffsUL)
        bandNameTable = Automator.getAppContext().resources.obtainTypedArray(R.array.BandName)
        geoLocationTable = Automator.getAppContext().resources.obtainTypedArray(R.array.GeoLocation)
        spectrumTypeTable = Automator.getAppContext().resources.obtainTypedArray(R.array.SpectrumType)
    }

    /**
     * Maps the three TelephonyManager call states to labels that start with a newline and end with
     * a comma. Any other value gives UNKNOWN_STATE with the number, so 7 yields UNKNOWN_STATE: 7
     * after the newline.
     */
    private fun callStateToString(callState: Int): String? {
        when (callState) {
            TelephonyManager.CALL_STATE_IDLE -> return "\nCALL_STATE_IDLE, "
            TelephonyManager.CALL_STATE_OFFHOOK -> return "\nCALL_STATE_OFFHOOK, "
            TelephonyManager.CALL_STATE_RINGING -> return "\nCALL_STATE_RINGING, "
        }
        return "\nUNKNOWN_STATE: $callState, "
    }

    /**
     * An empty list does nothing, so rows from the previous update stay stored. A non-empty list
     * replaces them.
     */
    override fun onCellInfoChanged(cellInfoList: List<CellInfo>) {
        super.onCellInfoChanged(cellInfoList)
        if (cellInfoList.isNotEmpty()) {
            // Runs before the loop, so afterwards the store holds one row per non-null entry of
            // this list and rows from different updates are not mixed.
            dbHelper.deleteCellularInfo()
            // Entries from the platform list are null-checked, so a null entry is skipped instead
            // of reaching saveCellInfo.
            for (info in cellInfoList) info?.let { saveCellInfo(it) }
        }
    }

    /**
     * Fills the shared fields from one cell, derives band and frequency values from arfcn, and
     * stores a row. At most one of the GSM/WCDMA/LTE branches runs. The NR block is a separate
     * check, so for an NR cell the earlier branches are skipped and the 2G/3G/4G fields carry over
     * from the previous cell; arfcn, and so the band, comes from the NR-ARFCN.
     */
    fun saveCellInfo(cellInfo: CellInfo) {
        // A fresh row for each cell; only the instance fields, not the row, carry values from one
        // cell to the next.
        val info = CellularInfo()
        // isRegistered marks the cell the device is registered on; neighbouring cells in the same
        // list are stored with false.
        info.isRegistered = cellInfo.isRegistered
        if (cellInfo is CellInfoGsm) {
            val cellIdentityGsm = cellInfo.cellIdentity
            val cellSignalStrengthGsm = cellInfo.cellSignalStrength
            cell_id = NetworkUtil.getCellValue(cellIdentityGsm.cid.toLong(), null)
            lac = NetworkUtil.getCellValue(cellIdentityGsm.lac.toLong(), null)
            mcc = NetworkUtil.getCellValue(cellIdentityGsm.mcc.toLong(), null)
            mnc = NetworkUtil.getCellValue(cellIdentityGsm.mnc.toLong(), null)
            // GSM has no PCI, TAC or LTE signal metrics, so these fields are overwritten from -1
            // instead of keeping values from an earlier LTE cell.
            pci = NetworkUtil.getCellValue(-1, null)
            tac = NetworkUtil.getCellValue(-1, null)
            rsrp = NetworkUtil.getCellValue(-1, null)
            rsrq = NetworkUtil.getCellValue(-1, null)
            rssi = NetworkUtil.getCellValue(-1, null)
            rssnr = NetworkUtil.getCellValue(-1, null)
            cell_level = NetworkUtil.getValue(cellSignalStrengthGsm.level.toString(), null)
            cell_signal_strength = NetworkUtil.getValue(cellSignalStrengthGsm.dbm.toString(), null)
            asu = NetworkUtil.getValue(cellSignalStrengthGsm.asuLevel.toString(), null)
            // CellSignalStrengthGsm.getTimingAdvance exists from API 26, so older releases store
            // getValue(null, null).
            timing_advance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NetworkUtil.getValue(cellSignalStrengthGsm.timingAdvance.toString(), null)
            } else {
                NetworkUtil.getValue(null, null)
            }
            // getArfcn exists from API 24; on older releases arfcn keeps the previous cell's value
            // and calc classifies that value instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                arfcn = cellIdentityGsm.arfcn
            }
        } else if (cellInfo is CellInfoWcdma) {
            val cellIdentityWcdma = cellInfo.cellIdentity
            val cellSignalStrengthWcdma = cellInfo.cellSignalStrength
            // Kotlin % keeps the sign, so a non-negative cid is cut to its low 16 bits, e.g.
            // 1234567 % 65536 = 54919, while -1 stays -1.
            cell_id = NetworkUtil.getCellValue((cellIdentityWcdma.cid % 65536).toLong(), null)
            lac = NetworkUtil.getCellValue(cellIdentityWcdma.lac.toLong(), null)
            mcc = NetworkUtil.getCellValue(cellIdentityWcdma.mcc.toLong(), null)
            mnc = NetworkUtil.getCellValue(cellIdentityWcdma.mnc.toLong(), null)
            pci = NetworkUtil.getCellValue(-1, null)
            tac = NetworkUtil.getCellValue(-1, null)
            rsrp = NetworkUtil.getCellValue(-1, null)
            rsrq = NetworkUtil.getCellValue(-1, null)
            rssi = NetworkUtil.getCellValue(-1, null)
            rssnr = NetworkUtil.getCellValue(-1, null)
            cell_level = NetworkUtil.getValue(cellSignalStrengthWcdma.level.toString(), null)
            cell_signal_strength = NetworkUtil.getValue(cellSignalStrengthWcdma.dbm.toString(), null)
            asu = NetworkUtil.getValue(cellSignalStrengthWcdma.asuLevel.toString(), null)
            // No timing-advance getter is read for WCDMA, so the field is refilled from null
            // rather than kept from a previous GSM or LTE cell.
            timing_advance = NetworkUtil.getValue(null, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUarfcn is API 24+. The UARFCN goes through the same band ranges in calc as an
                // EARFCN does.
                arfcn = cellIdentityWcdma.uarfcn
            }
        } else if (cellInfo is CellInfoLte) {
            val cellIdentityLte = cellInfo.cellIdentity
            val cellSignalStrengthLte = cellInfo.cellSignalStrength
            // eNB and cell id are both derived from the single ci value by the NetworkUtil
            // converters, and their results are turned to text directly instead of going through
            // getCellValue.
            enb = NetworkUtil.convertECIENB(cellIdentityLte.ci.toLong()).toString()
            cell_id = NetworkUtil.convertECICI(cellIdentityLte.ci.toLong()).toString()
            // LTE reports tac instead of lac, so lac gets the -1 placeholder.
            lac = NetworkUtil.getCellValue(-1, null)
            mcc = NetworkUtil.getCellValue(cellIdentityLte.mcc.toLong(), null)
            mnc = NetworkUtil.getCellValue(cellIdentityLte.mnc.toLong(), null)
            pci = NetworkUtil.getCellValue(cellIdentityLte.pci.toLong(), null)
            tac = NetworkUtil.getCellValue(cellIdentityLte.tac.toLong(), null)
            // The rsrp, rsrq and rssnr getters are API 26+. Below that, rsrp and rsrq go through
            // getValue(null, null) while rssnr uses getCellValue(-1, null).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                rsrp = NetworkUtil.getValue(cellSignalStrengthLte.rsrp.toString(), null)
                rsrq = NetworkUtil.getValue(cellSignalStrengthLte.rsrq.toString(), null)
                rssnr = NetworkUtil.getValue(cellSignalStrengthLte.rssnr.toString(), null)
            } else {
                rsrp = NetworkUtil.getValue(null, null)
                rsrq = NetworkUtil.getValue(null, null)
                rssnr = NetworkUtil.getCellValue(-1, null)
            }
            // getRssi on CellSignalStrengthLte is API 29+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rssi = NetworkUtil.getValue(cellSignalStrengthLte.rssi.toString(), null)
            } else {
                rssi = NetworkUtil.getCellValue(-1, null)
            }
            cell_level = NetworkUtil.getValue(cellSignalStrengthLte.level.toString(), null)
            cell_signal_strength = NetworkUtil.getValue(cellSignalStrengthLte.dbm.toString(), null)
            asu = NetworkUtil.getValue(cellSignalStrengthLte.asuLevel.toString(), null)
            timing_advance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NetworkUtil.getValue(cellSignalStrengthLte.timingAdvance.toString(), null)
            } else {
                NetworkUtil.getValue(null, null)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getEarfcn is API 24+; below that arfcn keeps the previous cell's value.
                arfcn = cellIdentityLte.earfcn
            }
        }
        // The SDK test comes first, so the CellInfoNr type check only runs on API 29 and later,
        // where that class exists. The block stands apart from the chain above, which matches no
        // NR cell.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo is CellInfoNr) {
            // CellInfoNr declares getCellIdentity and getCellSignalStrength with the base
            // CellIdentity and CellSignalStrength types, so the casts are needed to reach the NR
            // getters.
            val cellIdentityNr = cellInfo.cellIdentity as CellIdentityNr
            val cellSignalStrengthNr = cellInfo.cellSignalStrength as CellSignalStrengthNr
            // nci is already a Long and goes through the same converters as the LTE ci.
            nr_enb = NetworkUtil.convertECIENB(cellIdentityNr.nci).toString()
            nr_cell_id = NetworkUtil.convertECICI(cellIdentityNr.nci).toString()
            // MCC and MNC come from the string getters and go through getValue, unlike the
            // int-based GSM, WCDMA and LTE values.
            nr_mcc = NetworkUtil.getValue(cellIdentityNr.mccString, null)
            nr_mnc = NetworkUtil.getValue(cellIdentityNr.mncString, null)
            nr_pci = NetworkUtil.getCellValue(cellIdentityNr.pci.toLong(), null)
            nr_tac = NetworkUtil.getCellValue(cellIdentityNr.tac.toLong(), null)
            // RSRP, RSRQ and SINR are the CSI measurements; the SS-SINR reading is stored
            // separately in nr_ss_sinr.
            nr_rsrp = NetworkUtil.getValue(cellSignalStrengthNr.csiRsrp.toString(), null)
            nr_rsrq = NetworkUtil.getValue(cellSignalStrengthNr.csiRsrq.toString(), null)
            nr_sinr = NetworkUtil.getValue(cellSignalStrengthNr.csiSinr.toString(), null)
            nr_ss_sinr = NetworkUtil.getValue(cellSignalStrengthNr.ssSinr.toString(), null)
            nr_level = NetworkUtil.getValue(cellSignalStrengthNr.level.toString(), null)
            nr_dbm = NetworkUtil.getValue(cellSignalStrengthNr.dbm.toString(), null)
            nr_asu = NetworkUtil.getValue(cellSignalStrengthNr.asuLevel.toString(), null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nrarfcn = cellIdentityNr.nrarfcn
            }
            // calc works from arfcn alone.
            arfcn = nrarfcn
        }
        // GSM and WCDMA cells have no eNB or NR values, so none is kept from an earlier cell.
        if (cellInfo is CellInfoGsm || cellInfo is CellInfoWcdma) {
            enb = null
            nr_enb = null
            nr_cell_id = null
            nr_mcc = null
            nr_mnc = null
            nr_pci = null
            nr_tac = null
            nr_rsrp = null
            nr_rsrq = null
            nr_sinr = null
            nr_ss_sinr = null
            nr_level = null
            nr_dbm = null
            nr_asu = null
            // Resetting to 0 makes the row's nrarfcn the text 0 for GSM and WCDMA cells.
            nrarfcn = 0
        }


        //Calculations for Frequency
        calc()

        //Assign object with collected data
        info.cid = NetworkUtil.getValue(cell_id)
        // Every row value is read back from the instance fields after calc, so the row holds
        // exactly what those fields contain at this point.
        info.lac = NetworkUtil.getValue(lac)
        info.mcc = NetworkUtil.getValue(mcc)
        info.mnc = NetworkUtil.getValue(mnc)
        info.mcc = NetworkUtil.getValue(mcc)
        info.enbid = NetworkUtil.getValue(enb)
        info.pci = NetworkUtil.getValue(pci)
        info.tac = NetworkUtil.getValue(tac)
        info.rsrp = NetworkUtil.getValue(rsrp) //for 4G
        info.rsrq = NetworkUtil.getValue(rsrq) //for 4G
        info.rssnr = NetworkUtil.getValue(rssnr) //for 4G
        info.rssi = NetworkUtil.getValue(rssi) //for 4G
        info.level = NetworkUtil.getValue(cell_level)
        info.dbm = NetworkUtil.getValue(cell_signal_strength)
        info.asuLevel = NetworkUtil.getValue(asu)
        info.timingAdvance = NetworkUtil.getValue(timing_advance)
        // arfcn is 0 on a new instance until a branch sets it. On API 23 no branch sets it, so the
        // row stores 0 and calc classifies 0 as band 1.
        info.arfcn = NetworkUtil.getValue(arfcn.toString())
        info.band = NetworkUtil.getValue(band)


        // Bands
        info.earfcn_dl = NetworkUtil.getValue(earfcn_dl)
        info.downlink_mhz = NetworkUtil.getValue(downlink_mhz)
        info.earfcn_ul = NetworkUtil.getValue(earfcn_ul)
        info.uplink_mhz = NetworkUtil.getValue(uplink_mhz)
        info.channel_range = NetworkUtil.getValue(channel_range)
        info.scrambling_code = NetworkUtil.getValue(scrambling_code)
        info.carrier_aggregation = NetworkUtil.getValue(null)

        //NR
        info.nr_cell_id = NetworkUtil.getValue(nr_cell_id)
        info.nr_enb = NetworkUtil.getValue(nr_enb)
        info.nr_mnc = NetworkUtil.getValue(nr_mnc)
        info.nr_mcc = NetworkUtil.getValue(nr_mcc)
        info.nr_pci = NetworkUtil.getValue(nr_pci)
        info.nr_tac = NetworkUtil.getValue(nr_tac)
        info.nr_rsrp = NetworkUtil.getValue(nr_rsrp)
        info.nr_rsrq = NetworkUtil.getValue(nr_rsrq)
        info.nr_sinr = NetworkUtil.getValue(nr_sinr)
        info.nr_ss_sinr = NetworkUtil.getValue(nr_ss_sinr)
        info.nr_level = NetworkUtil.getValue(nr_level)
        info.nr_dbm = NetworkUtil.getValue(nr_dbm)
        info.nr_asu = NetworkUtil.getValue(nr_asu)
        info.nrarfcn = NetworkUtil.getValue(nrarfcn.toString())

        //Put data into database
        dbHelper.putCellularInfo(info)
    }

    /**
     * Classifies arfcn into a band, looks up that band's parameters in the resource tables, and
     * fills the band and frequency fields that saveCellInfo copies into the row. It reads only
     * arfcn and the tables loaded by init, and writes only instance fields.
     */
    @SuppressLint("ResourceType")
    private fun calc() {
        // Calculate Frequency DL of 4G for Cell Information
        //Find bands
        // Ranges are tested top to bottom and the first match wins, so where two ranges overlap
        // the earlier one decides the band. A value outside every range leaves bandNum and
        // ch_DL_start/ch_DL_end as the previous call set them, which is 0 on a fresh instance.
        when (arfcn) {
            in 0..599 -> {
                // Example: arfcn 300 lands here, giving band 1 with DL channels 0 to 599.
                bandNum = 1
                ch_DL_start = 0
                ch_DL_end = 599
            }
            in 600..1199 -> {
                bandNum = 2
                ch_DL_start = 600
                ch_DL_end = 1199
            }
            in 1200..1949 -> {
                bandNum = 3
                ch_DL_start = 1200
                ch_DL_end = 1949
            }
            in 1950..2399 -> {
                bandNum = 4
                ch_DL_start = 1950
                ch_DL_end = 2399
            }
            in 2400..2649 -> {
                bandNum = 5
                ch_DL_start = 2400
                ch_DL_end = 2649
            }
            in 2650..2749 -> {
                bandNum = 6
                ch_DL_start = 2650
                ch_DL_end = 2749
            }
            in 2750..3449 -> {
                bandNum = 7
                ch_DL_start = 2750
                ch_DL_end = 3449
            }
            in 3450..3799 -> {
                bandNum = 8
                ch_DL_start = 3450
                ch_DL_end = 3799
            }
            in 3800..4149 -> {
                bandNum = 9
                ch_DL_start = 3800
                ch_DL_end = 4149
            }
            in 4150..4749 -> {
                bandNum = 10
                ch_DL_start = 4150
                ch_DL_end = 4749
            }
            in 4750..4999 -> {
                bandNum = 11
                ch_DL_start = 4750
                ch_DL_end = 4999
            }
            in 5000..5179 -> {
                bandNum = 12
                ch_DL_start = 5000
                ch_DL_end = 5179
            }
            in 5180..5279 -> {
                bandNum = 13
                ch_DL_start = 5180
                ch_DL_end = 5279
            }
            in 5280..5379 -> {
                bandNum = 14
                ch_DL_start = 5280
                ch_DL_end = 5379
            }
            in 5730..5849 -> {
                // Values 5380 to 5729 fall between this range and the previous one, so an arfcn of
                // 5500 keeps the band and channel bounds from the last matched cell.
                bandNum = 17
                ch_DL_start = 5730
                ch_DL_end = 5849
            }
            in 5850..5999 -> {
                bandNum = 18
                ch_DL_start = 5850
                ch_DL_end = 5999
            }
            in 6000..6149 -> {
                bandNum = 19
                ch_DL_start = 6000
                ch_DL_end = 6149
            }
            in 6150..6449 -> {
                bandNum = 20
                ch_DL_start = 6150
                ch_DL_end = 6449
            }
            in 6450..6599 -> {
                bandNum = 21
                ch_DL_start = 6450
                ch_DL_end = 6599
            }
            in 6600..7399 -> {
                bandNum = 22
                ch_DL_start = 6600
                ch_DL_end = 7399
            }
            in 7500..7699 -> {
                bandNum = 23
                ch_DL_start = 7500
                ch_DL_end = 7699
            }
            in 7700..8039 -> {
                bandNum = 24
                ch_DL_start = 7700
                ch_DL_end = 8039
            }
            in 8040..8689 -> {
                bandNum = 25
                ch_DL_start = 8040
                ch_DL_end = 8689
            }
            in 8690..9039 -> {
                bandNum = 26
                ch_DL_start = 8690
                ch_DL_end = 9039
            }
            in 9040..9209 -> {
                bandNum = 27
                ch_DL_start = 9040
                ch_DL_end = 9209
            }
            in 9210..9659 -> {
                bandNum = 28
                ch_DL_start = 9210
                ch_DL_end = 9659
            }
            in 9660..9769 -> {
                bandNum = 29
                ch_DL_start = 9660
                ch_DL_end = 9769
            }
            in 9770..9869 -> {
                bandNum = 30
                ch_DL_start = 9770
                ch_DL_end = 9869
            }
            in 9870..9919 -> {
                bandNum = 31
                ch_DL_start = 9870
                ch_DL_end = 9919
            }
            in 9920..10359 -> {
                bandNum = 32
                ch_DL_start = 9920
                ch_DL_end = 10359
            }
            in 36000..36199 -> {
                // No range covers 10360 to 35999; the next ranges start at 36000.
                bandNum = 33
                ch_DL_start = 36000
                ch_DL_end = 36199
            }
            in 36200..36349 -> {
                bandNum = 34
                ch_DL_start = 36200
                ch_DL_end = 36349
            }
            in 36350..36949 -> {
                bandNum = 35
                ch_DL_start = 36350
                ch_DL_end = 36949
            }
            in 36950..37549 -> {
                bandNum = 36
                ch_DL_start = 36950
                ch_DL_end = 37549
            }
            in 37550..37749 -> {
                bandNum = 37
                ch_DL_start = 37550
                ch_DL_end = 37749
            }
            in 37750..38249 -> {
                bandNum = 38
                ch_DL_start = 37750
                ch_DL_end = 38249
            }
            in 38250..38649 -> {
                bandNum = 39
                ch_DL_start = 38250
                ch_DL_end = 38649
            }
            in 38650..39649 -> {
                bandNum = 40
                ch_DL_start = 38650
                ch_DL_end = 39649
            }
            in 39650..41589 -> {
                bandNum = 41
                ch_DL_start = 39650
                ch_DL_end = 41589
            }
            in 41590..43589 -> {
                bandNum = 42
                ch_DL_start = 41590
                ch_DL_end = 43589
            }
            in 43590..45589 -> {
                bandNum = 43
                ch_DL_start = 43590
                ch_DL_end = 45589
            }
            in 45590..46589 -> {
                bandNum = 44
                ch_DL_start = 45590
                ch_DL_end = 46589
            }
            in 46590..46789 -> {
                bandNum = 45
                ch_DL_start = 46590
                ch_DL_end = 46789
            }
            in 46790..54539 -> {
                bandNum = 46
                ch_DL_start = 46790
                ch_DL_end = 54539
            }
            in 54540..55239 -> {
                bandNum = 47
                ch_DL_start = 54540
                ch_DL_end = 55239
            }
            in 55240..56739 -> {
                bandNum = 48
                ch_DL_start = 55240
                ch_DL_end = 56739
            }
            in 56740..58239 -> {
                bandNum = 49
                ch_DL_start = 56740
                ch_DL_end = 58239
            }
            in 58240..59089 -> {
                bandNum = 50
                ch_DL_start = 58240
                ch_DL_end = 59089
            }
            in 59090..59139 -> {
                bandNum = 51
                ch_DL_start = 59090
                ch_DL_end = 59139
            }
            in 59140..60139 -> {
                bandNum = 52
                ch_DL_start = 59140
                ch_DL_end = 60139
            }
            in 65536..66435 -> {
                bandNum = 65
                ch_DL_start = 65536
                ch_DL_end = 66435
            }
            in 66436..67335 -> {
                bandNum = 66
                ch_DL_start = 66436
                ch_DL_end = 67335
            }
            in 67336..67535 -> {
                bandNum = 67
                ch_DL_start = 67336
                ch_DL_end = 67535
            }
            in 67536..67835 -> {
                bandNum = 68
                ch_DL_start = 67536
                ch_DL_end = 67835
            }
            in 67836..68335 -> {
                bandNum = 69
                ch_DL_start = 67836
                ch_DL_end = 68335
            }
            in 68336..68585 -> {
                bandNum = 70
                ch_DL_start = 68336
                ch_DL_end = 68585
            }
            in 68586..68935 -> {
                bandNum = 71
                ch_DL_start = 68586
                ch_DL_end = 68935
            }
            in 68936..68985 -> {
                bandNum = 72
                ch_DL_start = 68936
                ch_DL_end = 68985
            }
            in 68986..69035 -> {
                bandNum = 73
                ch_DL_start = 68986
                ch_DL_end = 69035
            }
            in 69036..69465 -> {
                bandNum = 74
                ch_DL_start = 69036
                ch_DL_end = 69465
            }
            in 69466..70315 -> {
                bandNum = 75
                ch_DL_start = 69466
                ch_DL_end = 70315
            }
            in 70316..70365 -> {
                bandNum = 76
                ch_DL_start = 70316
                ch_DL_end = 70365
            }
            in 620000..653333 -> {
                // Tested before band 77's wider range, so 630000 gives band 78, and only 653334 to
                // 680000 reach band 77.
                bandNum = 78
                ch_DL_start = 620000
                ch_DL_end = 653333
            }
            in 620000..680000 -> {
                bandNum = 77
                ch_DL_start = 620000
                ch_DL_end = 680000
            }
            in 693333..733333 -> {
                bandNum = 79
                ch_DL_start = 693333
                ch_DL_end = 733333
            }
            in 342000..357000 -> {
                bandNum = 80
                ch_DL_start = 342000
                ch_DL_end = 357000
            }
            in 176000..183000 -> {
                bandNum = 81
                ch_DL_start = 176000
                ch_DL_end = 183000
            }
            in 166400..172400 -> {
                bandNum = 82
                ch_DL_start = 166400
                ch_DL_end = 172400
            }
            in 140600..149600 -> {
                bandNum = 83
                ch_DL_start = 140600
                ch_DL_end = 149600
            }
            in 384000..396000 -> {
                bandNum = 84
                ch_DL_start = 384000
                ch_DL_end = 396000
            }
            in 70366..70545 -> {
                // This range sits below the NR ranges in value but is tested after them; it
                // overlaps none of them, so the order does not change its result.
                bandNum = 85
                ch_DL_start = 70366
                ch_DL_end = 70545
            }
            in 342000..356000 -> {
                bandNum = 86
                ch_DL_start = 342000
                ch_DL_end = 356000
            }
            in 255144..256143 -> {
                bandNum = 252
                ch_DL_start = 255144
                ch_DL_end = 256143
            }
            in 260894..262143 -> {
                bandNum = 255
                ch_DL_start = 260894
                ch_DL_end = 262143
            }
            in 2054167..2104166 -> {
                // Overlaps band 258's range from 2054167 to 2070833 and is tested first, so
                // 2060000 gives band 257, and band 258 is reached only for 2016667 to 2054166.
                bandNum = 257
                ch_DL_start = 2054167
                ch_DL_end = 2104166
            }
            in 2016667..2070833 -> {
                bandNum = 258
                ch_DL_start = 2016667
                ch_DL_end = 2070833
            }
            in 2229167..2279166 -> {
                bandNum = 260
                ch_DL_start = 2229167
                ch_DL_end = 2279166
            }
            in 2070833..2084999 -> {
                bandNum = 261
                ch_DL_start = 2070833
                ch_DL_end = 2084999
            }
            else -> {
            }
        }


        // Using GetFloat method to extract values from spectrum tables to calculate Downlink and Uplink frequency
        FDL_Low = fdlLowTable!!.getFloat(bandNum, 0.0f)
        // The band number is the index into each table, and 0.0f is returned where the entry has
        // no value. Until the first match bandNum is 0, so entry 0 is read.
        NDL_Offset = nOffsDlTable!!.getFloat(bandNum, 0.0f)
        FUL_Low = fulLowTable!!.getFloat(bandNum, 0.0f)
        NUL_Offset = nOffsUlTable!!.getFloat(bandNum, 0.0f)


        // Calculate uplink earfcn
        NUL = arfcn + 0 + 18000

        // Calculation for Downlink and Uplink Frequencies
        FDL = FDL_Low + 0.1f * (arfcn - NDL_Offset)
        // Downlink uses the EARFCN directly and uplink uses NUL, which is always arfcn + 18000.
        // For example, if the tables hold FDL_Low 1805, NOffsDL 1200, FUL_Low 1710 and NOffsUL
        // 19200, then arfcn 1300 gives NUL 19300, FDL = 1805 + 0.1 × 100 = 1815 MHz and FUL = 1710 +
        // 0.1 × 100 = 1720 MHz.
        FUL = FUL_Low + 0.1f * (NUL - NUL_Offset)


        // Uplink Start Channel
        ch_UL_start = NUL_Offset.toInt()

        // Finding Uplink End Channel
        val ch_UL_diff = ch_DL_end - ch_DL_start
        // The uplink range gets the same width as the matched downlink range: with band 3's 1200
        // to 1949 and an NOffsUL entry of 19200, it runs from 19200 to 19949.
        ch_UL_end = ch_UL_start + ch_UL_diff

        // Spectrum
        // Downlink Frequencies
        freq_DL_start = fdlLowTable!!.getFloat(bandNum, 0.0f)
        // freq_DL_start is the same value as FDL_Low. The end is the next entry of the same table,
        // bandNum + 1, not a value from dlBandwidthTable.
        freq_DL_end = fdlLowTable!!.getFloat(bandNum + 1, 0.0f)

        // Uplink Frequencies
        freq_UL_start = FUL_Low
        // freq_UL_start reuses FUL_Low, and the end is entry bandNum + 1 of fulLowTable.
        freq_UL_end = fulLowTable!!.getFloat(bandNum + 1, 0.0f)

        // Setting CellInfo Values
        band = bandNum.toString()
        // band and earfcn_dl are written on every call, even when no range matched; band then
        // repeats the last matched band while earfcn_dl shows the new arfcn.
        earfcn_dl = arfcn.toString()
        // When FDL is NaN, downlink_mhz is not assigned and keeps the value from the previous cell.
        if (!java.lang.Double.isNaN(FDL.toDouble())) {
            downlink_mhz = FDL.toString()
        }
        // earfcn_ul is always written; with arfcn 1300 it is 19300.
        earfcn_ul = NUL.toString()
        // Like downlink_mhz, a NaN FUL leaves uplink_mhz at its previous value.
        if (!java.lang.Double.isNaN(FUL.toDouble())) {
            uplink_mhz = FUL.toString()
        }
        // With band 3's range and an NOffsUL entry of 19200, this reads DL: 1200 - 1949 UL: 19200
        // - 19949.
        channel_range = "DL: $ch_DL_start - $ch_DL_end UL: $ch_UL_start - $ch_UL_end"
    }

    /**
     * Only logs the direction. Values outside the five constants are logged as a warning with the
     * number.
     */
    override fun onDataActivity(direction: Int) {
        super.onDataActivity(direction)
        when (direction) {
            TelephonyManager.DATA_ACTIVITY_NONE -> Log.i(LOG_TAG, "DATA_ACTIVITY_NONE")
            TelephonyManager.DATA_ACTIVITY_IN -> Log.i(LOG_TAG, "DATA_ACTIVITY_IN")
            TelephonyManager.DATA_ACTIVITY_OUT -> Log.i(LOG_TAG, "DATA_ACTIVITY_OUT")
            TelephonyManager.DATA_ACTIVITY_INOUT -> Log.i(LOG_TAG, "DATA_ACTIVITY_INOUT")
            TelephonyManager.DATA_ACTIVITY_DORMANT -> Log.i(LOG_TAG, "DATA_ACTIVITY_DORMANT")
            else -> Log.w(LOG_TAG, "UNKNOWN $direction")
        }
    }

    /**
     * Builds one log entry: the ServiceState text, then operator names, numeric code, manual
     * selection and roaming, each ending in a newline, and last the label from
     * serviceStateToString.
     */
    override fun onServiceStateChanged(serviceState: ServiceState) {
        super.onServiceStateChanged(serviceState)
        var stateString = "$serviceState\n"
        stateString += """getOperatorAlphaLong ${serviceState.operatorAlphaLong}
"""
        stateString += """getOperatorAlphaShort ${serviceState.operatorAlphaShort}
"""
        stateString += """getOperatorNumeric ${serviceState.operatorNumeric}
"""
        stateString += """getIsManualSelection ${serviceState.isManualSelection}
"""
        stateString += "getRoaming " + serviceState.roaming + "\n"
        stateString += serviceStateToString(serviceState.state)
        Log.i(LOG_TAG, stateString)
    }

    /**
     * Follows a call through lastState in the companion object. RINGING then IDLE shows a missed
     * call; RINGING, OFFHOOK, IDLE shows an incoming call because isIncoming stays true; OFFHOOK
     * straight from IDLE marks an outgoing call.
     */
    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        super.onCallStateChanged(state, incomingNumber)
        // Repeated states are dropped. Since lastState starts as IDLE, an IDLE report before any
        // call changes nothing, and the text views keep their current text.
        if (lastState == state) {
            return
        }
        when (state) {
            // mStatus only changes on IDLE; the other states leave it as it was.
            TelephonyManager.CALL_STATE_IDLE -> {
                mStatus?.let { mStatus ->
                    mStatus.text = Automator.getAppContext().getString(R.string.idle)
                }
                // lastState still holds the previous state here, because it is updated only at the
                // end of the method.
                mDirection?.let { mDirection ->
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        //Ring but no pickup-  a miss
                        mDirection.text = Automator.getAppContext().getString(R.string.missed_call)
                    } else if (isIncoming) {
                        mDirection.text = Automator.getAppContext().getString(R.string.incoming_call)
                    } else {
                        mDirection.text = Automator.getAppContext().getString(R.string.outgoing_call)
                    }
                }
            }
            // OFFHOOK right after RINGING is an answered incoming call and changes nothing, so
            // isIncoming stays true for the IDLE that follows.
            TelephonyManager.CALL_STATE_OFFHOOK -> if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                //Offhook due to Outgoing call
                isIncoming = false
                callStartTime = Date()
                mDirection?.let { mDirection ->
                    mDirection.text = Automator.getAppContext().getString(R.string.outgoing_call)
                }
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                // isIncoming, callStartTime and savedNumber live in the companion, so they persist
                // after this callback and are shared with other instances.
                isIncoming = true
                callStartTime = Date()
                savedNumber = incomingNumber
                mDirection?.let { mDirection ->
                    mDirection.text = Automator.getAppContext().getString(R.string.incoming_call)
                }
            }
        }
        // Updated last, so every branch above compares against the previous state.
        lastState = state
    }

    /**
     * Logs the fields of GSM and CDMA locations; any other location type is logged through its
     * toString.
     */
    override fun onCellLocationChanged(location: CellLocation) {
        super.onCellLocationChanged(location)
        if (location is GsmCellLocation) {
            var stateString = """GsmCellLocation $location
"""
            stateString += "GsmCellLocation getCid " + location.cid + "\n"
            stateString += "GsmCellLocation getLac " + location.lac + "\n"
            stateString += "GsmCellLocation getPsc" + location.psc
            Log.i(LOG_TAG, stateString)
        } else if (location is CdmaCellLocation) {
            var stateString = """CdmaCellLocation $location
"""
            stateString += "CdmaCellLocation getBaseStationId " + location.baseStationId + "\n"
            stateString += "CdmaCellLocation getBaseStationLatitude " + location.baseStationLatitude + "\n"
            stateString += "CdmaCellLocation getBaseStationLongitude" + location.baseStationLongitude + "\n"
            stateString += "CdmaCellLocation getNetworkId " + location.networkId + "\n"
            stateString += "CdmaCellLocation getSystemId " + location.systemId
            Log.i(LOG_TAG, stateString)
        } else {
            Log.i(LOG_TAG, location.toString() + "")
        }
    }

    /**
     * Only forwards to the base class; the indicator is neither logged nor stored.
     */
    override fun onCallForwardingIndicatorChanged(cfi: Boolean) {
        super.onCallForwardingIndicatorChanged(cfi)
    }

    override fun onMessageWaitingIndicatorChanged(mwi: Boolean) {
        super.onMessageWaitingIndicatorChanged(mwi)
    }

    /**
     * Unlike callStateToString, an unmatched value gives UNKNOWN_STATE with no number and no
     * leading newline.
     */
    private fun serviceStateToString(serviceState: Int): String {
        when (serviceState) {
            ServiceState.STATE_EMERGENCY_ONLY -> return "STATE_EMERGENCY_ONLY"
            ServiceState.STATE_IN_SERVICE -> return "STATE_IN_SERVICE"
            ServiceState.STATE_OUT_OF_SERVICE -> return "STATE_OUT_OF_SERVICE"
            ServiceState.STATE_POWER_OFF -> return "STATE_POWER_OFF"
        }
        return "UNKNOWN_STATE"
    }

    /**
     * Companion fields belong to the class, not to one listener, so all PhoneCallback instances
     * share one call-tracking state, and lastState starts at CALL_STATE_IDLE.
     */
    companion object {
        val LOG_TAG = "PhoneCallback"
        private var isIncoming = false
        private var lastState = TelephonyManager.CALL_STATE_IDLE
        private var callStartTime: Date? = null
        private var savedNumber: String? = null
    }
}
