/*
 * Runs a timed browsing test: it loads a queue of URLs one at a time in a WebView, measures each
 * page's load times, HTML size and traffic, pings its host, and stores the results. startPlayer
 * builds two lists from the URL set. browseList holds one result row per valid URL for the whole
 * run, and browseUrlList is a queue whose head is the page in flight. A page normally advances in
 * a chain: the WebView finish starts a Jsoup fetch, the fetch starts a ping thread, and the end of
 * the ping calls nextLoad. If that chain stalls, a Handler fallback calls nextLoad after duration
 * seconds, and once the queue is empty startLoad calls post to save the rows and stop the
 * fallback.
 */
package com.miremex.automator.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.TrafficStats
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.miremex.automator.R
import com.miremex.automator.adapter.BrowseSpeedAdapter
import com.miremex.automator.enums.RADIO
import com.miremex.automator.model.Browse
import com.miremex.automator.model.PingInfo
import com.miremex.automator.model.TestError
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.modules.webview.AdvancedWebView
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.NetworkUtil
import com.miremex.automator.utils.SharedPrefer
import com.miremex.automator.utils.StringUtil
import com.zplesac.connectionbuddy.ConnectionBuddy

import java.lang.reflect.Field
import java.net.URL

import kotlinx.android.synthetic.main.activity_web_view.*

import org.jsoup.Jsoup

/**
 * Listens to its AdvancedWebView for page events; the spinner selects the radio type that must be
 * available, and the tabs select the user agent.
 */
class WebViewActivity : BaseActivity(), AdvancedWebView.Listener {

    /**
     * Alias for this, passed wherever a Context is needed.
     */
    private val activity: WebViewActivity = this@WebViewActivity
    /**
     * Count of onPageError calls for the current page; nextLoad resets it and onPostExecute copies
     * it into the row.
     */
    private var failure: Int = 0
    /**
     * Per-page timeout in seconds for the fallback; 20 gives a 20000 ms delay in
     * restartTerminator.
     */
    private var duration = 20
    private var serial_number: String? = null

    /**
     * Browse Data
     */
    private var networkType: String = RADIO.VoLTE.nameStr
    /**
     * Radio type that checkNetwork requires before a run starts; setStatus and setStrStatus change
     * it.
     */
    private var radio = RADIO.VoLTE
    /**
     * Source URLs; an intent can set them, otherwise loadUrls fills in defaults or the stored CSV
     * list.
     */
    private var urlList: MutableList<String>? = mutableListOf()
    /**
     * Per-page timestamps in epoch milliseconds; onPostExecute subtracts them from endTime.
     */
    private var startTime: Long = 0L
    private var firstImpressionTime: Long = 0L
    private var endTime: Long = 0L
    private var adapter: BrowseSpeedAdapter? = null
    /**
     * TrafficStats totals taken when the page starts; onPostExecute subtracts them to get the
     * bytes used for the page.
     */
    private var mLastRxBytes: Long = 0L
    private var mLastTxBytes: Long = 0L
    /**
     * Per-page guards: isFinished makes only the first finish fetch, isStarted blocks a second
     * load while one runs, and isPageStarted records only the first start time. nextLoad clears
     * all three.
     */
    private var isFinished: Boolean = false
    private var isStarted: Boolean = false
    private var isPageStarted: Boolean = false

    companion object {
        private var sConfigCallback: Field? = null

        /**
         * Looks up the field once, when the class loads, and makes it accessible; any failure is
         * swallowed and leaves sConfigCallback null.
         */
        init {
            try {
                sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback").also {
                    it.isAccessible = true
                }
            } catch (e: Exception) {

            }
        }

        /**
         * Returns the literal text "null" for a null argument instead of throwing.
         */
        fun valueOf(obj: Any?): String {
            return obj?.toString() ?: "null"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        serial_number = SharedPrefer.getUniqueID()

        // The listener must be set before any load so that page start, finish and error reach this
        // activity.
        mWebView.setListener(this@WebViewActivity, this@WebViewActivity)
        mWebView.setMediaMode()

        // A manual start tags the test ID as "manual" and records a browse_test entry before the
        // run begins.
        startButton.setOnClickListener {
            SharedPrefer.saveTestID("manual")
            dbHelper.putTestData("browse_test")
            startPlayer()
        }

        // Runs last because it may start a run at once, which needs the listener and views set up
        // above.
        checkIntent()
    }

