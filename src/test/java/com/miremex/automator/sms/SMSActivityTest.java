/*
 * Exercises SMSActivity under Robolectric: each test records a test row, starts the activity with
 * the extras a send command carries, then reads what the shadow SmsManager was asked to send.
 * Radio reports are replayed by firing the captured PendingIntents and draining the main looper.
 * The LocalMessage rows in the ObjectBox store and the queued "sync_job" requests then show what
 * was recorded. Error paths are read back as DBHelper's last TestError. device() runs before every
 * test and resets the shared SmsManager shadow, so one test's sends never show up in the next.
 */
package com.miremex.automator.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.android.internal.telephony.ISms;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.SendReq;
import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.adapter.MessageAdapter;
import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.model.LocalMessage;
import com.miremex.automator.model.Message;
import com.miremex.automator.model.TestError;
import com.miremex.automator.ui.activities.SMSActivity;
import com.miremex.automator.utils.SharedPrefer;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.RestBackend;

public class SMSActivityTest extends AppTestBase {

    // A 1x1 PNG.
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    @Before
    public void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        // The test ID is stored in preferences before any activity starts, so every test begins
        // with one.
        SharedPrefer.saveTestID("T1");
        // The default SmsManager outlives a test, and with it what it last sent.
        sms().clearLastSentMultipartTextMessageParams();
        sms().clearLastSentMultimediaMessageParams();
        // Preferences record the socket as connected before the activity reads them.
        SharedPrefer.saveBoolean("socket_connection_state", true);
        // The device's SMS service, which Robolectric lacks: SmsManager asks it for the SIM to use.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[]{ISms.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? (Object) false : new Binder()));
    }

    /** The intent RealTimeUpdater's send_sms / send_mms sends, after it records the test. */
    private ActivityController<SMSActivity> start(String test, String msisdn, String characters, String networkType, String media) {
        // The case name given here ("sms" or "mms") is the one that comes back as case_name in the
        // error rows checked below.
        DBHelper.getInstance().putTestData(test);
        Intent intent = new Intent(Automator.getAppContext(), SMSActivity.class);
        intent.putExtra("msisdn", msisdn);
        // Media is only put when present, and sms_mode is true exactly when it is absent: a null
        // media takes the SMS path and any media string takes the MMS path.
        if (media != null) intent.putExtra("media", media);
        intent.putExtra("sms_mode", media == null);
        // The count travels as a long taken from the text's length, for example 170 for the long
        // text in the first test.
        intent.putExtra("character_count", (long) characters.length());
        intent.putExtra("characters", characters);
        intent.putExtra("networkType", networkType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() runs create, start and resume, so the send has already reached the shadow
        // SmsManager when this returns.
        return Robolectric.buildActivity(SMSActivity.class, intent).setup();
    }

    private static ShadowSmsManager sms() {
        // getDefault gives the same default manager the activity sends through, so this shadow
        // holds the activity's last send.
        return shadowOf(SmsManager.getDefault());
    }

    /** The radio's report on a sent or delivered message, with its result code. */
    private static void report(PendingIntent intent, int result) throws Exception {
        // The result code is passed as the broadcast's result, as the radio would set it; without
        // the idle, the receiver queued on the main looper would not run before the asserts.
        intent.send(RuntimeEnvironment.getApplication(), result, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> states() {
        // Each row becomes "action number state" in the order getAll returns them, so order and
        // duplicates both count in the comparisons.
        List<String> states = new ArrayList<>();
        for (LocalMessage m : Automator.getAppContext().getBoxStore().boxFor(LocalMessage.class).getAll())
            states.add(m.action + " " + m.phoneNum + " " + m.state);
        return states;
    }

    @Test
    public void smsIsSentToEachNumberInTurnAndEachStateStoredAndSynced() throws Exception {
        String[] numbers = {"+15550001", "+15550002"};
        // The second is too long for one SMS: only its last part asks for reports, so each state is
        // recorded once.
        String[] texts = {"hello", "x".repeat(170)};
        // Each number gets its own activity, destroyed before the next starts, so the two sends
        // happen one after the other.
        for (int i = 0; i < 2; i++) {
            ActivityController<SMSActivity> screen = start("sms", numbers[i], texts[i], "default", null);
            ShadowSmsManager.TextMultipartParams sent = sms().getLastSentMultipartTextMessageParams();
            assertEquals(numbers[i], sent.getDestinationAddress());
            assertEquals(texts[i], String.join("", sent.getParts()));
            // "hello" fits one part, while 170 characters exceed the 160 of a single SMS and split
            // into two, so the part count is 1 and then 2.
            assertEquals(i + 1, sent.getParts().size());
            if (i == 1) assertNull(sent.getSentIntents().get(0));
            // Index i picks the only intent of the one-part message and the last intent of the
            // two-part message.
            report(sent.getSentIntents().get(i), Activity.RESULT_OK);
            report(sent.getDeliveryIntents().get(i), Activity.RESULT_OK);
            screen.destroy();
        }
        // Each number gets one row per report, giving four rows in sending order.
        assertEquals(List.of("sms +15550001 SMS Sent", "sms +15550001 SMS Delivered",
                "sms +15550002 SMS Sent", "sms +15550002 SMS Delivered"), states());
        // Storing the states also queued at least one sync job.
        assertFalse(JobManager.instance().getAllJobRequestsForTag("sync_job").isEmpty());
    }

    @Test
    public void syncedMessagesAreDeletedOnTheBackendsReply() throws Exception {
        RestBackend backend = new RestBackend(0);
        try {
            // The app's REST calls go to the local stub for this test only, and the finally block
            // stops it even if an assert fails.
            SharedPrefer.saveString("rest_api_url", backend.url());
            start("sms", "+15550007", "hello", "default", null);
            report(sms().getLastSentMultipartTextMessageParams().getSentIntents().get(0), Activity.RESULT_OK);
            // Sync jobs keep running until no LocalMessage row is left, which is the deletion the
            // test expects after the backend replies.
            runSyncJobs(() -> Automator.getAppContext().getBoxStore().boxFor(LocalMessage.class).count() == 0);
            // The first event the backend got is the synced message, with its action intact.
            assertEquals("sms", new JSONObject(backend.events.get(0)).getString("action"));
            assertEquals(0, Automator.getAppContext().getBoxStore().boxFor(LocalMessage.class).count());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void mmsIsSentWithItsMediaAndStored() throws Exception {
        start("mms", "+15550003", "look", "default", PNG);
        ShadowSmsManager.SendMultimediaMessageParams sent = sms().getLastSentMultimediaMessageParams();
        // The MMS is handed over as a content URI whose last segment names the PDU file in the
        // cache directory, which is read back next.
        assertEquals("mms.pdu", sent.getContentUri().getLastPathSegment());
        byte[] pdu = FileUtils.readFileToByteArray(new File(RuntimeEnvironment.getApplication().getCacheDir(), "mms.pdu"));
        // The cast fails unless the file parses as a send request.
        SendReq req = (SendReq) new PduParser(pdu, true).parse();
        assertEquals("+15550003", req.getTo()[0].getString());
        PduBody body = req.getBody();
        // Part 0 carries the text and part 1 the image, whose bytes must equal the decoded base64
        // media.
        assertEquals("look", new String(body.getPart(0).getData()));
        assertEquals("image/png", new String(body.getPart(1).getContentType()));
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), body.getPart(1).getData());

        report(sent.getSentIntent(), Activity.RESULT_OK);
        assertEquals(List.of("mms +15550003 MMS Sent"), states());
        // The stored row keeps the media as the base64 string it was given, not as decoded bytes.
        assertEquals(PNG, Automator.getAppContext().getBoxStore().boxFor(LocalMessage.class).getAll().get(0).media);
        assertFalse(JobManager.instance().getAllJobRequestsForTag("sync_job").isEmpty());
    }

    @Test
    public void messagesAreListed() throws Exception {
        SMSActivity screen = start("sms", "+15550004", "hi there", "default", null).get();
        // A generic failure report turns the message's state into "SMS Not Sent", which the list
        // shows as a second row.
        report(sms().getLastSentMultipartTextMessageParams().getSentIntents().get(0), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        RecyclerView list = screen.findViewById(R.id.rv_messages);
        // A RecyclerView lays out no children until measured and laid out; the 1000 by 2000 bounds
        // leave room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_from)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText());
        }
        assertEquals(List.of("+15550004: hi there", "+15550004: SMS Not Sent"), rows);
    }

    @Test
    public void aNetworkNotAvailableIsRecordedAndNothingSent() {
        // With the WiFi network type the activity sends nothing and only shows a status.
        SMSActivity screen = start("sms", "+15550005", "hello", "WiFi", null).get();
        assertNull(sms().getLastSentMultipartTextMessageParams());
        assertEquals(screen.getString(R.string.wifi_status), ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        TestError error = DBHelper.getInstance().getLastErrorData();
        // The error row records code 404 with the requested network type.
        assertEquals("sms 404 WiFi", error.case_name + " " + error.error_code + " " + error.requested_network);
    }

    @Test
    public void mediaThatIsNotBase64IsRecordedAsAnErrorAndNothingSent() {
        // "A" is not valid base64, so decoding fails before any MMS is built and error code 2 is
        // recorded.
        start("mms", "+15550006", "look", "default", "A");
        assertNull(sms().getLastSentMultimediaMessageParams());
        TestError error = DBHelper.getInstance().getLastErrorData();
        assertEquals("mms 2", error.case_name + " " + error.error_code);
    }

    @Test
    public void aRowReusedForAMessageWithNoSenderOrTextShowsNeither() {
        // The WiFi network type keeps the activity from sending, so only the adapter built here is
        // exercised.
        SMSActivity screen = start("sms", "+15550007", "first", "WiFi", null).get();
        Message full = new Message();
        full.address = "+15550007";
        full.body = "first";
        MessageAdapter adapter = new MessageAdapter(screen, Arrays.asList(full, new Message()));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(screen.findViewById(R.id.rv_messages), 0);
        // Binding the same holder first to a full message and then to an empty one checks that the
        // second bind clears both fields instead of leaving the first message's text.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
    }
}
