/*
 * Runs a foreground Android service that, while a user is logged in, polls cellular, network,
 * device and barometer state every six seconds, stores each visible cell as a CellularInfo row,
 * and pushes the registered cell's readings to a socket.io server when a tracked value changes.
 * The same socket delivers "onResponse" commands, which processResponse checks against this
 * device's serial number and confirmation code before it launches test activities or posts
 * EventIntent messages over EventBus. onStartCommand must run first to raise the notification,
 * socket, location updates, pressure listener and polling loop, and pauseNotifying undoes them.
 * The polling steps share plain fields: the set* methods, saveCellInfo, calc and drawInfo write
 * them, and checkRadio and sendRadioData read them later in the same tick.
 */
package com.miremex.automator.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

import com.miremex.automator.R
import com.miremex.automator.application.Automator
import com.miremex.automator.database.DBHelper
import com.miremex.automator.enums.VideoFunction
import com.miremex.automator.listeners.CustomSensorListener
import com.miremex.automator.model.Airplane
import com.miremex.automator.model.CellularInfo
import com.miremex.automator.model.EventIntent
import com.miremex.automator.model.Overview
import com.miremex.automator.model.Radio
import com.miremex.automator.model.RequestParams
import com.miremex.automator.model.TestError
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.modules.dialer.DialerActivity
import com.miremex.automator.modules.dialer.receiver.PhoneCallback
import com.miremex.automator.modules.notification.ShowNotification
import com.miremex.automator.modules.smartlocation.OnLocationUpdatedListener
import com.miremex.automator.modules.smartlocation.SmartLocation
import com.miremex.automator.modules.smartlocation.location.config.LocationAccuracy
import com.miremex.automator.modules.smartlocation.location.config.LocationParams
import com.miremex.automator.modules.smartlocation.location.providers.LocationGooglePlayServicesProvider
import com.miremex.automator.ui.activities.AutoBrowseActivity
import com.miremex.automator.ui.activities.FacebookVideoTestActivity
import com.miremex.automator.ui.activities.MainActivity
import com.miremex.automator.ui.activities.PingActivityAKAMAI
import com.miremex.automator.ui.activities.PingActivityAWS
import com.miremex.automator.ui.activities.SMSActivity
import com.miremex.automator.ui.activities.WebViewActivity
import com.miremex.automator.ui.activities.YoutubeStreamSpeedTestActivity
import com.miremex.automator.utils.AppUtil.Companion.isContains
import com.miremex.automator.utils.DateTimeUtil.getCompleteDateTime
import com.miremex.automator.utils.FileUtil.checkIfNull
import com.miremex.automator.utils.NetworkUtil
import com.miremex.automator.utils.NetworkUtil.convertECICI
import com.miremex.automator.utils.NetworkUtil.convertECIENB
import com.miremex.automator.utils.NetworkUtil.getCellValue
import com.miremex.automator.utils.NetworkUtil.getValue
import com.miremex.automator.utils.NetworkUtil.getValueBlocked
import com.miremex.automator.utils.NetworkUtil.getVoLTEIpsJSON
import com.miremex.automator.utils.NetworkUtil.isAirplaneModeOn
import com.miremex.automator.utils.SharedPrefer.getBoolean
import com.miremex.automator.utils.SharedPrefer.getConfirmationCode
import com.miremex.automator.utils.SharedPrefer.getDataTransferMode
import com.miremex.automator.utils.SharedPrefer.getFloat
import com.miremex.automator.utils.SharedPrefer.getSocketURL
import com.miremex.automator.utils.SharedPrefer.getStringSet
import com.miremex.automator.utils.SharedPrefer.getTestID
import com.miremex.automator.utils.SharedPrefer.getUniqueID
import com.miremex.automator.utils.SharedPrefer.saveBoolean
import com.miremex.automator.utils.SharedPrefer.saveFloat
import com.miremex.automator.utils.SharedPrefer.saveString
import com.miremex.automator.utils.SharedPrefer.saveStringSet
import com.miremex.automator.utils.SharedPrefer.saveTestID
import com.miremex.automator.utils.StringUtil.isValueNeedsUpdate
import com.miremex.automator.utils.root.RootExecuter
import com.miremex.automator.utils.timer.TimerI
import com.zplesac.connectionbuddy.ConnectionBuddy
import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener
import com.zplesac.connectionbuddy.models.ConnectivityEvent

import github.nisrulz.easydeviceinfo.base.EasyDeviceMod
import github.nisrulz.easydeviceinfo.base.EasyNetworkMod
import github.nisrulz.easydeviceinfo.base.EasySimMod

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.util.ArrayList
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements both listener interfaces: location fixes land in lastLocation, and connectivity
 * changes can restart the socket. onBind returns null, so the service is only ever started, never
 * bound, and its work lives between onStartCommand and pauseNotifying. Most fields are plain
 * mutable state that one polling step writes and a later one reads. For example, saveCellInfo
 * writes cell_id and calc writes band, and both are then copied into a CellularInfo row.
 */
class RealTimeUpdater : Service(), OnLocationUpdatedListener, ConnectivityChangeListener {

    /**
     * Built with no looper argument, so it binds to the thread that constructs the service, which
     * for a Service is the main thread. mHandlerRunnable, and with it all of setRadioData,
     * therefore runs on the main thread.
     */
    private val mHandler = Handler()
    private val TAG = "RealTimeUpdater"
    /**
     * mPm and mCm serve only the two checks at the top of setRadioData: whether the device has
     * telephony, and whether a mobile network entry exists.
     */
    private lateinit var mPm: PackageManager
    /**
     * Null means no client exists. startSocket builds a client only while this is null, and
     * stopSocket nulls it after detaching its listeners, so there is at most one client per
     * service instance at a time.
     */
    private var mSocket: Socket? = null
    private lateinit var mTelephonyManager: TelephonyManager
    /**
     * Snapshot of the values last sent to the server. It is created empty in onCreate and changed
     * only by checkRadio, which compares each fresh reading against it and copies over whatever
     * differs.
     */
    var radio: Radio? = null
    private lateinit var mCm: ConnectivityManager
    private var wifiManager: WifiManager? = null
    private var provider: LocationGooglePlayServicesProvider? = null
    /**
     * Current channel number, shared by saveCellInfo and calc. GSM, WCDMA and LTE cells write it
     * only behind an API N check, and NR cells copy nrarfcn into it. When the check fails, it
     * keeps the previous cell's value. It starts at 0, which calc maps to band 1.
     */
    var arfcn = 0
    var band: String? = null
    var rssi: String? = null
    var rsrp: String? = null
    var rsrq: String? = null
    /**
     * Set only from an NR cell and reset to 0 by GSM and WCDMA cells. An LTE cell leaves the last
     * NR value in place, and saveCellInfo still writes that value into the LTE cell's row.
     */
    private var nrarfcn = 0
    private var nr_enb: String? = null
    private var nr_cell_id: String? = null
    private var nr_mcc: String? = null
    private var nr_mnc: String? = null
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
     * Band index that calc derives from arfcn. It is used directly as an index into the resource
     * tables, and it keeps its previous value when no channel range matches.
     */
    var bandNum = 0
    /**
     * Downlink and uplink frequencies that calc computes from the channel numbers and the table
     * offsets. They are then stored as text in downlink_mhz and uplink_mhz.
     */
    var FDL = 0f
    var FUL = 0f
    var FDL_Low = 0f
    var rssnr: String? = null
    var cqi: String? = null
    var cell_level: String? = null
    var cell_signal_strength: String? = null
    var asu: String? = null
    var timing_advance: String? = null
    var radio_type: String? = null
    private var lastLocation: Location? = null
    var mobile_data_status: String? = null
    var volte_status: String? = null
    var vowifi_status: String? = null
    var wifi_status: String? = null
    private var easyDeviceMod: EasyDeviceMod? = null
    private var easySimMod: EasySimMod? = null
    private lateinit var networkInfo: EasyNetworkMod
    var imei: String? = null
    var imsi: String? = null
    var msisdn: String? = null
    var sim_number: String? = null
    var model: String? = null
    var manufacturer: String? = null
    var radio_version: String? = null
    var apn_1_name: String? = null
    var apn_1_type: String? = null
    var apn_1_ipv4: String? = null
    var apn_1_ipv6: String? = null
    private var isNRStateConnected: String? = null
    private var isDCNRRestricted: String? = null
    private var isNrAvailable: String? = null
    private var isEnDcAvailable: String? = null
    /**
     * Resource tables loaded in onCreate and kept for the service's lifetime. calc reads
     * fdlLowTable, nOffsDlTable, fulLowTable and nOffsUlTable by band index on every cell.
     */
    var dlBandwidthTable: TypedArray? = null
    var ulBandwidthTable: TypedArray? = null
    var fdlLowTable: TypedArray? = null
    var nOffsDlTable: TypedArray? = null
    var FUL_Low = 0.0f
    var fulLowTable: TypedArray? = null
    var nOffsUlTable: TypedArray? = null
    var bandNameTable: TypedArray? = null
    var geoLocationTable: TypedArray? = null
    var spectrumTypeTable: TypedArray? = null
    var NDL_Offset: Float = 0f
    var NUL = 0
    var NUL_Offset: Float = 0f
    var scrambling_code: String? = null
    var earfcn_dl: String? = null
    var downlink_mhz: String? = null
    var carrier_aggregation: String? = null
    var earfcn_ul: String? = null
    var uplink_mhz: String? = null
    var channel_range: String? = null
    var freq_DL_start: Float = 0f
    var freq_DL_end: Float = 0f
    var freq_UL_start:Float = 0f
    var freq_UL_end: Float = 0f
    /**
     * Per-cell identity values that saveCellInfo rewrites for each CellInfo in turn. After the
     * loop they describe the last cell in the list, which need not be the registered one.
     */
    var enb: String? = null
    var lac: String? = null
    var mnc: String? = null
    var mcc: String? = null
    var cell_id: String? = null
    var tac: String? = null
    var pci: String? = null
    private var youLastLocation: Location? = null
    private var towerArea = ""
    /**
     * Fixed text placed into every "_logs" message that sendRadioData writes.
     */
    private var locationAPI: String = "Location API Status : Unavailable"
    /**
     * Cell id, LAC and TAC as of the last send that changed them. checkRadio compares the
     * registered row against these to notice a move to another cell.
     */
    private  var lastCid: String? = null
    private  var lastLac: String? = null
    private  var lastTac: String? = null
    /**
     * Channel bounds set by calc. The DL bounds come from the matched range, and the UL bounds
     * come from the table offset.
     */
    var ch_DL_start: Int = 0
    var ch_DL_end: Int = 0
    var ch_UL_start: Int = 0
    var ch_UL_end: Int = 0
    /**
     * Serial reported to the server and matched by processResponse. It is filled from getUniqueID
     * on each radio poll, and it stays null until the first poll gets past the telephony checks.
     */
    var serial_number: String? = null