    /**
     * Cancels any pending fallback; post and onDestroy call this so it cannot fire after the run
     * ends.
     */
    private fun pauseTerminator() {
        if (mHandler != null && mFallbackRunnable != null) {
            mHandler.removeCallbacks(mFallbackRunnable)
        }
    }

    /**
     * Removing before posting keeps at most one fallback pending. startLoad calls this for each
     * page, so every page gets its own full timeout.
     */
    private fun restartTerminator() {
        if (mHandler != null && mFallbackRunnable != null) {
            mHandler.removeCallbacks(mFallbackRunnable)
            mHandler.postDelayed(mFallbackRunnable, duration * 1000L)
        }
    }

    private val mHandler: Handler = Handler()
    /**
     * Skips the current page whatever its state. The ping thread and onPostExecute check the queue
     * head, so a skipped page's late results do not advance the queue a second time.
     */
    private val mFallbackRunnable = object : Runnable {
        override fun run() {
            runOnUiThread {
                nextLoad()
            }
        }
    }

    private fun startPlayer() {
        // The not-available branch posts a networkNA event and starts nothing.
        if (checkNetwork()) {
            loadUrls()
            initRecycler()
            tabs?.also {
                setUserAgent(it.selectedTabPosition)
            }

            startLoad()
        } else {
            Toast.makeText(activity, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
            PostEventDetails().networkNA("browse_test", radio.nameStr)
        }
    }

    private fun loadUrls() {
        // Defaults are used only when no intent list was given; a non-empty list from the intent
        // is kept as it is.
        if (urlList.isNullOrEmpty()) {
            urlList = mutableListOf()
            urlList?.add("https://www.youtube.com/")
            urlList?.add("https://www.facebook.com/")
            urlList?.add("https://www.google.com/")
            urlList?.add("https://www.instagram.com/")
            urlList?.add("https://www.ebay.com/")
            urlList?.add("https://twitter.com/")
            urlList?.add("https://www.wikipedia.org/")
            urlList?.add("https://www.netflix.com/")
            urlList?.add("https://www.realestate.com/")
            // A stored comma-separated list, when FileUtil.checkIfNull accepts it, replaces the
            // defaults completely.
            var csvUrl = SharedPrefer.getString("browserUrl")
            if (FileUtil.checkIfNull(csvUrl)) {
                urlList = mutableListOf()
                for (urlString in csvUrl.split(",")) {
                    urlList?.add(urlString)
                }
            }
        }
        // The timeout is read from preferences on every start.
        duration = SharedPrefer.getDuration("browser_duration").toInt()
        browseList = mutableListOf()
        browseUrlList = mutableListOf()
        // Any entry that java.net.URL rejects is dropped from both lists. Both lists therefore
        // start with the same URLs in the same order.
        urlList?.forEach { url ->
            try {
                URL(url)
                browseList?.add(Browse(url))
                browseUrlList?.add(url)
            } catch (e: Exception) {
            }
        }
    }

    var browseList = mutableListOf<Browse>()
    var browseUrlList = mutableListOf<String>()

    @SuppressLint("SetJavaScriptEnabled")
    private fun startLoad() {
        // This branch also ends a normal run: nextLoad removes the last URL, and the empty queue
        // lands here, which calls post.
        if (browseUrlList.isNullOrEmpty() || isStarted || !ConnectionBuddy.getInstance().hasNetworkConnection()) {
            if (!ConnectionBuddy.getInstance().hasNetworkConnection()) {
                val error = TestError()
                error.caseName = "browse_test"
                error.errorCode = 2
                // Reports code 404 as text, though no HTTP request was made; the cause is that
                // ConnectionBuddy finds no connection.
                error.errorReason = (if (browseUrlList.isNullOrEmpty()) "NO URL " else "URL: ${browseUrlList!![0]} ") + " " + " Code: 404 , Description:  No Internet Connection"
                PostEventDetails().error(error)
            }
            runOnUiThread {
                startButton?.text = "Begin Test"
            }
            post()
            return
        }
        runOnUiThread {
            startButton?.text = "Running tests..."
        }
        // Traffic and time baselines are taken just before loadUrl, so each page's figures cover
        // only its own load.
        isStarted = true
        mLastRxBytes = TrafficStats.getTotalRxBytes()
        mLastTxBytes = TrafficStats.getTotalTxBytes()
        startTime = System.currentTimeMillis()
        firstImpressionTime = System.currentTimeMillis()
        mWebView.loadUrl(browseUrlList!![0])
        restartTerminator()
    }

    private fun finishLoad() {
        if (!browseUrlList.isNullOrEmpty()) {
            // Fetches the queue head again with Jsoup; the WebView's content is not used for the
            // size.
            LoadWebPage().execute(browseUrlList!![0])
        }
    }

    fun nextLoad() {
        if (!browseUrlList.isNullOrEmpty()) {
            // Pops the current page and resets all per-page state before startLoad begins the next
            // one.
            browseUrlList?.removeAt(0)
            startTime = 0L
            firstImpressionTime = 0L
            endTime = 0L
            failure = 0
            mLastRxBytes = 0L
            mLastTxBytes = 0L
            isStarted = false
            isFinished = false
            isPageStarted = false
            startLoad()
        }
    }

    /**
     * Saves every row, including ones never filled because a page timed out. It then stops the
     * fallback.
     */
    fun post() {
        if (!browseList.isNullOrEmpty()) {
            dbHelper.putBrowse(browseList)
            dbHelper.syncWebTransfer()
        }
        pauseTerminator()
    }

    /**
     * Runs on a worker thread. It polls every 300 ms while the ping runs. When the ping finishes,
     * it either reports the host as unreachable (avgRtt of 0.0) or copies the stats on the UI
     * thread. In both cases it then calls nextLoad, which is how a finished page advances the run,
     * unless the fallback has already moved on from this page.
     */
    private fun initPingTests(url: String, pos: Int) {
        Thread(Runnable {
            val pingInfo = PingInfo(url, 6, "browse_test")
            val interval: Long = 100
            var started = false
            var finished = false
            while (true) {
                if (!started) {
                    pingInfo.start()
                    started = true
                }
                if (finished) {
                    // An average round-trip time of exactly 0.0 counts as unreachable, so no ping
                    // stats are copied into the row.
                    if (pingInfo.avgRtt == 0.0) {
                        val error = TestError()
                        error.caseName = "browse_test"
                        error.errorCode = 2
                        error.errorReason = "URL: ${browseList[pos].url} " + "  ping : Destination Host Unreachable"
                        PostEventDetails().error(error)
                        dbHelper.syncPingTransfer(false)
                    } else run {
                        // Rows are written only on the UI thread, the same thread the adapter
                        // reads them on.
                        runOnUiThread {
                            browseList!![pos].ping_avg = pingInfo.avgRtt
                            browseList!![pos].ping_min = pingInfo.minRtt
                            browseList!![pos].ping_max = pingInfo.maxRtt
                            browseList!![pos].jitter = pingInfo.jitter
                            browseList!![pos].info = pingInfo.info
                            browseList!![pos].stats = pingInfo.stats
                            updateChanged(pos)
                        }
                    }
                    runOnUiThread {
                        // Advances only while this page is still the queue head. If the fallback
                        // has already skipped it, nothing happens.
                        if (!browseUrlList.isNullOrEmpty() && browseUrlList[0] == browseList[pos].url) {
                            nextLoad()
                        }
                    }
                    break
                }
                if (pingInfo.isFinished) {
                    finished = true
                }
                try {
                    if (started && !finished) {
                        Thread.sleep(300)
                    } else {
                        // This shorter sleep runs once, in the iteration where isFinished was
                        // first seen, before the results are handled.
                        Thread.sleep(interval)
                    }
                } catch (e: InterruptedException) {
                }
            }
        }).start()
    }

    /**
     * Returns the first row whose URL matches exactly, with case counted. An empty queue gives -1
     * even when a row matches.
     */
    private fun getIndex(url: String): Int {
        if (!browseUrlList.isNullOrEmpty()) {
            for (i in 0 until browseList.size) {
                if (browseList != null && browseList!![i].url.equals(url, false)) {
                    return i
                }
            }
        }
        return -1
    }

    private fun initRecycler() {
        adapter = BrowseSpeedAdapter(activity, browseList)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mRecyclerView.layoutManager = layoutManager
        // startPlayer can run more than once, so the divider is added only the first time. A new
        // adapter is bound each run to the new browseList.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(DividerItemDecoration(mRecyclerView.context, DividerItemDecoration.HORIZONTAL))
        }
        mRecyclerView.adapter = adapter
    }

