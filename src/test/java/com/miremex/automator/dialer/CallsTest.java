/*
 * Drives the dialer module under Robolectric with hand-built telecom calls and checks what the app
 * asks of the platform. Each Call gets a proxy adapter that logs every command into telecom, so
 * tests compare exact "method[args]" strings. Numbers the app dials are read back from
 * ShadowTelecomManager, failures from the TestError box, and state reports from the last service
 * started toward RealTimeUpdater. Screens opened through dialer() are torn down after each test,
 * and CallManager's static current call is cleared before and after, so no call carries over
 * between tests.
 */
package com.miremex.automator.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.telecom.InCallAdapter;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.application.Automator;
import com.miremex.automator.model.EventIntent;
import com.miremex.automator.model.TestError;
import com.miremex.automator.model.User;
import com.miremex.automator.modules.dialer.CallLogActivity;
import com.miremex.automator.modules.dialer.DialerActivity;
import com.miremex.automator.modules.dialer.SettingsActivity;
import com.miremex.automator.modules.dialer.callmonitor.CallManager;
import com.miremex.automator.modules.dialer.receiver.CallService;
import com.miremex.automator.services.RealTimeUpdater;
import com.miremex.automator.utils.SharedPrefer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The call jobs: DialerActivity, CallService, CallManager, PhoneCallback, the call log and call settings. */
public class CallsTest extends AppTestBase {

    /** What the app asked telecom to do with a call, as "<method>[<args>]". */
    private final List<String> telecom = new ArrayList<>();
    /**
     * Controllers of every screen a test opens, through dialer() or by hand, so closeScreens can
     * take each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Grants the permissions the call screens and service check, so checks for them pass under
        // Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.RECORD_AUDIO);
        // Robolectric's unlocked keyguard calls back a null dismiss callback; a device's doesn't.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        // With the app as the default dialer, DialerActivity asks for no dialer role, as
        // asksForTheDialerRoleUnlessItHoldsIt shows; that test sets another package first.
        telecomManager().setDefaultDialerPackage(app.getPackageName());
        CallManager.setCall(null);
    }

    @After
    public void closeScreens() {
        // Pause, stop and destroy run in lifecycle order, so no screen of one test stays resumed
        // into the next.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        CallManager.setCall(null);
    }

    private DialerActivity dialer(Intent intent) {
        // setup() takes the screen through create, start and resume with the intent's extras, as a
        // launch would.
        ActivityController<DialerActivity> c = Robolectric.buildActivity(DialerActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Extras of a remote call-start request: number, duration in milliseconds and network type.
     * With "default" the call is dialed; with "3G" a test below expects a 404 error and no dial.
     */
    private Intent callStart(String msisdn, long duration, String networkType) {
        return new Intent(app, DialerActivity.class).putExtra("msisdn", msisdn)
                .putExtra("duration", duration).putExtra("networkType", networkType);
    }

