/*
 * Runs a network speed test screen that first pings a server, then downloads for a fixed window,
 * then uploads for a fixed window, and shows the results live. A button or launch extras call
 * initTests, which checks the chosen radio type and starts a worker thread that polls a PingInfo
 * every 300 ms to update labels and the chart. When the ping finishes, that thread calls
 * startDownload. After 11 seconds a main-thread timeout cancels the download and starts the
 * upload, and 11 seconds later another timeout ends the test through initRestartTest. Throughout
 * both transfers, a one-second sampler turns the cumulative progress from the transfer callbacks
 * into per-interval byte counts that are stored and shown.
 */
package com.miremex.automator.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.miremex.automator.R
import com.miremex.automator.enums.RADIO
import com.miremex.automator.enums.UploadStatus
import com.miremex.automator.model.Media
import com.miremex.automator.model.PingData
import com.miremex.automator.model.PingInfo
import com.miremex.automator.model.TestError
import com.miremex.automator.model.TransferSpeed
import com.miremex.automator.modules.DataTransfer
import com.miremex.automator.modules.GaugeView
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.modules.aws.S3Transfer
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.NetworkUtil
import com.miremex.automator.utils.SharedPrefer
import com.miremex.automator.utils.StringUtil
import com.zplesac.connectionbuddy.ConnectionBuddy
import java.text.DecimalFormat
import java.util.Collections
import org.achartengine.ChartFactory
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.model.XYSeries
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer

/**
 * Serves as its own TransferListener, so transfer callbacks only feed the shared progress counters
 * and error reports; subclasses change the transfer backend by overriding newTransfer.
 */
open class PingActivityAWS : BaseActivity(), TransferListener {

    /**
     * Default ping target; onCreate replaces it with the saved preference and checkIntent with a
     * launch extra, and initTests passes it through StringUtil.getPingURL before use.
     */
    var serverAddress = "google.com"
    lateinit var pingTextView: TextView
    lateinit var tv_ping_min: TextView
    lateinit var tv_ping_max: TextView
    lateinit var tv_jitter: TextView
    lateinit var tv_download_max: TextView
    lateinit var tv_upload_max: TextView
    lateinit var chartPing: LinearLayout
    private var serial_number: String? = null
    private val activity: AppCompatActivity = this
    /**
     * Prints up to two decimals with no trailing zeros, so 12.0 shows as "12" and 12.3456 as
     * "12.35".
     */
    var dec = DecimalFormat("#.##")
    var downloader: DataTransfer? = null
    var uploader: DataTransfer? = null

    /**
     * Each entry is the byte count moved in one sampler interval during that phase.
     */
    val downloadRateList = ArrayList<Double>()
    val uploadRateList = ArrayList<Double>()
    /**
     * The value -1 means no transfer has been started, and the pause methods then skip
     * cancelTransfer.
     */
    var download_id = -1
    var upload_id = -1

    private var networkType = RADIO.VoLTE.nameStr
    private var radio = RADIO.VoLTE

    companion object {
        /**
         * Measured in seconds; the sampler multiplies it by 1000 to get the delay in milliseconds.
         */
        private val SAMPLE_INTERVAL: Long = 1
    }

    var mHandler = Handler()

    /**
     * The progress fields hold the latest cumulative bytesCurrent from onProgressChanged, and the
     * plain fields hold the value seen at the previous sample, so their difference is the traffic
     * in the last interval.
     */
    var mLastRxBytes: Long = 0
    var mLastTxBytes: Long = 0
    var mLastProgressRxBytes: Long = 0
    var mLastProgressTxBytes: Long = 0
    /**
     * Set to "download" or "upload" by the init methods; the sampler records a value only when
     * this matches a running flag.
     */
    var state = "download"

    var isDownloadRunning = false
    var isUploadRunning = false

