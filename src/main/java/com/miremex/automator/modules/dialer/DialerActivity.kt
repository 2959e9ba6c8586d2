/*
 * Runs the in-call screen and a remote-driven call test, placing, answering, holding, merging and
 * ending calls through CallManager and showing call and radio status. Commands reach it in two
 * ways: launch-intent extras read by checkIntent, and EventBus EventIntent messages handled by
 * handleEvents. Most commands first pick a radio with setStrStatus and then need checkNetwork to
 * pass. Call state changes arrive from CallManager.updates() between onResume and onPause;
 * updateUi draws them, keeps a ringing/offhook/idle label in the "last_call_state" preference,
 * runs the countdown timer and sends each state as JSON to RealTimeUpdater.
 */
package com.miremex.automator.modules.dialer

import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.PowerManager
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView

import com.miremex.automator.R
import com.miremex.automator.application.Automator
import com.miremex.automator.database.DBHelper
import com.miremex.automator.enums.CALL
import com.miremex.automator.enums.CALL_STATE
import com.miremex.automator.enums.RADIO
import com.miremex.automator.model.CellularInfo
import com.miremex.automator.model.EventIntent
import com.miremex.automator.model.TestError
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.modules.dialer.callmonitor.CallManager
import com.miremex.automator.modules.dialer.receiver.PhoneCallback
import com.miremex.automator.services.RealTimeUpdater
import com.miremex.automator.utils.BluetoothUtil
import com.miremex.automator.utils.DateTimeUtil
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.NetworkUtil
import com.miremex.automator.utils.SharedPrefer
import com.tbruyelle.rxpermissions2.RxPermissions

import github.nisrulz.easydeviceinfo.base.EasyNetworkMod

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import kotlinx.android.synthetic.main.activity_volte_dialer_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.json.JSONObject

import java.lang.reflect.Field

/**
 * DialerActivity for call
 */

class DialerActivity : AppCompatActivity(), View.OnClickListener {
    private val TAG: String = "DialerActivity"
    var powerManager: PowerManager? = null
    /**
     * Created in onCreate but not acquired there; the answer button acquires it, and
     * disconnectCalls and onDestroy release it.
     */
    var wakeLock: PowerManager.WakeLock? = null

    /**
     * Alias of this, so anonymous listeners and observers can pass the activity as a Context.
     */
    private val activity = this
    /**
     * Copied from Call.Details.connectTimeMillis on every updateUi call; the timer's onTick
     * measures the displayed elapsed time from it.
     */
    private var callConnectTime: Long = 0
    /**
     * The radio that was last selected, by the spinner or by a command; checkNetwork decides
     * availability only from this field.
     */
    private var radio = RADIO.VoLTE
    private lateinit var mTelephonyManager: TelephonyManager
    private lateinit var mPm: PackageManager
    private lateinit var dbHelper: DBHelper
    private val ADD_CALL_MODE_KEY = "add_call_mode"
    /**
     * Number used by placeCall and by the add-call button. It is set from command extras or from
     * the "msisdn" preference, and onResume and disconnectCalls reset it to that preference.
     */
    private var msisdn: String = ""
    /**
     * Countdown length in milliseconds for startDuration; 600000 is ten minutes. Commands may set
     * it, and disconnectCalls puts it back to 600000.
     */
    private var duration: Long = 600000
    /**
     * Raw radio name taken from command extras or from the "callRadioType" preference; it is
     * passed to setStrStatus with !!, so it must be non-null at those points.
     */
    private var networkType: String? = RADIO.VoLTE.nameStr
    /**
     * Holds the CallManager.updates() subscription; onResume replaces it and onPause disposes it,
     * so there is one live subscription per resumed period.
     */
    private var updatesDisposable = Disposables.empty()
    private var serial_number: String? = null
    private val END_CALL_MILLIS = 1500L
    /**
     * At most one timer runs at a time: startDuration and setActiveUI(false) cancel the old one
     * and set this to null.
     */
    private var durationTimer: CountDownTimer? = null
    /**
     * Snapshot of the "last_call_state" preference, taken at the start of each updateUi call and
     * compared against the new label.
     */
    private var last_call_state: String? = null
    private lateinit var networkInfo: EasyNetworkMod
    /**
     * Wake lock level passed to newWakeLock; onCreate tries to read it again by reflection before
     * creating the lock.
     */
    private var wakeLockFlag = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK
    /**
     * Read once in onCreate and used to set the checkbox on every resume. The checkbox listener
     * writes the preference but never this field, and updateUi reads the preference directly.
     */
    private var isAutoAnswered = false
    private var phoneCallback: PhoneCallback? = null

