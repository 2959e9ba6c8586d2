/*
 * Runs the browse, feed and video web tests end to end against Robolectric. Each test stores its
 * test data, builds the screen from an intent like the one the updater sends, and drives page
 * events and JavaScript callbacks by hand. It then checks the InternetSpeed, VideoQuality and
 * Browse rows stored in the box store and the single sync_job queued with its JSON. Time is
 * advanced with the main looper's clock. await polls in real time for work that runs off the main
 * thread, such as fetching pages from a local HttpServer and pinging them. Every started screen is
 * torn down after each test, so no EventBus subscriber outlives it.
 */
package com.miremex.automator.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.model.Browse;
import com.miremex.automator.model.ContentState;
import com.miremex.automator.model.EventIntent;
import com.miremex.automator.model.InternetSpeed;
import com.miremex.automator.model.TestError;
import com.miremex.automator.model.VideoQuality;
import com.miremex.automator.ui.activities.AutoBrowseActivity;
import com.miremex.automator.ui.activities.FacebookVideoTestActivity;
import com.miremex.automator.ui.activities.WebViewActivity;
import com.miremex.automator.ui.activities.YoutubeStreamSpeedTestActivity;
import com.miremex.automator.utils.FileUtil;
import com.miremex.automator.utils.SharedPrefer;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The four web tests, started with the intents RealTimeUpdater sends. Robolectric's WebView loads
 * nothing, so the page events and the page's JavaScript callbacks are driven here through the
 * client and the interfaces the activities register.
 */
public class WebTestsTest extends AppTestBase {

    /**
     * The test ID "t5" is the one the synced JSON must carry. The socket state and the radio type
     * "default" match the networkType extra most of the intents send.
     */
    @Before
    public void runningTest() {
        SharedPrefer.saveTestID("t5");
        SharedPrefer.saveBoolean("socket_connection_state", true);
        SharedPrefer.saveString("currentRadioType", "default");
    }

