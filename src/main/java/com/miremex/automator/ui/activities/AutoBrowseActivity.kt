/*
 * Runs a timed browsing test in a WebView against a social site while sampling device traffic, and
 * records page states, speeds and errors through dbHelper and PostEventDetails. A run starts from
 * the button or from launch extras read in checkIntent: startPlayer checks the selected network,
 * startLoad loads the url, and the page callbacks inject site scripts. When a page script calls
 * Android.onFeed, restartNotifying arms three callbacks on mHandler: a speed sampler every second,
 * a scroll driver every eight seconds, and a fallback that ends the run after endTime seconds.
 * isPlay, state and radio are shared by all of them: isPlay is true while idle, state must equal
 * PLAY for the loops to keep rescheduling, and radio comes from the spinner, the stored preference
 * or incoming bus events.
 */
package com.miremex.automator.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Toast

import com.miremex.automator.R
import com.miremex.automator.enums.RADIO
import com.miremex.automator.enums.VideoFunction
import com.miremex.automator.listeners.BrowseListener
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
import com.miremex.automator.utils.web.byPassLogin
import com.miremex.automator.utils.web.byPassOneTap
import com.miremex.automator.utils.web.byPassTikTokOpenAppDialog
import com.miremex.automator.utils.web.instagramFunctions
import com.miremex.automator.utils.web.playTikTokVideo
import com.miremex.automator.utils.web.startFacebookReader
import com.miremex.automator.utils.web.startInstagramReader
import com.miremex.automator.utils.web.startTikTokReader

import java.lang.reflect.Field

import com.zplesac.connectionbuddy.ConnectionBuddy

