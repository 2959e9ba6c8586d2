/*
 * Drives the speed test screens end to end against local stub servers. commanded() feeds a
 * speed_test command through RealTimeUpdater's private processResponse and returns the activity
 * intent it started, which a test then builds. drive() advances the main looper alongside real
 * time so the pings and transfers running off the main thread can finish, and speeds up the
 * virtual clock once the running transfer's bytes are all in. assertRan then checks the stored
 * PingData and TransferSpeed rows, the charts and maximum labels, and the payload of the queued
 * "sync_job". Other tests cover a run started from the button against stopped servers, leaving the
 * screen mid-ping, an unavailable network, S3 share links and the jitter PingInfo computes.
 */
package com.miremex.automator.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.model.PingData;
import com.miremex.automator.model.PingInfo;
import com.miremex.automator.model.TestError;
import com.miremex.automator.model.TransferSpeed;
import com.miremex.automator.model.User;
import com.miremex.automator.modules.aws.S3Utils;
import com.miremex.automator.services.RealTimeUpdater;
import com.miremex.automator.ui.activities.PingActivityAKAMAI;
import com.miremex.automator.ui.activities.PingActivityAWS;
import com.miremex.automator.utils.SharedPrefer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.CognitoBackend;
import stubs.NetStorageBackend;
import stubs.S3Backend;

public class PingActivityTest extends AppTestBase {
    /**
     * The same serial and code are saved in preferences and sent in the command, so the command
     * names this device.
     */
    private static final String SERIAL = "15551234567", CODE = "C0DE", UPLOAD = "uploads/upload.zip";
    /**
     * 10 MiB, 10,485,760 bytes, which the upload rows must add up to.
     */
    private static final long UPLOAD_SIZE = 10 * 1024 * 1024;

    /**
     * Sends the backend's speed_test command through RealTimeUpdater, as its socket would with a
     * user allowed the test, and returns the activity intent it starts.
     */
    private static Intent commanded(String testId, String address, String networkType) throws Exception {
        SharedPrefer.saveString("unique_serial_number", SERIAL);
        SharedPrefer.saveString("confirmation_code", CODE);
        SharedPrefer.saveBoolean("socket_connection_state", true);
        // The stored user holds the speed_test permission, so the command is not refused for lack
        // of it.
        DBHelper.getInstance().putUser(new User(new JSONObject().put("permissions", "[\"speed_test\"]")));
        // The service is only constructed, not created, since the test calls processResponse
        // directly.
        RealTimeUpdater service = Robolectric.buildService(RealTimeUpdater.class).get();
        service.setSerial_number(SERIAL);
        // processResponse is private, so it is reached by reflection with access forced on.
        Method process = RealTimeUpdater.class.getDeclaredMethod("processResponse", String.class);
        process.setAccessible(true);
        process.invoke(service, new JSONObject().put("action", "speed_test").put("serial_number", SERIAL)
                .put("confirmation_code", CODE).put("test_Id", testId).put("server_address", address)
                .put("networkType", networkType).put("isSmallFiles", false).toString());
        // The intent the service started, or null if it started none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper in step with real time until the button offers a restart or stop holds;
     * while transferred says the running transfer is through, the clock skips on to its 11 s cap.
     */
    private static void drive(PingActivityAWS ping, BooleanSupplier transferred, BooleanSupplier stop) throws Exception {
        // Each pass sleeps 100 ms of real time so worker threads make progress, then advances the
        // main looper by 100 ms, or by 1000 ms once the transfer is through; at 1 s a pass, the 11
        // s cap is reached in 11 passes rather than 110.
        Button start = ping.findViewById(R.id.startButton);
        // A 90 s real-time limit ends the loop even if the run never finishes; the assertions
        // after drive then report what is missing.
        long end = System.currentTimeMillis() + 90_000;
        // contentEquals compares against the button's CharSequence text.
        while (!"Restart Test".contentEquals(start.getText()) && !stop.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(transferred.getAsBoolean() ? 1000 : 100));
        }
    }

    private static <T> List<T> rows(Class<T> type) {
        return Automator.getAppContext().getBoxStore().boxFor(type).getAll();
    }