    /**
     * The extras are read as key/value pairs: an Integer becomes an int extra, an ArrayList
     * becomes a string-list extra, and anything else is cast to String. An odd count of extras
     * throws ArrayIndexOutOfBoundsException, and a value of any other type throws
     * ClassCastException.
     */
    private static Intent intent(Class<? extends Activity> screen, String action, Object... extras) {
        Intent intent = new Intent(Automator.getAppContext(), screen).setAction(action);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) value);
            else if (value instanceof ArrayList) intent.putStringArrayListExtra((String) extras[i], (ArrayList<String>) value);
            else intent.putExtra((String) extras[i], (String) value);
        }
        return intent;
    }

    /**
     * Holds every controller that start builds, so closeScreens can tear each one down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen as the service does after it has stored the test. */
    private <T extends Activity> T start(Class<T> screen, Intent intent, String testName) {
        // The test data is stored before the screen is built, as the service does, so the screen
        // finds its test when it starts.
        DBHelper.getInstance().putTestData(testName);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** EventBus outlives a test: a screen left started would take the next test's events. */
    @After
    public void closeScreens() {
        // Each screen is taken through pause, stop and destroy, which ends its EventBus
        // registration and its timers.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    private static ShadowWebView web(Activity activity, int id) {
        return shadowOf((WebView) activity.findViewById(id));
    }

    /** The page events of one load, in the order the WebView sends them. */
    private static void load(ShadowWebView page, Activity activity, int id) {
        WebView view = activity.findViewById(id);
        // The events use the last URL the screen asked to load, so the screen sees the page it
        // requested finish.
        String url = page.getLastLoadedUrl();
        page.getWebViewClient().onPageStarted(view, url, null);
        page.getWebViewClient().onPageCommitVisible(view, url);
        page.getWebViewClient().onPageFinished(view, url);
    }

    private static void idle(long ms) {
        // Moves the main looper clock forward by ms and runs each task that falls due. idle(0)
        // only runs tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30 s (30,000,000,000 ns) of real time. Each round runs the looper and
        // then sleeps 50 ms, so background results posted to the main thread get handled; if the
        // condition still fails at the deadline, the test fails.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T> List<T> rows(Class<T> type) {
        // All rows of the given type in the application's box store.
        return Automator.getAppContext().getBoxStore().boxFor(type).getAll();
    }

    /** The one upload queued, as its JSON. */
    private static JSONObject synced() throws Exception {
        List<JobRequest> jobs = new ArrayList<>(JobManager.instance().getAllJobRequestsForTag("sync_job"));
        // Exactly one sync job must be queued. Its "param" extra holds the upload JSON, and an
        // empty value makes the JSONObject constructor throw.
        assertEquals(1, jobs.size());
        return new JSONObject(jobs.get(0).getExtras().getString("param", ""));
    }

    private static List<Integer> states(JSONObject sync) throws Exception {
        JSONArray array = sync.getJSONArray("state");
        List<Integer> states = new ArrayList<>();
        // Collects the "state" int of each entry in the "state" array, in order.
        for (int i = 0; i < array.length(); i++) states.add(array.getJSONObject(i).getInt("state"));
        return states;
    }

    private static void event(String action, String state) {
        // Posts a control event the way the updater does, with the given state and the "default"
        // network.
        EventBus.getDefault().post(new EventIntent(new Intent(action).putExtra("state", state).putExtra("networkType", "default")));
    }

    @Test
    public void facebookFeedIsSampledEverySecondUntilItsDurationThenSynced() throws Exception {
        AutoBrowseActivity screen = start(AutoBrowseActivity.class, intent(AutoBrowseActivity.class, "com.miremex.automator.browse",
                "action", "facebook_test", "networkType", "default", "url", "https://www.facebook.com/",
                "username", "user@example.com", "password", "pw", "duration", 3, "state", "PLAY"), "facebook_test");
        ShadowWebView page = web(screen, R.id.mWebView);
        assertEquals("https://www.facebook.com/", page.getLastLoadedUrl());

        load(page, screen, R.id.mWebView);
        // The injected script calls Android.onFeed(). Sampling only starts on that callback, so no
        // rows exist before it.
        assertTrue(page.getLastEvaluatedJavascript().contains("Android.onFeed()"));
        assertEquals(0, rows(InternetSpeed.class).size());
        ((AutoBrowseActivity.WebAppInterface) page.getJavascriptInterface("Android")).onFeed();
        // idle(0) runs the first sample at once. Each further second adds one row: 1, then 2, then
        // 3.
        idle(0);
        assertEquals(1, rows(InternetSpeed.class).size());
        idle(1000);
        assertEquals(2, rows(InternetSpeed.class).size());
        idle(1000);
        assertEquals(3, rows(InternetSpeed.class).size());
        // While sampling, the feed is scrolled with a javascript: URL that moves 100 px down.
        assertEquals("javascript:window.scrollBy(0, 100)", page.getLastLoadedUrl());

        // 3000 more ms takes the run past its 3 s duration, so the sync is queued. It carries one
        // speed entry per stored row and the three page states 6, 7, 8.
        idle(3000);
        JSONObject sync = synced();
        assertEquals("facebook_test", sync.getString("action"));
        assertEquals("t5", sync.getString("test_Id"));
        assertEquals(rows(InternetSpeed.class).size(), sync.getJSONArray("speed").length());
        assertEquals(Arrays.asList(6, 7, 8), states(sync));
        int sampled = rows(InternetSpeed.class).size();
        // Once synced, no more samples are stored.
        idle(3000);
        assertEquals(sampled, rows(InternetSpeed.class).size());
    }

    @Test
    public void tiktokFeedPlaysVideosAndStopsOnTheStopEvent() throws Exception {
        AutoBrowseActivity screen = start(AutoBrowseActivity.class, intent(AutoBrowseActivity.class, "com.miremex.automator.browse",
                "action", "tiktok_test", "networkType", "default", "url", "https://www.tiktok.com/trending",
                "duration", 60, "state", "PLAY"), "tiktok_test");
        ShadowWebView page = web(screen, R.id.mWebView);
        load(page, screen, R.id.mWebView);
        ((AutoBrowseActivity.WebAppInterface) page.getJavascriptInterface("Android")).onFeed();
        // onFeed followed by 1000 ms gives two samples: one at once and one at 1 s.
        idle(1000);
        assertEquals(2, rows(InternetSpeed.class).size());
        assertTrue(page.getLastEvaluatedJavascript().contains("v.play()"));

        // STOP resets the button to its start text. The sync is queued after the following second.
        event("com.miremex.automator.browse", "STOP");
        assertEquals(screen.getString(R.string.start_test), ((TextView) screen.findViewById(R.id.startButton)).getText().toString());
        idle(1000);
        JSONObject sync = synced();
        assertEquals("tiktok_test", sync.getString("action"));
        assertEquals(rows(InternetSpeed.class).size(), sync.getJSONArray("speed").length());

        int sampled = rows(InternetSpeed.class).size();
        // Clicking start again and calling onFeed resumes sampling. Another second adds two more
        // rows, as at the start.
        screen.findViewById(R.id.startButton).performClick();
        ((AutoBrowseActivity.WebAppInterface) page.getJavascriptInterface("Android")).onFeed();
        idle(1000);
        assertEquals(sampled + 2, rows(InternetSpeed.class).size());
    }

    @Test
    public void youtubePageCarriesTheVideoAndItsCallbacksAreStoredAndSyncedOnStop() throws Exception {
        // The extra height lets the speed list under the player lay out a child row, which is read
        // after idle(100).
        RuntimeEnvironment.setQualifiers("+h800dp"); // a phone tall enough to show the speed list under the player
        YoutubeStreamSpeedTestActivity screen = start(YoutubeStreamSpeedTestActivity.class, intent(YoutubeStreamSpeedTestActivity.class,
                "com.miremex.automator.youtube", "videoURL", "https://www.youtube.com/embed/abc123", "duration", 60,
                "vQuality", "hd720", "state", "PLAY", "mute", 0, "autoplay", 1, "networkType", "default"), "youtube_test");
        ShadowWebView page = web(screen, R.id.webView);
        String html = page.getLastLoadDataWithBaseURL().data;
        // The embed URL is built from the extras: enablejsapi=1, vq from vQuality, autoplay 1,
        // mute 0, start=0, and end equal to the 60 s duration.
        assertTrue(html, html.contains("src=\"https://www.youtube.com/embed/abc123?enablejsapi=1&vq=hd720&autoplay=1&mute=0&start=0&end=60\""));

        load(page, screen, R.id.webView);
        YoutubeStreamSpeedTestActivity.WebAppInterface player = (YoutubeStreamSpeedTestActivity.WebAppInterface) page.getJavascriptInterface("Android");
        player.onPlayerStateChange(1);
        player.onQualityChange("hd720");
        // A quality callback is stored at once as a VideoQuality row.
        assertEquals("hd720", rows(VideoQuality.class).get(0).quality);
        idle(1000);
        RecyclerView speeds = screen.findViewById(R.id.mRecyclerView);
        assertEquals(2, speeds.getAdapter().getItemCount());
        idle(100);
        String shown = ((TextView) speeds.getChildAt(0).findViewById(R.id.tv_download_speed)).getText().toString();
        // The download speed is shown as "<value> <unit>", and the unit is the kbps string.
        assertEquals(screen.getString(R.string.kbps), shown.split(" ")[1]);

        event("com.miremex.automator.youtube", "STOP");
        // For this screen, STOP loads stopVideo() into the player page.
        assertEquals("javascript:stopVideo()", page.getLastLoadedUrl());
        idle(1000);
        JSONObject sync = synced();
        assertEquals("youtube_test", sync.getString("action"));
        // As in the feed tests, the three page events show up as 6, 7, 8, and the player state 1
        // follows them.
        assertEquals(Arrays.asList(6, 7, 8, 1), states(sync));
        assertEquals("hd720", sync.getJSONArray("quality").getJSONObject(0).getString("vQuality"));
        assertEquals(rows(InternetSpeed.class).size(), sync.getJSONArray("speed").length());
    }

    @Test
    public void youtubePauseStopsSamplingAndTheFallback() {
        // The duration is 2 s, so the 5000 ms idle below goes well past the point where the run
        // would otherwise end.
        YoutubeStreamSpeedTestActivity screen = start(YoutubeStreamSpeedTestActivity.class, intent(YoutubeStreamSpeedTestActivity.class,
                "com.miremex.automator.youtube", "videoURL", "https://www.youtube.com/embed/abc123", "duration", 2,
                "vQuality", "small", "state", "PLAY", "networkType", "default"), "youtube_test");
        idle(0);
        // PAUSE loads pauseVideo(). After that, neither new samples nor a sync job appear, even
        // after the duration has passed.
        event("com.miremex.automator.youtube", "PAUSE");
        assertEquals("javascript:pauseVideo()", web(screen, R.id.webView).getLastLoadedUrl());
        int sampled = rows(InternetSpeed.class).size();
        idle(5000);
        assertEquals(sampled, rows(InternetSpeed.class).size());
        assertTrue(JobManager.instance().getAllJobRequestsForTag("sync_job").isEmpty());
    }

    @Test
    public void videoScreensStartWithNoNetworkTypeAndStopWhenTheirNetworkIsLost() {
        // These two screens get no networkType extra and must still start. They are torn down with
        // the rest at the end of the test.
        start(YoutubeStreamSpeedTestActivity.class, intent(YoutubeStreamSpeedTestActivity.class, "com.miremex.automator.youtube",
                "videoURL", "https://www.youtube.com/embed/abc123", "vQuality", "small", "state", "PLAY"), "youtube_test");
        start(FacebookVideoTestActivity.class, intent(FacebookVideoTestActivity.class, "com.miremex.automator.facebook",
                "videoURL", "https://www.facebook.com/page/videos/1/", "state", "PLAY"), "facebook_video_test");

        YoutubeStreamSpeedTestActivity youtube = start(YoutubeStreamSpeedTestActivity.class, intent(YoutubeStreamSpeedTestActivity.class,
                "com.miremex.automator.youtube", "videoURL", "https://www.youtube.com/embed/abc123", "vQuality", "small", "state", "PLAY",
                "networkType", "default"), "youtube_test");
        FacebookVideoTestActivity facebook = start(FacebookVideoTestActivity.class, intent(FacebookVideoTestActivity.class,
                "com.miremex.automator.facebook", "videoURL", "https://www.facebook.com/page/videos/1/", "state", "PLAY",
                "networkType", "default"), "facebook_video_test");
        load(web(facebook, R.id.fbPlayerView), facebook, R.id.fbPlayerView);
        idle(1000);
        for (String action : new String[]{"com.miremex.automator.youtube", "com.miremex.automator.facebook"}) {
            // A STOP naming VoWIFI, a network other than the one the screens run on, still stops
            // both players and ends sampling.
            EventBus.getDefault().post(new EventIntent(new Intent(action).putExtra("state", "STOP").putExtra("networkType", "VoWIFI")));
        }
        assertEquals("javascript:stopVideo()", web(youtube, R.id.webView).getLastLoadedUrl());
        // The Facebook player is stopped with pauseVideo() rather than stopVideo().
        assertEquals("javascript:pauseVideo()", web(facebook, R.id.fbPlayerView).getLastLoadedUrl());
        int sampled = rows(InternetSpeed.class).size();
        idle(3000);
        assertEquals(sampled, rows(InternetSpeed.class).size());
    }

    @Test
    public void facebookVideoCallbacksMapToContentStatesAndStopSyncs() throws Exception {
        FacebookVideoTestActivity screen = start(FacebookVideoTestActivity.class, intent(FacebookVideoTestActivity.class,
                "com.miremex.automator.facebook", "videoURL", "https://www.facebook.com/page/videos/1/", "state", "PLAY",
                "mute", 1, "duration", 60, "autoplay", 1, "networkType", "default"), "facebook_video_test");
        ShadowWebView page = web(screen, R.id.fbPlayerView);
        ShadowWebView.LoadDataWithBaseURL loaded = page.getLastLoadDataWithBaseURL();
        // The player page is loaded with a facebook.com base URL. Its data-href is the videoURL,
        // and autoplay 1 becomes data-autoplay="true".
        assertEquals("http://www.facebook.com", loaded.baseUrl);
        assertTrue(loaded.data.contains("data-href=\"https://www.facebook.com/page/videos/1/\""));
        assertTrue(loaded.data.contains("data-autoplay=\"true\""));

        Object bridge = page.getJavascriptInterface("FacebookInterface");
        for (String callback : new String[]{"onStartBuffer", "onFinishBuffering", "onStartPlaying", "onPaused", "onFinishPlaying", "onError"}) {
            // The callbacks are looked up by name and made accessible, so they are called here
            // with reflection. Each one gets its own name as its String argument.
            Method method = bridge.getClass().getDeclaredMethod(callback, String.class);
            method.setAccessible(true);
            method.invoke(bridge, callback);
        }
        load(page, screen, R.id.fbPlayerView);
        // idle(0) runs the first sample, so exactly one speed row exists.
        idle(0);
        assertEquals(1, rows(InternetSpeed.class).size());

        event("com.miremex.automator.facebook", "STOP");
        assertEquals("javascript:pauseVideo()", page.getLastLoadedUrl());
        idle(1000);
        JSONObject sync = synced();
        assertEquals("facebook_video_test", sync.getString("action"));
        // The states from the six callbacks come first, in call order, followed by 6, 7, 8 from
        // the page load.
        assertEquals(Arrays.asList(3, 1, 2, 5, 9, 6, 7, 8), states(sync));
    }

    /** Serves bodies[i] at /i. */
    private static HttpServer pages(String... bodies) throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back when the base URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (int i = 0; i < bodies.length; i++) {
            byte[] body = bodies[i].getBytes(StandardCharsets.UTF_8);
            // Each context captures its own body array, so path /i always serves bodies[i] with an
            // exact Content-Length.
            server.createContext("/" + i, exchange -> {
                exchange.getResponseHeaders().add("Content-Type", "text/html");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    @Test
    public void browseLoadsEachUrlMeasuresAndPingsItThenSyncs() throws Exception {
        String[] bodies = {"<html><head><title>one</title></head><body>1</body></html>",
                "<html><body>" + "two ".repeat(300) + "</body></html>"};
        HttpServer server = pages(bodies);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            WebViewActivity screen = start(WebViewActivity.class, intent(WebViewActivity.class, null,
                    "duration", 20, "networkType", "default", "data", new ArrayList<>(Arrays.asList(base + 0, base + 1))), "browse_test");
            WebView view = screen.findViewById(R.id.mWebView);
            // The default user agent contains "X11". Selecting tab index 2 switches it to one
            // containing "Firefox".
            assertTrue(view.getSettings().getUserAgentString().contains("X11"));
            ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
            assertTrue(view.getSettings().getUserAgentString().contains("Firefox"));

            ShadowWebView page = shadowOf(view);
            assertEquals(base + 0, page.getLastLoadedUrl());
            load(page, screen, R.id.mWebView);
            // After a page finishes, its measuring and ping run off the main thread. The next URL
            // is only loaded once they are done, so the test polls for it.
            await(() -> (base + 1).equals(page.getLastLoadedUrl()));
            load(page, screen, R.id.mWebView);
            await(() -> !JobManager.instance().getAllJobRequestsForTag("sync_job").isEmpty());

            List<Browse> stored = rows(Browse.class);
            assertEquals(2, stored.size());
            for (int i = 0; i < 2; i++) {
                Browse row = stored.get(i);
                assertEquals(base + i, row.getUrl());
                // A page's weight is the UTF-8 byte length of the page as Jsoup parses and prints
                // it with its URL as base. Its ping stats must report 6 packets sent and 6
                // received.
                assertEquals(Jsoup.parse(bodies[i], base + i).html().getBytes(StandardCharsets.UTF_8).length, row.getWeight());
                assertTrue(row.getPing_avg() > 0);
                assertTrue(row.getStats(), row.getStats().startsWith("6 packets transmitted, 6 received"));
            }
            idle(100);
            View row = ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getChildAt(0);
            // The first list row shows the first page's weight formatted by
            // humanReadableByteCount.
            assertEquals(FileUtil.humanReadableByteCount(stored.get(0).getWeight()),
                    ((TextView) row.findViewById(R.id.tv_weight)).getText().toString());
            JSONArray data = synced().getJSONArray("data");
            assertEquals(2, data.length());
            assertEquals(stored.get(1).getWeight(), data.getJSONObject(1).getInt("weight"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPageTheFallbackMovesOnFromDuringItsPingSkipsNoOtherPage() throws Exception {
        HttpServer server = pages("<html><body>1</body></html>", "<html><body>2</body></html>");
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            WebViewActivity screen = start(WebViewActivity.class, intent(WebViewActivity.class, null,
                    "networkType", "default", "data", new ArrayList<>(Arrays.asList(base + 0, base + 1))), "browse_test");
            ShadowWebView page = web(screen, R.id.mWebView);
            load(page, screen, R.id.mWebView);
            await(() -> screen.getBrowseList().get(0).getWeight() > 0);
            idle(SharedPrefer.getDuration("browser_duration") * 1000);
            assertEquals(base + 1, page.getLastLoadedUrl());
            load(page, screen, R.id.mWebView);
            await(() -> !JobManager.instance().getAllJobRequestsForTag("sync_job").isEmpty());
            assertTrue(rows(Browse.class).get(1).getPing_avg() > 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aStartOnAnUnavailableNetworkRecordsThe404Error() {
        // Only the loopback URL on port 9 is passed. The requested network VoWIFI is not
        // available, so nothing is loaded and a 404 error is stored with the case name and the
        // requested network.
        WebViewActivity screen = start(WebViewActivity.class, intent(WebViewActivity.class, null,
                "networkType", "VoWIFI", "data", new ArrayList<>(Arrays.asList("http://127.0.0.1:9/"))), "browse_test");
        assertNull(web(screen, R.id.mWebView).getLastLoadedUrl());
        TestError error = DBHelper.getInstance().getLastErrorData();
        assertEquals(404, error.getErrorCode());
        assertEquals("browse_test", error.getCaseName());
        assertEquals("VoWIFI", error.getRequestedNetwork());
    }
}
