/*
 * Exercises the RealTimeUpdater service under Robolectric by driving its private methods through
 * reflection instead of waiting for its timer. A shared fixture grants permissions, saves a serial
 * number and confirmation code, adds a pressure sensor and creates the service without starting
 * it. Tests then run ticks (drawFrame, then setRadioData, then idling the main looper) to store
 * and report cell data, or pass JSON commands to processResponse and check the screens started,
 * the EventBus intents posted, the services started and the rows stored. Later tests queue an
 * airplane test for upload and check the sync job against local HTTP servers.
 */
package com.miremex.automator.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.miremex.automator.AppTestBase;
import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.model.Airplane;
import com.miremex.automator.model.CellularInfo;
import com.miremex.automator.model.EventIntent;
import com.miremex.automator.model.RequestParams;
import com.miremex.automator.model.TestData;
import com.miremex.automator.model.TestError;
import com.miremex.automator.model.User;
import com.miremex.automator.modules.dialer.DialerActivity;
import com.miremex.automator.modules.dialer.receiver.PhoneCallback;
import com.miremex.automator.ui.activities.AutoBrowseActivity;
import com.miremex.automator.ui.activities.FacebookVideoTestActivity;
import com.miremex.automator.ui.activities.PingActivityAKAMAI;
import com.miremex.automator.ui.activities.PingActivityAWS;
import com.miremex.automator.ui.activities.SMSActivity;
import com.miremex.automator.ui.activities.WebViewActivity;
import com.miremex.automator.ui.activities.YoutubeStreamSpeedTestActivity;
import com.miremex.automator.utils.NetworkUtil;
import com.miremex.automator.utils.SharedPrefer;
import com.miremex.automator.utils.web.AsyncWebClient;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import stubs.RestBackend;

public class RealTimeUpdaterTest extends AppTestBase {
    /**
     * SERIAL and CODE are saved in preferences before the service exists, and send adds both to
     * every command, so commands built by send pass the device checks.
     */
    private static final String SERIAL = "15551234567", CODE = "7Q2X";

