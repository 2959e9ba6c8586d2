/*
 * Runs a streaming test: an embedded YouTube player page loads into a WebView while device traffic
 * counters are sampled once a second. Each sample is stored through dbHelper and shown
 * newest-first in a list. A run starts from the start button or from a launching intent whose
 * state is PLAY. It ends from the same button, a broadcast stop event, or a fallback timer set to
 * endTime seconds. The isPlay flag is shared by all these paths: true means no run is active and
 * the next start builds a fresh player, false means a run is active and a start press stops it.
 * Every start first checks the network type chosen in the spinner, and player, page-load and error
 * events are written as rows tagged youtube_test.
 */
package com.miremex.automator.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.TrafficStats
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miremex.automator.R
import com.miremex.automator.adapter.NetworkSpeedAdapter
import com.miremex.automator.database.DBHelper
import com.miremex.automator.enums.RADIO
import com.miremex.automator.enums.VideoFunction
import com.miremex.automator.model.ContentState
import com.miremex.automator.model.EventIntent
import com.miremex.automator.model.InternetSpeed
import com.miremex.automator.model.NetworkSpeed
import com.miremex.automator.model.TestError
import com.miremex.automator.model.VideoQuality
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.modules.webview.AdvancedWebView
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.NetworkUtil
import com.miremex.automator.utils.SharedPrefer
import com.miremex.automator.utils.Speed

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is also the WebView listener, so page events reach the methods below once
 * startPlayer calls setListener.
 */
class YoutubeStreamSpeedTestActivity : BaseActivity(), AdvancedWebView.Listener {
    private var serial_number: String? = null
    /**
     * Start and end offsets go into the player URL; endTime also sets the fallback delay in
     * restartNotifying.
     */
    private var startTime: Int = 0 // Seconds
    private var endTime: Int = 30 // Seconds
    /**
     * Default clip, replaced by a stored or intent URL only when that URL has an http or https
     * scheme.
     */
    private var videoURL = "https://www.youtube.com/embed/LXb3EKWsInQ"
    /**
     * Requested quality, sent as the vq parameter; WebAppInterface records the quality the player
     * itself reports.
     */
    private var vQuality: String = "highres"
    private var mute: Int = 1 // 1 or 0
    private var autoplay: Int = 1 // 1 or 0
    /**
     * Last command state from the intent or an event, compared against VideoFunction names.
     */
    private var state: String? = VideoFunction.PLAY.nameStr
    private var networkType: String? = RADIO.VoLTE.nameStr
    /**
     * True while no run is active, so the next start press begins a test; startPlayer sets it
     * false, and stopVideo and a PAUSE event set it back to true.
     */
    private var isPlay = true
    private var radio = RADIO.VoLTE
    private val activity: Activity = this
    private var mSpeed: Speed? = null
    /**
     * Counter baselines from the previous sample; each tick measures the bytes moved since these
     * values and then replaces them.
     */
    private var mLastTxBytes: Long = 0
    private var mLastRxBytes: Long = 0
    private var mLastTime: Long = 0
    /**
     * Created while the activity is constructed on the main thread, so both runnables run there
     * and can touch views.
     */
    private val mHandler = Handler()
    private var adapter: NetworkSpeedAdapter? = null
    /**
     * Every adapter that initRecycler creates shares this list, and nothing in this class clears
     * it, so rows from earlier runs stay below the new ones.
     */
    private var networkSpeedList: MutableList<NetworkSpeed> = mutableListOf()

    /**
     * Exposed to the page under the name Android; the WebView calls these methods on its own
     * background thread, not the main thread.
     */
    class WebAppInterface {
        private val dbHelper: DBHelper = DBHelper.getInstance()

        @JavascriptInterface
        fun onPlayerStateChange(state: Int) {
            // Player state codes are stored as they arrive, under the same case name as the
            // page-load states written by post.
            dbHelper.putContentState(ContentState(state, "youtube_test"))
        }

        @JavascriptInterface
        fun onQualityChange(quality: String) {
            dbHelper.putVideoQuality(VideoQuality(quality))
        }
    }