    /**
     * The calls run in a fixed order: window flags first so the screen shows over the lock screen,
     * then system services and the wake lock, then dialer-role, permission and intent handling.
     */
    @SuppressLint("ServiceCast")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_volte_dialer_main)
        // Keeps the display awake while this screen is visible.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // On API 27 and above the activity methods replace the deprecated window flags; both
        // branches let the activity appear over the keyguard and turn the screen on when it is
        // started for a call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.setShowWhenLocked(true)
            this.setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // API 26 and above asks the KeyguardManager to dismiss the keyguard; older versions use
        // the window flag for the same purpose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (this.getSystemService(KEYGUARD_SERVICE) as KeyguardManager)?.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // If the reflective lookup throws, the error is swallowed and wakeLockFlag keeps its
        // initial value, so lock creation below still gets a level.
        try {
            val field: Field = PowerManager::class.java.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK")
            wakeLockFlag = field.getInt(null)
        } catch (e: Throwable) {
        }

        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // The tag is the activity's local class name. Wake locks are reference-counted by default,
        // which is why acquireWakeLock and releaseWakeLock check isHeld.
        wakeLock = powerManager!!.newWakeLock(wakeLockFlag, this.localClassName)

        // Device identifier that postDetails puts into every report as serial_number.
        serial_number = SharedPrefer.getUniqueID()

        // These services come from the application context, so they do not depend on this activity
        // instance.
        mTelephonyManager = Automator.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        mPm = Automator.getAppContext().packageManager
        networkInfo = EasyNetworkMod(Automator.getAppContext())
        dbHelper = DBHelper.getInstance()

        isAutoAnswered = SharedPrefer.getBoolean("auto_call_answered")
        // checkDefaultDialer may launch the system dialer-role prompt and initData requests
        // permissions, both asynchronously. checkIntent may then place a call straight away if the
        // launch intent carries a number.
        checkDefaultDialer()
        initData()
        checkIntent()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sends one report of the current CallManager state as soon as the views exist, before any
        // update arrives.
        postDetails(CallManager.getCallStateString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the proximity lock and stops the countdown, so neither outlives the activity.
        releaseWakeLock()
        durationTimer?.cancel()
    }

    private fun acquireWakeLock() {
        // Acquires with a 600000 ms (ten-minute) timeout, so the lock lapses by itself. The isHeld
        // check keeps repeated answer taps from stacking reference counts.
        if (!wakeLock!!.isHeld) {
            wakeLock!!.acquire(600000)
        }
    }

    private fun releaseWakeLock() {
        // Releasing a reference-counted lock that is not held throws, so release happens only when
        // isHeld is true.
        if (wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
    }

    private fun checkIntent() {
        // This is the launch-command path: it runs only when FileUtil.checkIfNull accepts the
        // "msisdn" extra, and it marks the call as outgoing.
        if (getIntent() != null && FileUtil.checkIfNull(getIntent().getStringExtra("msisdn"))) {
            val tv_call_direction = findViewById(R.id.tv_call_direction) as AppCompatTextView
            tv_call_direction.setText(this.getString(R.string.outgoing_call))
            msisdn = getIntent().getStringExtra("msisdn")!!
            networkType = getIntent().getStringExtra("networkType")
            duration = getIntent().getLongExtra("duration", 600000)
            // Clears the launch intent so the command is not replayed. After this getIntent()
            // returns null, so the extra cleanup in disconnectCalls finds no intent to edit.
            setIntent(null)
            setStrStatus(networkType!!)
            // checkNetwork reads the radio that setStrStatus has just chosen from the networkType
            // extra.
            if (checkNetwork()) {
                placeCall()
            } else {
                PostEventDetails().networkNA("call", radio.nameStr)
            }
        } else {
            // With no command, the spinner and radio are restored from the last saved
            // "callRadioType".
            val networkType = SharedPrefer.getString("callRadioType")
            setStrStatus(networkType)
        }
    }

    private fun networkNA() {
        // Shows a toast and reports through PostEventDetails that the selected radio is
        // unavailable for a call.
        Toast.makeText(activity, "Selected Network Not Available!",
            Toast.LENGTH_SHORT).show()
        PostEventDetails().networkNA("call", radio.nameStr)
    }

    private fun postDetails(state: String) {
        // Builds the report from the screen text: direction, duration and disconnect cause are
        // read from the views. A call made after disconnectCalls clears them would send empty
        // values.
        val requestParams = JSONObject()
        requestParams.put("action", "call")
        requestParams.put("serial_number", serial_number)
        requestParams.put("test_Id", SharedPrefer.getTestID())
        requestParams.put("time", DateTimeUtil.getCompleteDateTime(System.currentTimeMillis()))

        val callObj = JSONObject()
        callObj.put("state", state)
        val tv_call_direction = findViewById(R.id.tv_call_direction) as AppCompatTextView
        callObj.put("direction", tv_call_direction.text)
        val tv_duration = findViewById(R.id.tv_duration) as AppCompatTextView
        callObj.put("duration", tv_duration.text)
        callObj.put("is_muted", CallManager.isMuted())
        callObj.put("networkType", SharedPrefer.getNetworkType())

        if (BluetoothUtil.isBluetoothConnected()) {
            callObj.put("bluetooth_status", "Connected")
        } else {
            callObj.put("bluetooth_status", "Disconnected")
        }
        // Only a DISCONNECTED report carries the cause. For example, the view text "User busy
        // \nBUSY" comes out as "User busy\nBUSY", because the space before the newline is removed.
        if (state == CALL_STATE.DISCONNECTED.nameStr) {
            val tv_disconnection_cause = findViewById(R.id.tv_disconnection_cause) as AppCompatTextView
            val disconnected = tv_disconnection_cause.text.toString()
            // collapse blank runs, trim each line and drop empty lines
            callObj.put("disconnected_reason", disconnected.trim()
                .replace(Regex("[\\s&&[^\\n]]+"), " ")
                .replace(Regex("(?m)^\\s|\\s$"), "")
                .replace(Regex("\\n+"), "\n")
                .replace(Regex("^\n|\n$"), ""))
        }
        requestParams.put("call", callObj)

        // The JSON goes to the RealTimeUpdater service as a string extra named "param".
        val realtimeServiceIntent = Intent(activity, RealTimeUpdater::class.java)
        realtimeServiceIntent.putExtra("param", requestParams.toString())
        // No report is sent once the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            // On API 26 and above, a service started with startForegroundService must call
            // startForeground soon after, or the platform stops it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(realtimeServiceIntent)
            } else {
                startForegroundService(realtimeServiceIntent)
            }
        }
    }

    private fun checkDefaultDialer() {
        // Does nothing if this package is already the default dialer. Otherwise it asks for the
        // role: through RoleManager on API 29 and above, and through ACTION_CHANGE_DEFAULT_DIALER
        // below that. Both requests use request code 1259.
        val telecomManager = getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        if (getPackageName() == telecomManager.defaultDialerPackage) {
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = activity.getSystemService(RoleManager::class.java)
            val roleManagerIntent = roleManager.createRequestRoleIntent(
                RoleManager.ROLE_DIALER)
            activity.startActivityForResult(roleManagerIntent, 1259)
        } else {
            val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                getPackageName())
            activity.startActivityForResult(intent, 1259)
        }
    }

    private fun checkSetDefaultDialerResult(resultCode: Int) {
        // Turns the role-request result code into a toast; codes other than OK and CANCELED are
        // shown as is.
        Toast.makeText(this, when (resultCode) {
            RESULT_OK -> "User accepted request to become default dialer"
            RESULT_CANCELED -> "User declined request to become default dialer"
            else -> "Unexpected result code " + resultCode
        },
            Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed on without checking requestCode, so any result delivered
        // here produces the dialer-role toast.
        checkSetDefaultDialerResult(resultCode)
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads msisdn from preferences. A call already requested through
        // placeCall keeps its own number.
        msisdn = SharedPrefer.getString("msisdn")
        // Restores the checkbox from the field read in onCreate, then attaches a listener that
        // saves each later toggle to "auto_call_answered".
        val cb_auto_answer = findViewById(R.id.cb_auto_answer) as AppCompatCheckBox
        cb_auto_answer.isChecked = isAutoAnswered

        cb_auto_answer.setOnCheckedChangeListener { buttonView, isChecked ->
            SharedPrefer.saveBoolean("auto_call_answered", isChecked)
        }
        initListeners()

        // Choosing a spinner item goes through setStatus, which redraws the status indicator and
        // saves the choice as "callRadioType".
        val spinner = findViewById(R.id.spinner) as Spinner
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setStatus(position)
            }
        }
        // Redraws the indicator for the current selection right away, without waiting for a
        // selection event.
        setStatus(spinner.selectedItemPosition)

        // updateUi touches views, so the updates stream must emit on the main thread for this
        // subscription.
        updatesDisposable = CallManager.updates().subscribe({ state -> updateUi(state) })

        // PhoneCallback writes into the direction and state views for LISTEN_CALL_STATE events,
        // until onPause removes it.
        phoneCallback = PhoneCallback(tv_call_direction!!, tv_call_state)
        mTelephonyManager.listen(phoneCallback,
            android.telephony.PhoneStateListener.LISTEN_CALL_STATE)
    }

    override fun onPause() {
        super.onPause()
        // Between onPause and the next onResume, call state changes from CallManager do not reach
        // the screen, and the phone-state callback is removed.
        updatesDisposable.dispose()
        mTelephonyManager.listen(phoneCallback, android.telephony.PhoneStateListener.LISTEN_NONE)
    }

    /**
     * Runs on every resume; setting the same listener again replaces the previous one, so it does
     * not stack.
     */
    fun initListeners() {
        btn_answer_call.setOnClickListener(this)
        btn_end_call.setOnClickListener(this)
        btn_mute_call.setOnClickListener(this)
        btn_hold_call.setOnClickListener(this)
        btn_add_call.setOnClickListener(this)
        btn_merge_call.setOnClickListener(this)
    }

    /**
     * Answer, add and merge go ahead only if checkNetwork passes for the selected radio; end, mute
     * and hold skip that check.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_answer_call -> {
                if (checkNetwork()) {
                    // With no current call the answer button places an outgoing call to msisdn;
                    // otherwise it answers the existing call. In both cases it then acquires the
                    // proximity wake lock.
                    if (CallManager.getCall() == null) {
                        placeCall()
                    } else {
                        CallManager.answer()
                    }
                    acquireWakeLock()
                } else {
                    this.networkNA()
                }
            }
            R.id.btn_end_call -> CallManager.reject()
            R.id.btn_add_call -> if (checkNetwork()) {
                // Starts another call to the current msisdn while a call may already be up.
                CallManager.call(activity, msisdn)
            } else {
                this.networkNA()
            }
            R.id.btn_merge_call ->
                if (checkNetwork()) {
                    CallManager.merge()
                } else {
                    this.networkNA()
                }
            R.id.btn_mute_call -> {
                // The icon follows the value CallManager.mute returns: CALL.MUTE shows ic_mute and
                // any other value shows ic_unmute.
                when (CallManager.mute()) {
                    CALL.MUTE -> btn_mute_call.setImageResource(R.drawable.ic_mute)
                    else -> btn_mute_call.setImageResource(R.drawable.ic_unmute)
                }
            }
            R.id.btn_hold_call -> holdCall()
        }
    }

    /**
     * Matches radioType against each RADIO name, ignoring case, and moves the spinner to the index
     * setStatus uses for it (0 DEFAULT through 6 WIFI). A name that matches nothing, or that
     * checkIfNull rejects, leaves radio and the spinner as they were.
     */
    fun setStrStatus(radioType: String) {
        // Refreshes the displayed network type before the radio is matched.
        setRadioType()
        if (FileUtil.checkIfNull(radioType)) {
            if (radioType.equals(RADIO.DEFAULT.nameStr, true)) {
                radio = RADIO.DEFAULT
                spinner.setSelection(0, true)
            } else if (radioType.equals(RADIO.THREE_G.nameStr, true)) {
                radio = RADIO.THREE_G
                spinner.setSelection(1, true)
            } else if (radioType.equals(RADIO.FOUR_G.nameStr, true)) {
                radio = RADIO.FOUR_G
                spinner.setSelection(2, true)
            } else if (radioType.equals(RADIO.FIVE_G.nameStr, true)) {
                radio = RADIO.FIVE_G
                spinner.setSelection(3, true)
            } else if (radioType.equals(RADIO.VoLTE.nameStr, true)) {
                radio = RADIO.VoLTE
                spinner.setSelection(4, true)
            } else if (radioType.equals(RADIO.VoWIFI.nameStr, true)) {
                radio = RADIO.VoWIFI
                spinner.setSelection(5, true)
            } else if (radioType.equals(RADIO.WIFI.nameStr, true)) {
                radio = RADIO.VoWIFI
                spinner.setSelection(6, true)
            }
        }
    }

    /*
     * set default status
 * */
    private fun setDefaultStatus() {
        // DEFAULT always shows green; this agrees with checkNetwork, which always passes for
        // DEFAULT.
        val tv_status = findViewById(R.id.tv_status) as AppCompatTextView
        tv_status.setText(getString(R.string.default_type))
        view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
    }

    /*
     * set the status whether device is registered to the selected radio or not
     * */
    fun setStatus(position: Int) {
        setRadioType()
        when (position) {
            0 -> {
                radio = RADIO.DEFAULT
                setDefaultStatus()
            }
            1 -> {
                radio = RADIO.THREE_G
                set3GStatus()
            }
            2 -> {
                radio = RADIO.FOUR_G
                set4GStatus()
            }
            3 -> {
                radio = RADIO.FIVE_G
                set5GStatus()
            }
            4 -> {
                radio = RADIO.VoLTE
                setVoLTEStatus()
            }
            5 -> {
                radio = RADIO.VoWIFI
                setVoWIFIStatus()
            }
            6 -> {
                radio = RADIO.WIFI
                setWIFIStatus()
            }
        }
        // Saved on every call, including each updateUi pass, so the last selection survives
        // restarts and is what checkIntent and disconnectCalls restore.
        SharedPrefer.saveString("callRadioType", radio.nameStr)
    }

    /**
     * Each set*Status helper writes its label and shows a green or red dot from the same
     * NetworkUtil check that checkNetwork uses for that radio.
     */
    private fun set3GStatus() {
        val tv_status = findViewById(R.id.tv_status) as AppCompatTextView
        tv_status.setText(getString(R.string.three_g_status))
        if (NetworkUtil.is3GAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set4GStatus() {
        val tv_status = findViewById(R.id.tv_status) as AppCompatTextView
        tv_status.setText(getString(R.string.four_g_status))
        // The argument true matches the call in checkNetwork, so the indicator and the 4G command
        // check agree.
        if (NetworkUtil.is4GAvailable(true)) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set5GStatus() {
        val tv_status = findViewById(R.id.tv_status) as AppCompatTextView
        tv_status.setText(getString(R.string.five_g_status))
        if (NetworkUtil.is5GAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    /*
         * Set VoLTE Status
         *
         * */

    private fun setVoLTEStatus() {
        val tv_status = findViewById(R.id.tv_status) as AppCompatTextView
        tv_status.setText(getString(R.string.volte_status))
        if (NetworkUtil.isVoLTEAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    /*
        * Set VoWIFI Status
        *
        * */

    private fun setVoWIFIStatus() {
        val tv_status = findViewById(R.id.tv_status) as AppCompatTextView
        tv_status.setText(getString(R.string.vowifi_status))
        if (NetworkUtil.isVoWiFiAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    /*
        * Set WIFI Status
        *
        * */

    private fun setWIFIStatus() {
        val tv_status = findViewById(R.id.tv_status) as AppCompatTextView
        tv_status.setText(getString(R.string.wifi_status))
        // For WIFI the dot follows isWifiAvailable, while checkNetwork rejects WIFI whatever this
        // check returns.
        if (NetworkUtil.isWifiAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun checkNetwork(): Boolean {
        // Returns the availability of the selected radio only. DEFAULT always passes and WIFI
        // always fails; the others ask NetworkUtil.
        var status = false

        when (radio) {
            RADIO.VoLTE -> status = NetworkUtil.isVoLTEAvailable()
            RADIO.THREE_G -> status = NetworkUtil.is3GAvailable()
            RADIO.FOUR_G -> status = NetworkUtil.is4GAvailable(true)
            RADIO.FIVE_G -> status = NetworkUtil.is5GAvailable()
            RADIO.VoWIFI -> status = NetworkUtil.isVoWiFiAvailable()
            RADIO.WIFI -> status = false
            RADIO.DEFAULT -> status = true
        }
        return status
    }

    /**
     * Starts the duration timer
     */

    fun startDuration() {
        // Cancels any earlier timer first, so calling this again restarts the countdown from the
        // full duration.
        if (durationTimer != null) {
            durationTimer?.cancel()
            durationTimer = null
        }
        // Ticks once per second for duration milliseconds. With the default 600000, a call still
        // active ten minutes after this start is ended.
        durationTimer = object : CountDownTimer(duration, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time is measured from the connect time, not from the timer start. For
                // example, 75 seconds after connect the Period has 1 minute and 15 seconds, giving
                // "01:15". Whole hours are not shown because the period keeps them in a separate
                // field.
                val now = DateTime(System.currentTimeMillis())
                val connectedAt = DateTime(callConnectTime)
                val period = Period(connectedAt, now, PeriodType.yearMonthDayTime())

                val time = java.lang.String.format("%02d:%02d", period.minutes, period.seconds)
                tv_duration.setText(time)
                // The remaining countdown milliseconds are saved on every tick.
                SharedPrefer.saveLong("duration", millisUntilFinished)

            }

            override fun onFinish() {
                // When the countdown ends, the call is rejected only on API 23 and above and only
                // if it is still STATE_ACTIVE; a held or ringing call is left alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (CallManager.getCall() != null && CallManager.getCall()!!.getState() == android.telecom.Call.STATE_ACTIVE) {
                        CallManager.reject()
                    }
                }
            }
        }
        (durationTimer as CountDownTimer).start()
    }

    /**
     * Sets the active UI Elements
     */

    fun setActiveUI(isActive: Boolean) {
        // Active shows the call controls and starts the countdown; inactive shows the answer
        // button and stops the timer. Every ACTIVE update comes through here, for example after a
        // resume from hold, and restarts the countdown.
        if (isActive) {
            btn_answer_call.visibility = View.GONE
            startDuration()
            ll_call_control.visibility = View.VISIBLE
        } else {
            btn_answer_call.visibility = View.VISIBLE
            ll_call_control.visibility = View.GONE
            if (durationTimer != null) {
                durationTimer?.cancel()
                durationTimer = null
            }
        }
    }

    /*
    * Update Call state and other UI elements
    * */

    private fun updateUi(state: Int) {
        // The label moves like this: IDLE, then RINGING gives FIRST_CALL_RINGING, ACTIVE gives
        // OFFHOOK and DISCONNECTED gives IDLE. A stored value outside these four, including "",
        // produces "" in every branch.
        last_call_state = SharedPrefer.getString("last_call_state")
        var currentState = ""

        // The branches are the android.telecom.Call states. currentState stays "" for any state not
        // handled here, and that "" is saved as last_call_state.
        when (state) {
            android.telecom.Call.STATE_DIALING -> {
                tv_call_state.setText(CALL_STATE.DIALING.nameStr)
                btn_answer_call.visibility = View.GONE
            }
            android.telecom.Call.STATE_RINGING -> {
                if (last_call_state.equals("IDLE") || last_call_state.equals("FIRST_CALL_RINGING")) {
                    currentState = "FIRST_CALL_RINGING"
                } else {
                    currentState = ""
                }

                if (last_call_state.equals("OFFHOOK") || last_call_state.equals("SECOND_CALL_RINGING")) {
                    currentState = "SECOND_CALL_RINGING"
                }

                tv_call_state.setText(CALL_STATE.RINGING.nameStr)
                btn_answer_call.visibility = View.VISIBLE
                // Auto-answer reads the preference each time, so a checkbox change applies to the
                // next ringing call without a restart.
                if (SharedPrefer.getBoolean("auto_call_answered")) {
                    CallManager.answer()
                }
            }
            android.telecom.Call.STATE_HOLDING -> {
                tv_call_state.setText(CALL_STATE.HOLD.nameStr)
            }
            android.telecom.Call.STATE_ACTIVE -> {
                if (last_call_state.equals("IDLE") || last_call_state.equals("FIRST_CALL_RINGING") || last_call_state.equals("OFFHOOK")) {
                    currentState = "OFFHOOK"
                }

                if (last_call_state.equals("SECOND_CALL_RINGING")) {
                    currentState = "OFFHOOK"
                }

                tv_call_state.setText(CALL_STATE.ACTIVE.nameStr)
                // Starts or restarts the countdown; callConnectTime is refreshed further down in
                // this same call.
                setActiveUI(true)
            }

            android.telecom.Call.STATE_DISCONNECTED -> {
                tv_call_state.setText(CALL_STATE.DISCONNECTED.nameStr)

                if (last_call_state.equals("OFFHOOK") || last_call_state.equals("SECOND_CALL_RINGING") || last_call_state.equals("IDLE")) {
                    currentState = "IDLE"
                }

                if (last_call_state.equals("FIRST_CALL_RINGING")) {
                    currentState = "IDLE"
                }

                setActiveUI(false)
            }
            android.telecom.Call.STATE_CONNECTING -> {
                tv_call_state.setText(CALL_STATE.CONNECTING.nameStr)
                btn_answer_call.visibility = View.GONE
            }
            android.telecom.Call.STATE_DISCONNECTING -> {
                tv_call_state.setText(CALL_STATE.DISCONNECTING.nameStr)
            }
            android.telecom.Call.STATE_NEW -> {
                tv_call_state.setText(CALL_STATE.NEW.nameStr)
            }
            android.telecom.Call.STATE_PULLING_CALL -> {
                tv_call_state.setText(CALL_STATE.PULLING.nameStr)
            }
        }

        // Call details are read only on API 23 and above and only while CallManager holds a call.
        // The merge button shows when the call can be conferenced; otherwise the number field
        // shows either the conference label or the call's handle.
        if (CallManager.getCall() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val details = CallManager.getCall()!!.getDetails()
                if (details != null) {
                    if (CallManager.checkIfConferenceble()) {
                        btn_merge_call.visibility = View.VISIBLE
                    } else {
                        btn_merge_call.visibility = View.GONE
                        if (CallManager.checkIfConference()) {
                            tv_msisdn.setText(getString(R.string.conference_call))
                        } else {
                            if (details.getHandle() != null && FileUtil.checkIfNull(details.getHandle().toString())) {
                                tv_msisdn.setText(details.getHandle().toString())
                            }
                        }
                    }

                    // Direction comes from the call details only on API 29 and above; below that,
                    // the launch path or the incoming, outgoing and missed events set it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (details.getCallDirection() == android.telecom.Call.Details.DIRECTION_INCOMING) {
                            tv_call_direction.setText(getString(R.string.incoming_call))
                        } else if (details.getCallDirection() == android.telecom.Call.Details.DIRECTION_OUTGOING) {
                            tv_call_direction.setText(getString(R.string.outgoing_call))
                        }
                    }
                    // The timer's onTick reads this value to show the connected time.
                    callConnectTime = details.connectTimeMillis

                    // The cause is shown as "description \nreason" only when the reason passes
                    // checkIfNull and the description is non-null; postDetails later tidies this
                    // text.
                    if (state == android.telecom.Call.STATE_DISCONNECTED && details.getDisconnectCause() != null) {
                        val disconnectCause = details.getDisconnectCause()
                        if (FileUtil.checkIfNull(disconnectCause.reason) && details.getDisconnectCause().description != null) {
                            tv_disconnection_cause.setText("${details.getDisconnectCause().description} \n${details.getDisconnectCause().reason}")
                        }
                    }
                }

            }
        }

        // The preference is written only when the label changes.
        if (!currentState.equals(last_call_state)) {
            SharedPrefer.saveString("last_call_state", currentState)
        }

        // Redraws the radio indicator for the current spinner position on every update; through
        // setStatus this also saves "callRadioType" again.
        setStatus(spinner.selectedItemPosition)
        // The end button appears only for dialing, ringing, active and held calls.
        if (state == android.telecom.Call.STATE_DIALING || state == android.telecom.Call.STATE_RINGING || state == android.telecom.Call.STATE_ACTIVE || state == android.telecom.Call.STATE_HOLDING) {
            btn_end_call.visibility = View.VISIBLE
        } else {
            btn_end_call.visibility = View.GONE
        }

        // The report uses CallManager's state string rather than the state argument, and nothing
        // is sent while that string is IDLE.
        if (CallManager.getCallStateString() != CALL_STATE.IDLE.nameStr) {
            postDetails(CallManager.getCallStateString())
        }
        // Cleanup runs after the report, so the report still carries the duration and disconnect
        // cause that disconnectCalls then clears.
        if (state == android.telecom.Call.STATE_DISCONNECTED) {
            disconnectCalls()
        }
    }

    private fun disconnectCalls() {
        // Returns to the idle screen: it rejects through CallManager, drops the wake lock,
        // restores number, duration and radio from preferences and defaults, and clears
        // CallManager's call and the views.
        CallManager.reject()
        releaseWakeLock()
        msisdn = SharedPrefer.getString("msisdn")
        duration = 600000
        networkType = SharedPrefer.getString("callRadioType")
        CallManager.setCall(null)
        tv_call_direction.setText("")
        tv_call_state.setText(CALL_STATE.IDLE.nameStr)
        tv_duration.setText("00:00")
        tv_disconnection_cause.setText("")
        tv_msisdn.setText("")
        setStrStatus(networkType!!)
        // Removes the command extras so a later read of the intent does not repeat the command.
        // The branch is skipped when checkIntent has already set the intent to null.
        if (this.getIntent() != null && FileUtil.checkIfNull(this.getIntent().getStringExtra("msisdn"))) {
            this.getIntent().removeExtra("msisdn")
            this.getIntent().removeExtra("duration")
            this.getIntent().removeExtra("networkType")
        }
    }

    private fun setRadioType() {
        // Shows the current network type as reported by NetworkUtil.
        val type = NetworkUtil.getNetworkType()
        val tv_radio_type = findViewById(R.id.tv_radio_type) as AppCompatTextView
        tv_radio_type.setText(type)
    }

    fun initData() {
        // Requests five permissions at once. RxPermissions request emits a single Boolean that is
        // true only when all are granted. Exceptions here, and errors passed to onError, are
        // ignored.
        try {
            if (!activity.isFinishing) {
                val rxPermissions = RxPermissions(this)
                val permissions = rxPermissions.request(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.RECORD_AUDIO)

                permissions.subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    @SuppressLint("MissingPermission")
                    override fun onNext(o: Any) {
                        val isGranted = o as Boolean
                        if (isGranted) {

                            // Stops on devices without telephony; otherwise it shows each stored
                            // cell that is marked registered. When several are registered, the
                            // last one shown stays on screen.
                            if (!mPm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                                Log.d(TAG, "Skipping test that requires FEATURE_TELEPHONY")
                                return
                            }
                            val cellInfoList = dbHelper.getCellularInfo()
                            if (cellInfoList != null && !cellInfoList.isEmpty()) {
                                for (cellInfo in cellInfoList) {

                                    if (cellInfo.isRegistered()) {
                                        showCellInfo(cellInfo)
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.permission_request_denied),
                                Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
            }
        } catch (e: Exception) {
        }
    }

    fun showCellInfo(cellInfo: CellularInfo) {
        // Copies the stored cell identifiers into the cell info views.
        tv_cid.setText(cellInfo.getCid())
        tv_lac.setText(cellInfo.getLac())
        tv_pci.setText(cellInfo.getPci())
        tv_tac.setText(cellInfo.getTac())
    }

    /*
    * Event handler to handle all the events
    * */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvents(message: EventIntent) {
        // Runs on the main thread and only between onStart and onStop. It picks the command by
        // intent action, ignoring case; an intent without an action is ignored.
        val intent = message.getMessageIntent()
        if (intent?.getAction() != null) {
            if (intent.getAction().equals("com.miremex.automator.call.DTMF", true)) {
                val tone: String? = intent.getStringExtra("tone")
                // DTMF commands must carry networkType. The tone is played only if the radio check
                // passes.
                networkType = intent.getStringExtra("networkType")
                setStrStatus(networkType!!)
                if (checkNetwork()) {
                    if (FileUtil.checkIfNull(tone)) {
                        // Only a single-character tone is played: "5" is sent, while "12" is
                        // ignored without a report.
                        if (tone!!.length == 1) {
                            CallManager.playDTMF(tone.single())
                        }
                    }
                } else {
                    this.networkNA()
                }
            } else if (intent.getAction().equals("com.miremex.automator.call.reset", true)) {
                disconnectCalls()
            } else if (intent.getAction().equals("com.miremex.automator.incoming", true)) {
                tv_call_direction.setText(getString(R.string.incoming_call))
            } else if (intent.getAction().equals("com.miremex.automator.outgoing", true)) {
                tv_call_direction.setText(getString(R.string.outgoing_call))
            } else if (intent.getAction().equals("com.miremex.automator.missed", true)) {
                tv_call_direction.setText(getString(R.string.missed_call))
            } else if (intent.getAction().equals("com.miremex.automator.call.answer", true)) {
                if (FileUtil.checkIfNull(intent.getStringExtra("msisdn"))) {
                    tv_call_direction.setText(getString(R.string.incoming_call))
                    val state: String? = intent.getStringExtra("state")
                    msisdn = intent.getStringExtra("msisdn")!!

                    networkType = intent.getStringExtra("networkType")
                    duration = intent.getLongExtra("duration", 600000)
                    // As in checkIntent, clearing the intent stops disconnectCalls from finding
                    // these command extras later.
                    setIntent(null)
                    setStrStatus(networkType!!)
                    if (checkNetwork()) {
                        if (state.equals(CALL_STATE.ACTIVE.nameStr, true)) {
                            CallManager.answer()
                        } else if (state.equals(CALL_STATE.DISCONNECTED.nameStr, true)) {
                            CallManager.reject()
                        }
                    } else {
                        this.networkNA()
                    }
                }
            } else if (intent.getAction().equals("com.miremex.automator.call.hold", true) || intent.getAction().equals("com.miremex.automator.call.resume", true)) {
                if (FileUtil.checkIfNull(intent.getStringExtra("msisdn"))) {
                    msisdn = intent.getStringExtra("msisdn")!!
                    networkType = intent.getStringExtra("networkType")
                    setStrStatus(networkType!!)

                    if (checkNetwork()) {
                        holdCall()
                    } else {
                        this.networkNA()
                    }
                }
            } else if (intent.getAction().equals("com.miremex.automator.call.disconnect", true)) {
                // Disconnect, merge and swap need a current call. Without one they show a toast
                // and report a TestError with case "call" and code 0.
                if (CallManager.getCall() != null) {
                    CallManager.reject()
                } else {
                    Toast.makeText(activity, "No call is running to disconnect!",
                        Toast.LENGTH_SHORT).show()
                    val error = TestError()
                    error.setCaseName("call")
                    error.setErrorCode(0)
                    error.setErrorReason("No call is running to disconnect!")
                    PostEventDetails().error(error)
                }
            } else if (intent.getAction().equals("com.miremex.automator.call.merge", true)) {
                if (CallManager.getCall() != null) {
                    CallManager.merge()
                } else {
                    Toast.makeText(activity, "No call is running!",
                        Toast.LENGTH_SHORT).show()
                    val error = TestError()
                    error.setCaseName("call")
                    error.setErrorCode(0)
                    error.setErrorReason("No call is running!")
                    PostEventDetails().error(error)
                }
            } else if (intent.getAction().equals("com.miremex.automator.call.swap", true)) {
                if (CallManager.getCall() != null) {
                    CallManager.swap()
                } else {
                    Toast.makeText(activity, "No call is running!",
                        Toast.LENGTH_SHORT).show()
                    val error = TestError()
                    error.setCaseName("call")
                    error.setErrorCode(0)
                    error.setErrorReason("No call is running!")
                    PostEventDetails().error(error)
                }
            } else if (intent.getAction().equals("com.miremex.automator.call.new_call", true)) {
                if (FileUtil.checkIfNull(intent.getStringExtra("msisdn"))) {
                    tv_call_direction.setText(getString(R.string.incoming_call))
                    intent.getStringExtra("state")
                    msisdn = intent.getStringExtra("msisdn")!!

                    networkType = intent.getStringExtra("networkType")
                    duration = intent.getLongExtra("duration", 600000)
                    setIntent(null)
                    setStrStatus(networkType!!)
                    if (CallManager.getCall() != null) {
                        CallManager.call(activity, msisdn)
                    } else {
                        Toast.makeText(activity, "No call is running!",
                            Toast.LENGTH_SHORT).show()
                        val error = TestError()
                        error.setCaseName("call")
                        error.setErrorCode(0)
                        error.setErrorReason("No call is running!")
                        PostEventDetails().error(error)
                    }
                }
            }
        }
    }

    private fun holdCall() {
        // The icon follows the value CallManager.hold returns: CALL.HOLD shows ic_hold and any
        // other value shows ic_resume.
        when (CallManager.hold()) {
            CALL.HOLD -> btn_hold_call.setImageResource(R.drawable.ic_hold)
            else -> btn_hold_call.setImageResource(R.drawable.ic_resume)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.volte_dialer_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Opens settings or the call log, then returns the result of the superclass handler.
        when (item.itemId) {
            R.id.action_settings -> {
                startActivity(Intent(activity, SettingsActivity::class.java))
            }
            R.id.action_call_log -> {
                startActivity(Intent(activity, CallLogActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun placeCall() {
        // The number is copied before the asynchronous permission request; the existing comment
        // below relies on this copy.
        val number = msisdn
        val rxPermissions = RxPermissions(this)
        // Requests six permissions at once; the call goes ahead only when the single combined
        // result is true. Errors from the request are ignored.
        val permissions = rxPermissions.request(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            @SuppressLint("MissingPermission")
            override fun onNext(o: Any) {
                val isGranted = o as Boolean
                if (isGranted) {
                    // The number is the one msisdn held when this method was called, even if
                    // onResume replaced msisdn before the permission result arrived.
                    if (FileUtil.checkIfNull(number)) {
                        CallManager.call(activity, number)
                    } else {
                        Toast.makeText(activity, "Please add msisdn in call settings",
                            Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.permission_request_denied),
                        Toast.LENGTH_LONG).show()
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    override fun onStart() {
        super.onStart()
        // EventBus commands are delivered only while the activity is started; commands posted
        // while it is stopped do not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Launches this screen for a telecom Call, on API 23 and above only. NEW_TASK allows a
         * non-activity context, and CLEAR_TASK replaces any existing task. The handle goes into
         * intent data, which checkIntent does not read, so such a launch takes the restore-radio
         * branch.
         */
        fun start(context: Context, call: android.telecom.Call) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(context, DialerActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                if (call.getDetails() != null && call.getDetails().getHandle() != null) {
                    intent.data = call.getDetails().getHandle()
                }
                context.startActivity(intent)
            }
        }
    }
}