    /** The whole run: ping, both transfers measured to their last byte, the views moved, the sync queued. */
    private static void assertRan(PingActivityAWS ping, String testId, String address, long downloaded) throws Exception {
        Button start = ping.findViewById(R.id.startButton);
        assertEquals("Restart Test", start.getText().toString());
        assertTrue(start.isEnabled());
        PingData pingData = rows(PingData.class).get(0);
        assertEquals(testId, pingData.testID);
        // The info line begins with the pinged address followed by a space.
        assertTrue(pingData.getInfo(), pingData.getInfo().startsWith(address + " "));
        assertTrue(pingData.getPing_avg() > 0);
        long down = 0, up = 0;
        for (TransferSpeed speed : rows(TransferSpeed.class)) {
            assertEquals(testId, speed.testID);
            // Summing currentSpeed per direction must give the bytes moved, so the rows hold the
            // byte counts of their intervals; the upload sum must be exactly UPLOAD_SIZE.
            if (speed.isDownload()) down += speed.currentSpeed; else up += speed.currentSpeed;
        }
        assertEquals(downloaded, down);
        assertEquals(UPLOAD_SIZE, up);
        assertTrue(((LinearLayout) ping.findViewById(R.id.chartPing)).getChildCount() > 0);
        assertNotEquals("0 Mbps", ((TextView) ping.findViewById(R.id.tv_download_max)).getText().toString());
        assertNotEquals("0 Mbps", ((TextView) ping.findViewById(R.id.tv_upload_max)).getText().toString());
        // The first queued sync job carries the run's result as a JSON string in its "param"
        // extra.
        JobRequest sync = JobManager.instance().getAllJobRequestsForTag("sync_job").iterator().next();
        JSONObject payload = new JSONObject(sync.getExtras().getString("param", ""));
        assertEquals(testId, payload.getString("test_Id"));
        // A delta of 0 asks for the exact stored average.
        assertEquals(pingData.getPing_avg(), payload.getJSONObject("ping").getDouble("average"), 0);
        // Every TransferSpeed row appears once in the payload, in either the download or the
        // upload array.
        assertEquals(rows(TransferSpeed.class).size(), payload.getJSONArray("download").length() + payload.getJSONArray("upload").length());
    }

    @Test
    public void speedTestOnS3() throws Exception {
        S3Backend s3 = new S3Backend(0);
        CognitoBackend cognito = new CognitoBackend(0);
        try {
            SharedPrefer.saveString("s3_endpoint", s3.url());
            SharedPrefer.saveString("cognito_endpoint", cognito.url());
            Intent intent = commanded("T1", "127.0.0.1", "default");
            // With no data_transfer_mode saved, the command starts PingActivityAWS.
            assertEquals(PingActivityAWS.class.getName(), intent.getComponent().getClassName());
            PingActivityAWS ping = Robolectric.buildActivity(PingActivityAWS.class, intent).setup().get();
            // During the download the transfer is through when the progress reaches DOWNLOAD_SIZE;
            // during the upload, when the object exists in the bucket.
            drive(ping, () -> ping.getState().equals("download") ? ping.getMLastProgressRxBytes() == S3Backend.DOWNLOAD_SIZE
                    : s3.blobStore.blobExists(S3Backend.BUCKET, UPLOAD), () -> false);
            assertRan(ping, "T1", "127.0.0.1", S3Backend.DOWNLOAD_SIZE);
            // The stored object has exactly the uploaded size.
            assertEquals(UPLOAD_SIZE, (long) s3.blobStore.blobMetadata(S3Backend.BUCKET, UPLOAD).getSize());
        } finally {
            s3.stop();
            cognito.stop();
        }
    }

    @Test
    public void speedTestOnNetStorage() throws Exception {
        NetStorageBackend netStorage = new NetStorageBackend(0, "YOUR_UPLOAD_ACCOUNT_KEY_NAME", "YOUR_UPLOAD_ACCOUNT_KEY", "YOUR_CP_CODE");
        try {
            SharedPrefer.saveString("netstorage_host", netStorage.url());
            SharedPrefer.saveString("data_transfer_mode", "Akamai_Net_storage");
            Intent intent = commanded("T2", "127.0.0.1", "default");
            assertEquals(PingActivityAKAMAI.class.getName(), intent.getComponent().getClassName());
            // PingActivityAKAMAI is held as PingActivityAWS, its supertype, so drive and assertRan
            // serve both screens.
            PingActivityAWS ping = Robolectric.buildActivity(PingActivityAKAMAI.class, intent).setup().get();
            drive(ping, () -> ping.getState().equals("download") ? ping.getMLastProgressRxBytes() == NetStorageBackend.DOWNLOAD_SIZE
                    : netStorage.files.containsKey("/YOUR_CP_CODE/" + UPLOAD), () -> false);
            assertRan(ping, "T2", "127.0.0.1", NetStorageBackend.DOWNLOAD_SIZE);
            assertEquals(UPLOAD_SIZE, netStorage.files.get("/YOUR_CP_CODE/" + UPLOAD).length);
        } finally {
            netStorage.stop();
        }
    }