    /**
     * One polling tick. When logged in, drawFrame refreshes the pressure strings before
     * setRadioData runs. That order matters because setRadioData ends in checkRadio and
     * sendRadioData, which put pressure and height into the payload. When logged out, the service
     * tears itself down. The catch block doesn't return, so the postDelayed at the end runs after
     * every path, including a thrown exception, and one failing tick doesn't end the loop.
     */
    private val mHandlerRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                if (dbHelper.isUserLoggedIN())
                {
                    drawFrame()
                    setRadioData()
                }
                else
                {
                    pauseNotifying()
                    stopForeground(true)
                    stopSelf()
                }
            }
            catch (exception: Exception)
            {
              // The failure is written to the "_logs" preference, and the socket flag cleared,
              // only when checkIfNull accepts the exception's message. Otherwise the exception is
              // dropped silently and the next tick simply tries again.
              if (checkIfNull(exception.localizedMessage))
              {
                  val message = " Server Not Connected \n\n Reason : ${exception.localizedMessage}"
                  saveString("_logs", message)
                  saveBoolean("socket_connection_state", false)
              }
            }
            // 6000 ms between ticks. drawFrame counts these ticks, so a pressure sample every 4
            // ticks happens every 24 seconds, and a render every 6 ticks happens every 36 seconds.
            mHandler.postDelayed(this, 6000)
        }
    }

    /**
     * Pushes unsynced local records in a fixed order: messages, the three browse tests, the two
     * video tests, ping and web transfers, airplane runs and test errors. All of these are skipped
     * when isDataAvailableSync reports nothing. savePressureHistory runs on every call regardless,
     * so the saved history is refreshed about every six seconds while setRadioData gets past its
     * early checks.
     */
    private fun startSyncJOB() {
        if (dbHelper.isDataAvailableSync()) {
            dbHelper.syncLocalMessageUnsynced("mms")
            dbHelper.syncLocalMessageUnsynced("sms")
            dbHelper.syncAutoBrowseUnsynced("facebook_test")
            dbHelper.syncAutoBrowseUnsynced("instagram_test")
            dbHelper.syncAutoBrowseUnsynced("tiktok_test")
            dbHelper.syncVideoUnsynced("facebook_video_test")
            dbHelper.syncVideoUnsynced("youtube_test")
            dbHelper.syncPingTransferUnsynced(true)
            dbHelper.syncWebTransferUnsynced()
            dbHelper.syncAirplaneUnsynced()
            dbHelper.syncTestErrorUnsynced()
        }
        savePressureHistory()
    }

    /**
     * Only an event whose state equals 1 starts the socket; any other state is ignored here. A
     * dropped connection is left to the client's own reconnection and to the disconnect listener.
     * startSocket itself does nothing when no user is logged in. The !! makes a null event throw.
     */
    override fun onConnectionChange(event: ConnectivityEvent?) {
        if (event!!.state.equals(1))
        {
            startSocket()
        }
    }

    /**
     * Both are created in onCreate. The same PhoneCallback instance must be passed to listen again
     * with LISTEN_NONE in onDestroy, because TelephonyManager removes a listener by the object it
     * is handed.
     */
    private lateinit var showNotification: ShowNotification
    private lateinit var callback: PhoneCallback

    /**
     * Prepares everything that doesn't depend on login: system services, the empty Radio snapshot,
     * listeners and the band tables. The tables must be loaded before the first saveCellInfo,
     * because calc dereferences them with !! and would throw otherwise. Network work waits for
     * onStartCommand.
     */
    override fun onCreate() {
        super.onCreate()
        showNotification = ShowNotification()
        networkInfo = EasyNetworkMod(Automator.getAppContext())
        wifiManager = Automator.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        easySimMod = EasySimMod(Automator.getAppContext())
        easyDeviceMod = EasyDeviceMod(Automator.getAppContext())
        mTelephonyManager = Automator.getAppContext().getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        mCm = Automator.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        mPm = Automator.getAppContext().packageManager
        radio = Radio()
        callback = PhoneCallback()
        // Registers for call-state changes only. The callback stays registered until onDestroy
        // passes LISTEN_NONE with the same object.
        if (mTelephonyManager != null) mTelephonyManager.listen(callback, PhoneStateListener.LISTEN_CALL_STATE)
        // This service is both the context and the listener. onDestroy unregisters it before
        // tearing down the socket, so a late connectivity event can't restart a socket that
        // pauseNotifying has just stopped.
        ConnectionBuddy.getInstance().registerForConnectivityEvents(this, this)
        // Each TypedArray is obtained once here and read by band number for every stored cell.
        dlBandwidthTable = Automator.getAppContext().resources.obtainTypedArray(R.array.DL_BandWidth)
        ulBandwidthTable = Automator.getAppContext().resources.obtainTypedArray(R.array.UL_BandWidth)
        fdlLowTable = Automator.getAppContext().resources.obtainTypedArray(R.array.FDLLow)
        nOffsDlTable = Automator.getAppContext().resources.obtainTypedArray(R.array.NOffsDL)
        fulLowTable = Automator.getAppContext().resources.obtainTypedArray(R.array.FULLow)
        nOffsUlTable = Automator.getAppContext().resources.obtainTypedArray(R.array.NOffsUL)
        bandNameTable = Automator.getAppContext().resources.obtainTypedArray(R.array.BandName)
        geoLocationTable = Automator.getAppContext().resources.obtainTypedArray(R.array.GeoLocation)
        spectrumTypeTable = Automator.getAppContext().resources.obtainTypedArray(R.array.SpectrumType)
        // Runs last, after the services are in place. Registering the sensor listener waits for
        // restartNotifying, so no pressure readings arrive until a logged-in start.
        initBarometricSensor()
    }

    /**
     * drawFrame tests frame_number against these two values. Frames 0, 4, 8 and 12 take a sample,
     * and frames 0, 6 and 12 render, so frame 12 does both, with the sample first.
     */
    private var sample_every_n_frames = 4
    private var render_every_n_frames = 6

    /**
     * Receives barometer events once restartNotifying registers it. addReading polls its pressure
     * field instead of reacting to each event, and -1.0f there means no reading has arrived yet.
     */
    private val sensorEventListener: CustomSensorListener = CustomSensorListener()
    private var sensorManager: SensorManager? = null
    private var pressureSensor: Sensor? = null

    /**
     * Up to pressure_history_max_length readings, kept as strings so the list can be saved as a
     * preference string set. addReading drops the oldest entry once 20 are held.
     * initBarometricSensor replaces this list wholesale with the saved copy.
     */
    private var pressure_history: ArrayList<String> = ArrayList()
    private var pressure_history_max_length: Int = 20
    /**
     * Raw float readings, appended only while log_pressures is true.
     */
    private val pressures = ArrayList<Float>()

    /**
     * Baseline for getAltitude. -1.0f marks it as unset: initBarometricSensor swaps that marker
     * for an averaged reading, savePressureHistory skips saving it, and drawInfo leaves height
     * alone while it is held.
     */
    private var reference_pressure: Float = SensorManager.PRESSURE_STANDARD_ATMOSPHERE
    private var pressure: String? = null
    private var height: String? = null
    private var log_pressures = false

    /**
     * Counts drawFrame calls, one per polling tick. It is only ever incremented, so the modulo
     * tests keep their rhythm across pauses and restarts of the loop.
     */
    private var frame_number: Int = 0

    /**
     * Loads barometer state: the pressure sensor, the saved reference pressure and the saved
     * history. The saved history replaces the in-memory list instead of merging with it. When the
     * stored reference is -1.0f, the average of the restored history becomes the reference. For
     * example, a saved set of "1000.0" and "1002.0" gives 1001.0, and no saved history gives the
     * standard atmosphere.
     */
    fun initBarometricSensor() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        pressure_history = ArrayList()
        // Null on devices without a barometer. In that case restartNotifying registers no
        // listener, and drawInfo never reruns this setup.
        pressureSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_PRESSURE)
        reference_pressure = getFloat("reference_pressure")
        // A set's iteration order is not the order the readings were taken, so restored entries
        // may come back in any order. Averaging is unaffected by this.
        val pressureSet = getStringSet("pressure_history")
        if (pressureSet != null && !pressureSet.isEmpty())
        {
            for (data in pressureSet)
            {
                pressure_history.add(data)
            }
        }
        if (reference_pressure == -1.0f) reference_pressure = getAveragedReading()
    }

    private var title:String = ""
    private var message:String = ""
    /**
     * Singleton database helper shared by every step here: login checks, cell rows, the overview
     * queue, test records and sync.
     */
    val dbHelper = DBHelper.getInstance()

    /**
     * Called on every start request. While logged in, each call rebuilds the notification and
     * restarts the socket, location, sensor and polling. Because of that, restartNotifying clears
     * any pending runnable before posting. A "param" extra is relayed to the server unchanged.
     */
    override fun onStartCommand(intent: Intent,flags: Int,startId: Int): Int {
        if (dbHelper.isUserLoggedIN()) {
            title = getString(R.string.mtas_socket)
            message = getString(R.string.upload_notification_channel_description)
            startForegroundService()
            restartNotifying()
            // The boolean "overview" extra picks the event name: true sends "afterTestOverview",
            // and false or missing sends "onPost". When the socket is absent or not yet connected,
            // the payload is dropped, not queued. That can happen right after startSocket, because
            // connecting is asynchronous.
            if (checkIfNull(intent.getStringExtra("param"))) {
                val param = intent.getStringExtra("param")
                val overview = intent.getBooleanExtra("overview",false)
                if (mSocket != null) {
                    if (mSocket!!.connected()) {
                        if (overview) mSocket!!.emit("afterTestOverview",param)
                        else mSocket!!.emit("onPost",param)
                    }
                }
            }
        }
        else
        {
            // A logged-out start shuts everything down. Each step of pauseNotifying tolerates
            // state that was never set up, so this also works on a service that never started
            // polling.
            pauseNotifying()
            stopForeground(true)
            stopSelf()
        }
        // With START_NOT_STICKY, the system does not recreate the service by itself after killing
        // the process. It only comes back through a new start request that carries an intent.
        return START_NOT_STICKY
    }

    private fun stopSocket()
    {
        if (mSocket != null)
        {
            // The disconnect listener would otherwise call startSocket once mSocket is nulled.
            mSocket!!.off(Socket.EVENT_DISCONNECT)
            mSocket!!.disconnect()
            mSocket!!.off("onResponse", onResponse)
            // Nulling the field lets the next startSocket build a fresh client with the current
            // token and serial number, instead of reusing this one.
            mSocket = null
            saveBoolean("socket_connection_state", false)
        }
    }

    /**
     * Stops every repeating source. The polling runnable goes first so no tick starts
     * mid-teardown, then the barometer listener and location provider stop, pressure state is
     * saved, and the socket closes last. A second call finds mSocket null and the runnable already
     * removed, so repeated calls from the runnable, onDestroy and onTaskRemoved only save pressure
     * state again.
     */
    private fun pauseNotifying()
    {
        mHandler.removeCallbacks(mHandlerRunnable)
        sensorManager?.unregisterListener(sensorEventListener)
        provider?.stop()
        savePressureHistory()
        stopSocket()
    }

    /**
     * Starts the socket before location and the sensor, then posts the runnable with no delay so
     * the first tick runs as soon as the main thread is free. The removeCallbacks before it keeps
     * repeated onStartCommand calls from stacking a second six-second loop.
     */
    private fun restartNotifying()
    {
        startSocket()
        startLocationListener()
        // SENSOR_DELAY_FASTEST keeps sensorEventListener.pressure current, although addReading
        // samples it only every fourth tick.
        if (sensorManager != null && pressureSensor != null && sensorEventListener != null)
        {
            sensorManager!!.registerListener(sensorEventListener, pressureSensor, SensorManager.SENSOR_DELAY_FASTEST)
        }
        mHandler.removeCallbacks(mHandlerRunnable)
        mHandler.post(mHandlerRunnable)
    }

    /**
     * Unregisters from connectivity events before pauseNotifying. Otherwise onConnectionChange
     * could call startSocket after the socket was closed. Telephony listening ends here too, using
     * the same callback object.
     */
    override fun onDestroy() {
        ConnectionBuddy.getInstance().unregisterFromConnectivityEvents(this)
        mTelephonyManager.listen(callback, PhoneStateListener.LISTEN_NONE)
        pauseNotifying()
        stopForeground(true)
        stopSelf()
        super.onDestroy()
    }

    /**
     * Runs when the app's task is removed from recents, and the service then shuts itself down
     * instead of outliving the UI. pauseNotifying runs before stopSelf, so the socket and
     * listeners are closed even if onDestroy comes later.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        pauseNotifying()
        stopForeground(true)
        stopSelf()
        super.onTaskRemoved(rootIntent)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Posts or replaces the foreground notification under the fixed id 121, using the current
     * title and message. sendSocketState changes message and calls this again, so the notification
     * text follows the socket state. Tapping the notification brings MainActivity forward;
     * REORDER_TO_FRONT reuses an existing instance.
     */
    private fun startForegroundService() {
        val intent = Intent(Automator.getAppContext(), MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        val notification = showNotification.showForegroundNotification(title, message, intent, -1, true)
        startForeground(121, notification)
    }

    /**
     * One radio poll. Devices without telephony, or without a mobile network entry, skip the whole
     * tick, including checkRadio and startSyncJOB. Otherwise it revives the socket if needed,
     * refreshes the CellularInfo rows, reads device and network state into fields, and leaves
     * checkRadio to decide whether to send.
     */
    @SuppressLint("MissingPermission")
    private fun setRadioData()
    {
        if (!mPm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            Log.d(TAG, "Skipping test that requires FEATURE_TELEPHONY")
            return
        }
        else if (mCm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null)
        {
            Log.d(TAG, "Skipping test that requires ConnectivityManager.TYPE_MOBILE")
            return
        }

        // Each tick revives a missing or disconnected socket, so a lost connection is retried
        // about every six seconds, on top of the client's own reconnection.
        if (mSocket != null) {
            if (!mSocket!!.connected()) startSocket()
        }
        else startSocket()

        // On Q and later the cell list arrives through a callback on the main executor. This
        // method already runs on the main thread, so the callback can't run until it returns. The
        // checkRadio call below therefore reads rows written by the previous tick's callback, one
        // tick behind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            mTelephonyManager.requestCellInfoUpdate(Automator.getAppContext().mainExecutor, object : TelephonyManager.CellInfoCallback() {
                override fun onCellInfo(cellInfo: List<CellInfo>) {
                    if (!cellInfo.isEmpty()) {
                        // Rows are cleared only when a non-empty list arrives, so an empty result
                        // keeps the last known cells. Otherwise the whole table is rewritten, one
                        // row per CellInfo.
                        dbHelper.deleteCellularInfo()
                        for (info in cellInfo) when (info) {
                            null -> {
                            }
                            else -> {
                                saveCellInfo(info)
                            }
                        }
                    }
                }
            })
        }
        else
        {
            // Synchronous on older versions, and it may be null, which is handled like an empty
            // list.
            val allCellInfo = mTelephonyManager.allCellInfo
            if (allCellInfo != null && !allCellInfo.isEmpty()) {
                dbHelper.deleteCellularInfo()
                for (info in allCellInfo) when (info) {
                    null -> {}
                    else -> {
                        saveCellInfo(info)
                    }
                }
            }
        }
        // Refreshed every tick. processResponse ignores commands whose serial_number differs from
        // this value, and while it is still null it ignores every command.
        serial_number = getUniqueID()
        // These setters fill the fields that checkRadio reads, so they must all run before it.
        // Their order among themselves doesn't matter, because each writes its own fields.
        setAPNs()
        setRadioType()
        setDeviceInfo()
        setVoLTEStatus()
        setVoWIFIStatus()
        setWIFIStatus()
        setMobileDataStatus()
        setNrState()
        setDCNRState()
        setNrAvailable()
        setEnDcAvailable()
        checkRadio()
        // Sync and pressure saving run last, after the radio snapshot has been sent or queued.
        startSyncJOB()
    }

    /**
     * Handles one server command. It acts only when the command's "serial_number" equals this
     * device's serial_number; any other command is ignored without a reply. A matching command
     * stores its "test_Id" first, even if the confirmation code then fails. With a correct code,
     * compared ignoring case, "action" selects a branch. Test actions also need their permission
     * key from isContains, otherwise error code 5 is reported, and an unknown action reports code
     * 2. A body that isn't valid JSON makes the JSONObject constructor throw.
     */
    private fun processResponse(data: String?) {
        if (data != null) {
            if (checkIfNull(data)) {
                val jsonObject = JSONObject(data)
                if (jsonObject.optString("action") != null) {
                    if (jsonObject.optString("confirmation_code") != null) {
                        if (serial_number != null && jsonObject.optString("serial_number") == serial_number)
                        {
                            saveTestID(jsonObject.optString("test_Id"))
                            if (getConfirmationCode().equals(jsonObject.optString("confirmation_code"), true))
                            {
                                // reserve_device and current_test_id need no permission key.
                                // current_test_id is forwarded only when reqTestId passes
                                // checkIfNull.
                                if (jsonObject.optString("action") == "reserve_device") PostEventDetails().deviceState()
                                else if (jsonObject.optString("action") == "current_test_id") {
                                    val reqTestId = jsonObject.optString("reqTestId")
                                    if (checkIfNull(reqTestId))
                                    {
                                        PostEventDetails().currentTestID(reqTestId)
                                    }
                                }
                                else if (jsonObject.optString("action") == "call_answer")
                                {
                                    // The call actions go to EventBus subscribers, not to the
                                    // system: a bare Intent carrying an action string and extras
                                    // is wrapped in EventIntent. Duration arrives in seconds and
                                    // is sent in milliseconds. Multiplying by 1000L makes it a
                                    // Long first, so 30 becomes 30000 and large values can't
                                    // overflow Int. A missing "call" object does nothing and sends
                                    // no error.
                                    if (isContains("call_test"))
                                    {
                                        val call = jsonObject.optJSONObject("call")
                                        if (call != null) {
                                            val msisdn = call.optString("msisdn")
                                            val state = call.optString("state")
                                            val duration = call.optInt("duration")
                                            val networkType = call.optString("networkType")
                                            val intent = Intent()
                                            intent.action = "com.miremex.automator.call.answer"
                                            intent.putExtra("state", state)
                                            intent.putExtra("msisdn", msisdn)
                                            intent.putExtra("duration", duration * 1000L)
                                            intent.putExtra("networkType", networkType)
                                            EventBus.getDefault().post(EventIntent(intent))
                                        }
                                    } else sendPermissionError()
                                }
                                else if (jsonObject.optString("action") == "call_hold") {
                                    if (isContains("call_test")) {
                                        val call = jsonObject.optJSONObject("call")
                                        if (call != null) {
                                            val msisdn = call.optString("msisdn")
                                            val networkType = call.optString("networkType")
                                            val intent = Intent()
                                            intent.action = "com.miremex.automator.call.hold"
                                            intent.putExtra("msisdn", msisdn)
                                            intent.putExtra("networkType", networkType)
                                            EventBus.getDefault().post(EventIntent(intent))
                                        }
                                    } else sendPermissionError()
                                }
                                else if (jsonObject.optString("action") == "call_resume") {
                                    if (isContains("call_test")) {
                                        val call = jsonObject.optJSONObject("call")
                                        if (call != null) {
                                            val msisdn = call.optString("msisdn")
                                            val networkType = call.optString("networkType")
                                            val intent = Intent()
                                            intent.action = "com.miremex.automator.call.resume"
                                            intent.putExtra("msisdn", msisdn)
                                            intent.putExtra("networkType", networkType)
                                            EventBus.getDefault().post(EventIntent(intent))
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "call_start") {
                                    // call_start is the only call action that launches an
                                    // activity. The service has no activity task, so NEW_TASK is
                                    // needed, and CLEAR_TASK starts DialerActivity fresh in that
                                    // task.
                                    if (isContains("call_test")) {
                                        val call = jsonObject.optJSONObject("call")
                                        if (call != null) {
                                            val msisdn = call.optString("msisdn")
                                            val duration = call.optInt("duration")
                                            val networkType = call.optString("networkType")
                                            val intent = Intent(Automator.getAppContext(),DialerActivity::class.java)
                                            intent.putExtra("msisdn", msisdn)
                                            intent.putExtra("duration", duration * 1000L)
                                            intent.putExtra("networkType", networkType)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            Automator.getAppContext().startActivity(intent)
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "call_add") {
                                    if (isContains("call_test")) {
                                        val call = jsonObject.optJSONObject("call")
                                        if (call != null) {
                                            val msisdn = call.optString("msisdn")
                                            val duration = call.optInt("duration")
                                            val networkType = call.optString("networkType")
                                            val intent = Intent()
                                            intent.action = "com.miremex.automator.call.new_call"
                                            intent.putExtra("msisdn", msisdn)
                                            intent.putExtra("duration", duration * 1000L)
                                            intent.putExtra("networkType", networkType)
                                            EventBus.getDefault().post(EventIntent(intent))
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "call_merge") {
                                    // merge, swap and disconnect carry no payload, so subscribers
                                    // act on whatever calls are current.
                                    if (isContains("call_test")) {
                                        val intent = Intent()
                                        intent.action = "com.miremex.automator.call.merge"
                                        EventBus.getDefault().post(EventIntent(intent))
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "call_swap") {
                                    if (isContains("call_test")) {
                                        val intent = Intent()
                                        intent.action = "com.miremex.automator.call.swap"
                                        EventBus.getDefault().post(EventIntent(intent))
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "call_disconnect") {
                                    if (isContains("call_test")) {
                                        val intent = Intent()
                                        intent.action = "com.miremex.automator.call.disconnect"
                                        EventBus.getDefault().post(EventIntent(intent))
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "call_dtmf") {
                                    // The DTMF tone string is passed through unchanged, together
                                    // with the network type.
                                    if (isContains("call_test")) {
                                        val call = jsonObject.optJSONObject("call")
                                        if (call != null) {
                                            val tone = call.optString("tone")
                                            val networkType = call.optString("networkType")
                                            val intent = Intent()
                                            intent.action = "com.miremex.automator.call.DTMF"
                                            intent.putExtra("tone", tone)
                                            intent.putExtra("networkType", networkType)
                                            EventBus.getDefault().post(EventIntent(intent))
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "send_sms") {
                                    // SMS and MMS share SMSActivity and differ by the sms_mode
                                    // flag, plus a media extra for MMS. putTestData records the
                                    // test after the launch call, and only when the nested "sms"
                                    // or "mms" object is present.
                                    if (isContains("sms_test")) {
                                        val sms = jsonObject.optJSONObject("sms")
                                        if (sms != null) {
                                            val msisdn = sms.optString("msisdn")
                                            val character_count = sms.optLong("character_count")
                                            val characters = sms.optString("characters")
                                            val networkType = sms.optString("networkType")
                                            val intent = Intent(Automator.getAppContext(),SMSActivity::class.java)
                                            intent.putExtra("msisdn", msisdn)
                                            intent.putExtra("sms_mode", true)
                                            intent.putExtra("character_count", character_count)
                                            intent.putExtra("characters", characters)
                                            intent.putExtra("networkType", networkType)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            Automator.getAppContext().startActivity(intent)
                                            dbHelper.putTestData("sms")
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "send_mms") {
                                    if (isContains("mms_test")) {
                                        val mms = jsonObject.optJSONObject("mms")
                                        if (mms != null) {
                                            val msisdn = mms.optString("msisdn")
                                            val media = mms.optString("media")
                                            val character_count = mms.optLong("character_count")
                                            val characters = mms.optString("characters")
                                            val networkType = mms.optString("networkType")
                                            val intent = Intent(Automator.getAppContext(),SMSActivity::class.java)
                                            intent.putExtra("msisdn", msisdn)
                                            intent.putExtra("media", media)
                                            intent.putExtra("sms_mode", false)
                                            intent.putExtra("character_count", character_count)
                                            intent.putExtra("characters", characters)
                                            intent.putExtra("networkType", networkType)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            Automator.getAppContext().startActivity(intent)
                                            dbHelper.putTestData("mms")
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "youtube_test") {
                                    // PLAY launches the player activity. PAUSE and STOP are posted
                                    // over EventBus to a player that is already running, with the
                                    // same extras. A state matching none of the three launches and
                                    // posts nothing, but the test is still recorded with
                                    // putTestData.
                                    if (isContains("youtube_test")) {
                                        val youtube = jsonObject.optJSONObject("youtube")
                                        if (youtube != null) {
                                            val videoURL = youtube.optString("videoURL")
                                            val duration = youtube.optInt("duration")
                                            val vQuality = youtube.optString("vQuality")
                                            val state = youtube.optString("state")
                                            val mute = youtube.optInt("mute")
                                            val autoplay = youtube.optInt("autoplay")
                                            val networkType = youtube.optString("networkType")
                                            val intent = Intent(Automator.getAppContext(),YoutubeStreamSpeedTestActivity::class.java)
                                            intent.action = "com.miremex.automator.youtube"
                                            intent.putExtra("videoURL", videoURL)
                                            intent.putExtra("duration", duration)
                                            intent.putExtra("vQuality", vQuality)
                                            intent.putExtra("state", state)
                                            intent.putExtra("mute", mute)
                                            intent.putExtra("autoplay", autoplay)
                                            intent.putExtra("networkType", networkType)
                                            if (state != null) {
                                                when (state) {
                                                    VideoFunction.PLAY.nameStr -> {
                                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                        Automator.getAppContext().startActivity(intent)
                                                    }
                                                    VideoFunction.PAUSE.nameStr -> {
                                                        EventBus.getDefault().post(EventIntent(intent))
                                                    }
                                                    VideoFunction.STOP.nameStr -> {
                                                        EventBus.getDefault().post(EventIntent(intent))
                                                    }
                                                }
                                                dbHelper.putTestData("youtube_test")
                                            } else {
                                                val error = TestError()
                                                error.setCaseName("youtube_test")
                                                error.setErrorCode(3)
                                                error.setErrorReason("Invalid State Provided")
                                                PostEventDetails().error(error)
                                            }
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "speed_test") {
                                    // The data transfer mode preference picks the activity:
                                    // "Akamai_Net_storage" selects PingActivityAKAMAI, and any
                                    // other value keeps PingActivityAWS. This test has no state
                                    // field, so every accepted command starts a fresh activity and
                                    // is recorded.
                                    if (isContains("speed_test")) {
                                        val url = jsonObject.optString("server_address")
                                        val isSmallFiles = jsonObject.optBoolean("isSmallFiles")
                                        val networkType = jsonObject.optString("networkType")
                                        var intent = Intent(Automator.getAppContext(),PingActivityAWS::class.java)
                                        if (getDataTransferMode() == "Akamai_Net_storage")
                                        {
                                            intent = Intent(Automator.getAppContext(),PingActivityAKAMAI::class.java)
                                        }
                                        intent.putExtra("server_address", url)
                                        intent.putExtra("networkType", networkType)
                                        intent.putExtra("isSmallFiles", isSmallFiles)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        Automator.getAppContext().startActivity(intent)
                                        dbHelper.putTestData("speed_test")
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "facebook_test") {
                                    // The browse tests use a different rule from the video tests.
                                    // state must pass checkIfNull, PLAY launches
                                    // AutoBrowseActivity, and any other accepted state is posted
                                    // over EventBus to the running one. A state that checkIfNull
                                    // rejects reports error code 3. networkType is read from the
                                    // top level of the command, while the credentials come from
                                    // the nested object.
                                    if (isContains("facebook_test")) {
                                        val networkType = jsonObject.optString("networkType")
                                        val facebook = jsonObject.optJSONObject("facebook")
                                        if (facebook != null) {
                                            val duration = facebook.optInt("duration")
                                            val state = facebook.optString("state")
                                            val username = facebook.optString("username")
                                            val password = facebook.optString("password")
                                            if (checkIfNull(state)) {
                                                val intent = Intent(Automator.getAppContext(),AutoBrowseActivity::class.java)
                                                intent.action = "com.miremex.automator.browse"
                                                intent.putExtra("action", "facebook_test")
                                                intent.putExtra("networkType", networkType)
                                                intent.putExtra("url", "https://www.facebook.com/")
                                                intent.putExtra("username", username)
                                                intent.putExtra("password", password)
                                                intent.putExtra("duration", duration)
                                                intent.putExtra("state", state)
                                                if (state == VideoFunction.PLAY.nameStr) {
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                    Automator.getAppContext().startActivity(intent)
                                                }
                                                else EventBus.getDefault().post(EventIntent(intent))
                                                dbHelper.putTestData("facebook_test")
                                            } else {
                                                val error = TestError()
                                                error.setCaseName("facebook_test")
                                                error.setErrorCode(3)
                                                error.setErrorReason("Invalid State Provided")
                                                PostEventDetails().error(error)
                                            }
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "tiktok_test") {
                                    // Same flow as facebook_test, with its own action and url and
                                    // no credentials.
                                    if (isContains("tiktok_test")) {
                                        val networkType = jsonObject.optString("networkType")
                                        val tiktok = jsonObject.optJSONObject("tiktok")
                                        if (tiktok != null) {
                                            val duration = tiktok.optInt("duration")
                                            val state = tiktok.optString("state")
                                            if (checkIfNull(state)) {
                                                val intent = Intent(Automator.getAppContext(),AutoBrowseActivity::class.java)
                                                intent.action = "com.miremex.automator.browse"
                                                intent.putExtra("action", "tiktok_test")
                                                intent.putExtra("networkType", networkType)
                                                intent.putExtra("url", "https://www.tiktok.com/trending")
                                                intent.putExtra("duration", duration)
                                                intent.putExtra("state", state)
                                                if (state == VideoFunction.PLAY.nameStr) {
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                    Automator.getAppContext().startActivity(intent)
                                                }
                                                else EventBus.getDefault().post(EventIntent(intent))
                                                dbHelper.putTestData("tiktok_test")
                                            } else {
                                                val error = TestError()
                                                error.setCaseName("tiktok_test")
                                                error.setErrorCode(3)
                                                error.setErrorReason("Invalid State Provided")
                                                PostEventDetails().error(error)
                                            }
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "instagram_test") {
                                    // Same flow as facebook_test, with its own action and url, and
                                    // with credentials taken from the nested "instagram" object.
                                    if (isContains("instagram_test")) {
                                        val networkType = jsonObject.optString("networkType")
                                        val instagram = jsonObject.optJSONObject("instagram")
                                        if (instagram != null) {
                                            val duration = instagram.optInt("duration")
                                            val state = instagram.optString("state")
                                            val username = instagram.optString("username")
                                            val password = instagram.optString("password")
                                            if (checkIfNull(state)) {
                                                val intent = Intent(Automator.getAppContext(),AutoBrowseActivity::class.java)
                                                intent.action = "com.miremex.automator.browse"
                                                intent.putExtra("action", "instagram_test")
                                                intent.putExtra("networkType", networkType)
                                                intent.putExtra("url", "https://www.instagram.com")
                                                intent.putExtra("username", username)
                                                intent.putExtra("password", password)
                                                intent.putExtra("duration", duration)
                                                intent.putExtra("state", state)
                                                if (state == VideoFunction.PLAY.nameStr) {
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                    Automator.getAppContext().startActivity(intent)
                                                }
                                                else EventBus.getDefault().post(EventIntent(intent))
                                                dbHelper.putTestData("instagram_test")
                                            } else {
                                                val error = TestError()
                                                error.setCaseName("instagram_test")
                                                error.setErrorCode(3)
                                                error.setErrorReason("Invalid State Provided")
                                                PostEventDetails().error(error)
                                            }
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "facebook_video_test") {
                                    // Video test with the same PLAY, PAUSE and STOP handling as
                                    // youtube_test. Here networkType comes from the nested
                                    // "facebook" object, whereas facebook_test reads it from the
                                    // top level.
                                    if (isContains("facebook_video_test")) {
                                        val facebook = jsonObject.optJSONObject("facebook")
                                        if (facebook != null) {
                                            val videoURL = facebook.optString("videoURL")
                                            val state = facebook.optString("state")
                                            val mute = facebook.optInt("mute")
                                            val autoplay = facebook.optInt("autoplay")
                                            val duration = facebook.optInt("duration")
                                            val networkType = facebook.optString("networkType")
                                            val intent = Intent(Automator.getAppContext(),FacebookVideoTestActivity::class.java)
                                            intent.action = "com.miremex.automator.facebook"
                                            intent.putExtra("videoURL", videoURL)
                                            intent.putExtra("state", state)
                                            intent.putExtra("mute", mute)
                                            intent.putExtra("duration", duration)
                                            intent.putExtra("autoplay", autoplay)
                                            intent.putExtra("networkType", networkType)
                                            if (state != null) {
                                                when (state) {
                                                    VideoFunction.PLAY.nameStr -> {
                                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                        Automator.getAppContext().startActivity(intent)
                                                    }
                                                    VideoFunction.PAUSE.nameStr -> {
                                                        EventBus.getDefault().post(EventIntent(intent))
                                                    }
                                                    VideoFunction.STOP.nameStr -> {
                                                        EventBus.getDefault().post(EventIntent(intent))
                                                    }
                                                }
                                                dbHelper.putTestData("facebook_video_test")
                                            } else {
                                                val error = TestError()
                                                error.setCaseName("facebook_video_test")
                                                error.setErrorCode(3)
                                                error.setErrorReason("Invalid State Provided")
                                                PostEventDetails().error(error)
                                            }
                                        }
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "browse_test") {
                                    // Keeps only entries that are JSON objects whose "url" passes
                                    // checkIfNull, in their original order. For
                                    // [{"url":"a"},5,{"url":"b"}] the list is ["a","b"]. A missing
                                    // or empty "data" array still launches WebViewActivity, with
                                    // an empty list.
                                    if (isContains("browse_test")) {
                                        val urlEntries = jsonObject.optJSONArray("data")
                                        val urlArrayList = ArrayList<String>()
                                        if (urlEntries != null && urlEntries.length() > 0) {
                                            for (i in 0 until urlEntries.length()) {
                                                val urlEntry = urlEntries.optJSONObject(i)
                                                if (urlEntry != null) {
                                                    if (checkIfNull(urlEntry.optString("url"))) {
                                                        val url: String = urlEntry.optString("url")
                                                        urlArrayList.add(url)
                                                    }
                                                }
                                            }
                                        }
                                        val duration = jsonObject.optInt("duration")
                                        val networkType = jsonObject.optString("networkType")
                                        val intent = Intent(Automator.getAppContext(),WebViewActivity::class.java)
                                        intent.putExtra("duration", duration)
                                        intent.putExtra("networkType", networkType)
                                        intent.putStringArrayListExtra("data", urlArrayList)
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        Automator.getAppContext().startActivity(intent)
                                        dbHelper.putTestData("browse_test")
                                    } else sendPermissionError()
                                } else if (jsonObject.optString("action") == "toggle_airplane_mode") {
                                    // Starts only when airplane mode is currently off. If it is
                                    // already on, the command is dropped with no error and no test
                                    // record. duration is in seconds.
                                    if (isContains("toggle_airplane_mode")) {
                                        val duration = jsonObject.optInt("duration")
                                        val networkType = jsonObject.optString("networkType")
                                        if (!isAirplaneModeOn())
                                        {
                                            initAirplaneTest(duration)
                                        }
                                    } else sendPermissionError()
                                } else undefinedTest()
                            }
                            else
                            {
                                // Wrong confirmation code: reports error code 3 and overwrites
                                // "_logs" so the log shows the rejection.
                                val error = TestError()
                                error.setCaseName("confirmation_code")
                                error.setErrorCode(3)
                                error.setErrorReason("Invalid Confirmation Code")
                                PostEventDetails().error(error)
                                val message = " Invalid Code \n\n Reason : Invalid Confirmation Code"
                                saveString("_logs", message)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the test, switches flight mode through RootExecuter, and schedules the switch back
     * after duration seconds; for example, 20 becomes 20000 ms. startTime is taken before the
     * first switch, so the measured airplane period includes the switch itself.
     */
    private fun initAirplaneTest(duration: Int)
    {
        val airplane = Airplane()
        airplane.setTestID(getTestID())
        airplane.setTestName("toggle_airplane_mode")
        dbHelper.putTestData("toggle_airplane_mode")
        val startTime = System.currentTimeMillis()
        val rootExecuter = RootExecuter()
        rootExecuter.toggleFlightMode()
        // java.util.Timer runs the task on its own background thread, not on the main thread, and
        // is cancelled after its one task so that thread ends. stopAirplane captures the stop time
        // before the second toggle.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run()
            {
                stopAirplane(airplane, startTime)
                rootExecuter.toggleFlightMode()
                timer.cancel()
            }
        }, duration * 1000L)
    }

    /**
     * Measures recovery after the airplane period. stopTime is fixed on entry. A countdown started
     * with 60000L and 1000L then watches radio_type, volte_status and mobile_data_status, which
     * the polling loop refreshes every six seconds. Each time value is stamped at the first update
     * that sees its condition hold. A value still 0 at the end means the condition was never seen.
     */
    private fun stopAirplane(airplane: Airplane,startTime: Long)
    {
        val stopTime = System.currentTimeMillis()
        var radioTime = 0L
        var volteTime = 0L
        var dataTime = 0L
        // The project's own Timer class, distinct from the java.util.Timer used in
        // initAirplaneTest.
        val nativeTimer = com.miremex.automator.utils.timer.Timer()

        nativeTimer.start(60000L, 1000L, object : TimerI.TimerCallback
        {
            override fun onTimeUpdate(millisRemaining: Long) {
                if (checkIfNull(radio_type) && !radio_type.equals("Unknown", true))
                {
                    // radioTime starts at 0, and any current millisecond timestamp is far above
                    // 1000. So this test passes only until the first stamp, and later updates keep
                    // the earliest time. The same holds for volteTime and dataTime.
                    if (radioTime < 1000)
                    {
                        radioTime = System.currentTimeMillis()
                    }
                }

                if (volte_status.equals("true", true))
                {
                    if (volteTime < 1000)
                    {
                        volteTime = System.currentTimeMillis()
                    }
                }

                if (mobile_data_status.equals("true", true))
                {
                    if (dataTime < 1000)
                    {
                        dataTime = System.currentTimeMillis()
                    }
                }
            }

            // Writes the run to the database and syncs it right away, separately from the
            // syncAirplaneUnsynced pass in startSyncJOB.
            override fun onDone()
            {
                airplane.airplaneStartTime = startTime
                airplane.airplaneStopTime = stopTime
                airplane.radioTime = radioTime
                airplane.volteTime = volteTime
                airplane.dataTime = dataTime
                dbHelper.putAirplaneData(airplane)
                dbHelper.syncAirplane()
            }

            override fun onError(ex: Exception) {
                TODO("Not yet implemented")
            }
        })
    }

    /**
     * Error code 5 for a permission key that isContains rejects. The case name is the fixed
     * "Access Denied", not the action name.
     */
    private fun sendPermissionError() {
        val error = TestError()
        error.setCaseName("Access Denied")
        error.setErrorCode(5)
        error.setErrorReason("The user does not have permission to access this test case.")
        PostEventDetails().error(error)
    }

    /**
     * Error code 2 for an action string that matches no branch. The codes sent from this class are
     * 2 for unknown actions, 3 for an invalid state or confirmation code, and 5 for a missing
     * permission.
     */
    private fun undefinedTest() {
        val error = TestError()
        error.setCaseName("undefined_test")
        error.setErrorCode(2)
        error.setErrorReason("Test is not predefined")
        PostEventDetails().error(error)
    }

    /**
     * Builds the socket client once, and reconnects it when needed, only while logged in.
     * onResponse is attached before connect, so no command can arrive without a handler, and
     * socketListener then adds the state listeners. socket_connection_state becomes true as soon
     * as the client is created, not when the server confirms. An exception goes to "_logs" when
     * checkIfNull accepts its message.
     */
    private fun startSocket()
    {
        if (dbHelper.isUserLoggedIN()) {
            try {
                val token = dbHelper.getUserToken()
                if (mSocket == null) {
                    val url = getSocketURL()
                    val options = IO.Options()
                    // forceNew gives each client its own connection instead of a shared cached
                    // one. reconnection lets the client retry on its own between polling ticks.
                    options.forceNew = true
                    options.reconnection = true
                    // The server receives the token and this device's serial number as query
                    // values. The query is fixed when the client is built, so a new token takes
                    // effect only after stopSocket followed by a fresh startSocket.
                    options.query = "token=$token&serialNumber=${getUniqueID()}"
                    mSocket = IO.socket(url, options)
                    mSocket!!.on("onResponse", onResponse)
                    mSocket!!.connect()
                    socketListener()
                    saveBoolean("socket_connection_state", true)
                }
                // Covers an existing client: one that is present but not connected is asked to
                // connect again without being rebuilt.
                if (mSocket != null) {
                    if (!mSocket!!.connected()) mSocket!!.connect()
                }
            } catch (exception: Exception) {
                if (checkIfNull(exception.localizedMessage)) {
                    val message = " Server Not Connected \n\n Reason : ${exception.localizedMessage}"
                    saveBoolean("socket_connection_state", false)
                    saveString("_logs", message)
                }
            }
        }
    }

    /**
     * Each connection event rewrites the notification text and posts a socket_state EventIntent
     * through sendSocketState. Only the disconnect listener does more: while logged in it calls
     * startSocket, which finds mSocket present and just reconnects. stopSocket removes that
     * listener before it disconnects.
     */
    private fun socketListener()
    {
        if (mSocket != null)
        {
            mSocket!!.on(Socket.EVENT_CONNECT, object : Emitter.Listener {
                override fun call(vararg p0: Any?) {
                    sendSocketState("Connected")
                }
            })
            mSocket!!.on(Socket.EVENT_CONNECTING, object : Emitter.Listener {
                override fun call(vararg p0: Any?) {
                    sendSocketState("Connecting..")
                }
            })
            mSocket!!.on(Socket.EVENT_DISCONNECT, object : Emitter.Listener {
                override fun call(vararg p0: Any?) {
                    sendSocketState("Disconnected")
                   if (dbHelper.isUserLoggedIN()) startSocket()
                }
            })
            mSocket!!.on(Socket.EVENT_RECONNECT, object : Emitter.Listener {
                override fun call(vararg p0: Any?) {
                    sendSocketState("Reconnected")
                }
            })
            mSocket!!.on(Socket.EVENT_RECONNECTING, object : Emitter.Listener {
                override fun call(vararg p0: Any?) {
                    sendSocketState("Reconnecting..")
                }
            })
            mSocket!!.on(Socket.EVENT_CONNECT_TIMEOUT, object : Emitter.Listener {
                override fun call(vararg p0: Any?) {
                    sendSocketState("Connection Timeout")
                }
            })
            mSocket!!.on(Socket.EVENT_ERROR, object : Emitter.Listener {
                override fun call(vararg p0: Any?) {
                    sendSocketState("Socket Error!")
                }
            })
        }
    }

    /**
     * Stores the state text as the notification message, reposts the foreground notification with
     * it, and posts a socket_state EventIntent with the same text. title keeps the value set by
     * onStartCommand.
     */
    private fun sendSocketState(message: String)
    {
        this.message = message
        startForegroundService()
        val intent = Intent()
        intent.action = "com.miremex.automator.socket_state"
        intent.putExtra("state", message)
        EventBus.getDefault().post(EventIntent(intent))
    }

    /**
     * Only the first argument of an "onResponse" event is used, and its toString form is handed to
     * processResponse.
     */
    private val onResponse = Emitter.Listener { p0 ->
        processResponse(p0[0].toString())
    }

    /**
     * Compares the registered cell row and the current status fields with the radio snapshot. Each
     * differing value is copied into radio and sets isRadioDataUpdated, so after a send the
     * snapshot matches what was sent. Nothing is sent when there is no registered row or nothing
     * changed. When anything changed, sendRadioData sends the full set of values, not only the
     * changed ones.
     */
    fun checkRadio() {
        val cellularInfo = dbHelper.getRegisteredCellularInfo()
        if (cellularInfo != null) {
            var isRadioDataUpdated = false
            if (isValueNeedsUpdate(serial_number, radio!!.getSerial_number()))
            {
                radio!!.setSerial_number(serial_number)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getEarfcn_dl(), radio!!.getEarfcn_dl()))
            {
                radio!!.setEarfcn_dl(cellularInfo.getEarfcn_dl())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getUplink_mhz(), radio!!.getUplink_mhz()))
            {
                radio!!.setUplink_mhz(cellularInfo.getUplink_mhz())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getRssi(), radio!!.getRssi()))
            {
                radio!!.setRssi(cellularInfo.getRssi())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getAsuLevel(), radio!!.getAsu()))
            {
                radio!!.setAsu(cellularInfo.getAsuLevel())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getMnc(), radio!!.getMnc()))
            {
                radio!!.setMnc(cellularInfo.getMnc())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getLevel(), radio!!.getCell_level()))
            {
                radio!!.setCell_level(cellularInfo.getLevel())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getRsrp(), radio!!.getRsrp()))
            {
                radio!!.setRsrp(cellularInfo.getRsrp())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getRssnr(), radio!!.getRssnr()))
            {
                radio!!.setRssnr(cellularInfo.getRssnr())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getCqi(), radio!!.getCqi()))
            {
                radio!!.setCqi(cellularInfo.getCqi())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getCarrier_aggregation(), radio!!.getCarrier_aggregation()))
            {
                radio!!.setCarrier_aggregation(cellularInfo.getCarrier_aggregation())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getMcc(), radio!!.getMcc()))
            {
                radio!!.setMcc(cellularInfo.getMcc())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getScrambling_code(), radio!!.getScrambling_code()))
            {
                radio!!.setScrambling_code(cellularInfo.getScrambling_code())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getLac(), radio!!.getLac()))
            {
                radio!!.setLac(cellularInfo.getLac())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getTac(), radio!!.getTac()))
            {
                radio!!.setTac(cellularInfo.getTac())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getEnbid(), radio!!.getEnb()))
            {
                radio!!.setEnb(cellularInfo.getEnbid())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getTimingAdvance(), radio!!.getTiming_advance()))
            {
                radio!!.setTiming_advance(cellularInfo.getTimingAdvance())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getDownlink_mhz(), radio!!.getDownlink_mhz()))
            {
                radio!!.setDownlink_mhz(cellularInfo.getDownlink_mhz())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getRsrq(), radio!!.getRsrq()))
            {
                radio!!.setRsrq(cellularInfo.getRsrq())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getEarfcn_ul(), radio!!.getEarfcn_ul()))
            {
                radio!!.setEarfcn_ul(cellularInfo.getEarfcn_ul())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getPci(), radio!!.getPci()))
            {
                radio!!.setPci(cellularInfo.getPci())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getBand(), radio!!.getBand()))
            {
                radio!!.setBand(cellularInfo.getBand())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getDbm(), radio!!.getCell_signal_strength()))
            {
                radio!!.setCell_signal_strength(cellularInfo.getDbm())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getChannel_range(), radio!!.getChannel_range()))
            {
                radio!!.setChannel_range(cellularInfo.getChannel_range())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getCid(), radio!!.getCell_id()))
            {
                radio!!.setCell_id(cellularInfo.getCid())
                isRadioDataUpdated = true
            }

            // From here the compared values come from this class's fields, which the set* methods
            // filled, rather than from the cell row.
            if (isValueNeedsUpdate(imsi, radio!!.getImsi()))
            {
                radio!!.setImsi(imsi)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(radio_type, radio!!.getRadio_type()))
            {
                radio!!.setRadio_type(radio_type)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(mobile_data_status, radio!!.getMobile_data_status()))
            {
                radio!!.setMobile_data_status(mobile_data_status)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(volte_status, radio!!.getVolte_status()))
            {
                radio!!.setVolte_status(volte_status)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(vowifi_status, radio!!.getVowifi_status()))
            {
                radio!!.setVowifi_status(vowifi_status)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(wifi_status, radio!!.getWifi_status()))
            {
                radio!!.setWifi_status(wifi_status)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(imei, radio!!.getImei()))
            {
                radio!!.setImei(imei)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(msisdn, radio!!.getMsisdn()))
            {
                radio!!.setMsisdn(msisdn)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(sim_number, radio!!.getSim_number()))
            {
                radio!!.setSim_number(sim_number)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(model, radio!!.getModel()))
            {
                radio!!.setModel(model)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(manufacturer, radio!!.getManufacturer()))
            {
                radio!!.setManufacturer(manufacturer)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(radio_version, radio!!.getRadio_version()))
            {
                radio!!.setRadio_version(radio_version)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(apn_1_name, radio!!.getApn_1_name()))
            {
                radio!!.setApn_1_name(apn_1_name)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(apn_1_type, radio!!.getApn_1_type()))
            {
                radio!!.setApn_1_type(apn_1_type)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(apn_1_ipv4, radio!!.getApn_1_ipv4()))
            {
                radio!!.setApn_1_ipv4(apn_1_ipv4)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(apn_1_ipv6, radio!!.getApn_1_ipv6()))
            {
                radio!!.setApn_1_ipv6(apn_1_ipv6)
                isRadioDataUpdated = true
            }

            // NR values come from the stored row. For an LTE cell, that row still carries the last
            // NR cell's values, because saveCellInfo keeps them.
            if (isValueNeedsUpdate(cellularInfo.getNr_enb(), radio!!.getNr_enb()))
            {
                radio!!.setNr_enb(cellularInfo.getNr_enb())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_cell_id(), radio!!.getNr_cell_id()))
            {
                radio!!.setNr_cell_id(cellularInfo.getNr_cell_id())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_mcc(), radio!!.getNr_mcc()))
            {
                radio!!.setNr_mcc(cellularInfo.getNr_mcc())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_mnc(), radio!!.getNr_mnc()))
            {
                radio!!.setNr_mnc(cellularInfo.getNr_mnc())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_pci(), radio!!.getNr_pci()))
            {
                radio!!.setNr_pci(cellularInfo.getNr_pci())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_tac(), radio!!.getNr_tac()))
            {
                radio!!.setNr_tac(cellularInfo.getNr_tac())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_rsrp(), radio!!.getNr_rsrp()))
            {
                radio!!.setNr_rsrp(cellularInfo.getNr_rsrp())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_rsrq(), radio!!.getNr_rsrq()))
            {
                radio!!.setNr_rsrq(cellularInfo.getNr_rsrq())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_sinr(), radio!!.getNr_sinr()))
            {
                radio!!.setNr_sinr(cellularInfo.getNr_sinr())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_ss_sinr(), radio!!.getNr_ss_sinr()))
            {
                radio!!.setNr_ss_sinr(cellularInfo.getNr_ss_sinr())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_level(), radio!!.getNr_level()))
            {
                radio!!.setNr_level(cellularInfo.getNr_level())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_dbm(), radio!!.getNr_dbm()))
            {
                radio!!.setNr_dbm(cellularInfo.getNr_dbm())
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(cellularInfo.getNr_asu(), radio!!.getNr_asu()))
            {
                radio!!.setNr_asu(cellularInfo.getNr_asu())
                isRadioDataUpdated = true
            }

            // The four NR flags are "true" or "false" strings set by the set* methods, and they
            // are compared like any other value.
            if (isValueNeedsUpdate(isNRStateConnected, radio!!.isNRStateConnected()))
            {
                radio!!.setNRStateConnected(isNRStateConnected)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(isDCNRRestricted, radio!!.isDCNRRestricted()))
            {
                radio!!.setDCNRRestricted(isDCNRRestricted)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(isNrAvailable, radio!!.isNrAvailable()))
            {
                radio!!.setNrAvailable(isNrAvailable)
                isRadioDataUpdated = true
            }

            if (isValueNeedsUpdate(isEnDcAvailable, radio!!.isEnDcAvailable()))
            {
                radio!!.setEnDcAvailable(isEnDcAvailable)
                isRadioDataUpdated = true
            }

            if (isRadioDataUpdated)
            {
                // A change of cell id, LAC or TAC since the last remembered values updates all
                // three. When the stored LAC is "N/A", the lac field takes the TAC instead; the
                // next saveCellInfo overwrites it again.
                if (isValueNeedsUpdate(cellularInfo.getCid(), lastCid) ||
                    isValueNeedsUpdate(cellularInfo.getLac(), lastLac) ||
                    isValueNeedsUpdate(cellularInfo.getTac(), lastTac))
                {
                    lastCid = cellularInfo.getCid()
                    lastLac = cellularInfo.getLac()
                    lastTac = cellularInfo.getTac()
                    if (cellularInfo.getLac().equals("N/A", true)) lac = cellularInfo.getTac()
                }
                sendRadioData(cellularInfo)
            }
        }
    }

    /**
     * Builds the JSON payload and then sends or queues it. IMSI and IMEI go through
     * getValueBlocked, and all other values through getValue. On a connected socket, the
     * socket_state preference decides: true emits "overview" at once, and false stores the payload
     * through putOverview for later. With no socket, or a disconnected one, the payload is neither
     * sent nor stored and only appears in "_logs".
     */
    private fun sendRadioData(cellInfo: CellularInfo?) {
        if (cellInfo != null) {
            val params = RequestParams()
            params.put("serial_number", getValue(serial_number))
            // test_Id comes from preferences, as last saved by processResponse.
            params.put("test_Id", getTestID())
            params.put("time", getCompleteDateTime(System.currentTimeMillis()))
            params.put("cell_id", getValue(cellInfo.getCid()))
            params.put("lac", getValue(cellInfo.getLac()))
            params.put("tac", getValue(cellInfo.getTac()))
            params.put("mcc", getValue(cellInfo.getMcc()))
            params.put("mnc", getValue(cellInfo.getMnc()))
            params.put("pci", getValue(cellInfo.getPci()))
            params.put("enb", getValue(cellInfo.getEnbid()))
            params.put("rsrp", getValue(cellInfo.getRsrp()))
            params.put("rsrq", getValue(cellInfo.getRsrq()))
            params.put("rssi", getValue(cellInfo.getRssi()))
            params.put("rssnr", getValue(cellInfo.getRssnr()))
            params.put("cqi", getValue(cellInfo.getCqi()))
            params.put("cell_level", getValue(cellInfo.getLevel()))
            params.put("cell_signal_strength", getValue(cellInfo.getDbm()))
            params.put("asu", getValue(cellInfo.getAsuLevel()))
            params.put("timing_advance", getValue(cellInfo.getTimingAdvance()))
            params.put("band", getValue(cellInfo.getBand()))
            params.put("earfcn_dl", getValue(cellInfo.getEarfcn_dl()))
            params.put("downlink_mhz", getValue(cellInfo.getDownlink_mhz()))
            params.put("earfcn_ul", getValue(cellInfo.getEarfcn_ul()))
            params.put("uplink_mhz", getValue(cellInfo.getUplink_mhz()))
            params.put("channel_range", getValue(cellInfo.getChannel_range()))
            params.put("scrambling_code", getValue(cellInfo.getScrambling_code()))
            params.put("carrier_aggregation", getValue(cellInfo.getCarrier_aggregation()))
            // pressure and height are the strings that drawInfo last formatted. They stay null
            // until the first render.
            params.put("pressure", getValue(pressure))
            params.put("height", getValue(height))
            params.put("imsi", getValueBlocked(imsi))
            params.put("radio_type", getValue(radio_type))
            params.put("mobile_data_status", getValue(mobile_data_status))
            params.put("volte_status", getValue(volte_status))
            params.put("vowifi_status", getValue(vowifi_status))
            params.put("wifi_status", getValue(wifi_status))
            params.put("imei", getValueBlocked(imei))
            params.put("msisdn", getValue(msisdn))
            params.put("sim_number", getValue(sim_number))
            params.put("model", getValue(model))
            params.put("manufacturer", getValue(manufacturer))
            params.put("radio_version", getValue(radio_version))
            params.put("apn_1_name", getValue(apn_1_name))
            params.put("apn_1_type", getValue(apn_1_type))
            params.put("apn_1_ipv4", getValue(apn_1_ipv4))
            params.put("apn_1_ipv6", getValue(apn_1_ipv6))
            // RequestParams supplies the flat fields. mobile_ips and the nested nr_nodes object
            // are added after it is converted to a JSONObject.
            val jsonObject = JSONObject(params.convertJSON())
            jsonObject.put("mobile_ips", JSONArray(getVoLTEIpsJSON()))
            val nrObject = JSONObject()
            nrObject.put("nr_enb", getValue(cellInfo.getNr_enb()))
            nrObject.put("nr_cell_id", getValue(cellInfo.getNr_cell_id()))
            nrObject.put("nr_mcc", getValue(cellInfo.getNr_mcc()))
            nrObject.put("nr_mnc", getValue(cellInfo.getNr_mnc()))
            nrObject.put("nr_pci", getValue(cellInfo.getNr_pci()))
            nrObject.put("nr_tac", getValue(cellInfo.getNr_tac()))
            nrObject.put("nr_rsrp", getValue(cellInfo.getNr_rsrp()))
            nrObject.put("nr_rsrq", getValue(cellInfo.getNr_rsrq()))
            nrObject.put("nr_sinr", getValue(cellInfo.getNr_sinr()))
            nrObject.put("nr_ss_sinr", getValue(cellInfo.getNr_ss_sinr()))
            nrObject.put("nr_level", getValue(cellInfo.getNr_level()))
            nrObject.put("nr_dbm", getValue(cellInfo.getNr_dbm()))
            nrObject.put("nr_asu", getValue(cellInfo.getNr_asu()))
            nrObject.put("isNRStateConnected", getValue(isNRStateConnected))
            nrObject.put("isDCNRRestricted", getValue(isDCNRRestricted))
            nrObject.put("isNrAvailable", getValue(isNrAvailable))
            nrObject.put("isEnDcAvailable", getValue(isEnDcAvailable))
            jsonObject.put("nr_nodes", nrObject)
            // Location is added only after a fix has arrived and both coordinates are numbers;
            // otherwise the key is left out.
            if (lastLocation != null)
            {
                if (!lastLocation!!.latitude.isNaN() && !lastLocation!!.longitude.isNaN()) {
                    val location = JSONObject()
                    location.put("lat", lastLocation!!.latitude)
                    location.put("lon", lastLocation!!.longitude)
                    jsonObject.put("location", location)
                }
            }
            val data = jsonObject.toString()
            var logData = ""
            if (mSocket != null)
            {
                if (mSocket!!.connected()) {
                    if (getBoolean("socket_state")) {
                        mSocket!!.emit("overview", data)
                    } else {
                        dbHelper.putOverview(Overview(data))
                    }
                    logData = " Server Connected Successfully"
                }
                else logData = " Server Not Connected \n\n Data Synchronisation Status : false"
            }
            else logData = " Server Not Connected \n\n Data Synchronisation Status : false"
            // Each call replaces "_logs" with a single message, so the preference holds only the
            // latest status and payload.
            val message = "$logData \n\n$locationAPI \n\n$data"
            saveString("_logs", message)
        }
        else
        {
            val message = " Server Not Connected \n\n$locationAPI \n\n Radio Data Not Found!}"
            saveString("_logs", message)
        }
    }

    /**
     * Converts one CellInfo into a CellularInfo row and stores it. Values pass through class
     * fields that are never cleared between cells, so a branch leaves untouched whatever it
     * doesn't set. GSM and WCDMA cells clear enb and the nr_* values; LTE cells keep the previous
     * nr_* values.
     */
    fun saveCellInfo(cellInfo: CellInfo) {
        val cellularInfo = CellularInfo()
        // Stored with each row. checkRadio later fetches its row through
        // getRegisteredCellularInfo.
        cellularInfo.setRegistered(cellInfo.isRegistered)
        cellularInfo.setId(0)
        if (cellInfo is CellInfoGsm) {
            val cellIdentity = cellInfo.getCellIdentity()
            val cellSignalStrength = cellInfo.getCellSignalStrength()
            // GSM reports no PCI, TAC or LTE signal values, so those fields are set from -1
            // through getCellValue. Further down, GSM cells also clear enb and the NR values.
            cell_id = getCellValue(cellIdentity.getCid().toLong(), null)
            lac = getCellValue(cellIdentity.getLac().toLong(), null)
            mcc = getCellValue(cellIdentity.getMcc().toLong(), null)
            mnc = getCellValue(cellIdentity.getMnc().toLong(), null)
            pci = getCellValue(-1, null)
            tac = getCellValue(-1, null)
            rsrp = getCellValue(-1, null)
            rsrq = getCellValue(-1, null)
            rssi = getCellValue(-1, null)
            rssnr = getCellValue(-1, null)
            cqi = getCellValue(-1, null)
            cell_level = getValue(java.lang.String.valueOf(cellSignalStrength.getLevel()), null)
            cell_signal_strength = getValue(java.lang.String.valueOf(cellSignalStrength.getDbm()), null)
            asu = getValue(java.lang.String.valueOf(cellSignalStrength.getAsuLevel()), null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) timing_advance = getValue(java.lang.String.valueOf(cellSignalStrength.getTimingAdvance()), null)
            else timing_advance = getValue(null, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) arfcn = cellIdentity.getArfcn()
        } else if (cellInfo is CellInfoWcdma) {
            val cellIdentity = cellInfo.getCellIdentity()
            val cellSignalStrength = cellInfo.getCellSignalStrength()
            // Only the low 16 bits of the WCDMA cell id are kept. For a cid of 1000000, 1000000 %
            // 65536 = 16960, which becomes the stored cell_id.
            cell_id = getCellValue((cellIdentity.getCid() % 65536).toLong(), null)
            lac = getCellValue(cellIdentity.getLac().toLong(), null)
            mcc = getCellValue(cellIdentity.getMcc().toLong(), null)
            mnc = getCellValue(cellIdentity.getMnc().toLong(), null)
            pci = getCellValue(-1, null)
            tac = getCellValue(-1, null)
            rsrp = getCellValue(-1, null)
            rsrq = getCellValue(-1, null)
            rssi = getCellValue(-1, null)
            rssnr = getCellValue(-1, null)
            cqi = getCellValue(-1, null)
            cell_level = getValue(java.lang.String.valueOf(cellSignalStrength.getLevel()), null)
            cell_signal_strength = getValue(java.lang.String.valueOf(cellSignalStrength.getDbm()), null)
            asu = getValue(java.lang.String.valueOf(cellSignalStrength.getAsuLevel()), null)
            timing_advance = getValue(null, null)
            // The UARFCN goes into arfcn, so calc looks it up in the same range table as the other
            // technologies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) arfcn = cellIdentity.getUarfcn()
        } else if (cellInfo is CellInfoLte) {
            val cellIdentity = cellInfo.getCellIdentity()
            val cellSignalStrength = cellInfo.getCellSignalStrength()
            // The LTE cell identity is split by NetworkUtil's convertECIENB and convertECICI into
            // the enb and cell_id fields. LTE has no LAC, so lac is set from -1.
            enb = convertECIENB(cellIdentity.getCi().toLong()).toString()
            cell_id = convertECICI(cellIdentity.getCi().toLong()).toString()
            lac = getCellValue(-1, null)
            mcc = getCellValue(cellIdentity.getMcc().toLong(), null)
            mnc = getCellValue(cellIdentity.getMnc().toLong(), null)
            pci = getCellValue(cellIdentity.getPci().toLong(), null)
            tac = getCellValue(cellIdentity.getTac().toLong(), null)
            // The RSRP, RSRQ, RSSNR and CQI getters used here need API O, so older versions store
            // placeholders instead. RSSI likewise needs API Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                rsrp = getValue(java.lang.String.valueOf(cellSignalStrength.getRsrp()), null)
                rsrq = getValue(java.lang.String.valueOf(cellSignalStrength.getRsrq()), null)
                rssnr = getValue(java.lang.String.valueOf(cellSignalStrength.getRssnr()), null)
                cqi = getValue(java.lang.String.valueOf(cellSignalStrength.getCqi()), null)
            } else {
                rsrp = getValue(null, null)
                rsrq = getValue(null, null)
                rssnr = getCellValue(-1, null)
                cqi = getCellValue(-1, null)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) rssi = getValue(java.lang.String.valueOf(cellSignalStrength.getRssi()), null)
            else rssi = getCellValue(-1, null)
            cell_level = getValue(java.lang.String.valueOf(cellSignalStrength.getLevel()), null)
            cell_signal_strength = getValue(java.lang.String.valueOf(cellSignalStrength.getDbm()), null)
            asu = getValue(java.lang.String.valueOf(cellSignalStrength.getAsuLevel()), null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) timing_advance = getValue(java.lang.String.valueOf(cellSignalStrength.getTimingAdvance()), null)
            else timing_advance = getValue(null, null)
            // EARFCN on API N and later. On older versions, arfcn keeps the previous cell's value,
            // and so does the band that calc derives from it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) arfcn = cellIdentity.getEarfcn()
        }

        // CellInfoNr exists from API Q, so the type check must sit inside this version guard.
        // getCellIdentity and getCellSignalStrength return the base types there, which is why the
        // casts are needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (cellInfo is CellInfoNr) {
                val cellIdentity = cellInfo.getCellIdentity() as CellIdentityNr
                val cellSignalStrength = cellInfo.getCellSignalStrength() as CellSignalStrengthNr
                nr_enb = convertECIENB(cellIdentity.getNci()).toString()
                nr_cell_id = convertECICI(cellIdentity.getNci()).toString()
                nr_mcc = getValue(cellIdentity.getMccString(), null)
                nr_mnc = getValue(cellIdentity.getMncString(), null)
                nr_pci = getCellValue(cellIdentity.getPci().toLong(), null)
                nr_tac = getCellValue(cellIdentity.getTac().toLong(), null)
                nr_rsrp = getValue(java.lang.String.valueOf(cellSignalStrength.getCsiRsrp()), null)
                nr_rsrq = getValue(java.lang.String.valueOf(cellSignalStrength.getCsiRsrq()), null)
                nr_sinr = getValue(java.lang.String.valueOf(cellSignalStrength.getCsiSinr()), null)
                nr_ss_sinr = getValue(java.lang.String.valueOf(cellSignalStrength.getSsSinr()), null)
                nr_level = getValue(java.lang.String.valueOf(cellSignalStrength.getLevel()), null)
                nr_dbm = getValue(java.lang.String.valueOf(cellSignalStrength.getDbm()), null)
                nr_asu = getValue(java.lang.String.valueOf(cellSignalStrength.getAsuLevel()), null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) nrarfcn = cellIdentity.getNrarfcn()
                // calc works from arfcn alone, so an NR cell's band comes from its NR-ARFCN.
                arfcn = nrarfcn
            }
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
            nrarfcn = 0
        }
        // calc runs for every cell, whatever its type, turning the current arfcn into the band,
        // channel and frequency strings that are copied next.
        calc()
        // getValue normalises each field before it is stored. Carrier aggregation is always stored
        // as getValue(null).
        cellularInfo.setCid(getValue(cell_id))
        cellularInfo.setLac(getValue(lac))
        cellularInfo.setMcc(getValue(mcc))
        cellularInfo.setMnc(getValue(mnc))
        cellularInfo.setMcc(getValue(mcc))
        cellularInfo.setEnbid(getValue(enb))
        cellularInfo.setPci(getValue(pci))
        cellularInfo.setTac(getValue(tac))
        cellularInfo.setRsrp(getValue(rsrp))
        cellularInfo.setRsrq(getValue(rsrq))
        cellularInfo.setRssnr(getValue(rssnr))
        cellularInfo.setCqi(getValue(cqi))
        cellularInfo.setRssi(getValue(rssi))
        cellularInfo.setLevel(getValue(cell_level))
        cellularInfo.setDbm(getValue(cell_signal_strength))
        cellularInfo.setAsuLevel(getValue(asu))
        cellularInfo.setTimingAdvance(getValue(timing_advance))
        cellularInfo.setArfcn(getValue(arfcn.toString()))
        cellularInfo.setBand(getValue(band))
        cellularInfo.setEarfcn_dl(getValue(earfcn_dl))
        cellularInfo.setDownlink_mhz(getValue(downlink_mhz))
        cellularInfo.setEarfcn_ul(getValue(earfcn_ul))
        cellularInfo.setUplink_mhz(getValue(uplink_mhz))
        cellularInfo.setChannel_range(getValue(channel_range))
        cellularInfo.setScrambling_code(getValue(scrambling_code))
        cellularInfo.setCarrier_aggregation(getValue(null))
        cellularInfo.setNr_cell_id(getValue(nr_cell_id))
        cellularInfo.setNr_enb(getValue(nr_enb))
        cellularInfo.setNr_mnc(getValue(nr_mnc))
        cellularInfo.setNr_mcc(getValue(nr_mcc))
        cellularInfo.setNr_pci(getValue(nr_pci))
        cellularInfo.setNr_tac(getValue(nr_tac))
        cellularInfo.setNr_rsrp(getValue(nr_rsrp))
        cellularInfo.setNr_rsrq(getValue(nr_rsrq))
        cellularInfo.setNr_sinr(getValue(nr_sinr))
        cellularInfo.setNr_ss_sinr(getValue(nr_ss_sinr))
        cellularInfo.setNr_level(getValue(nr_level))
        cellularInfo.setNr_dbm(getValue(nr_dbm))
        cellularInfo.setNr_asu(getValue(nr_asu))
        cellularInfo.setNrarfcn(getValue(nrarfcn.toString()))
        // One row per CellInfo. setRadioData cleared the table before the loop, so the table holds
        // only the latest list.
        dbHelper.putCellularInfo(cellularInfo)
    }

    // Maps the current ARFCN to a band and derives DL/UL channels and frequencies from the band tables
    @SuppressLint("ResourceType")
    private fun calc() {
        // Ranges are tested top to bottom, and the first match wins. arfcn 1300 falls in
        // 1200..1949, so bandNum is 3 with DL channels 1200..1949. Where ranges overlap, the
        // earlier branch decides: 630000 gives band 78, and 660000 gives band 77. A value in no
        // range, such as 5500 between bands 14 and 17, leaves bandNum and the DL bounds from the
        // previous cell.
        if (arfcn in 0..599) {
            bandNum = 1
            ch_DL_start = 0
            ch_DL_end = 599
        } else if (arfcn in 600..1199) {
            bandNum = 2
            ch_DL_start = 600
            ch_DL_end = 1199
        } else if (arfcn in 1200..1949) {
            bandNum = 3
            ch_DL_start = 1200
            ch_DL_end = 1949
        } else if (arfcn in 1950..2399) {
            bandNum = 4
            ch_DL_start = 1950
            ch_DL_end = 2399
        } else if (arfcn in 2400..2649) {
            bandNum = 5
            ch_DL_start = 2400
            ch_DL_end = 2649
        } else if (arfcn in 2650..2749) {
            bandNum = 6
            ch_DL_start = 2650
            ch_DL_end = 2749
        } else if (arfcn in 2750..3449) {
            bandNum = 7
            ch_DL_start = 2750
            ch_DL_end = 3449
        } else if (arfcn in 3450..3799) {
            bandNum = 8
            ch_DL_start = 3450
            ch_DL_end = 3799
        } else if (arfcn in 3800..4149) {
            bandNum = 9
            ch_DL_start = 3800
            ch_DL_end = 4149
        } else if (arfcn in 4150..4749) {
            bandNum = 10
            ch_DL_start = 4150
            ch_DL_end = 4749
        } else if (arfcn in 4750..4999) {
            bandNum = 11
            ch_DL_start = 4750
            ch_DL_end = 4999
        } else if (arfcn in 5000..5179) {
            bandNum = 12
            ch_DL_start = 5000
            ch_DL_end = 5179
        } else if (arfcn in 5180..5279) {
            bandNum = 13
            ch_DL_start = 5180
            ch_DL_end = 5279
        } else if (arfcn in 5280..5379) {
            bandNum = 14
            ch_DL_start = 5280
            ch_DL_end = 5379
        } else if (arfcn in 5730..5849) {
            bandNum = 17
            ch_DL_start = 5730
            ch_DL_end = 5849
        } else if (arfcn in 5850..5999) {
            bandNum = 18
            ch_DL_start = 5850
            ch_DL_end = 5999
        } else if (arfcn in 6000..6149) {
            bandNum = 19
            ch_DL_start = 6000
            ch_DL_end = 6149
        } else if (arfcn in 6150..6449) {
            bandNum = 20
            ch_DL_start = 6150
            ch_DL_end = 6449
        } else if (arfcn in 6450..6599) {
            bandNum = 21
            ch_DL_start = 6450
            ch_DL_end = 6599
        } else if (arfcn in 6600..7399) {
            bandNum = 22
            ch_DL_start = 6600
            ch_DL_end = 7399
        } else if (arfcn in 7500..7699) {
            bandNum = 23
            ch_DL_start = 7500
            ch_DL_end = 7699
        } else if (arfcn in 7700..8039) {
            bandNum = 24
            ch_DL_start = 7700
            ch_DL_end = 8039
        } else if (arfcn in 8040..8689) {
            bandNum = 25
            ch_DL_start = 8040
            ch_DL_end = 8689
        } else if (arfcn in 8690..9039) {
            bandNum = 26
            ch_DL_start = 8690
            ch_DL_end = 9039
        } else if (arfcn in 9040..9209) {
            bandNum = 27
            ch_DL_start = 9040
            ch_DL_end = 9209
        } else if (arfcn in 9210..9659) {
            bandNum = 28
            ch_DL_start = 9210
            ch_DL_end = 9659
        } else if (arfcn in 9660..9769) {
            bandNum = 29
            ch_DL_start = 9660
            ch_DL_end = 9769
        } else if (arfcn in 9770..9869) {
            bandNum = 30
            ch_DL_start = 9770
            ch_DL_end = 9869
        } else if (arfcn in 9870..9919) {
            bandNum = 31
            ch_DL_start = 9870
            ch_DL_end = 9919
        } else if (arfcn in 9920..10359) {
            bandNum = 32
            ch_DL_start = 9920
            ch_DL_end = 10359
        } else if (arfcn in 36000..36199) {
            bandNum = 33
            ch_DL_start = 36000
            ch_DL_end = 36199
        } else if (arfcn in 36200..36349) {
            bandNum = 34
            ch_DL_start = 36200
            ch_DL_end = 36349
        } else if (arfcn in 36350..36949) {
            bandNum = 35
            ch_DL_start = 36350
            ch_DL_end = 36949
        } else if (arfcn in 36950..37549) {
            bandNum = 36
            ch_DL_start = 36950
            ch_DL_end = 37549
        } else if (arfcn in 37550..37749) {
            bandNum = 37
            ch_DL_start = 37550
            ch_DL_end = 37749
        } else if (arfcn in 37750..38249) {
            bandNum = 38
            ch_DL_start = 37750
            ch_DL_end = 38249
        } else if (arfcn in 38250..38649) {
            bandNum = 39
            ch_DL_start = 38250
            ch_DL_end = 38649
        } else if (arfcn in 38650..39649) {
            bandNum = 40
            ch_DL_start = 38650
            ch_DL_end = 39649
        } else if (arfcn in 39650..41589) {
            bandNum = 41
            ch_DL_start = 39650
            ch_DL_end = 41589
        } else if (arfcn in 41590..43589) {
            bandNum = 42
            ch_DL_start = 41590
            ch_DL_end = 43589
        } else if (arfcn in 43590..45589) {
            bandNum = 43
            ch_DL_start = 43590
            ch_DL_end = 45589
        } else if (arfcn in 45590..46589) {
            bandNum = 44
            ch_DL_start = 45590
            ch_DL_end = 46589
        } else if (arfcn in 46590..46789) {
            bandNum = 45
            ch_DL_start = 46590
            ch_DL_end = 46789
        } else if (arfcn in 46790..54539) {
            bandNum = 46
            ch_DL_start = 46790
            ch_DL_end = 54539
        } else if (arfcn in 54540..55239) {
            bandNum = 47
            ch_DL_start = 54540
            ch_DL_end = 55239
        } else if (arfcn in 55240..56739) {
            bandNum = 48
            ch_DL_start = 55240
            ch_DL_end = 56739
        } else if (arfcn in 56740..58239) {
            bandNum = 49
            ch_DL_start = 56740
            ch_DL_end = 58239
        } else if (arfcn in 58240..59089) {
            bandNum = 50
            ch_DL_start = 58240
            ch_DL_end = 59089
        } else if (arfcn in 59090..59139) {
            bandNum = 51
            ch_DL_start = 59090
            ch_DL_end = 59139
        } else if (arfcn in 59140..60139) {
            bandNum = 52
            ch_DL_start = 59140
            ch_DL_end = 60139
        } else if (arfcn in 65536..66435) {
            bandNum = 65
            ch_DL_start = 65536
            ch_DL_end = 66435
        } else if (arfcn in 66436..67335) {
            bandNum = 66
            ch_DL_start = 66436
            ch_DL_end = 67335
        } else if (arfcn in 67336..67535) {
            bandNum = 67
            ch_DL_start = 67336
            ch_DL_end = 67535
        } else if (arfcn in 67536..67835) {
            bandNum = 68
            ch_DL_start = 67536
            ch_DL_end = 67835
        } else if (arfcn in 67836..68335) {
            bandNum = 69
            ch_DL_start = 67836
            ch_DL_end = 68335
        } else if (arfcn in 68336..68585) {
            bandNum = 70
            ch_DL_start = 68336
            ch_DL_end = 68585
        } else if (arfcn in 68586..68935) {
            bandNum = 71
            ch_DL_start = 68586
            ch_DL_end = 68935
        } else if (arfcn in 68936..68985) {
            bandNum = 72
            ch_DL_start = 68936
            ch_DL_end = 68985
        } else if (arfcn in 68986..69035) {
            bandNum = 73
            ch_DL_start = 68986
            ch_DL_end = 69035
        } else if (arfcn in 69036..69465) {
            bandNum = 74
            ch_DL_start = 69036
            ch_DL_end = 69465
        } else if (arfcn in 69466..70315) {
            bandNum = 75
            ch_DL_start = 69466
            ch_DL_end = 70315
        } else if (arfcn in 70316..70365) {
            bandNum = 76
            ch_DL_start = 70316
            ch_DL_end = 70365
        } else if (arfcn in 620000..653333) {
            bandNum = 78
            ch_DL_start = 620000
            ch_DL_end = 653333
        } else if (arfcn in 620000..680000) {
            bandNum = 77
            ch_DL_start = 620000
            ch_DL_end = 680000
        } else if (arfcn in 693333..733333) {
            bandNum = 79
            ch_DL_start = 693333
            ch_DL_end = 733333
        } else if (arfcn in 342000..357000) {
            bandNum = 80
            ch_DL_start = 342000
            ch_DL_end = 357000
        } else if (arfcn in 176000..183000) {
            bandNum = 81
            ch_DL_start = 176000
            ch_DL_end = 183000
        } else if (arfcn in 166400..172400) {
            bandNum = 82
            ch_DL_start = 166400
            ch_DL_end = 172400
        } else if (arfcn in 140600..149600) {
            bandNum = 83
            ch_DL_start = 140600
            ch_DL_end = 149600
        } else if (arfcn in 384000..396000) {
            bandNum = 84
            ch_DL_start = 384000
            ch_DL_end = 396000
        } else if (arfcn in 70366..70545) {
            bandNum = 85
            ch_DL_start = 70366
            ch_DL_end = 70545
        } else if (arfcn in 342000..356000) {
            bandNum = 86
            ch_DL_start = 342000
            ch_DL_end = 356000
        } else if (arfcn in 255144..256143) {
            bandNum = 252
            ch_DL_start = 255144
            ch_DL_end = 256143
        } else if (arfcn in 260894..262143) {
            bandNum = 255
            ch_DL_start = 260894
            ch_DL_end = 262143
        } else if (arfcn in 2054167..2104166) {
            bandNum = 257
            ch_DL_start = 2054167
            ch_DL_end = 2104166
        } else if (arfcn in 2016667..2070833) {
            bandNum = 258
            ch_DL_start = 2016667
            ch_DL_end = 2070833
        } else if (arfcn in 2229167..2279166) {
            bandNum = 260
            ch_DL_start = 2229167
            ch_DL_end = 2279166
        } else if (arfcn in 2070833..2084999) {
            bandNum = 261
            ch_DL_start = 2070833
            ch_DL_end = 2084999
        }
        // bandNum indexes the resource arrays directly. The 0.0f default applies where the array
        // entry holds no value.
        FDL_Low = fdlLowTable!!.getFloat(bandNum, 0.0f)
        NDL_Offset = nOffsDlTable!!.getFloat(bandNum, 0.0f)
        FUL_Low = fulLowTable!!.getFloat(bandNum, 0.0f)
        NUL_Offset = nOffsUlTable!!.getFloat(bandNum, 0.0f)
        // The uplink channel is the downlink arfcn plus 18000, so arfcn 1300 gives NUL 19300.
        NUL = arfcn + 0 + 18000
        // Each channel step moves the frequency by 0.1. With arfcn 1300, FDL = FDL_Low + 0.1 *
        // (1300 - NDL_Offset), so raising arfcn by 10 raises FDL by 1.0. FUL follows the same rule
        // from NUL and NUL_Offset.
        FDL = FDL_Low + 0.1f * (arfcn - NDL_Offset)
        FUL = FUL_Low + 0.1f * (NUL - NUL_Offset)
        // The UL range starts at the truncated uplink offset and spans as many channels as the DL
        // range. For band 3, DL is 1200..1949, a width of 749, so if NUL_Offset held 19200.0, UL
        // would be 19200..19949.
        ch_UL_start = NUL_Offset.toInt()
        ch_UL_end = ch_UL_start + (ch_DL_end - ch_DL_start)

        // Band edges come from the band's own entry and from the next entry in each table, so
        // bandNum + 1 must also be a valid index.
        freq_DL_start = fdlLowTable!!.getFloat(bandNum, 0.0f)
        freq_DL_end = fdlLowTable!!.getFloat(bandNum + 1, 0.0f)
        freq_UL_start = FUL_Low
        freq_UL_end = fulLowTable!!.getFloat(bandNum + 1, 0.0f)
        // saveCellInfo copies these strings into the stored row right after this call returns.
        band = bandNum.toString()
        earfcn_dl = arfcn.toString()
        downlink_mhz = FDL.toString()
        earfcn_ul = NUL.toString()
        uplink_mhz = FUL.toString()
        // With the numbers above, the text reads "DL: 1200 - 1949 UL: 19200 - 19949".
        channel_range = "DL: $ch_DL_start - $ch_DL_end UL: $ch_UL_start - $ch_UL_end"
    }

    /**
     * Continuous high-accuracy updates at a 600 ms interval and 0.5 m distance, with the location
     * settings check turned on. A new provider is built on every call, after the previous one is
     * stopped.
     */
    private fun startLocationListener() {
        provider?.stop()
        provider = LocationGooglePlayServicesProvider()
        provider!!.setCheckLocationSettings(true)
        provider!!.setLocationSettingsAlwaysShow(true)
        val builder = LocationParams.Builder().setAccuracy(LocationAccuracy.HIGH).setDistance(0.5f).setInterval(600L)
        // This service is the listener passed to start, so each fix reaches onLocationUpdated.
        SmartLocation.Builder(Automator.getAppContext()).logging(false).build().location(provider).continuous()
            .config(builder.build()).start(this)
    }

    /**
     * Only the newest fix is kept, with no filtering by accuracy or age. sendRadioData reads it on
     * the next send.
     */
    override fun onLocationUpdated(location: Location) {
        lastLocation = location
    }

    /**
     * Called only from setDeviceInfo, and there only on API P and below. On newer versions, imsi
     * is never assigned and stays null.
     */
    @SuppressLint("MissingPermission")
    private fun setIMSI() {
        if (easySimMod != null) {
            imsi = easySimMod!!.getIMSI()
        }
    }

    /**
     * Also saved as "currentRadioType" in preferences. stopAirplane treats any value that passes
     * checkIfNull and isn't "Unknown", ignoring case, as the radio being back.
     */
    private fun setRadioType() {
        radio_type = NetworkUtil.getNetworkType()
        saveString("currentRadioType", radio_type)
    }

    /**
     * Reset to "false" on every call, then set to "true" only when a connection exists and its
     * network type value is 1. stopAirplane watches this string for "true".
     */
    private fun setMobileDataStatus() {
        mobile_data_status = "false"
        if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
            val networkType = ConnectionBuddy.getInstance().getNetworkType()
            if (networkType.value == 1) {
                mobile_data_status = "true"
            }
        }
    }

    /**
     * Saves the reference only when it is set, and the history only when it is non-empty, so an
     * empty list never overwrites a saved one. The history goes through a HashSet, so equal
     * readings collapse to one entry and order is lost. Two readings of "1000.0", for example,
     * restore as a single entry.
     */
    private fun savePressureHistory() {
        if (reference_pressure != -1.0f) saveFloat("reference_pressure", reference_pressure)
        if (pressure_history != null && !pressure_history.isEmpty()) {
            val set = HashSet<String>()
            set.addAll(pressure_history)
            saveStringSet("pressure_history", set)
        }
    }

    /**
     * Stored as a "true" or "false" string, the form that checkRadio compares and the payload
     * carries. stopAirplane looks for "true" here to time VoLTE recovery.
     */
    private fun setVoLTEStatus() {
        volte_status = if (NetworkUtil.isVoLTEAvailable()) "true"
        else "false"
    }

    private fun setVoWIFIStatus() {
        vowifi_status = if (NetworkUtil.isVoWiFiAvailable()) "true"
        else "false"
    }

    private fun setWIFIStatus() {
        wifi_status = if (NetworkUtil.isWifiAvailable()) "true"
        else "false"
    }

    /**
     * The four NR-related flags follow the same pattern: each is a direct NetworkUtil query turned
     * into a string, and each is sent inside nr_nodes.
     */
    private fun setNrState() {
        isNRStateConnected = if (NetworkUtil.isNRStateConnected()) "true"
        else "false"
    }

    private fun setDCNRState() {
        isDCNRRestricted = if (NetworkUtil.isDCNRRestricted()) "true"
        else "false"
    }

    private fun setNrAvailable() {
        isNrAvailable = if (NetworkUtil.isNrAvailable()) "true"
        else "false"
    }

    private fun setEnDcAvailable() {
        isEnDcAvailable = if (NetworkUtil.isEnDcAvailable()) "true"
        else "false"
    }

    /**
     * Device identifiers are read only on API P and below: IMSI, the IMEI together with the SIM
     * serial, and the first active SIM's number. Manufacturer, model and radio version are read on
     * every version. Nothing at all is read when easyDeviceMod is null.
     */
    @SuppressLint("MissingPermission")
    private fun setDeviceInfo() {
        if (easyDeviceMod == null) return
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            setIMSI()
            getIMEI()
            if (easySimMod != null) {
                if (easySimMod!!.getActiveMultiSimInfo() != null && !easySimMod!!.getActiveMultiSimInfo().isEmpty()) {
                    msisdn = easySimMod!!.getActiveMultiSimInfo()[0].number
                }
            }
        }
        manufacturer = easyDeviceMod!!.getManufacturer()
        model = easyDeviceMod!!.getModel()
        radio_version = easyDeviceMod!!.getRadioVer()
    }

    /**
     * Reports a single APN: NetworkUtil's default APN with the device's current IPv4 and IPv6
     * addresses, and the type fixed to "default".
     */
    private fun setAPNs() {
        apn_1_name = NetworkUtil.getDefaultAPN()
        apn_1_ipv4 = networkInfo.getIPv4Address()
        apn_1_ipv6 = networkInfo.getIPv6Address()
        apn_1_type = "default"
    }

    /**
     * Reads slot 0 only, using getImei from API O and getDeviceId before that. The SIM serial is
     * read inside the same try, so an exception from the IMEI call, such as a SecurityException,
     * leaves sim_number unchanged as well. The exception is only printed.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getIMEI() {
        val telephonyManager = Automator.getAppContext().getSystemService(TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) imei = telephonyManager.getImei(0)
                else imei = telephonyManager.getDeviceId(0)
                sim_number = telephonyManager.getSimSerialNumber()
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Height relative to reference_pressure. Equal pressures give 0, and a current pressure below
     * the reference gives a positive height.
     */
    private fun getAltitude(pressure: Float): Float {
        return SensorManager.getAltitude(reference_pressure, pressure)
    }

    /**
     * Called once per polling tick. Sampling and rendering run on different multiples of
     * frame_number, and when both fall on the same tick, the sample comes first.
     */
    private fun drawFrame() {
        if (frame_number % sample_every_n_frames == 0) addReading()
        if (frame_number % render_every_n_frames == 0) drawInfo()
        frame_number++
    }

    /**
     * Takes the listener's latest value as one sample. Once 20 readings are held, the oldest is
     * removed before the new one is added. The average therefore covers at most the last 20
     * samples, about eight minutes at one sample per 24 seconds.
     */
    private fun addReading() {
        val new_reading = sensorEventListener.pressure
        if (new_reading == -1.0f) return
        if (log_pressures) pressures.add(new_reading)
        if (pressure_history.size < pressure_history_max_length) {
            pressure_history.add(new_reading.toString())
        } else {
            pressure_history.removeAt(0)
            pressure_history.add(new_reading.toString())
        }
    }

    /**
     * Plain mean of the history strings: "1000.0" and "1004.0" give 1002.0. With an empty history
     * it returns the standard atmosphere, 1013.25 hPa.
     */
    private fun getAveragedReading(): Float {
        if (pressure_history == null || pressure_history.isEmpty()) return SensorManager.PRESSURE_STANDARD_ATMOSPHERE
        var sum = 0f
        for (i in pressure_history.indices) sum += pressure_history[i].toFloat()
        return sum / pressure_history.size
    }

    /**
     * Formats the averaged pressure, and the height when a reference exists, with two decimals in
     * the default locale. Some locales therefore produce a comma as the decimal separator in the
     * payload.
     */
    private fun drawInfo() {
        val data = getAveragedReading()
        pressure = String.format("%.2f", data)
        if (reference_pressure != -1.0f) height = String.format("%.2f", getAltitude(data))
        // When pressure or height is missing and the device has a pressure sensor, the sensor
        // setup runs again. That replaces the in-memory history with the one saved in preferences
        // and rereads the reference.
        if (!checkIfNull(pressure) || !checkIfNull(height)) {
            if (pressureSensor != null)  initBarometricSensor()
        }
    }
}
