/*
 * Runs a timed playback test of a Facebook video inside an AdvancedWebView and records player
 * events, page events and network throughput through dbHelper. startPlayer builds the player page
 * from an asset template and loads it, and a one-second TrafficStats sampling loop and a fallback
 * timer of endTime seconds are armed through restartNotifying. stopVideo pauses the player and, a
 * second later, syncs the video rows and cancels both loops. The flag isPlay is true when idle and
 * ready to start and false while a run is active, and the start button, intents and EventBus
 * messages all branch on it. The spinner, setStatus and setStrStatus keep the chosen RADIO in step
 * with a saved preference, checkNetwork gates starts and stops on that radio, and page script
 * reports player events back through FacebookBridging to fbListener.
 */
package com.miremex.automator.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Button
import android.widget.Toast
import com.miremex.automator.R
import com.miremex.automator.enums.RADIO
import com.miremex.automator.enums.VideoFunction
import com.miremex.automator.listeners.FacebookListener
import com.miremex.automator.model.ContentState
import com.miremex.automator.model.EventIntent
import com.miremex.automator.model.InternetSpeed
import com.miremex.automator.model.TestError
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.modules.webview.AdvancedWebView
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.NetworkUtil
import com.miremex.automator.utils.SharedPrefer
import com.miremex.automator.utils.Speed
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.reflect.Field
import kotlinx.android.synthetic.main.activity_facebook_video_test.*
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FacebookVideoTestActivity : BaseActivity(), AdvancedWebView.Listener, FacebookListener {
    private var activity: Activity = this
    /**
     * Last command name taken from an intent or event; it is only compared against the
     * VideoFunction PLAY and STOP names.
     */
    private var state: String? = VideoFunction.PLAY.nameStr
    /**
     * Cancels both the speed sampling loop and any pending fallback stop; called when a run ends
     * and when the activity is destroyed.
     */
    private fun pauseNotifying() {
        if (mHandler != null && mHandlerRunnable != null) {
            mHandler.removeCallbacks(mHandlerRunnable)
            mHandler.removeCallbacks(mFallbackRunnable)
        }
    }

    /**
     * Removes before posting, so repeated calls never leave two sampling loops or two fallback
     * timers queued. Each call pushes the fallback deadline out again: with endTime 30, the stop
     * check runs 30000 ms after the latest call, so a page that finishes loading late still gets
     * its full duration.
     */
    private fun restartNotifying() {
        if (mHandler != null && mHandlerRunnable != null) {
            mHandler.removeCallbacks(mHandlerRunnable)
            mHandler.post(mHandlerRunnable)
            mHandler.removeCallbacks(mFallbackRunnable)
            mHandler.postDelayed(mFallbackRunnable, endTime * 1000L)
        }
    }

    /**
     * Created anew by startPlayer for each run; the sampling loop dereferences it with !!, so the
     * loop may only run after a startPlayer call.
     */
    private var mSpeed: Speed? = null
    private val mHandler = Handler()
    /**
     * Each tick reads the device-wide byte counters, passes the change since the previous tick to
     * Speed.calcSpeed, stores one InternetSpeed row and reschedules itself 1000 ms later. For
     * example, received bytes rising from 5000000 to 5250000 over one second give diffRx 250000
     * and diffTime 1000. TrafficStats totals count all device traffic, not only this WebView.
     */
    private val mHandlerRunnable: Runnable = object : Runnable {
        override fun run() {
            val newRx = TrafficStats.getTotalRxBytes()
            val newTx = TrafficStats.getTotalTxBytes()
            val diffRx = newRx - mLastRxBytes
            val diffTx = newTx - mLastTxBytes
            val newTime = System.currentTimeMillis()
            val diffTime = newTime - mLastTime
            // The baselines move forward so the next tick measures only its own interval.
            mLastRxBytes = newRx
            mLastTxBytes = newTx
            mLastTime = newTime
            mSpeed!!.calcSpeed(diffTime, diffRx, diffTx)
            dbHelper.putInternetSpeed(
                    InternetSpeed(
                            mSpeed!!.mUpSpeed,
                            mSpeed!!.mDownSpeed,
                            "facebook_video_test"
                    )
            )
            mHandler.postDelayed(this, 1000)
        }
    }
    /**
     * Fires endTime seconds after the latest restartNotifying and stops the run only if one is
     * still active, so a run already stopped by the user is not stopped again.
     */
    private val mFallbackRunnable = object : Runnable {
        override fun run() {
            if (!isPlay) {
                stopVideo()
            }
        }
    }
    private var serial_number: String? = null

    /**
     * Default video, replaced by the saved preference in onCreate or by an intent extra in
     * checkIntent.
     */
    private var videoURL: String? = "https://www.facebook.com/WoodyandKleiny/videos/2241556282743322/"
    /**
     * Test length in seconds; multiplied by 1000 for the fallback timer.
     */
    private var endTime: Int = 30
    var isAutoPlay: Boolean = false
    var isShowCaptions: Boolean = false
    var isShowText: Boolean = false
    private var vQuality: String? = "highres"
    /**
     * Flags where 1 means on: mute selects mute() over unmute() in startPlayer, and autoplay sets
     * isAutoPlay for the page template.
     */
    private var mute: Int = 1
    private var autoplay: Int = 1

    private var startTime: Int = 0

    /**
     * Network the test is bound to; checkNetwork tests its availability and its name is reported
     * when it is unavailable.
     */
    private var radio: RADIO = RADIO.VoLTE
    private var networkType: String? = radio.nameStr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facebook_video_test)
        // Keeps the screen on while this activity is shown, so a timed run continues with the
        // display awake.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        serial_number = SharedPrefer.getUniqueID()
        // The stored URL replaces the default only when FileUtil.checkIfNull accepts it.
        if (FileUtil.checkIfNull(SharedPrefer.getString("facebook_video_url"))) {
            videoURL = SharedPrefer.getString("facebook_video_url")
        }
        // The saved duration is converted to whole Int seconds.
        endTime = SharedPrefer.getDuration("facebook_video_duration").toInt()
        startButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a press that starts a run records the manual test ID and a test row; a
                // press during a run goes through startPlayer, which stops it.
                if (isPlay) {
                    SharedPrefer.saveTestID("manual")
                    dbHelper.putTestData("facebook_video_test")
                }
                startPlayer()
            }

        })
        // Runs after the button listener is set, so an intent asking for PLAY starts the test with
        // the button already wired.
        checkIntent()
    }

    /**
     * True means idle and ready to start; false means a run is active.
     */
    private var isPlay: Boolean = true
    /**
     * Resumes the loaded player and re-arms both loops when the selected network is available;
     * otherwise shows a toast and reports the network as unavailable.
     */
    private fun playVideo() {
        if (checkNetwork()) {
            play()
            restartNotifying()
        } else {
            Toast.makeText(
                    activity,
                    "Selected Network Not Available!",
                    Toast.LENGTH_SHORT
            ).show()
            PostEventDetails().networkNA(
                    "facebook_video_test",
                    radio.nameStr
            )
        }
    }

    /**
     * Ends a run. With the network available it pauses the player, marks the activity idle and,
     * one second later, syncs the stored video rows and cancels the loops.
     */
    private fun stopVideo() {
        if (checkNetwork()) {
            findViewById<Button>(R.id.startButton).text = getString(R.string.start_test)
            pause()
            isPlay = true

            Handler().postDelayed({
                // A test started again within this second keeps its loops.
                if (isPlay) {
                    dbHelper.syncVideo(
                            "facebook_video_test"
                    )
                    pauseNotifying()
                }
            }, 1000)
        } else {
            Toast.makeText(
                    activity,
                    "Selected Network Not Available!",
                    Toast.LENGTH_SHORT
            ).show()
            PostEventDetails().networkNA(
                    "facebook_video_test",
                    radio.nameStr
            )
            // The run still ends; its rows are synced with a later stop.
            findViewById<Button>(R.id.startButton).text = getString(R.string.start_test)
            pause()
            isPlay = true
            pauseNotifying()
        }
    }

    /**
     * Toggles the test: when idle it loads the player page, resets the byte and time baselines,
     * creates a new Speed and marks the run active; when active it stops the run, but only if the
     * player view is found.
     */
    private fun startPlayer() {
        if (isPlay) {
            if (checkNetwork()) {
                isAutoPlay = autoplay == 1

                isShowCaptions = false
                isShowText = false
                this.initialize(
                        "YOUR_FACEBOOK_APP_ID",
                        videoURL!!,
                        this@FacebookVideoTestActivity
                )
                // Fresh baselines make the first sample cover only the time since this start, not
                // earlier traffic.
                mLastRxBytes = TrafficStats.getTotalRxBytes()
                mLastTxBytes = TrafficStats.getTotalTxBytes()
                mLastTime = System.currentTimeMillis()
                mSpeed = Speed(this)
                if (mute == 1) {
                    this.mute()
                } else {
                    this.unmute()
                }
                findViewById<Button>(R.id.startButton).text = getString(R.string.stop_test)
                isPlay = false
            } else {
                Toast.makeText(
                        activity,
                        "Selected Network Not Available!",
                        Toast.LENGTH_SHORT
                ).show()
                PostEventDetails().networkNA(
                        "facebook_video_test",
                        radio.nameStr
                )
            }
        } else {
            val view = findViewById<AdvancedWebView>(R.id.fbPlayerView)

            if (view != null) {
                stopVideo()
            }
        }
    }

    /**
     * Stores one ContentState row per event. The callbacks below send 1 for start playing, 2
     * paused, 3 start buffer, 5 finish playing, 6 page started, 7 page visible, 8 page finished
     * and 9 error.
     */
    fun post(state: Int) {
        ContentState(
                state,
                "facebook_video_test"
        ).apply {
            dbHelper.putContentState(this)
        }
    }

    override fun onStartBuffer() {
        post(3)
    }

    /**
     * Stores no row, so the end of buffering leaves no ContentState entry.
     */
    override fun onFinishBuffering() {
    }

    override fun onStartPlaying() {
        post(1)
    }

    override fun onFinishPlaying() {
        post(5)
    }

    override fun onPaused() {
        post(2)
    }

    override fun onError() {
        post(9)
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        post(6)
    }

    override fun onPageFinished(url: String?) {
        post(8)
        // Page load completion re-arms sampling and the fallback timer, so endTime counts from
        // here rather than from the button press.
        restartNotifying()
    }

    override fun onPageCommitVisible(url: String?) {
        post(7)
    }

    /**
     * Reports a load error as a TestError with code 2, carrying the WebView's error code and
     * description; a null error is ignored.
     */
    override fun onPageError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
    ) {
        error?.let {
            TestError().apply {
                caseName = "facebook_video_test"
                errorCode = 2
                errorReason = "Code: ${it.errorCode} , Description:  ${error.description}"
                PostEventDetails().error(this)
            }
        }
    }

    override fun onDownloadRequested(
            url: String?,
            suggestedFilename: String?,
            mimeType: String?,
            contentLength: Long?,
            contentDisposition: String?,
            userAgent: String?
    ) {
    }

    override fun onExternalPageRequest(url: String?) {
    }

    override fun onPause() {
        // The WebView is paused before the activity's own pause handling.
        fbPlayerView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        fbPlayerView.onResume()
        // The listener is set again on each resume; choosing an item applies and saves that radio
        // through setStatus.
        this.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                setStatus(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        // Applies the current selection at once, so the status view and the saved preference are
        // refreshed even without a user selection.
        setStatus(this.spinner.selectedItemPosition)
    }

    /**
     * Extras are used only when both videoURL and state pass checkIfNull. A duration of zero or
     * less keeps the preference value. Without a networkType extra the radio stays as it is.
     */
    private fun checkIntent() {
        if (intent != null &&
                FileUtil.checkIfNull(intent.getStringExtra("videoURL")) &&
                FileUtil.checkIfNull(intent.getStringExtra("state"))
        ) {
            videoURL = intent.getStringExtra("videoURL")
            if (intent.getIntExtra("duration", 30) > 0) {
                endTime = intent.getIntExtra("duration", 30)
            }
            mute = intent.getIntExtra("mute", 1)
            autoplay = intent.getIntExtra("autoplay", 1)
            state = intent.getStringExtra("state")
            networkType = intent.getStringExtra("networkType")
            // Clearing the intent makes getIntent return null afterwards, so these extras are
            // applied once.
            intent = null

            setStrStatus(networkType)
            // PLAY forces isPlay to true so that startPlayer takes its start branch.
            if (state == VideoFunction.PLAY.nameStr) {
                isPlay = true
                startPlayer()
            }
        } else {
            // Without usable extras, the radio saved by setStatus is restored.
            setStrStatus(SharedPrefer.getString("facebookVideoRadioType"))
        }
    }

    /**
     * Receives events on the main thread while registered between onStart and onStop. Only the
     * matching action, compared ignoring case, is handled; its state and networkType replace the
     * current ones even when the extras are missing. STOP ends a run only if one is active, and
     * any other state only updates the radio.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvents(message: EventIntent) {
        var intent = message.messageIntent
        if (intent != null && intent.action != null &&
                intent.action?.equals("com.miremex.automator.facebook", ignoreCase = true)!!
        ) {
            state = intent.getStringExtra("state")
            networkType = intent.getStringExtra("networkType")
            setStrStatus(networkType)
            if (state == VideoFunction.STOP.nameStr) {
                if (!isPlay) {
                    stopVideo()

                }
            }
        }
    }

    public override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so events posted while the activity is
        // stopped do not reach handleEvents.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the current connection: Wi-Fi whenever it is available, otherwise the type NetworkUtil
     * reports.
     */
    private fun setRadioType() {
        if (NetworkUtil.isWifiAvailable()) {
            tv_youtube_radio_type.text = getString(R.string.wifi)
        } else {
            tv_youtube_radio_type.text = NetworkUtil.getNetworkType()
        }
    }

    /**
     * Maps a radio name, ignoring case, to a RADIO and a spinner index from 0 to 6, in the same
     * order as setStatus uses. A name that fails checkIfNull or matches none leaves radio and the
     * spinner as they are, though the connection label is still refreshed.
     */
    fun setStrStatus(radioType: String?) {
        setRadioType()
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
        tv_status.text = getString(R.string.default_type)
        view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
    }

    /**
     * Applies spinner positions 0 to 6 to radio and its status view, then saves the radio name. A
     * position outside that range leaves radio unchanged but still saves its current name.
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
        SharedPrefer.saveString("facebookVideoRadioType", radio.nameStr)
    }

    /**
     * Each status setter shows its label and turns the indicator green when NetworkUtil reports
     * that network available, red otherwise.
     */
    private fun set3GStatus() {
        tv_status.text = getString(R.string.three_g_status)
        if (NetworkUtil.is3GAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set4GStatus() {
        tv_status.text = getString(R.string.four_g_status)
        if (NetworkUtil.is4GAvailable(false)) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set5GStatus() {
        tv_status.text = getString(R.string.five_g_status)
        if (NetworkUtil.is5GAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setVoLTEStatus() {
        tv_status.text = getString(R.string.volte_status)
        if (NetworkUtil.isVoLTEAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setVoWIFIStatus() {
        tv_status.text = getString(R.string.vowifi_status)
        if (NetworkUtil.isVoWiFiAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setWIFIStatus() {
        tv_status.text = getString(R.string.wifi_status)
        if (NetworkUtil.isWifiAvailable()) {
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    /**
     * DEFAULT always counts as available; every other radio asks NetworkUtil. Starting, stopping
     * and playVideo all check this first.
     */
    private fun checkNetwork(): Boolean {
        var isAvailable = false
        when (radio) {
            RADIO.DEFAULT -> {
                isAvailable = true
            }
            RADIO.THREE_G -> {
                isAvailable = NetworkUtil.is3GAvailable()
            }
            RADIO.FOUR_G -> {
                isAvailable = NetworkUtil.is4GAvailable(false)
            }
            RADIO.FIVE_G -> {
                isAvailable = NetworkUtil.is5GAvailable()
            }
            RADIO.VoLTE -> {
                isAvailable = NetworkUtil.isVoLTEAvailable()
            }
            RADIO.VoWIFI -> {
                isAvailable = NetworkUtil.isVoWiFiAvailable()
            }
            RADIO.WIFI -> {
                isAvailable = NetworkUtil.isWifiAvailable()
            }
        }
        return isAvailable
    }

    /**
     * Byte and time baselines for the sampling loop, reset by startPlayer on each start.
     */
    private var mLastRxBytes: Long = 0
    private var mLastTxBytes: Long = 0
    private var mLastTime: Long = 0
    /**
     * Destroys the WebView and cancels both loops so that no further rows are written after the
     * activity goes away.
     */
    override fun onDestroy() {
        fbPlayerView.onDestroy()
        pauseNotifying()
        super.onDestroy()
    }

    /**
     * Puts the WebView in Facebook mode with this activity as its listener, exposes bridging to
     * page script under the name FacebookInterface and loads the generated HTML with a
     * facebook.com base URL. When getVideoHTML fails it returns an empty string, so an empty page
     * is loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initialize(app_id: String, videoUrl: String) {
        fbPlayerView.setFacebookMode()
        fbPlayerView.setListener(this@FacebookVideoTestActivity, this@FacebookVideoTestActivity)
        fbPlayerView.setAutoPlayerHeight(this@FacebookVideoTestActivity)
        fbPlayerView.addJavascriptInterface(bridging, "FacebookInterface")
        fbPlayerView.loadHtml(
                getVideoHTML(app_id, videoUrl),
                "http://www.facebook.com",
                null,
                "utf-8"
        )
    }

    /**
     * A null listener keeps the previous fbListener; the bridge methods dereference it with !!, so
     * one must be set before the page reports events.
     */
    fun initialize(app_id: String, videoUrl: String, listener: FacebookListener?) {
        if (listener != null) {
            fbListener = listener
        }
        this.initialize(app_id, videoUrl)
    }


    /**
     * These controls call JavaScript functions by name in the loaded template page.
     */
    fun seek(second: Double) {
        fbPlayerView.loadUrl("javascript:seekVideo($second)")
    }

    fun play() {
        fbPlayerView.loadUrl("javascript:playVideo()")
    }

    fun pause() {
        fbPlayerView.loadUrl("javascript:pauseVideo()")
    }

    fun mute() {
        fbPlayerView.loadUrl("javascript:muteVideo()")
    }

    fun unmute() {
        fbPlayerView.loadUrl("javascript:unMuteVideo()")
    }

    fun setVolume(vol: Float) {
        fbPlayerView.loadUrl("javascript:setVolume($vol)")
    }

    /**
     * These getters only log the value to the WebView console; nothing comes back to Kotlin.
     */
    fun getDuration() {
        fbPlayerView.loadUrl("javascript:console.log(getDuration())")
    }

    fun getVolume() {
        fbPlayerView.loadUrl("javascript:console.log(getVolume())")
    }

    fun isMuted() {
        fbPlayerView.loadUrl("javascript:console.log(isMuted())")
    }

    fun getCurrentPosition() {
        fbPlayerView.loadUrl("javascript:console.log(getCurrentPosition())")
    }


    /**
     * Page script calls these methods through the FacebookInterface name; each logs its argument
     * and forwards the event to fbListener. WebView calls such methods on a background thread, so
     * the listener callbacks and their dbHelper writes run off the main thread.
     */
    private inner class FacebookBridging() {
        @JavascriptInterface
        fun onStartBuffer(arg: String) {
            Log.d("FBPlayer", "On Start Buffer : $arg")
            fbListener!!.onStartBuffer()
        }

        @JavascriptInterface
        fun onFinishBuffering(arg: String) {
            Log.d("FBPlayer", "On Finish Buffer : $arg")
            fbListener!!.onFinishBuffering()
        }

        @JavascriptInterface
        fun onStartPlaying(arg: String) {
            Log.d("FBPlayer", "On Start Playing : $arg")
            fbListener!!.onStartPlaying()
        }

        @JavascriptInterface
        fun onFinishPlaying(arg: String) {
            Log.d("FBPlayer", "On Finish Playing : $arg")
            fbListener!!.onFinishPlaying()
        }

        @JavascriptInterface
        fun onPaused(arg: String) {
            Log.d("FBPlayer", "On Paused : $arg")
            fbListener!!.onPaused()
        }

        @JavascriptInterface
        fun onError(arg: String) {
            Log.d("FBPlayer", "On Error : $arg")
            fbListener!!.onError()
        }
    }

    private val bridging = FacebookBridging()

    private var fbListener: FacebookListener? = null

    /**
     * Percent-encodes control characters, quotes, backslash, backtick, angle brackets, space and
     * DEL as %XX, so a URL placed into the template cannot end an attribute or a tag. For example,
     * a space becomes %20 and a double quote %22; all other characters, including non-ASCII ones,
     * pass unchanged.
     */
    private fun percentEncodeMarkup(url: String): String {
        val sb = StringBuilder(url.length)
        for (c in url) {
            if (c < ' ' || c == '"' || c == '\'' || c == '<' || c == '>' ||
                    c == '\\' || c == '`' || c == ' ' || c == '\u007f') {
                sb.append(String.format("%%%02X", c.toInt()))
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }

    // Return HTML
    private fun getVideoHTML(appId: String, videoURL: String): String {
        // Copies the asset template into the cache directory, reads it back as UTF-8 and fills the
        // app ID, video URL, autoplay, text and caption placeholders, with the flags written as
        // true or false. Any exception is reported as a TestError with code 2 when its message
        // passes checkIfNull, and an empty string is returned.
        val destinationFile = File(cacheDir.toString() + "/facebook_iframe.html")
        try {
            val input: InputStream = assets.open("facebook_iframe.html")
            val data = input.readBytes()
            input.read(data)
            input.close()
            val fos = FileOutputStream(destinationFile)
            fos.write(data)
            fos.close()

            if (destinationFile.exists()) {
                var fileContent = FileUtils.readFileToString(
                        File(destinationFile.absolutePath), Charsets.UTF_8
                )
                fileContent = fileContent.replace("{app_id}", appId)
                // Only the URL is encoded before insertion; the app ID and the flags go in as
                // given.
                fileContent = fileContent.replace("{video_url}", percentEncodeMarkup(videoURL))
                fileContent = fileContent.replace("{auto_play}", valueOf(isAutoPlay))
                fileContent = fileContent.replace("{show_text}", valueOf(isShowText))
                fileContent = fileContent.replace("{show_captions}", valueOf(isShowCaptions))
                return fileContent
            }
        } catch (e: Exception) {
            if (FileUtil.checkIfNull(e.localizedMessage)) {

                TestError().apply {
                    caseName = "facebook_video_test"
                    errorCode = 2
                    errorReason = e.localizedMessage

                    PostEventDetails().error(
                            this
                    )
                }
            }

        }

        return ""
    }

    companion object {
        private var sConfigCallback: Field? = null

        /**
         * Looks up the declared sConfigCallback field of android.webkit.BrowserFrame by reflection
         * once, when the class is loaded, and makes it accessible; any exception leaves the field
         * null.
         */
        init {
            try {
                sConfigCallback =
                        Class.forName("android.webkit.BrowserFrame").getDeclaredField(
                                "sConfigCallback"
                        )
                sConfigCallback!!.isAccessible = true
            } catch (ignored: Exception) {
            }
        }

        /**
         * Turns a value into template text, giving the text null for a null value; for example,
         * true becomes true.
         */
        fun valueOf(obj: Any?): String {
            return obj?.toString() ?: "null"
        }
    }

}