    fun updateChanged(pos: Int) {
        // RecyclerView throws if it is notified during a layout pass, so the update is skipped
        // then. The row refreshes on its next change.
        if (!mRecyclerView.isComputingLayout) {
            adapter?.notifyItemChanged(pos)
        }
    }

    override fun onPageFinished(url: String?) {
        // The WebView may report finish more than once for one page; only the first report starts
        // the fetch.
        if (!isFinished) {
            isFinished = true
            finishLoad()
        }
    }

    override fun onPageError(view: WebView?, request: WebResourceRequest?, resourceError: WebResourceError?) {
        resourceError?.also {
            val error = TestError()
            error.caseName = "browse_test"
            error.errorCode = 5
            error.errorReason = (if (browseUrlList.isNullOrEmpty()) "NO URL " else "URL: ${browseUrlList!![0]} ") + " " + " Code: ${it.errorCode} , Description:  ${it.description}"
            PostEventDetails().error(error)
        }
        // Counted even when resourceError is null, so the page's failure count still goes up.
        failure++
    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        // Only the first start per page counts, so a redirect does not move firstImpressionTime
        // later.
        if (!isPageStarted) {
            isPageStarted = true
            firstImpressionTime = System.currentTimeMillis()
        }
    }

    override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?, contentLength: Long?, contentDisposition: String?, userAgent: String?) {

    }

    override fun onExternalPageRequest(url: String?) {

    }

    override fun onPageCommitVisible(url: String?) {

    }

    @SuppressLint("StaticFieldLeak")
    private inner class LoadWebPage : AsyncTask<String, Void?, String>() {
        // The page this fetch is for; the fallback may move on before it completes.
        private val pageUrl = browseUrlList[0]

        override fun onPreExecute() {
            super.onPreExecute()
            // endTime marks page finish and is set before the Jsoup fetch, so the timings leave
            // out the fetch.
            endTime = System.currentTimeMillis()
        }

        override fun doInBackground(vararg params: String): String {
            try {
                val url = params[0]
                var output = ""
                if (FileUtil.checkIfNull(url)) {
                    // A separate HTTP GET made apart from the WebView. The user agent chosen in
                    // the tabs does not apply to it.
                    val connection = Jsoup.connect(url)
                    if (connection != null) {
                        val document = connection.get()
                        if (document != null) {
                            output = document.html()
                        }
                    }
                }
                return output
            } catch (e: Exception) {
                // After a failure the empty result stops onPostExecute from starting a ping. Only
                // the fallback then moves past this page.
                if (FileUtil.checkIfNull(e.localizedMessage)) {
                    val error = TestError()
                    error.caseName = "browse_test"
                    error.errorCode = 2
                    error.errorReason = (if (browseUrlList.isNullOrEmpty()) "NO URL " else "URL: ${browseUrlList!![0]} ") + e.localizedMessage
                    PostEventDetails().error(error)
                }
                return ""
            }
        }

        override fun onPostExecute(html: String) {
            super.onPostExecute(html)
            if (FileUtil.checkIfNull(html)) {
                // The weight is the size of the fetched HTML as UTF-8 bytes, not the full page
                // with its resources.
                val output = html.toByteArray()
                // Stale results are dropped, so a page the fallback already skipped never fills a
                // row or starts a ping.
                if (!browseUrlList.isNullOrEmpty() && browseUrlList[0] == pageUrl) {
                    val index = getIndex(browseUrlList!![0])
                    if (index != -1) {
                        browseList!![index].weight = output.size
                        // Example: startTime 1000, firstImpressionTime 1200 and endTime 3500 give
                        // a duration of 2500 ms and a first impression of 2300 ms. A non-positive
                        // gap is stored as 0.
                        if (endTime > startTime) {
                            browseList!![index].duration = endTime - startTime
                        } else {
                            browseList!![index].duration = 0
                        }
                        if (endTime > firstImpressionTime) {
                            browseList!![index].firstImpressionTime = endTime - firstImpressionTime
                        } else {
                            browseList!![index].firstImpressionTime = 0
                        }
                        // TrafficStats totals count all device traffic since boot, so the
                        // difference includes the Jsoup fetch and other apps.
                        // TrafficStats.UNSUPPORTED, or a counter reset, gives a non-positive
                        // difference, which is stored as 0.
                        val nowRxBytes = TrafficStats.getTotalRxBytes()
                        val nowTxBytes = TrafficStats.getTotalTxBytes()
                        val diffRxBytes = nowRxBytes - mLastRxBytes
                        val diffTxBytes = nowTxBytes - mLastTxBytes
                        if (diffRxBytes > 0) {
                            browseList!![index].receivedBytes = diffRxBytes
                        } else {
                            browseList!![index].receivedBytes = 0
                        }

                        if (diffTxBytes > 0) {
                            browseList!![index].transmittedBytes = diffTxBytes
                        } else {
                            browseList!![index].transmittedBytes = 0
                        }
                        browseList!![index].failure = failure
                        browseList!![index].time = System.currentTimeMillis()
                        updateChanged(index)
                        // The host is passed through StringUtil.getPingURL before the ping. The
                        // ping thread later calls nextLoad, which keeps the run going.
                        var host = URL(browseUrlList!![0]).host
                        host = StringUtil.getPingURL(host)
                        initPingTests(host, index)
                    }
                }
            }
        }
    }

    override fun onPause() {
        mWebView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mWebView.onDestroy()
        // Stops the fallback so it cannot call nextLoad on a destroyed activity.
        pauseTerminator()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the WebView can handle requests it started, such as file choosers.
        mWebView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
        // A spinner choice sets radio, updates the status icon and saves the choice.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setStatus(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setUserAgent(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Applies and saves the current spinner choice on every resume, even when the user chose
        // nothing.
        setStatus(spinner.selectedItemPosition)
    }

    private var uaChromeDesktop: String? = null
    private var uaChromeMobile: String? = null


    /**
     * Runs after the two property declarations above, so it replaces their null initial values.
     */
    init {
        uaChromeDesktop = "Mozilla/5.0 (X11; Linux i686) AppleWebKit/537.31 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Safari/537.36"
        uaChromeMobile = "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 5 Build/LMY48B; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36"
    }

    private var uaMozillaMobile = "Mozilla/5.0 (Android 4.4; Mobile; rv:41.0) Gecko/41.0 Firefox/41.0"


    /**
     * Tabs 0, 1 and 2 map to desktop Chrome, mobile Chrome and mobile Firefox; any other tab keeps
     * the current agent. The viewport settings are applied in every case.
     */
    private fun setUserAgent(pos: Int) {
        when (pos) {
            0 -> {
                mWebView.settings.userAgentString = uaChromeDesktop
            }
            1 -> {
                mWebView.settings.userAgentString = uaChromeMobile
            }
            2 -> {
                mWebView.settings.userAgentString = uaMozillaMobile
            }
        }
        mWebView.settings.useWideViewPort = true
        mWebView.settings.loadWithOverviewMode = true
    }


    private fun checkIntent() {
        // An automated start needs both the "data" URL list and a networkType that
        // FileUtil.checkIfNull accepts. Otherwise the last saved radio type is restored and no run
        // starts.
        if (intent != null && intent.getStringArrayListExtra("data") != null && FileUtil.checkIfNull(intent.getStringExtra("networkType"))) {
            networkType = intent.getStringExtra("networkType")!!
            // The intent's duration is used only when positive, so 0 or a negative value keeps the
            // current one.
            if (intent.getIntExtra("duration", 20) > 0) {
                duration = intent.getIntExtra("duration", 20)
            }
            urlList = intent.getStringArrayListExtra("data")
            // Clears the intent after use; the null check above covers this case.
            intent = null
            setStrStatus(networkType)
            startPlayer()
        } else {
            val radioType = SharedPrefer.getString("browseRadioType")
            setStrStatus(radioType)
        }
    }


    private fun setRadioType() {
        // Shows the connection actually in use, with Wi-Fi taking precedence over the cellular
        // type.
        if (NetworkUtil.isWifiAvailable()) {
            tv_youtube_radio_type?.text = getString(R.string.wifi)
        } else {
            tv_youtube_radio_type?.text = NetworkUtil.getNetworkType()
        }
    }

    /**
     * The spinner indices here must match the positions setStatus handles. An unrecognised name
     * leaves radio and the spinner unchanged.
     */
    fun setStrStatus(radioType: String) {
        setRadioType()
        if (FileUtil.checkIfNull(radioType)) {
            if (radioType.equals(RADIO.DEFAULT.nameStr, ignoreCase = true)) {
                radio = RADIO.DEFAULT
                spinner.setSelection(0, true)
            } else if (radioType.equals(RADIO.THREE_G.nameStr, ignoreCase = true)) {
                radio = RADIO.THREE_G
                spinner.setSelection(1, true)
            } else if (radioType.equals(RADIO.FOUR_G.nameStr, ignoreCase = true)) {
                radio = RADIO.FOUR_G
                spinner.setSelection(2, true)
            } else if (radioType.equals(RADIO.FIVE_G.nameStr, ignoreCase = true)) {
                radio = RADIO.FIVE_G
                spinner.setSelection(3, true)
            } else if (radioType.equals(RADIO.VoLTE.nameStr, ignoreCase = true)) {
                radio = RADIO.VoLTE
                spinner.setSelection(4, true)
            } else if (radioType.equals(RADIO.VoWIFI.nameStr, ignoreCase = true)) {
                radio = RADIO.VoWIFI
                spinner.setSelection(5, true)
            } else if (radioType.equals(RADIO.WIFI.nameStr, ignoreCase = true)) {
                radio = RADIO.WIFI
                spinner.setSelection(6, true)
            }
        }
    }

    private fun setDefaultStatus() {
        // The default mode always shows green, since it needs no particular network.
        tv_status?.text = getString(R.string.default_type)
        view_volte_status?.setBackgroundResource(R.drawable.ic_on_green)
    }

    /**
     * Maps spinner positions 0 to 6 to radio types, then saves the type under "browseRadioType"
     * for checkIntent to restore. An unknown position saves the current radio unchanged.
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
        SharedPrefer.saveString("browseRadioType", radio.nameStr)
    }

    /**
     * The status methods below follow the same pattern: set the label, then show green or red
     * depending on whether NetworkUtil reports that network type available.
     */
    private fun set3GStatus() {
        tv_status?.text = getString(R.string.three_g_status)
        if (NetworkUtil.is3GAvailable()) {
            view_volte_status?.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status?.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set4GStatus() {
        tv_status?.text = getString(R.string.four_g_status)
        if (NetworkUtil.is4GAvailable(false)) {
            view_volte_status?.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status?.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun set5GStatus() {
        tv_status?.text = getString(R.string.five_g_status)
        if (NetworkUtil.is5GAvailable()) {
            view_volte_status?.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status?.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setVoLTEStatus() {
        tv_status?.text = getString(R.string.volte_status)
        if (NetworkUtil.isVoLTEAvailable()) {
            view_volte_status?.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status?.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setVoWIFIStatus() {
        tv_status?.text = getString(R.string.vowifi_status)
        if (NetworkUtil.isVoWiFiAvailable()) {
            view_volte_status?.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status?.setBackgroundResource(R.drawable.ic_off_red)
        }
    }

    private fun setWIFIStatus() {
        tv_status?.text = getString(R.string.wifi_status)
        if (NetworkUtil.isWifiAvailable()) {
            view_volte_status?.setBackgroundResource(R.drawable.ic_on_green)
        } else {
            view_volte_status?.setBackgroundResource(R.drawable.ic_off_red)
        }
    }


    /**
     * DEFAULT always passes. VoWIFI always fails, so choosing it always leads to the not-available
     * branch of startPlayer.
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
}