    @Test
    public void aRunStartedByTheButtonWithTheServersStoppedRecordsTheTransferFailure() throws Exception {
        S3Backend s3 = new S3Backend(0);
        CognitoBackend cognito = new CognitoBackend(0);
        SharedPrefer.saveString("s3_endpoint", s3.url());
        SharedPrefer.saveString("cognito_endpoint", cognito.url());
        // Both stubs are stopped after their URLs are saved, so every transfer call fails to
        // connect.
        s3.stop();
        cognito.stop();
        SharedPrefer.saveString("ping_server_address", "127.0.0.1");
        // Built without an intent, the screen waits for the button, and the run is recorded under
        // the test ID "manual".
        PingActivityAWS ping = Robolectric.buildActivity(PingActivityAWS.class).setup().get();
        ping.findViewById(R.id.startButton).performClick();
        // Nothing ever counts as transferred; the loop ends once an error row exists.
        drive(ping, () -> false, () -> !rows(TestError.class).isEmpty());
        TestError error = rows(TestError.class).get(0);
        assertEquals("speed_test", error.getCaseName());
        assertEquals("manual", error.getTestID());
        // The failure is recorded during the download, the first transfer.
        assertTrue(error.getErrorReason(), error.getErrorReason().startsWith("download : "));
    }

    @Test
    public void leavingTheScreenDuringThePingStartsNoDownload() throws Exception {
        // Transfer endpoints point at a local address where this test starts no stub.
        SharedPrefer.saveString("s3_endpoint", "http://127.0.0.1:9");
        SharedPrefer.saveString("cognito_endpoint", "http://127.0.0.1:9");
        SharedPrefer.saveString("ping_server_address", "127.0.0.1");
        ActivityController<PingActivityAWS> screen = Robolectric.buildActivity(PingActivityAWS.class).setup();
        screen.get().findViewById(R.id.startButton).performClick();
        // The screen is left while the ping started by the click is still running.
        screen.pause().stop().destroy();
        // Waiting until the ping result is stored shows the ping finished after the screen was
        // gone.
        drive(screen.get(), () -> false, () -> !rows(PingData.class).isEmpty());
        assertFalse(rows(PingData.class).isEmpty());
        // Finishing the ping on a destroyed screen must not go on to start the download.
        assertFalse(screen.get().isDownloadRunning());
    }

    @Test
    public void aRadioThatIsNotUpStartsNothingAndReportsIt() throws Exception {
        // The VoWIFI network type makes the screen report an unavailable network instead of
        // starting.
        PingActivityAWS ping = Robolectric.buildActivity(PingActivityAWS.class, commanded("T3", "127.0.0.1", "VoWIFI")).setup().get();
        assertEquals("Selected Network Not Available!", ShadowToast.getTextOfLatestToast());
        TestError error = rows(TestError.class).get(0);
        assertEquals(404, error.getErrorCode());
        assertEquals("VoWIFI", error.getRequestedNetwork());
        // The button stays enabled, so a run can still be started by hand.
        assertTrue(ping.findViewById(R.id.startButton).isEnabled());
    }

    @Test
    public void aShareLinkOpensTheFileUploadedUnderUploads() throws Exception {
        S3Backend s3 = new S3Backend(0);
        CognitoBackend cognito = new CognitoBackend(0);
        try {
            SharedPrefer.saveString("s3_endpoint", s3.url());
            SharedPrefer.saveString("cognito_endpoint", cognito.url());
            // A 16-byte object is stored under uploads/ with the same file name as the local path
            // passed below.
            s3.blobStore.putBlob(S3Backend.BUCKET, s3.blobStore.blobBuilder("uploads/clip.mp4").payload(new byte[16]).build());
            String link = S3Utils.generates3ShareUrl(RuntimeEnvironment.getApplication(), "/sdcard/DCIM/clip.mp4", "video/mp4");
            // Opening the link must find that object, giving HTTP 200.
            assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
        } finally {
            s3.stop();
            cognito.stop();
        }
    }

    @Test
    public void jitterIsTheMeanDifferenceOfConsecutiveRttsWhateverTheCount() {
        // With 2 as the count there is one consecutive difference, |rtt2 − rtt1|, which equals max
        // − min, so the mean jitter must match it.
        PingInfo ping = new PingInfo("127.0.0.1", 2, "speed_test");
        ping.run();
        // The stats text is the failure message, shown if no reply came back.
        assertTrue(ping.getStats(), ping.getMaxRtt() > 0);
        // Replies under 1 ms are printed to the microsecond, as the summary is; slower ones to 10 us.
        assertEquals(ping.getMaxRtt() - ping.getMinRtt(), ping.getJitter(), ping.getMaxRtt() < 1 ? 1e-9 : 0.01);
    }
}