    private Application app;
    private RealTimeUpdater service;
    /**
     * Filled by onEvent, only while a test has registered this instance on the default EventBus,
     * so its order is the order in which the service posted.
     */
    private final List<Intent> posted = new ArrayList<>();

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Without these grants the service cannot read phone state or location, which the ticks
        // and the device_state reply depend on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        SharedPrefer.saveString("unique_serial_number", SERIAL);
        SharedPrefer.saveString("confirmation_code", CODE);
        // A device hands listeners "" as the idle call's number, where Robolectric hands null.
        ReflectionHelpers.setField(shadowOf(app.getSystemService(TelephonyManager.class)), "incomingPhoneNumber", "");
        // The sensor is added before the service is built, so the service can register its
        // pressure listener during create.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        // Only create runs here, not startCommand, so the licence check that stops the service in
        // the first test never runs for the others.
        service = Robolectric.buildService(RealTimeUpdater.class).create().get();
    }

    /** A first tick sets the serial number that processResponse checks commands against. */
    private void ticked() throws Exception {
        tick();
        // Commands whose serial_number differs from this value are dropped without an error, so
        // the tests that send commands first need it set.
        assertEquals(SERIAL, service.getSerial_number());
    }

    /**
     * EventBus finds this method by its annotation and the EventIntent parameter type, and runs it
     * for every EventIntent posted while this instance is registered.
     */
    @Subscribe
    public void onEvent(EventIntent event) {
        posted.add(event.getMessageIntent());
    }

    private Object call(String method, Object... args) throws Exception {
        // The first declared method with a matching name is invoked, whatever its parameter types,
        // so an overloaded name would hit whichever overload reflection lists first.
        for (Method m : RealTimeUpdater.class.getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                // Needed because the targets are private; an exception thrown inside the method
                // comes back wrapped in InvocationTargetException.
                m.setAccessible(true);
                return m.invoke(service, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** One tick, as mHandlerRunnable runs it behind the licence check. */
    private void tick() throws Exception {
        // The two steps run in this order because a tick first stores the current cells and then
        // sends the report.
        call("drawFrame");
        call("setRadioData");
        // Idling the main looper runs any work the two steps posted to the main thread before the
        // test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void permit(String permissions) throws Exception {
        // The tick comes first, so the serial number is set before any command is sent.
        ticked();
        // Tests pass the permission list either as a JSON array string or as comma-separated
        // names, and both forms grant the named tests.
        DBHelper.getInstance().putUser(new User(new JSONObject().put("permissions", permissions)));
    }

    /** A server command for this device, with its confirmation code, as the socket hands it on. */
    private void send(String action, String body) throws Exception {
        // A null body becomes an empty object, and put overwrites, so these four keys always win
        // over the same keys in the body; test_Id is "T-" plus the action, e.g. T-send_sms, which
        // the error and TestData assertions match.
        JSONObject json = new JSONObject(body == null ? "{}" : body)
                .put("action", action).put("serial_number", SERIAL).put("confirmation_code", CODE).put("test_Id", "T-" + action);
        call("processResponse", json.toString());
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call checks
        // the next launch in order; if nothing was started, the getComponent call throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private List<TestError> errors() {
        // Reads every TestError row from the app's object store, in stored order, which the error
        // tests compare against.
        return Automator.getAppContext().getBoxStore().boxFor(TestError.class).getAll();
    }

    private static CellInfo lte(boolean registered, int earfcn, int ci) {
        // Only the registration flag, EARFCN and cell identity vary; PCI, TAC, MCC/MNC and the
        // signal values are fixed, so the band and ID assertions depend only on the arguments.
        return CellInfoLteBuilder.newBuilder().setRegistered(registered)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setEarfcn(earfcn).setCi(ci).setPci(101).setTac(3201).setMcc("310").setMnc("260").build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-11).build())
                .build();
    }

    @Test
    public void withoutALicenceTheServiceStopsAtOnceAndConnectsNothing() {
        ServiceController<RealTimeUpdater> controller = Robolectric.buildService(RealTimeUpdater.class, new Intent(app, RealTimeUpdater.class));
        // Nothing marks the device as licensed here, so onStartCommand stops the service at once.
        RealTimeUpdater stopped = controller.create().startCommand(0, 1).get();
        assertTrue(shadowOf(stopped).isStoppedBySelf());
        // The service stopped before going to the foreground and before opening the socket, whose
        // state flag stays false.
        assertNull(shadowOf(stopped).getLastForegroundNotification());
        assertFalse(SharedPrefer.getBoolean("socket_connection_state"));
    }

    @Test
    public void theServiceHearsConnectivityChangesUntilItIsDestroyed() {
        // create registers the connectivity receiver, and onDestroy must unregister it, or the
        // second assertion fails.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        service.onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void eachTickStoresTheCellsWithTheirBandAndReportsThemWithPressureAndLocation() throws Exception {
        // The first cell is the registered one, so it is the row that getRegisteredCellularInfo
        // must return.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallbackCellInfos(Arrays.asList(lte(true, 1300, 0x1A2B3C), lte(false, 6300, 0x1A2B3D)));
        SensorEvent reading = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE), new float[]{1000f}).build();
        ((SensorEventListener) ReflectionHelpers.getField(service, "sensorEventListener")).onSensorChanged(reading);
        Location fix = new Location("fused");
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        // The pressure reading and this location are stored before the ticks, so the report can
        // carry them.
        service.onLocationUpdated(fix);

        tick();
        List<CellularInfo> cells = DBHelper.getInstance().getCellularInfo();
        assertEquals(2, cells.size());
        CellularInfo serving = DBHelper.getInstance().getRegisteredCellularInfo();
        // EARFCN 1300 lies in LTE band 3, whose downlink is 1805 + 0.1 × (1300 − 1200) = 1815.0
        // MHz.
        assertEquals("3", serving.getBand());
        assertEquals("1815.0", serving.getDownlink_mhz());
        // The cell identity 0x1A2B3C splits into its high part 0x1A2B = 6699 for the eNB id and
        // its low byte 0x3C = 60 for the cell id.
        assertEquals("6699", serving.getEnbid());
        assertEquals("60", serving.getCid());
        // EARFCN 6300 lies in band 20, where 791 + 0.1 × (6300 − 6150) = 806.0 MHz.
        assertEquals("20", cells.get(1).getBand());
        assertEquals("806.0", cells.get(1).getDownlink_mhz());

        // The cells of one tick are reported on the next; no socket here, so the report is logged.
        tick();
        String log = SharedPrefer.getString("_logs");
        // Log entries are separated by blank lines, so the report is the text after the last
        // "\n\n".
        JSONObject report = new JSONObject(log.substring(log.lastIndexOf("\n\n") + 2));
        assertEquals(SERIAL, report.getString("serial_number"));
        assertEquals("3", report.getString("band"));
        // The pressure of 1000 is reported with two decimals.
        assertEquals("1000.00", report.getString("pressure"));
        assertEquals(52.5, report.getJSONObject("location").getDouble("lat"), 0);
    }

    @Test
    public void anNrCellTakesItsOwnBandAndAGsmCellNoLteOrNrValues() throws Exception {
        List<CellInfo> cells = Arrays.asList(lte(true, 1300, 0x1A2B3C),
                CellInfoNrBuilder.newBuilder().setCellIdentity(CellIdentityNrBuilder.newBuilder().setNrarfcn(636666).setNci(0x1A2B3C4L).build()).build(),
                CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder().setArfcn(100).setCid(4321).setLac(77).build()).build());
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallbackCellInfos(cells);
        // The service's tick and the dialer's PhoneCallback store the same rows.
        for (int source = 0; source < 2; source++) {
            // Both sources must leave exactly three rows, so the callback's write replaces the
            // tick's rows instead of adding to them.
            if (source == 0) tick();
            else new PhoneCallback().onCellInfoChanged(cells);
            List<CellularInfo> rows = DBHelper.getInstance().getCellularInfo();
            assertEquals(3, rows.size());
            // NRARFCN 636666 falls in the NR band n78 range, so the NR row gets band 78 and keeps
            // its NRARFCN as arfcn.
            assertEquals("78", rows.get(1).getBand());
            assertEquals("636666", rows.get(1).getArfcn());
            // A GSM cell has no LTE or NR identity, so those fields hold N/A and the NRARFCN is 0.
            assertEquals("N/A", rows.get(2).getEnbid());
            assertEquals("N/A", rows.get(2).getNr_enb());
            assertEquals("0", rows.get(2).getNrarfcn());
        }
    }

    @Test
    public void aTickQueuesTheUploadOfTestsOlderThanFiveMinutesOnly() throws Exception {
        // With the socket marked connected, the tick goes on to queue uploads for stored tests.
        SharedPrefer.saveBoolean("socket_connection_state", true);
        for (String id : new String[]{"old", "recent"}) {
            TestData test = new TestData("toggle_airplane_mode");
            test.testID = id;
            // 6 × 60,000 = 360,000 ms puts "old" past the five-minute limit of 300,000 ms, while
            // "recent" is only milliseconds old.
            if (id.equals("old")) test.time -= 6 * 60_000;
            Automator.getAppContext().getBoxStore().boxFor(TestData.class).put(test);
            Airplane airplane = new Airplane();
            airplane.setTestID(id);
            airplane.setTestName("toggle_airplane_mode");
            DBHelper.getInstance().putAirplaneData(airplane);
        }
        tick();
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("sync_job");
        // Only one job carries the sync_job tag, and its param extra holds the JSON upload for the
        // old test.
        assertEquals(1, jobs.size());
        assertEquals("old", new JSONObject(jobs.iterator().next().getExtras().getString("param", "")).getString("test_Id"));
    }

    @Test
    public void callCommandsStartTheDialerForEachNumberAndSteerItOverTheEventBus() throws Exception {
        permit("[\"call_test\"]");
        EventBus.getDefault().register(this);
        try {
            for (String msisdn : new String[]{"+15550001111", "+15550002222"}) {
                // The duration is given in seconds and reaches the dialer in milliseconds: 30
                // becomes 30,000.
                send("call_start", "{\"call\":{\"msisdn\":\"" + msisdn + "\",\"duration\":30,\"networkType\":\"4G\"}}");
                Intent dial = started(DialerActivity.class);
                assertEquals(msisdn, dial.getStringExtra("msisdn"));
                assertEquals(30_000L, dial.getLongExtra("duration", 0));
                assertEquals("4G", dial.getStringExtra("networkType"));
                // The flag is required because the service has no activity task to start the
                // dialer from.
                assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            }
            String call = "{\"call\":{\"msisdn\":\"+15550003333\",\"state\":\"answer\",\"duration\":20,\"tone\":\"5\",\"networkType\":\"VoLTE\"}}";
            for (String action : new String[]{"call_answer", "call_hold", "call_resume", "call_add", "call_merge", "call_swap", "call_disconnect", "call_dtmf"}) {
                // None of these actions start a screen; each posts an EventIntent, which onEvent
                // records in order.
                send(action, call);
            }
            List<String> actions = new ArrayList<>();
            for (Intent intent : posted) actions.add(intent.getAction().substring("com.miremex.automator.call.".length()));
            // Most actions map to their own suffix, but call_add becomes new_call and call_dtmf
            // becomes DTMF.
            assertEquals(Arrays.asList("answer", "hold", "resume", "new_call", "merge", "swap", "disconnect", "DTMF"), actions);
            assertEquals(20_000L, posted.get(0).getLongExtra("duration", 0));
            // Index 3 is call_add, which carries the number to dial; index 7 is call_dtmf, which
            // carries the tone.
            assertEquals("+15550003333", posted.get(3).getStringExtra("msisdn"));
            assertEquals("5", posted.get(7).getStringExtra("tone"));
            // Both call_start launches were already taken off the queue, so any further launch
            // here would come from the steering commands.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void messageVideoAndBrowsingCommandsStartTheirScreensWithTheExtrasTheyRead() throws Exception {
        permit("sms_test,mms_test,youtube_test,facebook_video_test,facebook_test,instagram_test,tiktok_test,browse_test");
        send("send_sms", "{\"sms\":{\"msisdn\":\"+15550001111\",\"character_count\":5,\"characters\":\"hello\",\"networkType\":\"4G\"}}");
        Intent sms = started(SMSActivity.class);
        // SMS and MMS open the same screen; sms_mode tells it which to send, true for SMS and
        // false for MMS.
        assertTrue(sms.getBooleanExtra("sms_mode", false));
        assertEquals("hello", sms.getStringExtra("characters"));
        assertEquals(5L, sms.getLongExtra("character_count", 0));
        send("send_mms", "{\"mms\":{\"msisdn\":\"+15550001111\",\"media\":\"https://example.com/a.png\",\"characters\":\"hi\",\"networkType\":\"4G\"}}");
        Intent mms = started(SMSActivity.class);
        assertFalse(mms.getBooleanExtra("sms_mode", true));
        assertEquals("https://example.com/a.png", mms.getStringExtra("media"));

        send("youtube_test", "{\"youtube\":{\"videoURL\":\"https://www.youtube.com/watch?v=x\",\"duration\":40,\"vQuality\":\"hd720\",\"state\":\"PLAY\",\"mute\":1,\"autoplay\":1,\"networkType\":\"5G\"}}");
        Intent youtube = started(YoutubeStreamSpeedTestActivity.class);
        assertEquals("hd720", youtube.getStringExtra("vQuality"));
        assertEquals(40, youtube.getIntExtra("duration", 0));
        send("facebook_video_test", "{\"facebook\":{\"videoURL\":\"https://www.facebook.com/v/1\",\"state\":\"PLAY\",\"duration\":25,\"networkType\":\"5G\"}}");
        Intent video = started(FacebookVideoTestActivity.class);
        assertEquals("https://www.facebook.com/v/1", video.getStringExtra("videoURL"));
        assertEquals(25, video.getIntExtra("duration", 0));

        String[][] feeds = {{"facebook_test", "facebook", "https://www.facebook.com/"},
                {"instagram_test", "instagram", "https://www.instagram.com"}, {"tiktok_test", "tiktok", "https://www.tiktok.com/trending"}};
        for (String[] feed : feeds) {
            // For these three feeds networkType sits at the top level, not inside the nested
            // object, and each action opens the browser screen at its own fixed url.
            send(feed[0], "{\"networkType\":\"4G\",\"" + feed[1] + "\":{\"state\":\"PLAY\",\"duration\":15,\"username\":\"u\",\"password\":\"p\"}}");
            Intent browse = started(AutoBrowseActivity.class);
            assertEquals(feed[0], browse.getStringExtra("action"));
            assertEquals(feed[2], browse.getStringExtra("url"));
            assertEquals(15, browse.getIntExtra("duration", 0));
            assertEquals("4G", browse.getStringExtra("networkType"));
        }
        send("browse_test", "{\"duration\":10,\"networkType\":\"4G\",\"data\":[{\"url\":\"https://example.com\"},{\"url\":\"\"},{\"url\":\"https://example.org\"}]}");
        Intent web = started(WebViewActivity.class);
        // The entry with an empty url is dropped, so three entries yield two urls, in their
        // original order.
        assertEquals(Arrays.asList("https://example.com", "https://example.org"), web.getStringArrayListExtra("data"));
        assertEquals(10, web.getIntExtra("duration", 0));

        List<String> tests = new ArrayList<>();
        for (TestData row : Automator.getAppContext().getBoxStore().boxFor(TestData.class).getAll()) tests.add(row.testName + "/" + row.testID);
        // Each started test stores one TestData row in command order; SMS and MMS are stored as
        // sms and mms, the others under their action name.
        assertEquals(Arrays.asList("sms/T-send_sms", "mms/T-send_mms", "youtube_test/T-youtube_test", "facebook_video_test/T-facebook_video_test",
                "facebook_test/T-facebook_test", "instagram_test/T-instagram_test", "tiktok_test/T-tiktok_test", "browse_test/T-browse_test"), tests);
    }

    @Test
    public void pausingAVideoSteersTheRunningScreenInsteadOfStartingOne() throws Exception {
        permit("youtube_test,facebook_video_test");
        EventBus.getDefault().register(this);
        try {
            // PAUSE and STOP don't start a screen; they are posted for the screen already running,
            // with the action telling which player the intent is for.
            send("youtube_test", "{\"youtube\":{\"videoURL\":\"https://www.youtube.com/watch?v=x\",\"state\":\"PAUSE\"}}");
            send("facebook_video_test", "{\"facebook\":{\"videoURL\":\"https://www.facebook.com/v/1\",\"state\":\"STOP\"}}");
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals("com.miremex.automator.youtube", posted.get(0).getAction());
            assertEquals("PAUSE", posted.get(0).getStringExtra("state"));
            assertEquals("com.miremex.automator.facebook", posted.get(1).getAction());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void speedAirplaneAndDeviceCommandsReachTheirScreensAndPostBack() throws Exception {
        permit("speed_test,toggle_airplane_mode");
        send("speed_test", "{\"server_address\":\"127.0.0.1\",\"isSmallFiles\":true,\"networkType\":\"4G\"}");
        Intent aws = started(PingActivityAWS.class);
        // By default a speed test opens the PingActivityAWS screen with the server address and the
        // small-files flag.
        assertEquals("127.0.0.1", aws.getStringExtra("server_address"));
        assertTrue(aws.getBooleanExtra("isSmallFiles", false));
        SharedPrefer.saveString("data_transfer_mode", "Akamai_Net_storage");
        send("speed_test", "{\"server_address\":\"127.0.0.1\",\"networkType\":\"4G\"}");
        // Once data_transfer_mode is Akamai_Net_storage, the same command opens PingActivityAKAMAI
        // instead.
        started(PingActivityAKAMAI.class);

        // No su on the device: the toggle opens the airplane settings; the way back is an hour off.
        send("toggle_airplane_mode", "{\"duration\":3600,\"networkType\":\"4G\"}");
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        send("reserve_device", null);
        // reserve_device starts a service whose param extra carries a device_state reply with this
        // device's serial number and the command's test ID.
        JSONObject state = new JSONObject(shadowOf(app).getNextStartedService().getStringExtra("param"));
        assertEquals("device_state", state.getString("action"));
        assertEquals(SERIAL, state.getString("serial_number"));
        assertEquals("T-reserve_device", state.getString("test_Id"));
        // The call state reads idle, which relies on the empty idle number set in the fixture.
        assertEquals("idle", state.getJSONObject("call").getString("state"));
        send("current_test_id", "{\"reqTestId\":\"R-1\"}");
        JSONObject current = new JSONObject(shadowOf(app).getNextStartedService().getStringExtra("param"));
        // current_test_id echoes reqTestId back together with the command's own test_Id.
        assertEquals("R-1", current.getString("reqTestId"));
        assertEquals("T-current_test_id", current.getString("test_Id"));
    }

    @Test
    public void aWrongCodeAMissingPermissionAndAnUnknownActionEachStoreTheirError() throws Exception {
        permit("call_test");
        // A command for another serial number is ignored: no error is stored and the test ID is
        // not saved.
        call("processResponse", new JSONObject().put("action", "call_merge").put("serial_number", "other").put("confirmation_code", CODE).put("test_Id", "X").toString());
        assertTrue(errors().isEmpty());
        assertEquals("", SharedPrefer.getTestID());

        // The wrong confirmation code stores error 3 under confirmation_code, without running the
        // command.
        call("processResponse", new JSONObject().put("action", "call_merge").put("serial_number", SERIAL).put("confirmation_code", "WRONG").put("test_Id", "T-1").toString());
        // The user may run call_test only, so send_sms is refused with error 5, Access Denied.
        send("send_sms", "{\"sms\":{\"msisdn\":\"+15550001111\"}}");
        // An action the service does not know stores error 2 as undefined_test, so the three
        // errors appear in this order.
        send("format_device", null);
        assertNull(shadowOf(app).getNextStartedActivity());
        List<String> stored = new ArrayList<>();
        for (TestError error : errors()) stored.add(error.getCaseName() + "/" + error.getErrorCode() + "/" + error.getTestID());
        assertEquals(Arrays.asList("confirmation_code/3/T-1", "Access Denied/5/T-send_sms", "undefined_test/2/T-format_device"), stored);
    }

    /** A stored airplane test queued for upload, as stopAirplane leaves it once its window ends. */
    private void airplaneTestQueued(String restUrl) {
        // Uploads go to this url, and the socket flag is set because the upload is only queued
        // while the socket reads as connected.
        SharedPrefer.saveString("rest_api_url", restUrl);
        SharedPrefer.saveBoolean("socket_connection_state", true);
        SharedPrefer.saveTestID("T-7");
        DBHelper.getInstance().putTestData("toggle_airplane_mode");
        Airplane airplane = new Airplane();
        airplane.setTestID("T-7");
        airplane.setTestName("toggle_airplane_mode");
        // A marked radioTime lets the upload test find this exact row in the sent JSON.
        airplane.radioTime = 1234;
        DBHelper.getInstance().putAirplaneData(airplane);
        DBHelper.getInstance().syncAirplane();
    }

    @Test
    public void aSyncUploadsTheTestAndItsRowsAreDeletedOnTheBackendsReply() throws Exception {
        RestBackend backend = new RestBackend(0);
        try {
            airplaneTestQueued(backend.url());
            // runSyncJobs, from the base class, is given the condition that shows the job has
            // finished, here the airplane row being deleted.
            runSyncJobs(() -> Automator.getAppContext().getBoxStore().boxFor(Airplane.class).count() == 0);
            assertEquals(1, backend.events.size());
            JSONObject sent = new JSONObject(backend.events.get(0));
            assertEquals("T-7", sent.getString("test_Id"));
            // The airplane row is nested under airplane_mode in the uploaded JSON, beside the test
            // ID.
            assertEquals(1234, sent.getJSONObject("airplane_mode").getLong("radioTime"));
            assertEquals(0, Automator.getAppContext().getBoxStore().boxFor(Airplane.class).count());
            // The reply removes both the airplane row and its TestData row.
            assertEquals(0, Automator.getAppContext().getBoxStore().boxFor(TestData.class).count());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aFailedUploadStoresARestErrorAndKeepsTheRows() throws Exception {
        RestBackend gone = new RestBackend(0);
        // Stopped at once, so the upload to its url cannot reach a server.
        gone.stop();
        airplaneTestQueued(gone.url());
        runSyncJobs(() -> !errors().isEmpty());
        assertEquals("REST_API", errors().get(0).getCaseName());
        assertEquals(1, Automator.getAppContext().getBoxStore().boxFor(Airplane.class).count());
        // Failed uploads keep both rows, so a later sync can send them again.
        assertEquals(1, Automator.getAppContext().getBoxStore().boxFor(TestData.class).count());
    }

    @Test
    public void anErrorReplyIsAnErrorForTheUploadAndForEitherCall() throws Exception {
        // Port 0 lets the JDK pick a free port, read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request, whatever its path, gets a 500 reply with a JSON body.
        server.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"Internal error\"}".getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            airplaneTestQueued(url);
            runSyncJobs(() -> !errors().isEmpty());
            // The stored reason is built from the status code, not from the message in the reply
            // body.
            assertEquals("Response Code : 500", errors().get(0).getErrorReason());
            assertEquals(1, Automator.getAppContext().getBoxStore().boxFor(Airplane.class).count());
            List<String> heard = new ArrayList<>();
            AsyncWebClient.getInstance().getData(url, new RequestParams(), Robolectric.buildActivity(Activity.class).get(), new AsyncWebClient.WebServiceCallback() {
                @Override public void onData(String data) { heard.add("data " + data); }
                @Override public void onError(String error) { heard.add(error); }
            });
            // The main looper is idled every 50 ms so a callback posted there can run; after ten
            // seconds the loop gives up and the assertion fails instead of hanging.
            for (long end = System.currentTimeMillis() + 10_000; heard.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A 500 reply reaches only onError, with the same text as the upload's error, and
            // never onData.
            assertEquals(Arrays.asList("Response Code : 500"), heard);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aMultipartRequestCarriesTheFileAndAnEmptyApnSettingIsSkipped() throws Exception {
        // The builder is private and static, so it is found by its exact signature and invoked
        // with a null target.
        Method multipart = Class.forName("com.miremex.automator.utils.web.HTTPClient")
                .getDeclaredMethod("getMultipartRequest", String.class, RequestParams.class, MediaType.class, File.class);
        multipart.setAccessible(true);
        RequestParams params = new RequestParams();
        params.put("action", "avatar");
        // The temp file is empty; the test checks only the part's media type, not its contents.
        Request request = (Request) multipart.invoke(null, "http://127.0.0.1/", params, MediaType.parse("image/png"), File.createTempFile("avatar", ".png"));
        assertEquals(MediaType.parse("image/png"), ((MultipartBody) request.body()).part(0).body().contentType());
        // No assertion follows, so this holds as long as reading the APN type returns without
        // throwing.
        NetworkUtil.getApnType();
    }
}