    /**
     * Builds a real android.telecom.Call through hidden constructors, so the app's calls on it run
     * platform code down to the adapter.
     */
    private Call newCall(String number, int state) {
        IInCallAdapter binder = (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (p, m, a) -> {
                    // Every adapter method but asBinder is logged, e.g.
                    // disconnectCall[call-5550202], and answered with null; leaving asBinder out
                    // keeps the list to commands.
                    if (!m.getName().equals("asBinder")) telecom.add(m.getName() + Arrays.toString(a));
                    return null;
                });
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(IInCallAdapter.class, binder));
        // The id, "call-" plus the number, is the first argument of each logged entry, so entries
        // show which call they were for.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(android.telecom.Phone.class, null),
                ClassParameter.from(String.class, "call-" + number), ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 35));
        Call.Details details = ReflectionHelpers.callConstructor(Call.Details.class);
        // Only the handle is set, as a tel: Uri, so getDetails().getHandle() gives the number;
        // other details keep their defaults.
        ReflectionHelpers.setField(details, "mHandle", Uri.fromParts("tel", number, null));
        shadowOf(call).setDetails(details);
        // Setting the state here notifies no callback; changeState does that for later changes.
        shadowOf(call).setState(state);
        return call;
    }

    /** Telecom hands the call to the app's InCallService. */
    private CallService handToService(Call call) throws Exception {
        // CallService acts only when the stored user's permissions name call_test, as
        // callServiceLeavesCallsAloneWithoutTheCallTestPermission shows.
        Automator.getAppContext().getBoxStore().boxFor(User.class).put(new User(new JSONObject("{\"permissions\":\"call_test\"}")));
        ServiceController<CallService> sc = Robolectric.buildService(CallService.class).create();
        // addCall puts the call in the service's shadow list so getCalls includes it, then
        // onCallAdded is called by hand as telecom would.
        shadowOf(sc.get()).addCall(call);
        sc.get().onCallAdded(call);
        return sc.get();
    }

    private void changeState(Call call, int state) {
        shadowOf(call).setState(state);
        // setState changes what getState returns, triggerStateChanged runs the registered
        // callbacks' onStateChanged, and idle then runs the main-looper work those callbacks post.
        shadowOf(call).triggerStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String error(int row) {
        TestError e = errors().get(row);
        // Gives "<code> <reason>", plus the current network for rows after the first, e.g. "0 No
        // call is running! 3G"; with no radio type saved the network is blank, which leaves a
        // trailing space.
        return e.getErrorCode() + " " + e.getErrorReason() + (row > 0 ? " " + e.getCurrentNetwork() : "");
    }

    private List<TestError> errors() {
        return Automator.getAppContext().getBoxStore().boxFor(TestError.class).getAll();
    }

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void post(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras come as key, value pairs in order, so an odd count throws.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // Posting an EventIntent on the default EventBus is how the remote commands reach the open
        // dialer in these tests.
        EventBus.getDefault().post(new EventIntent(intent));
    }

    private JSONObject lastPostedCall() throws Exception {
        Intent service = null;
        // Drains the started services and keeps the last, the newest state post; if none was
        // started, service stays null and the test fails on it.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) service = next;
        assertEquals(RealTimeUpdater.class.getName(), service.getComponent().getClassName());
        // The "param" extra holds JSON of the form {"action":"call","call":{...}}, and the inner
        // object is returned.
        JSONObject param = new JSONObject(service.getStringExtra("param"));
        assertEquals("call", param.getString("action"));
        return param.getJSONObject("call");
    }

    private List<String> outgoing() {
        List<String> numbers = new ArrayList<>();
        // The scheme-specific part of each tel: address is the bare number.
        for (ShadowTelecomManager.OutgoingCallRecord r : telecomManager().getAllOutgoingCalls()) numbers.add(r.address.getSchemeSpecificPart());
        return numbers;
    }

    private ShadowTelecomManager telecomManager() {
        return shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
    }

    private DialerActivity dialerOfService(Call call) throws Exception {
        // The activity CallService starts for the call opens the screen, as it would on a device.
        return dialer(shadowOf(handToService(call)).getNextStartedActivity());
    }

    @Test
    public void callStartPlacesEachCallAndEndsItWhenTheDurationRunsOut() throws Exception {
        // The first request, at 600000 ms, stays up through the test, and a second request while
        // it is open still dials its own number.
        dialer(callStart("5550101", 600000, "default"));
        DialerActivity dialer = dialer(callStart("5550202", 5000, "default"));
        assertEquals(Arrays.asList("5550101", "5550202"), outgoing());

        Call call = newCall("5550202", Call.STATE_DIALING);
        // The dialed call comes back through CallService, and turning it active shows on the
        // second screen.
        handToService(call);
        changeState(call, Call.STATE_ACTIVE);
        assertEquals("Active", text(dialer, R.id.tv_call_state));
        // idleFor moves the main looper's clock: 4 s into the 5000 ms call nothing has been sent,
        // and by 6 s the call has been disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(telecom.toString(), telecom.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[disconnectCall[call-5550202]]", telecom.toString());
    }

    @Test
    public void callStartOnAnUnavailableNetworkRecordsA404AndDialsNothing() {
        dialer(callStart("5550101", 5000, "3G"));
        // Nothing is dialed, and exactly one error row records case "call" with the requested
        // network.
        assertTrue(outgoing().isEmpty());
        TestError error = errors().get(0);
        assertEquals(1, errors().size());
        assertEquals(404, error.getErrorCode());
        assertEquals("call", error.getCaseName());
        assertEquals("3G", error.getRequestedNetwork());
    }

    @Test
    public void remoteEventsActOnTheCall() throws Exception {
        Call call = newCall("5550303", Call.STATE_RINGING);
        dialerOfService(call);
        // The answer event's state chooses the action: "Disconnected" rejects the ringing call,
        // giving rejectCall[call-5550303, false, null], and "Active" answers it, giving
        // answerCall[call-5550303, 0].
        post("com.miremex.automator.call.answer", "msisdn", "5550303", "state", "Disconnected", "networkType", "default");
        post("com.miremex.automator.call.answer", "msisdn", "5550303", "state", "Active", "networkType", "default");
        changeState(call, Call.STATE_ACTIVE);
        post("com.miremex.automator.call.hold", "msisdn", "5550303", "networkType", "default");
        changeState(call, Call.STATE_HOLDING);
        // After resume the shadow still reports STATE_HOLDING, since only changeState moves it;
        // swap then shows up as a second unholdCall.
        post("com.miremex.automator.call.resume", "msisdn", "5550303", "networkType", "default");
        // One DTMF event gives both a playDtmfTone and a stopDtmfTone for tone 5.
        post("com.miremex.automator.call.DTMF", "tone", "5", "networkType", "default");
        post("com.miremex.automator.call.merge");
        post("com.miremex.automator.call.swap");
        // new_call dials through TelecomManager, so it shows in outgoing() and not in telecom.
        post("com.miremex.automator.call.new_call", "msisdn", "5550505", "networkType", "default");
        post("com.miremex.automator.call.disconnect");
        assertEquals("[rejectCall[call-5550303, false, null], answerCall[call-5550303, 0], holdCall[call-5550303], "
                + "unholdCall[call-5550303], playDtmfTone[call-5550303, 5], stopDtmfTone[call-5550303], "
                + "mergeConference[call-5550303], unholdCall[call-5550303], disconnectCall[call-5550303]]", telecom.toString());
        assertEquals(Arrays.asList("5550505"), outgoing());
    }

    @Test
    public void remoteEventsWithNoCallRecordTheirErrors() {
        dialer(new Intent(app, DialerActivity.class));
        post("com.miremex.automator.call.disconnect");
        post("com.miremex.automator.call.merge");
        // disconnect has its own reason, while merge, swap and new_call share "No call is
        // running!" and so share row 1.
        assertEquals("0 No call is running to disconnect!", error(0));
        assertEquals("0 No call is running! ", error(1));
        // The same reason again updates its row (DBHelper.putErrorData) with the network of the time.
        SharedPrefer.saveString("currentRadioType", "3G");
        post("com.miremex.automator.call.swap");
        assertEquals("0 No call is running! 3G", error(1));
        SharedPrefer.saveString("currentRadioType", "4G");
        post("com.miremex.automator.call.new_call", "msisdn", "5550505", "networkType", "default");
        assertEquals("0 No call is running! 4G", error(1));
        // Four events leave two rows, and new_call with no running call dials nothing.
        assertEquals(2, errors().size());
        assertTrue(outgoing().isEmpty());
    }

    @Test
    public void screenButtonsActOnTheCall() throws Exception {
        // The saved msisdn is what the add-call button dials.
        SharedPrefer.saveString("msisdn", "5550606");
        Call call = newCall("5550303", Call.STATE_RINGING);
        DialerActivity dialer = dialerOfService(call);
        dialer.findViewById(R.id.btn_answer_call).performClick();
        // Answering from the screen takes a wake lock that is still held afterwards.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        changeState(call, Call.STATE_ACTIVE);
        dialer.findViewById(R.id.btn_mute_call).performClick();
        // Mute is kept in CallManager and sends nothing through the adapter, so it has no entry in
        // telecom.
        assertTrue(CallManager.isMuted());
        dialer.findViewById(R.id.btn_hold_call).performClick();
        // Add call dials the saved 5550606 rather than acting on the current call.
        dialer.findViewById(R.id.btn_add_call).performClick();
        dialer.findViewById(R.id.btn_merge_call).performClick();
        dialer.findViewById(R.id.btn_end_call).performClick();
        assertEquals("[answerCall[call-5550303, 0], holdCall[call-5550303], mergeConference[call-5550303], "
                + "disconnectCall[call-5550303]]", telecom.toString());
        assertEquals(Arrays.asList("5550606"), outgoing());
    }

    @Test
    public void autoAnswerAndTheNetworkSpinner() throws Exception {
        DialerActivity dialer = dialer(new Intent(app, DialerActivity.class));
        // With auto answer checked, a ringing call handed to the service is answered without any
        // button press.
        dialer.findViewById(R.id.cb_auto_answer).performClick();
        handToService(newCall("5550303", Call.STATE_RINGING));
        assertEquals("[answerCall[call-5550303, 0]]", telecom.toString());

        ((Spinner) dialer.findViewById(R.id.spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 of the spinner is 4G: it shows the 4G status text and saves "4G" under
        // callRadioType.
        assertEquals(dialer.getString(R.string.four_g_status), text(dialer, R.id.tv_status));
        assertEquals("4G", SharedPrefer.getString("callRadioType"));
        // Answering with 4G selected shows a toast and records an error naming 4G as the requested
        // network.
        dialer.findViewById(R.id.btn_answer_call).performClick();
        assertEquals("Selected Network Not Available!", ShadowToast.getTextOfLatestToast());
        assertEquals("4G", errors().get(0).getRequestedNetwork());
    }

    @Test
    public void callStatesArePostedToRealTimeUpdater() throws Exception {
        DialerActivity dialer = dialer(new Intent(app, DialerActivity.class));
        // Opening the screen alone posts an idle state.
        assertEquals("idle", lastPostedCall().getString("state"));

        Call call = newCall("5550303", Call.STATE_ACTIVE);
        // The direction is set on the details by reflection; it is posted as the outgoing_call
        // text.
        ReflectionHelpers.setField(call.getDetails(), "mCallDirection", Call.Details.DIRECTION_OUTGOING);
        handToService(call);
        JSONObject active = lastPostedCall();
        assertEquals("Active", active.getString("state"));
        assertEquals(dialer.getString(R.string.outgoing_call), active.getString("direction"));

        // A cause with label "Busy", description "Line  busy " and reason "USER_BUSY".
        ReflectionHelpers.setField(call.getDetails(), "mDisconnectCause",
                new DisconnectCause(DisconnectCause.BUSY, "Busy", "Line  busy ", "USER_BUSY"));
        changeState(call, Call.STATE_DISCONNECTED);
        JSONObject ended = lastPostedCall();
        assertEquals("Disconnected", ended.getString("state"));
        // The posted reason is the description with its runs of spaces collapsed and its ends
        // trimmed, "Line busy", then a newline and the reason.
        assertEquals("Line busy\nUSER_BUSY", ended.getString("disconnected_reason"));
        // After the disconnect the screen falls back to idle and CallManager holds no call.
        assertEquals("idle", text(dialer, R.id.tv_call_state));
        assertNull(CallManager.getCall());
    }

    @Test
    public void callServiceHandsCallsToCallManagerAndOpensTheDialerOnce() throws Exception {
        Call call = newCall("5550303", Call.STATE_RINGING);
        CallService service = handToService(call);
        assertSame(call, CallManager.getCall());
        // The first call opens the dialer with its handle as data, "tel:5550303", which the screen
        // shows as the number.
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals("tel:5550303", opened.getDataString());
        DialerActivity dialer = dialer(opened);
        assertEquals("Ringing", text(dialer, R.id.tv_call_state));
        assertEquals("tel:5550303", text(dialer, R.id.tv_msisdn));

        Call second = newCall("5550404", Call.STATE_DIALING);
        shadowOf(service).addCall(second);
        service.onCallAdded(second);
        // A second call starts no screen but becomes CallManager's current call.
        assertNull(shadowOf(service).getNextStartedActivity());
        assertSame(second, CallManager.getCall());
        shadowOf(second).setState(Call.STATE_DISCONNECTED);
        shadowOf(service).removeCall(second);
        service.onCallRemoved(second);
        // Once the second call is disconnected and removed, the first one is current again.
        assertSame(call, CallManager.getCall());
    }

    @Test
    public void callServiceLeavesCallsAloneWithoutTheCallTestPermission() {
        ServiceController<CallService> sc = Robolectric.buildService(CallService.class).create();
        Call call = newCall("5550303", Call.STATE_RINGING);
        // No User was stored, so AppUtil.isContains finds no permissions and the call is neither
        // taken nor shown.
        sc.get().onCallAdded(call);
        assertNull(CallManager.getCall());
        assertNull(shadowOf(sc.get()).getNextStartedActivity());
    }

    @Test
    public void phoneCallbackWritesTheDirectionAndState() {
        DialerActivity dialer = dialer(new Intent(app, DialerActivity.class));
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550707");
        // Ringing shows an incoming call.
        assertEquals(dialer.getString(R.string.incoming_call), text(dialer, R.id.tv_call_direction));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Idle straight after ringing reads as missed, and the state shows idle.
        assertEquals(dialer.getString(R.string.missed_call), text(dialer, R.id.tv_call_direction));
        assertEquals(dialer.getString(R.string.idle), text(dialer, R.id.tv_call_state));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(dialer.getString(R.string.outgoing_call), text(dialer, R.id.tv_call_direction));
        // Idle after off-hook keeps the outgoing direction.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(dialer.getString(R.string.outgoing_call), text(dialer, R.id.tv_call_direction));
        // A paused screen hears no call state; resumed, it hears the current one again.
        opened.get(0).pause();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550707");
        assertEquals(dialer.getString(R.string.outgoing_call), text(dialer, R.id.tv_call_direction));
        opened.get(0).resume();
        assertEquals(dialer.getString(R.string.incoming_call), text(dialer, R.id.tv_call_direction));
        // Idle after the ringing heard on resume is again a missed call.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(dialer.getString(R.string.missed_call), text(dialer, R.id.tv_call_direction));
    }

    @Test
    public void asksForTheDialerRoleUnlessItHoldsIt() {
        // With another package as default dialer, the screen asks for the dialer role through the
        // role request intent with request code 1259.
        telecomManager().setDefaultDialerPackage("com.android.dialer");
        DialerActivity dialer = dialer(new Intent(app, DialerActivity.class));
        ShadowActivity.IntentForResult request = shadowOf(dialer).getNextStartedActivityForResult();
        assertEquals(1259, request.requestCode);
        assertEquals("android.app.role.action.REQUEST_ROLE", request.intent.getAction());
        assertEquals(RoleManager.ROLE_DIALER, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // Feeding RESULT_OK back for that request gives the acceptance toast.
        shadowOf(dialer).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("User accepted request to become default dialer", ShadowToast.getTextOfLatestToast());

        telecomManager().setDefaultDialerPackage(app.getPackageName());
        // Once the app holds the role again, a new screen asks for nothing.
        assertNull(shadowOf(dialer(new Intent(app, DialerActivity.class))).getNextStartedActivityForResult());
    }

    @Test
    public void theMenuOpensTheCallLog() {
        // Registers CallLogRows under the call log authority, so the log screen's query reads its
        // two rows.
        Robolectric.setupContentProvider(CallLogRows.class, CallLog.AUTHORITY);
        DialerActivity dialer = dialer(new Intent(app, DialerActivity.class));
        shadowOf(dialer).clickMenuItem(R.id.action_call_log);
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class, shadowOf(dialer).getNextStartedActivity()).setup().get();
        String shown = text(log, R.id.tv_call_logs);
        assertTrue(shown, shown.startsWith("\nPhone Number:--- 5550101 \nCall Type:--- OUTGOING \nCall Date:--- "));
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05; the date text is not checked.
        assertTrue(shown, shown.contains("Call duration in sec :--- 01:02:05\n---"));
        assertTrue(shown, shown.contains("Phone Number:--- 5550202 \nCall Type:--- MISSED"));
    }

    /**
     * Answers every query with the same two rows, whatever the projection, selection or order; the
     * write methods change nothing.
     */
    public static class CallLogRows extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
            // Dates are epoch milliseconds, and the type picks the OUTGOING or MISSED label.
            rows.addRow(new Object[]{"5550101", CallLog.Calls.OUTGOING_TYPE, 1700000000000L, 3725});
            rows.addRow(new Object[]{"5550202", CallLog.Calls.MISSED_TYPE, 1690000000000L, 0});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void callSettingsSaveTheNumberTheDialerDials() {
        ActivityController<DialerActivity> screen = Robolectric.buildActivity(DialerActivity.class, new Intent(app, DialerActivity.class)).setup();
        opened.add(screen);
        DialerActivity dialer = screen.get();
        // Without a saved msisdn, the answer button only asks for one.
        dialer.findViewById(R.id.btn_answer_call).performClick();
        assertEquals("Please add msisdn in call settings", ShadowToast.getTextOfLatestToast());

        shadowOf(dialer).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(dialer).getNextStartedActivity()).setup().get();
        ((TextView) settings.findViewById(R.id.txt_msisdn)).setText(" 5550909 ");
        // The number is typed with spaces around it; the dial below shows it was saved trimmed, as
        // 5550909.
        settings.findViewById(R.id.btn_save).performClick();
        assertTrue(settings.isFinishing());
        // The dialer is paused and resumed as it would be behind the settings screen, and the next
        // click dials the saved number.
        screen.pause().resume();
        dialer.findViewById(R.id.btn_answer_call).performClick();
        assertEquals(Arrays.asList("5550909"), outgoing());
    }
}