    /**
     * Page load progress is stored as content state 6 on start, 7 when the page becomes visible
     * and 8 when loading finishes, in the same table as the player states from WebAppInterface.
     */
    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        post(6)
    }

    override fun onPageFinished(url: String?) {
        post(8)
    }

    override fun onPageCommitVisible(url: String?) {
        post(7)
    }

    /**
     * Only failures that carry an error object are reported, as error code 2 with the WebView code
     * and description joined into the reason.
     */
    override fun onPageError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (error != null) {
            val testError = TestError()
            testError.caseName = "youtube_test"
            testError.errorCode = 2
            testError.errorReason = "Code: " + error.errorCode + " , Description:  " + error.description
            PostEventDetails().error(testError)
        }
    }

    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long?, contentDisposition: String?, userAgent: String?) {
    }

    override fun onExternalPageRequest(url: String?) {
    }

    /**
     * Wraps a state number in a ContentState for the youtube_test case and stores it.
     */
    fun post(state: Int) {
        val status = ContentState(state, "youtube_test")
        dbHelper.putContentState(status)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_stream_speed_test)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        serial_number = SharedPrefer.getUniqueID()

        // A stored URL is used only if it passes FileUtil.checkIfNull and has an http or https
        // scheme; otherwise the default stays.
        if (FileUtil.checkIfNull(SharedPrefer.getString("youtube_video_url")) &&
                isWebUrl(SharedPrefer.getString("youtube_video_url")!!)) {
            videoURL = SharedPrefer.getString("youtube_video_url")!!
        }
        if (FileUtil.checkIfNull(SharedPrefer.getString("youtube_video_quality"))) {
            vQuality = SharedPrefer.getString("youtube_video_quality")!!
        }
        // Replaces the default of 30 with the saved duration, which restartNotifying turns into
        // the fallback delay.
        endTime = SharedPrefer.getDuration("youtube_video_duration").toInt()

        findViewById<View>(R.id.startButton).setOnClickListener {

            // Only button-started runs save the test ID manual and create test data here; a start
            // from the intent skips both, and a press that stops a run skips them too.
            if (isPlay) {
                SharedPrefer.saveTestID("manual")
                dbHelper.putTestData("youtube_test")
            }
            startPlayer()
        }
        // Runs after the button is wired, so an intent with state PLAY starts the test as a press
        // would, using the intent's network type for the check.
        checkIntent()
    }

    private fun playVideo() {
        if (checkNetwork()) {
            findViewById<AdvancedWebView>(R.id.webView).loadUrl("javascript:" + "playVideo()")
            restartNotifying()
        } else {
            // Not Support so Stop
            Toast.makeText(activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
            PostEventDetails().networkNA("youtube_test", radio.nameStr) // Post Data
        }
    }

    /**
     * The caller has already set isPlay true, so after a pause the next press starts a new run
     * through startPlayer instead of resuming this one.
     */
    private fun pauseVideo() {
        if (checkNetwork()) {
            findViewById<Button>(R.id.startButton).text = getString(R.string.resume_test)
            findViewById<AdvancedWebView>(R.id.webView).loadUrl("javascript:" + "pauseVideo()")
            pauseNotifying()
        } else {
            // Not Support so Stop
            Toast.makeText(activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
            PostEventDetails().networkNA("youtube_test", radio.nameStr) // Post Data
            // The video still pauses, and with it sampling and the fallback.
            findViewById<Button>(R.id.startButton).text = getString(R.string.resume_test)
            findViewById<AdvancedWebView>(R.id.webView).loadUrl("javascript:" + "pauseVideo()")
            pauseNotifying()
        }
    }

    /**
     * Sets isPlay true at once, so a press during the following second starts a new test and the
     * delayed check below can see that it did.
     */
    private fun stopVideo() {
        if (checkNetwork()) {
            findViewById<Button>(R.id.startButton).text = getString(R.string.start_test)
            findViewById<AdvancedWebView>(R.id.webView).loadUrl("javascript:" + "stopVideo()")
            isPlay = true
            // Give Video State/Quality Some Time to Update
            // pauseNotifying runs only after this delay, so speed sampling and the fallback stay
            // active for that last second.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // A test started again within this second keeps its loops; this one's rows
                    // are synced with the next stop.
                    if (isPlay) {
                        dbHelper.syncVideo("youtube_test")
                        pauseNotifying()
                    }
                }
            }, 1000)

        } else {
            // Not Support so Stop
            Toast.makeText(activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
            PostEventDetails().networkNA("youtube_test", radio.nameStr) // Post Data
            // The run still ends; its rows are synced with a later stop.
            findViewById<Button>(R.id.startButton).text = getString(R.string.start_test)
            findViewById<AdvancedWebView>(R.id.webView).loadUrl("javascript:" + "stopVideo()")
            isPlay = true
            pauseNotifying()
        }
    }

    /**
     * Works as a toggle: when idle and the selected network is available it builds the player page
     * and starts sampling, and when a run is active it stops that run.
     */
    private fun startPlayer() {
        if (isPlay) {
            if (checkNetwork()) {

                // Runs on every start, so the list gets a new adapter over the same row list.
                initRecycler()

                findViewById<AdvancedWebView>(R.id.webView).setListener(this@YoutubeStreamSpeedTestActivity, this@YoutubeStreamSpeedTestActivity)
                // Added before the page is loaded, because an injected object only appears to
                // JavaScript after the next load.
                findViewById<AdvancedWebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")

                // Copy of the asset in the cache directory
                val cacheFile = File("$cacheDir/youtube_iframe.html")

                try {
                    // The template is copied from assets to the cache, then read back as UTF-8
                    // text so the placeholder can be filled in.
                    val `is`: InputStream = assets.open("youtube_iframe.html")
                    val b = `is`.readBytes() // Read File
                    `is`.read(b)
                    `is`.close() // File Closed

                    val fos = FileOutputStream(cacheFile)
                    fos.write(b) // set Content to File
                    fos.close() // file closed

                    if (cacheFile.exists()) {
                        var data = FileUtils.readFileToString(File(cacheFile.absolutePath), Charsets.UTF_8) // Read HTML String
                        // With the field defaults the placeholder becomes the embed URL followed
                        // by ?enablejsapi=1&vq=highres&autoplay=1&mute=1&start=0&end=30; the URL
                        // and quality are encoded first, and the numbers go in as they are.
                        data = data.replace("#url", "${encodeForPage(videoURL)}?enablejsapi=1&vq=${encodeForPage(vQuality)}&autoplay=$autoplay&mute=$mute&start=$startTime&end=$endTime")
                        // set Content to WebView
                        findViewById<AdvancedWebView>(R.id.webView).loadHtml(data)
                    }

                } catch (e: Exception) {
                    // A failure is reported only when it has a message, and sampling and the timer
                    // below still start after it.
                    if(FileUtil.checkIfNull(e.localizedMessage)) {
                        val testError = TestError()
                        testError.caseName = "youtube_test"
                        testError.errorCode = 2
                        testError.errorReason = e.localizedMessage
                        PostEventDetails().error(testError)
                    }
                }

                // Baselines are taken just before the first tick, so that tick measures only the
                // bytes moved since the start.
                mLastRxBytes = TrafficStats.getTotalRxBytes()
                mLastTxBytes = TrafficStats.getTotalTxBytes()
                mLastTime = System.currentTimeMillis()
                mSpeed = Speed(this)

                // Posts the first sample now and schedules the stop for endTime seconds later.
                restartNotifying()

                findViewById<Button>(R.id.startButton).text = getString(R.string.stop_test)
                isPlay = false

            } else {
                // Not Support so Stop
                Toast.makeText(activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
                PostEventDetails().networkNA("youtube_test", radio.nameStr) // Post Data

            }
        } else {
            if (findViewById<AdvancedWebView>(R.id.webView) != null) {
                stopVideo()
            }
        }
    }

    override fun onPause() {
        findViewById<AdvancedWebView>(R.id.webView).onPause()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findViewById<AdvancedWebView>(R.id.webView).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        findViewById<AdvancedWebView>(R.id.webView).onResume() // call internal Resume

        // The listener is set on each resume, and setStatus is called right away so the status
        // view and saved radio type match the current selection even if no selection event fires.
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setStatus(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
        setStatus(findViewById<Spinner>(R.id.spinner).selectedItemPosition)
    }

    /**
     * An intent configures the run only when videoURL, state and vQuality all pass checkIfNull;
     * otherwise the radio type saved by setStatus is restored.
     */
    private fun checkIntent() {
        if (intent != null && FileUtil.checkIfNull(intent.getStringExtra("videoURL")) &&
                FileUtil.checkIfNull(intent.getStringExtra("state")) &&
                FileUtil.checkIfNull(intent.getStringExtra("vQuality"))) {

            if (isWebUrl(intent.getStringExtra("videoURL")!!)) {
                videoURL = intent.getStringExtra("videoURL")!!
            }

            // A missing duration reads as 30, and zero or a negative value keeps the current
            // endTime; a duration of 45, for example, gives a fallback after 45,000 ms.
            if (intent.getIntExtra("duration", 30) > 0) {
                endTime = intent.getIntExtra("duration", 30)
            }

            vQuality = intent.getStringExtra("vQuality")!!
            mute = intent.getIntExtra("mute",1)
            autoplay = intent.getIntExtra("autoplay",1)
            state = intent.getStringExtra("state")
            networkType = intent.getStringExtra("networkType")

            // With the intent cleared, a later checkIntent call takes the else branch instead of
            // applying these extras again.
            intent = null

            // Sets radio before startPlayer runs checkNetwork.
            setStrStatus(networkType)
            // Update UI

            if (state == VideoFunction.PLAY.nameStr) {
                isPlay = true
                startPlayer() // if Play start Video
            }
        } else {
            // Update UI
            setStrStatus(SharedPrefer.getString("youtubeRadioType")!!)
        }

    }
    /** EventBus Subscribe to listen event message */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvents(message: EventIntent) {

        // Only intents whose action is com.miremex.automator.youtube, ignoring case, are handled.
        // Their network type is always applied; then PAUSE pauses, STOP stops a running test, and
        // any other state does nothing more.
        if (message.messageIntent != null && message.messageIntent!!.action != null) {

            if (message.messageIntent!!.action!!.equals("com.miremex.automator.youtube", true)) {

                state = message.messageIntent!!.getStringExtra("state")
                networkType = message.messageIntent!!.getStringExtra("networkType")
                setStrStatus(networkType) // Set Status

                if (state == VideoFunction.PAUSE.nameStr) {
                    // Set before pausing so the next start press begins a new run instead of
                    // stopping this one.
                    isPlay = true
                    pauseVideo()
                } else {
                    // Stop only while the video is playing
                    if (state == VideoFunction.STOP.nameStr && !isPlay) {
                        stopVideo() // if stop Video
                    }
                }
            }
        }
    }

    /** EventBus Register */
    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the screen is hidden
        // are not delivered here.
        EventBus.getDefault().register(this)
    }

    /** EventBus UnRegister */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Accepts only http and https, ignoring case; a string with no scheme, such as youtube.com/x,
     * gives a null scheme and returns false.
     */
    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return scheme.equals("https", true) || scheme.equals("http", true)
    }

    /**
     * Keeps URL delimiters such as : / ? & = and existing % escapes, encodes other characters, and
     * turns apostrophes, which Uri.encode leaves as they are, into %27; for example a b'c becomes
     * a%20b%27c.
     */
    private fun encodeForPage(value: String): String =
        Uri.encode(value, ":/?#[]@!$&()*+,;=%-._~").replace("'", "%27")

    /**
     * Shows the wifi label whenever Wi-Fi is available and otherwise the cellular type from
     * NetworkUtil, whatever the spinner holds.
     */
    private fun setRadioType() {
        if(NetworkUtil.isWifiAvailable()) {
            findViewById<AppCompatTextView>(R.id.tv_youtube_radio_type).text = getString(R.string.wifi)
        } else{
            findViewById<AppCompatTextView>(R.id.tv_youtube_radio_type).text = NetworkUtil.getNetworkType()
        }
    }

    /** Set Status from External Source */
    fun setStrStatus(radioType : String?) {
        // Update RADIO before Status
        setRadioType()

        // Names are matched ignoring case, in the spinner's order from 0 for DEFAULT to 6 for
        // WIFI, which is the same order setStatus reads; a name that fails checkIfNull or matches
        // none leaves radio and the spinner unchanged.
        if (FileUtil.checkIfNull(radioType)) {
            @Suppress("NestedBlockDepth")
            if (radioType.equals(RADIO.DEFAULT.nameStr, true)) {
                radio = RADIO.DEFAULT
                findViewById<Spinner>(R.id.spinner).setSelection(0, true)
            } else if (radioType.equals(RADIO.THREE_G.nameStr, true)) {
                radio = RADIO.THREE_G
                findViewById<Spinner>(R.id.spinner).setSelection(1, true)
            }else if (radioType.equals(RADIO.FOUR_G.nameStr, true)) {
                radio = RADIO.FOUR_G
                findViewById<Spinner>(R.id.spinner).setSelection(2, true)
            }else if (radioType.equals(RADIO.FIVE_G.nameStr, true)) {
                radio = RADIO.FIVE_G
                findViewById<Spinner>(R.id.spinner).setSelection(3, true)
            }else if (radioType.equals(RADIO.VoLTE.nameStr, true)) {
                radio = RADIO.VoLTE
                findViewById<Spinner>(R.id.spinner).setSelection(4, true)
            } else if (radioType.equals(RADIO.VoWIFI.nameStr, true)) {
                radio = RADIO.VoWIFI
                findViewById<Spinner>(R.id.spinner).setSelection(5, true)
            } else if (radioType.equals(RADIO.WIFI.nameStr,true)) {
                radio = RADIO.WIFI
                findViewById<Spinner>(R.id.spinner).setSelection(6, true)
            }
        }
    }

    /**
     * DEFAULT has no network check, so its indicator is always green.
     */
    private fun setDefaultStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.default_type)
        findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green) // Set Status Color
    }

    /** Set Status From User */
    fun setStatus(position: Int) {
        // Update RADIO before Status
        setRadioType()

        // Position 2, for example, selects FOUR_G and shows the 4G text with a green or red dot
        // from is4GAvailable(false); a position outside 0 to 6 keeps the previous radio, and that
        // radio's name is still saved below.
        @Suppress("NestedBlockDepth")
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
            else -> {
            }
        }
        // Save To preference
        SharedPrefer.saveString("youtubeRadioType",radio.nameStr)
    }

    /**
     * Each status helper sets its label, then shows green when its NetworkUtil check passes and
     * red otherwise.
     */
    private fun set3GStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.three_g_status)
        if (NetworkUtil.is3GAvailable()) {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green) // Set Status Color
        } else {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set4GStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.four_g_status)
        if (NetworkUtil.is4GAvailable(false)) {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green) // Set Status Color
        } else {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set5GStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.five_g_status)
        if (NetworkUtil.is5GAvailable()) {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green) // Set Status Color
        } else {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setVoLTEStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.volte_status)
        if (NetworkUtil.isVoLTEAvailable()) {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        } else {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setVoWIFIStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.vowifi_status)
        if (NetworkUtil.isVoWiFiAvailable()) {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        } else {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setWIFIStatus() {
        findViewById<AppCompatTextView>(R.id.tv_status).text = getString(R.string.wifi_status)
        if (NetworkUtil.isWifiAvailable()) {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_on_green)
        } else {
            findViewById<View>(R.id.view_volte_status).setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    /**
     * Check Current Network Status -> True else False
     */

    private fun checkNetwork(): Boolean {
        // Decides whether a start, pause or stop may send its command to the page; DEFAULT always
        // passes, and most of the other types ask NetworkUtil about the matching network.
        return when (radio) {
            RADIO.DEFAULT -> {
                true
            }
            RADIO.THREE_G -> {
                NetworkUtil.is3GAvailable()
            }
            RADIO.FOUR_G -> {
                NetworkUtil.is4GAvailable(false)
            }
            RADIO.FIVE_G -> {
                NetworkUtil.is5GAvailable()
            }
            RADIO.VoLTE -> {
                NetworkUtil.isVoLTEAvailable()
            }
            RADIO.VoWIFI -> {
                false
            }
            RADIO.WIFI -> {
                NetworkUtil.isWifiAvailable()
            }
        }
    }

    // Stops the video once the configured duration has passed
    private val mFallbackRunnable: Runnable = object : Runnable {
        // Posted by restartNotifying; the isPlay check means that if this fires after a run has
        // already ended, it is left alone.
        override fun run() {
            if (!isPlay) {
                stopVideo()
            }
        }
    }

    /**
     * The divider is added only when none exists, because each start calls this and would
     * otherwise stack another divider.
     */
    private fun initRecycler() {
        adapter = NetworkSpeedAdapter(activity, networkSpeedList)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        if (findViewById<RecyclerView>(R.id.mRecyclerView).itemDecorationCount == 0) {
            findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(DividerItemDecoration(findViewById<RecyclerView>(R.id.mRecyclerView).context, DividerItemDecoration.VERTICAL))
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    private fun updateInserted(pos: Int) {
        // Notifying a RecyclerView while it computes a layout throws, so the insert notice is
        // skipped then, although the row is already in the list.
        if (!findViewById<RecyclerView>(R.id.mRecyclerView).isComputingLayout) {
            if ( networkSpeedList != null && networkSpeedList.isNotEmpty() && networkSpeedList.size > pos ) {
                adapter?.notifyItemInserted(pos)
            }
        }
    }

    /**
     * Each tick turns counter deltas into speeds and reschedules itself a second later; for
     * example, received bytes going from 5,000,000 to 5,250,000 over 1,000 ms pass rx 250,000 and
     * timeTaken 1000 to calcSpeed.
     */
    private val mHandlerRunnable: Runnable = object : Runnable {
        override fun run() {
            // These are device-wide totals, so traffic from other apps is counted too.
            val rxBytes = TrafficStats.getTotalRxBytes()
            val txBytes = TrafficStats.getTotalTxBytes()
            val rx = rxBytes - mLastRxBytes
            val tx = txBytes - mLastTxBytes
            val time = System.currentTimeMillis()
            val timeTaken = time - mLastTime

            mLastRxBytes = rxBytes
            mLastTxBytes = txBytes
            mLastTime = time

            mSpeed!!.calcSpeed(timeTaken, rx, tx)

            // The database gets the raw speeds from mSpeed, while the list shows formatted value
            // and unit strings.
            dbHelper.putInternetSpeed(InternetSpeed(mSpeed!!.mUpSpeed, mSpeed!!.mDownSpeed,"youtube_test"))

            val netSpeedModel = NetworkSpeed()
            netSpeedModel.downloadSpeed = mSpeed!!.down!!.speedValue + " " + mSpeed!!.down!!.speedUnit
            netSpeedModel.uploadSpeed = mSpeed!!.up!!.speedValue + " " + mSpeed!!.up!!.speedUnit

            // Now update Network Speed
            networkSpeedList.add(0, netSpeedModel)
            // Rows go in at index 0, so the newest sample is shown at the top.
            updateInserted(0)
            // Rescheduling from inside run keeps the loop going until pauseNotifying removes it.
            mHandler.postDelayed(this, 1000)
        }
    }


    public override fun onDestroy() {
        findViewById<AdvancedWebView>(R.id.webView).onDestroy()
        // Removes both pending runnables, so neither runs against a destroyed screen.
        pauseNotifying()
        super.onDestroy()
    }

    /**
     * Cancels sampling and the fallback together; only restartNotifying posts them again.
     */
    private fun pauseNotifying() {
        if (mHandler != null) {
            if (mHandlerRunnable != null) {
                mHandler.removeCallbacks(mHandlerRunnable)
                if (mFallbackRunnable != null)
                    mHandler.removeCallbacks(mFallbackRunnable)
            }
        }
    }

    /**
     * Removing each runnable before posting it keeps one sampling loop and one timer even when a
     * run restarts, and the timer starts again from zero; endTime 30, for example, schedules the
     * stop 30,000 ms later.
     */
    private fun restartNotifying() {
        if (mHandler != null) {
            if (mHandlerRunnable != null) {
                mHandler.removeCallbacks(mHandlerRunnable)
                mHandler.post(mHandlerRunnable)
            }
            if (mFallbackRunnable != null) {
                mHandler.removeCallbacks(mFallbackRunnable)
                mHandler.postDelayed(mFallbackRunnable, endTime * 1000L)
            }
        }
    }

}