import kotlinx.android.synthetic.main.activity_auto_browse.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AutoBrowseActivity : BaseActivity(), AdvancedWebView.Listener, BrowseListener {
    private val activity = this
    /**
     * Run length in seconds; restartNotifying multiplies it by 1000 for the fallback delay, so 30
     * ends the run 30000 ms after the latest onFeed call.
     */
    private var endTime = 30
    private var url = "https://www.facebook.com/"
    private var username: String? = null
    private var password: String? = null
    /**
     * Raw radio name from launch extras or bus events; setStrStatus turns it into radio and a
     * spinner position.
     */
    private var networkType = RADIO.VoLTE.nameStr
    private var radio = RADIO.VoLTE
    /**
     * Created with the activity on the main thread, so every loop posted through it runs on the
     * main looper alongside the web view.
     */
    val mHandler = Handler()
    /**
     * Selects the site-specific behaviour in the page callbacks and the scroll loop; only
     * "facebook_test", "instagram_test" and "tiktok_test" get extra handling, and the value also
     * tags every stored row and error.
     */
    private var mAction: String = "facebook_test"
    /**
     * Counter baselines for the speed loop; each tick stores the new totals so the next tick
     * measures only the bytes since then.
     */
    private var mLastRxBytes: Long = 0
    private var mLastTxBytes: Long = 0
    private var mLastTime: Long = 0
    private lateinit var mSpeed: Speed
    /**
     * Gates both timed loops; set from external events in handleEvents, and to PLAY when a run
     * starts.
     */
    private var state: String? = VideoFunction.PLAY.nameStr
    /**
     * True while idle and false while a run is active; the button, the fallback and the STOP event
     * all test it before acting.
     */
    private var isPlay = true
    private var startTime: Long = 0
    private var serial_number: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_browse)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        serial_number = SharedPrefer.getUniqueID()

        // This runs before checkIntent, so mAction still holds its initial value here; a positive
        // duration extra replaces this value later.
        if (mAction == "facebook_test")
            endTime = SharedPrefer.getDuration("facebook_duration").toInt()

        mWebView.setMediaMode()
        mWebView.setListener(this, this)
        // Page scripts reach onFeed through the name "Android", and that call is what triggers
        // restartNotifying.
        mWebView.addJavascriptInterface(
            WebAppInterface(this),
            "Android"
        )
        startButton.setOnClickListener {
            // Only a press while idle records a new manual test; the record is written before
            // startPlayer checks the network, so it exists even if the start is refused.
            if (isPlay) {
                SharedPrefer.saveTestID("manual")
                dbHelper.putTestData(mAction)
            }
            startPlayer()
        }
        checkIntent()
    }

    /**
     * The button and isPlay flip back immediately. Cancelling the loops and syncing results waits
     * 1000 ms on a separate Handler. If the selected network is unavailable, the unavailability is
     * reported and the run ends at once; its results are synced with a later stop.
     */
    private fun stopBrowsing() {
        if (checkNetwork()) {
            startButton.text = getString(R.string.start_test)
            isPlay = true
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // A run started again within this second keeps its loops.
                    if (isPlay) {
                        pauseNotifying()
                        dbHelper.syncAutoBrowse(mAction)
                    }
                }
            }, 1000)
        } else {
            Toast.makeText(this.activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
            PostEventDetails().networkNA(mAction, radio.nameStr)
            startButton.text = getString(R.string.start_test)
            isPlay = true
            pauseNotifying()
        }
    }

    /**
     * Re-baselines the counters and rearms all three callbacks, removing any pending copy first so
     * each is queued once. Because the fallback is reposted too, every onFeed call pushes the end
     * of the run endTime seconds past that call: with endTime 30 and calls at 5 s and 20 s, the
     * run stops near 50 s.
     */
    private fun restartNotifying() {
        mLastRxBytes = TrafficStats.getTotalRxBytes()
        mLastTxBytes = TrafficStats.getTotalTxBytes()
        mLastTime = System.currentTimeMillis()
        // A fresh Speed per run; it must exist before the sampler's first tick, since mSpeed is
        // lateinit.
        mSpeed = Speed(this)
        mHandler?.let {
            if (null != mHandlerRunnable) {
                mHandler?.removeCallbacks(mHandlerRunnable!!)
                mHandler?.post(mHandlerRunnable!!)
            }
            if (null != mHandlerRunnable) {
                mHandler?.removeCallbacks(mPlayerHandlerRunnable!!)
                mHandler?.postDelayed(mPlayerHandlerRunnable!!, 1000L)
            }
            if (mFallbackRunnable != null) {
                mHandler?.removeCallbacks(mFallbackRunnable!!)
                mHandler?.postDelayed(mFallbackRunnable!!, (endTime * 1000L))
            }
        }
    }

    /**
     * Cancels any pending ticks of the three callbacks on mHandler; with nothing pending it has no
     * effect. It is called on stop, on destroy, and by the loops themselves once state leaves
     * PLAY.
     */
    internal fun pauseNotifying() {
        mHandler?.let {
            if (null != mHandlerRunnable) {
                mHandler?.removeCallbacks(mHandlerRunnable!!)
            }
            if (mFallbackRunnable != null)
                mHandler?.removeCallbacks(mFallbackRunnable!!)

            if (null != mPlayerHandlerRunnable) {
                mHandler?.removeCallbacks(mPlayerHandlerRunnable!!)
            }
        }
    }

    /**
     * Toggles the run. When idle, it requires checkNetwork, sets state to PLAY so the loops will
     * reschedule, and marks the run active. When running, it defers to stopBrowsing.
     */
    private fun startPlayer() {
        if (isPlay) {
            if (checkNetwork()) {
                state = VideoFunction.PLAY.nameStr
                startLoad()
                startButton.text = getString(R.string.stop_test)
                isPlay = false
            } else {
                Toast.makeText(this.activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
                PostEventDetails().networkNA(mAction, radio.nameStr)
            }
        } else {
            if (null != mWebView) {
                stopBrowsing()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun startLoad() {
        this@AutoBrowseActivity.runOnUiThread {
            startButton.text = "Running tests..."
        }
        mLastRxBytes = TrafficStats.getTotalRxBytes()
        mLastTxBytes = TrafficStats.getTotalTxBytes()
        startTime = System.currentTimeMillis()
        mWebView.loadUrl(url)
    }


    /**
     * Speed sampler, first posted immediately by restartNotifying and then every 1000 ms while
     * state is PLAY. Example: a received total going from 1,000,000 to 1,250,000 over 1000 ms
     * passes rxBytesDiff 250,000 and timeDiff 1000 to calcSpeed, and the resulting up and down
     * speeds are stored under mAction.
     */
    private var mHandlerRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (state == VideoFunction.PLAY.nameStr) {
                try {
                    val rxBytes = TrafficStats.getTotalRxBytes()
                    val txBytes = TrafficStats.getTotalTxBytes()

                    val rxBytesDiff = rxBytes - mLastRxBytes
                    val txBytesDiff = txBytes - mLastTxBytes
                    val currentTime = System.currentTimeMillis()
                    // The interval is measured rather than assumed to be 1000, since the first
                    // tick comes straight after restartNotifying and later ticks can be delayed.
                    val timeDiff = currentTime - mLastTime
                    mLastRxBytes = rxBytes
                    mLastTxBytes = txBytes
                    mLastTime = currentTime
                    mSpeed.calcSpeed(timeDiff, rxBytesDiff, txBytesDiff)
                    dbHelper.putInternetSpeed(
                        InternetSpeed(
                            mSpeed.mUpSpeed,
                            mSpeed.mDownSpeed,
                            mAction
                        )
                    )
                } catch (e: Exception) {
                    // Errors are reported only when FileUtil.checkIfNull accepts the message;
                    // either way the loop goes on to reschedule.
                    if (FileUtil.checkIfNull(e.localizedMessage))
                        PostEventDetails().error(
                            TestError().let {
                                it.caseName = mAction
                                it.errorCode = 2
                                it.errorReason = e.localizedMessage
                                it
                            }
                        )
                }
                mHandler!!.postDelayed(this, 1000L)
            } else {
                // Leaving PLAY stops all three callbacks, including the fallback, while isPlay
                // stays false; the run then ends through a STOP event or the button.
                pauseNotifying()
            }
        }
    }

    /**
     * Scroll driver, first run 1 s after restartNotifying and then every 8000 ms. TikTok gets its
     * dialog and play helpers plus a synthetic swipe, while Facebook and Instagram get a 100-pixel
     * script scroll.
     */
    private var mPlayerHandlerRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
                if (state == VideoFunction.PLAY.nameStr) {
                    try {
                        if (mAction == "tiktok_test") {
                            byPassTikTokOpenAppDialog(mWebView)
                            playTikTokVideo(mWebView)
                            overScrollDown()
                        }
                        if (mAction == "facebook_test" || mAction == "instagram_test") {
                            this@AutoBrowseActivity.runOnUiThread {
                                this@AutoBrowseActivity.mWebView.loadUrl("javascript:window.scrollBy(0, 100)")
                            }
                        }
                    } catch (e: Exception) {
                        if (FileUtil.checkIfNull(e.localizedMessage))
                            PostEventDetails().error(TestError().let {
                                it.caseName = mAction
                                it.errorCode = 2
                                it.errorReason = e.localizedMessage
                                it
                            })
                    }
                    mHandler!!.postDelayed(this, 8000L)
                } else {
                    pauseNotifying()
                }
            } else {
                // Without a connection it reports the error and does not reschedule, so scrolling
                // stops for the rest of the run while the sampler and fallback keep going.
                PostEventDetails().error(
                    TestError().let {
                        it.caseName = mAction
                        it.errorCode = 2
                        it.errorReason = "No Internet Connection"
                        it
                    }
                )
            }
        }
    }

    /**
     * Ends the run after endTime seconds unless it was already stopped; in that case isPlay is
     * true and nothing happens.
     */
    private var mFallbackRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (!isPlay)
                stopBrowsing()
        }
    }


    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        // Content states 6, 7 and 8 are written by the started, visible and finished callbacks
        // respectively, and each page load writes its own set.
        post(6)
    }

    override fun onPageFinished(url: String?) {
        post(8)
        if (mAction == "facebook_test") {
            // The login helper runs only when both credentials came from the launch extras; the
            // other helpers run on every finished page.
            if (FileUtil.checkIfNull(username) && FileUtil.checkIfNull(password))
                byPassLogin(mWebView, username, password)
            byPassOneTap(mWebView)
            startFacebookReader(mWebView)
        }

        if (mAction == "instagram_test") {
            if (FileUtil.checkIfNull(username) && FileUtil.checkIfNull(password))
                byPassLogin(mWebView, username, password)
            instagramFunctions(mWebView)
            startInstagramReader(mWebView)
        }

        if (mAction == "tiktok_test") {
            startTikTokReader(mWebView)
        }
    }

    override fun onPageCommitVisible(url: String?) {
        post(7)
    }

    override fun onSuccess() {
        // The page script calls this on the web view's bridge thread; the loops run on the main
        // thread.
        runOnUiThread { restartNotifying() }
    }

    override fun onPageError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Load failures use errorCode 5, unlike the loop failures, which use 2; a null error is
        // dropped without a report.
        if (null != error) {
            PostEventDetails().error(TestError().let {
                it.caseName = mAction
                it.errorCode = 5
                it.errorReason = "Code: ${error.errorCode} , Description:  ${error.description}"
                it
            })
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

    /**
     * The parameter shadows the state field; only the content-state code is stored, tagged with
     * mAction.
     */
    fun post(state: Int) {
        dbHelper.putContentState(ContentState(state, mAction))
    }

    override fun onExternalPageRequest(url: String?) {
    }

    public override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }

    public override fun onDestroy() {
        // Only mHandler's callbacks are cancelled here; the separate Handlers made in stopBrowsing
        // and overScrollDown keep their queued work.
        mWebView.onDestroy()
        pauseNotifying()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mWebView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        // The listener is set on every resume, and setStatus is then called directly so the status
        // views and stored radio type match the spinner even when no selection event fires.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setStatus(position)
            }
        }
        setStatus(spinner.selectedItemPosition)
    }

    /**
     * Starts a run at once only when the url, action and networkType extras are all present;
     * otherwise it restores the radio type saved by setStatus. A duration of 0 or less keeps the
     * current endTime, and credentials are taken only as a pair.
     */
    private fun checkIntent() {
        if (null != intent &&
            FileUtil.checkIfNull(intent.getStringExtra("url")) &&
            FileUtil.checkIfNull(intent.getStringExtra("action"))
        ) {
            url = intent.getStringExtra("url")!!
            mAction = intent.getStringExtra("action")!!
            if (FileUtil.checkIfNull(intent.getStringExtra("action")) &&
                FileUtil.checkIfNull(intent.getStringExtra("networkType"))
            ) {
                if (intent.getIntExtra("duration", 30) > 0)
                    endTime = intent.getIntExtra("duration", 30)
                networkType = intent.getStringExtra("networkType")
                if (FileUtil.checkIfNull(intent.getStringExtra("username")) &&
                    FileUtil.checkIfNull(intent.getStringExtra("password"))
                ) {
                    username = intent.getStringExtra("username")
                    password = intent.getStringExtra("password")
                }
                // After this, getIntent returns null, so the launch extras drive only this one
                // run.
                intent = null
                setStrStatus(networkType)
                startPlayer()
            } else {
                val stored = SharedPrefer.getString("browseRadioType")
                setStrStatus(stored)
            }
        } else {
            val stored = SharedPrefer.getString("browseRadioType")
            setStrStatus(stored)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvents(message: EventIntent) {
        val messageIntent = message.messageIntent
        if (null != messageIntent &&
            null != messageIntent.action &&
            messageIntent.action!!.equals("com.miremex.automator.browse", true)
        ) {
            state = messageIntent.getStringExtra("state")
            networkType = messageIntent.getStringExtra("networkType")
            setStrStatus(networkType)
            if (state == VideoFunction.STOP.nameStr && !isPlay) {
                stopBrowsing()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Bus events arrive only between onStart and onStop, so a STOP sent while the activity is
        // stopped is not seen.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // Simulates a swipe-up gesture in the middle of the web view
    fun overScrollDown() {
        // Four events on fresh Handlers bound to the calling thread's looper: down at the centre,
        // a move at 50 ms, a move at 100 ms to y = height/2 - height, and up at 3000 ms. With a
        // height of 1000, the finger goes from 500 to -500, one full height upward. Each event
        // gets its own downTime, and the points come from the view's size only, not its position
        // on screen.
        Handler().post(object : Runnable {
            override fun run() {
                val downTime = System.currentTimeMillis()
                val eventTime = System.currentTimeMillis()
                val motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_DOWN,
                    (mWebView.width / 2).toFloat(),
                    (mWebView.height / 2).toFloat(),
                    0
                )
                // Sent through the activity, so it follows the window's normal dispatch path to
                // whatever view lies under the point.
                dispatchTouchEvent(motionEvent)
                motionEvent.recycle()
            }
        })

        Handler().postDelayed(object : Runnable {
            override fun run() {
                val downTime = System.currentTimeMillis()
                val eventTime = System.currentTimeMillis()
                val motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_MOVE,
                    (mWebView.width / 2).toFloat(),
                    (mWebView.height / 2).toFloat(),
                    0
                )
                dispatchTouchEvent(motionEvent)
                motionEvent.recycle()
            }
        }, 50)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val downTime = System.currentTimeMillis()
                val eventTime = System.currentTimeMillis()
                val motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_MOVE,
                    (mWebView.width / 2).toFloat(),
                    (mWebView.height / 2 - mWebView.height).toFloat(),
                    0
                )
                dispatchTouchEvent(motionEvent)
                motionEvent.recycle()
            }
        }, 100)
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val downTime = System.currentTimeMillis()
                val eventTime = System.currentTimeMillis()
                val motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_UP,
                    (mWebView.width / 2).toFloat(),
                    (mWebView.height / 2 - mWebView.height).toFloat(),
                    0
                )
                dispatchTouchEvent(motionEvent)
                motionEvent.recycle()
            }
        }, 3000)
    }

    /**
     * Bridge object exposed to page scripts; it holds the listener passed in and forwards onFeed
     * to its onSuccess.
     */
    class WebAppInterface(mListener: BrowseListener) {
        var listener: BrowseListener

        init {
            listener = mListener
        }

        @JavascriptInterface
        fun onFeed() {
            listener?.onSuccess()
        }
    }

    /**
     * Maps a radio name, ignoring case, to radio and the matching spinner position 0 to 6, the
     * same order setStatus uses. An unknown name leaves both unchanged. Changing the selection can
     * raise the spinner listener, which calls setStatus and saves the type.
     */
    fun setStrStatus(radioType: String) {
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
                radio = RADIO.WIFI
                spinner.setSelection(6, true)
            }
        }
    }

    /**
     * Shows the connection in use: the wifi label when wifi is available, otherwise NetworkUtil's
     * network type string.
     */
    private fun setRadioType() {
        if (NetworkUtil.isWifiAvailable()) {
            tv_youtube_radio_type.text = getString(R.string.wifi)
        } else {
            tv_youtube_radio_type.text = NetworkUtil.getNetworkType()
        }
    }

    private fun setDefaultStatus() {
        tv_status.text = getString(R.string.default_type)
        view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
    }

    /**
     * Positions must follow the order used by setStrStatus; any other position keeps the previous
     * radio, which is still saved.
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
        // checkIntent reads this key back when no launch network type is given.
        SharedPrefer.saveString("browseRadioType", radio.nameStr)
    }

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
     * Used both when starting and when stopping a run. DEFAULT always passes, VoWIFI never passes
     * here, and the other types ask NetworkUtil about the current connection.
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

    companion object {
        /**
         * Looked up by reflection when the class loads; a failed lookup is ignored and leaves the
         * field uninitialised.
         */
        private lateinit var sConfigCallback: Field

        init {
            try {
                sConfigCallback =
                    Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback")
                if (null != sConfigCallback)
                    sConfigCallback.isAccessible = true
            } catch (e: Exception) {
            }
        }

        /**
         * Returns the text "null" for a null argument instead of throwing.
         */
        fun valueOf(obj: Any?): String {
            return obj?.toString() ?: "null"
        }

    }
}