    /**
     * Reports only FAILED or UNKNOWN states as a speed_test error with code 2; other states are
     * ignored.
     */
    override fun onStateChanged(id: Int, state: TransferState) {
        if (state == TransferState.FAILED || state == TransferState.UNKNOWN) {
            val error = TestError()
            error.caseName = "speed_test"
            error.errorCode = 2
            error.errorReason = "download : " + state.name
            PostEventDetails().error(
                error
            )
        }
    }

    /**
     * Routes the cumulative byte count to the receive or send counter depending on which phase
     * flag is set. The download timeout clears isDownloadRunning before the upload starts, so
     * upload progress is counted only as sent bytes.
     */
    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        if (isDownloadRunning) {
            mLastProgressRxBytes = bytesCurrent
        }
        if (isUploadRunning) {
            mLastProgressTxBytes = bytesCurrent
        }
    }

    /**
     * Reports any transfer exception as a speed_test error with code 2 and leaves the timeouts
     * running, so the phase still ends on schedule.
     */
    override fun onError(id: Int, ex: Exception) {
        val error = TestError()
        error.caseName = "speed_test"
        error.errorCode = 2
        error.errorReason = "download : " + ex.localizedMessage
        PostEventDetails().error(error)
    }

    /**
     * Drops the pending upload timeout and cancels the upload, if one was ever started.
     */
    private fun pauseUpload() {
        mUploadHandler?.let {
            mUploadHandlerRunnable?.let { it1 ->
                it.removeCallbacks(it1)
            }
        }
        uploader?.let {
            if (upload_id != -1) {
                it.cancelTransfer(upload_id)
            }
        }
    }

    private fun pauseDownload() {
        mDownloadHandler?.let {
            mDownloadHandlerRunnable?.let { it1 ->
                it.removeCallbacks(it1)
            }
        }
        downloader?.let {
            if (download_id != -1) {
                it.cancelTransfer(download_id)
            }
        }
    }

    private val mUploadHandler = Handler()
    /**
     * Fires 11 seconds after startUpload and ends the upload phase. It stops progress routing,
     * cancels the transfer and re-enables the test through initRestartTest.
     */
    private val mUploadHandlerRunnable: Runnable = object : Runnable {
        override fun run() {
            isUploadRunning = false
            uploader?.cancelTransfer(upload_id)
            runOnUiThread { initRestartTest() }
        }
    }

    /**
     * The flag is raised before initUploadTest so the first progress callbacks already count.
     * Earlier callbacks are removed before posting, so repeated calls leave one pending timeout.
     */
    fun startUpload() {
        isUploadRunning = true
        mUploadHandler?.let {
            mUploadHandlerRunnable?.let { it1 ->
                it.removeCallbacks(it1)
                initUploadTest()
                it.postDelayed(mUploadHandlerRunnable, 11 * 1000.toLong())
            }
        }
    }

    private val mDownloadHandler = Handler()
    /**
     * Fires 11 seconds after startDownload. It clears the download flag before cancelling, so late
     * progress callbacks are not counted, and then moves on to the upload phase.
     */
    private val mDownloadHandlerRunnable: Runnable = object : Runnable {
        override fun run() {
            isDownloadRunning = false
            downloader?.cancelTransfer(download_id)
            runOnUiThread { startUpload() }
        }
    }

    /**
     * Restarts the sampler and starts the transfer, then schedules the end of the phase after a
     * fixed 11000 ms. The measurement therefore covers a fixed time window and does not wait for
     * the file to finish.
     */
    fun startDownload() {
        isDownloadRunning = true
        mDownloadHandler?.let {
            mDownloadHandlerRunnable?.let { it1 ->
                it.removeCallbacks(it1)
                restartNotifying()
                initDownloadTest()
                it.postDelayed(mDownloadHandlerRunnable, 11 * 1000.toLong())
            }
        }
    }

    /**
     * Stops both phase timeouts, any running transfers and the sampler, so no callback touches the
     * views after the screen is gone.
     */
    override fun onDestroy() {
        pauseUpload()
        pauseDownload()
        pauseNotifying()
        super.onDestroy()
    }

    /**
     * Stops the periodic sampler by removing its pending post.
     */
    private fun pauseNotifying() {
        mHandler?.let {
            mHandlerRunnable?.let { it1 ->
                it.removeCallbacks(it1)
            }
        }
    }

    /**
     * Removes any pending sample before posting a new one, so only one sampling chain runs at a
     * time.
     */
    private fun restartNotifying() {
        mHandler?.let {
            mHandlerRunnable?.let { it1 ->
                it.removeCallbacks(it1)
                it.post(mHandlerRunnable)
            }
        }
    }

    // Samples the transferred bytes once per interval and updates the speed views
    private val mHandlerRunnable = object : Runnable {
        override fun run() {
            val newRxBytes = mLastProgressRxBytes
            val newTxBytes = mLastProgressTxBytes
            // For example, if the cumulative count goes from 2,000,000 to 3,250,000 between
            // samples, usedRxBytes is 1,250,000 for that second.
            val usedRxBytes = newRxBytes - mLastRxBytes
            val usedTxBytes = newTxBytes - mLastTxBytes
            mLastRxBytes = newRxBytes
            mLastTxBytes = newTxBytes
            runOnUiThread {
                // A zero or negative difference, as in the first sample after a counter reset or a
                // stalled second, records nothing.
                if (state == "download" && isDownloadRunning && usedRxBytes > 0) {
                    post(usedRxBytes, true)
                    downloadRateList.add(usedRxBytes.toDouble())
                    // The peak label and gauge change only when a new interval beats the best one
                    // so far, so they show the highest one-second value.
                    if (usedRxBytes > maxDownSpeed) {
                        maxDownSpeed = usedRxBytes
                        tv_download_max.text =
                            NetworkUtil.getSpeed(this@PingActivityAWS, usedRxBytes)
                        findViewById<GaugeView>(R.id.gauge_view_download).setTargetValue(
                            NetworkUtil.getSpeedValue(
                                this@PingActivityAWS,
                                usedRxBytes
                            )
                        )
                    }
                } else if (state == "upload" && isUploadRunning && usedTxBytes > 0) {
                    post(usedTxBytes, false)
                    uploadRateList.add(usedTxBytes.toDouble())
                    if (usedTxBytes > maxUpSpeed) {
                        maxUpSpeed = usedTxBytes
                        tv_upload_max.text =
                            NetworkUtil.getSpeed(this@PingActivityAWS, usedTxBytes)
                        findViewById<GaugeView>(R.id.gauge_view_upload).setTargetValue(
                            NetworkUtil.getSpeedValue(
                                this@PingActivityAWS,
                                usedTxBytes
                            )
                        )
                    }
                }
            }
            // Reschedules itself on every run, whether or not a value was recorded, until
            // pauseNotifying removes it.
            mHandler?.postDelayed(this, SAMPLE_INTERVAL * 1000)
        }
    }

    /**
     * Peak per-interval byte counts for the current test; initTests resets them to zero.
     */
    var maxDownSpeed: Long = 0
    var maxUpSpeed: Long = 0
    /**
     * Sets up views and restores saved preferences. It then either starts a test from launch
     * extras or restores the saved radio choice through checkIntent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ping)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initViews()
        findViewById<Button>(R.id.startButton).text = "Begin Test"
        serial_number = SharedPrefer.getUniqueID()
        // The saved address is used only when FileUtil.checkIfNull accepts the stored string.
        if (FileUtil.checkIfNull(SharedPrefer.getString("ping_server_address"))) {
            serverAddress = SharedPrefer.getString("ping_server_address")
        }
        // The checkbox is ticked when the stored value contains "small".
        if (FileUtil.checkIfNull(SharedPrefer.getString("data_transfer_is_small"))) {
            val small = SharedPrefer.getString("data_transfer_is_small")
            if (small.contains("small")) {
                findViewById<AppCompatCheckBox>(R.id.cb_small_files).isChecked = true
            }
        }
        // A manual start tags the test ID as "manual" and records a speed_test entry before
        // running.
        findViewById<Button>(R.id.startButton).setOnClickListener {
            SharedPrefer.saveTestID("manual")
            dbHelper.putTestData("speed_test")
            initTests()
        }
        checkIntent()
    }

    /**
     * The listener is attached here, after onCreate has already set the spinner from checkIntent.
     * Calling setStatus directly brings the status panel and the saved pingRadioType in line with
     * the current selection on every resume.
     */
    override fun onResume() {
        super.onResume()
        val spinner = findViewById<Spinner>(R.id.spinner)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setStatus(position)
            }
        }
        setStatus(spinner.selectedItemPosition)
    }

    private fun checkIntent() {
        // Extras start a test right away with the given server and network type; otherwise only
        // the previously saved radio type is restored.
        if (intent != null && FileUtil.checkIfNull(intent.getStringExtra("server_address"))) {
            serverAddress = intent.getStringExtra("server_address")
            networkType = intent.getStringExtra("networkType")
            // Clearing the intent makes later reads in this instance see null, so the extras path
            // runs only once.
            intent = null
            setStrStatus(networkType)
            initTests()
        } else {
            setStrStatus(SharedPrefer.getString("pingRadioType"))
        }
    }

    /**
     * Shows Wi-Fi when it is available, and otherwise the mobile network type string from
     * NetworkUtil.
     */
    private fun setRadioType() {
        if (NetworkUtil.isWifiAvailable()) {
            findViewById<AppCompatTextView>(R.id.tv_ping_radio_type).text = getString(R.string.wifi)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_ping_radio_type).text = NetworkUtil.getNetworkType()
        }
    }

    /**
     * Maps a radio name, compared without regard to case, to the spinner index used by setStatus:
     * DEFAULT 0, THREE_G 1, FOUR_G 2, FIVE_G 3, VoLTE 4, VoWIFI 5, WIFI 6. An empty or unknown
     * name leaves both radio and the spinner unchanged.
     */
    fun setStrStatus(radioType: String) {
        setRadioType()
        val spinner = findViewById<Spinner>(R.id.spinner)
        if (FileUtil.checkIfNull(radioType)) {
            if (radioType.equals(RADIO.DEFAULT.nameStr, true)) {
                this.radio = RADIO.DEFAULT
                spinner.setSelection(0, true)
            } else if (radioType.equals(RADIO.THREE_G.nameStr, true)) {
                this.radio = RADIO.THREE_G
                spinner.setSelection(1, true)
            } else if (radioType.equals(RADIO.FOUR_G.nameStr, true)) {
                this.radio = RADIO.FOUR_G
                spinner.setSelection(2, true)
            } else if (radioType.equals(RADIO.FIVE_G.nameStr, true)) {
                this.radio = RADIO.FIVE_G
                spinner.setSelection(3, true)
            } else if (radioType.equals(RADIO.VoLTE.nameStr, true)) {
                this.radio = RADIO.VoLTE
                spinner.setSelection(4, true)
            } else if (radioType.equals(RADIO.VoWIFI.nameStr, true)) {
                this.radio = RADIO.VoWIFI
                spinner.setSelection(5, true)
            } else if (radioType.equals(RADIO.WIFI.nameStr, true)) {
                this.radio = RADIO.WIFI
                spinner.setSelection(6, true)
            }
        }
    }

    private fun setDefaultStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.default_type)
        findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
    }

    /**
     * Sets radio from the spinner position and updates the status text and green or red indicator.
     * Positions outside 0 to 6 keep the previous radio.
     */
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
        // Saving the name here is what lets checkIntent restore the choice on the next launch.
        SharedPrefer.saveString("pingRadioType", radio.nameStr)
    }

    /**
     * The set…Status methods each show their label, then show green or red based on NetworkUtil's
     * availability check for that type.
     */
    private fun set3GStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.three_g_status)
        if (NetworkUtil.is3GAvailable())
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        else findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
    }

    private fun set4GStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.four_g_status)
        if (NetworkUtil.is4GAvailable(false))
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        else
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
    }

    private fun set5GStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.five_g_status)
        if (NetworkUtil.is5GAvailable())
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        else
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
    }

    private fun setVoLTEStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.volte_status)
        if (NetworkUtil.isVoLTEAvailable())
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        else
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
    }

    private fun setVoWIFIStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.vowifi_status)
        if (NetworkUtil.isVoWiFiAvailable())
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        else
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
    }

    private fun setWIFIStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.wifi_status)
        if (NetworkUtil.isWifiAvailable())
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        else
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
    }

    /**
     * Decides whether initTests may run for the selected type. DEFAULT always passes and VoWIFI
     * never does, so choosing VoWIFI always leads to the "Selected Network Not Available!" toast.
     */
    private fun checkNetwork(): Boolean {
        return when (radio) {
            RADIO.DEFAULT -> true
            RADIO.THREE_G -> NetworkUtil.is3GAvailable()
            RADIO.FOUR_G -> NetworkUtil.is4GAvailable(false)
            RADIO.FIVE_G -> NetworkUtil.is5GAvailable()
            RADIO.VoLTE -> NetworkUtil.isVoLTEAvailable()
            RADIO.VoWIFI -> false
            RADIO.WIFI -> NetworkUtil.isWifiAvailable()
        }
    }

    /**
     * Binds the views that the ping loop and sampler update from runOnUiThread blocks.
     */
    private fun initViews() {
        chartPing = findViewById(R.id.chartPing)
        pingTextView = findViewById(R.id.pingTextView)
        tv_ping_min = findViewById(R.id.tv_ping_min)
        tv_ping_max = findViewById(R.id.tv_ping_max)
        tv_jitter = findViewById(R.id.tv_ping_jitter)
        tv_download_max = findViewById(R.id.tv_download_max)
        tv_upload_max = findViewById(R.id.tv_upload_max)
        dec = DecimalFormat("#.##")
    }

    /**
     * The button stays disabled from here until initRestartTest re-enables it at the end of the
     * upload phase.
     */
    private fun initTests() {
        if (checkNetwork()) {
            serverAddress = StringUtil.getPingURL(serverAddress)
            findViewById<Button>(R.id.startButton).isEnabled = false
            // The counters are reset before any transfer runs, so the first sample of this test
            // does not subtract bytes left over from a previous run.
            mLastRxBytes = 0
            mLastTxBytes = 0
            mLastProgressRxBytes = 0
            mLastProgressTxBytes = 0
            maxDownSpeed = 0
            maxUpSpeed = 0
            // The ping loop runs off the main thread because it sleeps between polls. All view
            // changes go through runOnUiThread.
            Thread {
                var finished = false
                var file_download_thread_started = false
                runOnUiThread { findViewById<Button>(R.id.startButton).text = "Running tests..." }
                // The chart style is built once per test and reused for every chart redrawn during
                // the loop.
                val renderer = XYSeriesRenderer()
                val fill_outside = XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL)
                fill_outside.color = Color.parseColor("#4d5a6a")
                renderer.addFillOutsideLine(fill_outside)
                renderer.isDisplayChartValues = false
                renderer.setShowLegendItem(false)
                renderer.color = Color.parseColor("#4d5a6a")
                renderer.lineWidth = 5f
                val multipleSeriesRenderer = XYMultipleSeriesRenderer()
                multipleSeriesRenderer.setXLabels(0)
                multipleSeriesRenderer.setYLabels(0)
                multipleSeriesRenderer.setZoomEnabled(false)
                multipleSeriesRenderer.setXAxisColor(Color.parseColor("#647488"))
                multipleSeriesRenderer.setYAxisColor(Color.parseColor("#2F3C4C"))
                multipleSeriesRenderer.setPanEnabled(true, true)
                multipleSeriesRenderer.isZoomButtonsVisible = false
                multipleSeriesRenderer.setMarginsColor(Color.argb(0, 255, 0, 0))
                multipleSeriesRenderer.addSeriesRenderer(renderer)
                runOnUiThread {
                    pingTextView.text = "0 ms"
                    tv_ping_max.text = "0 ms"
                    tv_ping_min.text = "0 ms"
                    tv_jitter.text = "0"
                    chartPing.removeAllViews()
                    tv_download_max.text = "0 Mbps"
                    findViewById<GaugeView>(R.id.gauge_view_download).setTargetValue(0f)
                    tv_upload_max.text = "0 Mbps"
                    findViewById<GaugeView>(R.id.gauge_view_upload).setTargetValue(0f)
                    deleteFiles()
                }
                // The list is synchronized because the worker thread appends while UI-thread
                // blocks copy it.
                val pingList = Collections.synchronizedList(ArrayList<Double>())
                val pingInfo = PingInfo(serverAddress, 6, "speed_test")
                var ping_thread_started = false
                // The loop polls until the ping has finished and the download has been handed off.
                // In the pass after isFinished first turns true, the loop starts the download,
                // posts the final averages once and breaks.
                while (true) {
                    if (!ping_thread_started) {
                        pingInfo.start()
                        ping_thread_started = true
                    }
                    if (finished && !file_download_thread_started) {
                        // This runs on the worker thread. The handlers were created while the
                        // activity was constructed on the main thread, so their runnables still
                        // run on the main looper. A screen already left starts no download.
                        if (!isDestroyed) {
                            startDownload()
                        }
                        // Set even when the screen is destroyed, so the loop still reaches its
                        // break.
                        file_download_thread_started = true
                    }
                    if (!finished) {
                        // Records the current RTT once per 300 ms poll, so the chart shows
                        // snapshots at the poll rate rather than every reply.
                        pingList.add(pingInfo.instantRtt)
                        runOnUiThread {
                            pingTextView.text =
                                String.format("%s ms", dec.format(pingInfo.instantRtt))
                            tv_ping_min.text = String.format("%s ms", dec.format(pingInfo.minRtt))
                            tv_ping_max.text = String.format("%s ms", dec.format(pingInfo.maxRtt))
                            tv_jitter.text = String.format("%s ms", dec.format(pingInfo.jitter))
                        }
                        runOnUiThread {
                            val series = XYSeries("")
                            series.setTitle("")
                            var i = 0
                            // Iterates over a copy so the worker thread can keep appending while
                            // the chart is built.
                            for (thisPingData in ArrayList(pingList)) {
                                series.add(i.toDouble(), thisPingData)
                                i++
                            }
                            val dataset = XYMultipleSeriesDataset()
                            dataset.addSeries(series)
                            val chart: View = ChartFactory.getLineChartView(
                                baseContext,
                                dataset,
                                multipleSeriesRenderer
                            )
                            // Each poll inserts a freshly built chart of the whole history at
                            // index 0; the container is emptied only when a test starts.
                            chartPing.addView(chart, 0)
                        }
                    } else {
                        // An average of exactly 0.0 is treated as an unreachable host, and nothing
                        // is stored for the ping.
                        if (pingInfo.avgRtt == 0.0) {
                            val error = TestError()
                            error.caseName = "speed_test"
                            error.errorCode = 2
                            error.errorReason = "ping : Destination Host Unreachable"
                            PostEventDetails().error(error)
                        } else {
                            runOnUiThread {
                                pingTextView.text =
                                    String.format("%s ms", dec.format(pingInfo.avgRtt))
                                tv_ping_min.text =
                                    String.format("%s ms", dec.format(pingInfo.minRtt))
                                tv_ping_max.text =
                                    String.format("%s ms", dec.format(pingInfo.maxRtt))
                                tv_jitter.text = String.format("%s ms", dec.format(pingInfo.jitter))
                                postPing(pingInfo)
                            }
                        }
                    }
                    // The break comes before the isFinished check, so the final averages above run
                    // in exactly one pass.
                    if (finished && file_download_thread_started) {
                        break
                    }
                    if (pingInfo.isFinished) {
                        finished = true
                    }
                    // Polls every 300 ms while pinging and every 100 ms once the ping is done; an
                    // interrupt just ends that sleep early.
                    try {
                        if (ping_thread_started && !finished) {
                            Thread.sleep(300)
                        }
                        else Thread.sleep(100)
                    } catch (e: InterruptedException) {
                    }
                }
            }.start()
        } else {
            // Reports that the chosen network is unavailable instead of running any phase.
            Toast.makeText(activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
            PostEventDetails().networkNA("speed_test", radio.nameStr)
        }
    }

    /**
     * Ends a test, whether on the upload timeout or otherwise. It re-enables the button, stops
     * both phases and the sampler, and syncs transfer data with a true flag.
     */
    fun initRestartTest() {
        val startButton = findViewById<Button>(R.id.startButton)
        startButton.isEnabled = true
        startButton.setTextSize(16f)
        startButton.text = "Restart Test"
        pauseDownload()
        pauseUpload()
        pauseNotifying()
        // A true flag here marks the normal end; the no-connection paths call it with false.
        dbHelper.syncPingTransfer(true)
    }

    /**
     * Removes the transfer files of the previous run at the start of each test.
     */
    fun deleteFiles() {
        FileUtil.deleteFile(FileUtil.getDownloadFile())
        FileUtil.deleteFile(FileUtil.getUploadFile())
    }

    /**
     * Resets the counters so the download measures from zero, then starts the transfer and records
     * its ID for cancellation. Without a connection it only reports an error, and the timeout
     * already posted by startDownload still moves on to the upload.
     */
    private fun initDownloadTest() {
        if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
            mLastRxBytes = 0
            mLastTxBytes = 0
            mLastProgressRxBytes = 0
            mLastProgressTxBytes = 0
            downloader = newTransfer()
            state = "download"
            val file = FileUtil.getDownloadFile()
            // Requests the object "one_gb.zip" with a zip MIME type into the local download file;
            // the 11-second timeout cuts it short.
            download_id = downloader!!.initDownload("one_gb.zip", "application/zip", file)
        } else {
            val error = TestError()
            error.caseName = "speed_test"
            error.errorCode = 2
            error.errorReason = "download : No Internet Connection"
            PostEventDetails().error(
                error
            )
            dbHelper.syncPingTransfer(false)
        }
    }

    /**
     * Uploads the local upload file only if it exists. If it is missing, nothing is sent and the
     * upload phase simply waits out its timeout.
     */
    private fun initUploadTest() {
        if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
            mLastRxBytes = 0
            mLastTxBytes = 0
            mLastProgressRxBytes = 0
            mLastProgressTxBytes = 0
            val file = FileUtil.getUploadFile()
            if (FileUtil.checkIfNull(file.absolutePath) && file.exists()) {
                val media = Media()
                media.status = UploadStatus.PENDING.nameStr
                media.path = file.absolutePath
                media.type = "application/zip"
                uploader = newTransfer()
                state = "upload"
                // The returned ID is kept so pauseUpload and the timeout can cancel this transfer.
                upload_id = uploader!!.initUpload(media)
            } else {
                println("No Upload File Found!")
            }
        } else {
            val error = TestError()
            error.caseName = "speed_test"
            error.errorCode = 2
            error.errorReason = "upload : No Internet Connection"
            PostEventDetails().error(
                error
            )
            dbHelper.syncPingTransfer(false)
        }
    }

    /**
     * Makes each download and upload of the test; PingActivityAKAMAI sends them through NetStorage.
     */
    open fun newTransfer(): DataTransfer {
        return S3Transfer(this, this)
    }

    /**
     * Stores one interval's byte count with a flag saying whether it was a download sample.
     */
    fun post(speed: Long, isDownload: Boolean) {
        if (isDownload) {
            dbHelper.putTransferSpeed(TransferSpeed(speed, true))
        } else {
            dbHelper.putTransferSpeed(TransferSpeed(speed, false))
        }
    }

    /**
     * Stores the final ping statistics; a null argument throws because of the non-null assertion.
     */
    fun postPing(pingInfo: PingInfo?) {
        dbHelper.putPingData(PingData(pingInfo!!))
    }
}
