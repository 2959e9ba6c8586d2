/*
 * Tests LoginActivity and SettingsActivity under Robolectric: the settings screen hidden behind
 * three taps and a password dialog, saving the REST URL, form validation, and sign-in against the
 * RestBackend stub or a one-route HttpServer. signInUntil fills the form, clicks Access, then
 * polls the snackbar in real time while draining the main looper, because the network reply
 * arrives on another thread and posts its result back.
 */
package com.miremex.automator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.ui.activities.LoginActivity;
import com.miremex.automator.ui.activities.SettingsActivity;
import com.miremex.automator.utils.SharedPrefer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stubs.RestBackend;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity open() {
        // The phone-state permission is granted before the screen is built, so the activity finds
        // it granted.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void threeTapsOnPoweredOpenThePasswordDialogThatGuardsSettings() {
        LoginActivity login = open();
        login.findViewById(R.id.tv_powered).performClick();
        login.findViewById(R.id.tv_powered).performClick();
        // Two taps are not enough: no dialog exists yet.
        assertNull(ShadowDialog.getLatestDialog());
        login.findViewById(R.id.tv_powered).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.textInputPasswordEditText)).setText("123456");
        dialog.findViewById(R.id.btn_login).performClick();
        // A wrong password shows a toast and starts nothing.
        assertEquals(login.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((TextView) dialog.findViewById(R.id.textInputPasswordEditText)).setText("645231");
        dialog.findViewById(R.id.btn_login).performClick();
        // The password 645231 is accepted and opens SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSaveTheRestUrl() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((TextView) settings.findViewById(R.id.txt_api_url)).setText("http://127.0.0.1:8080");
        settings.findViewById(R.id.btn_submit).performClick();
        assertEquals("http://127.0.0.1:8080", SharedPrefer.getRestApiURL());
        // Saving also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsTakeAKeyboardNextThatCarriesNoKeyEvent() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((TextView) settings.findViewById(R.id.txt)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void anEmptyEmailIsRefused() {
        LoginActivity login = open();
        // With every field empty, the email error is the one the form reports.
        login.findViewById(R.id.access_button).performClick();
        assertEquals(login.getString(R.string.please_enter_email_address),
                ((TextInputLayout) login.findViewById(R.id.textInputLayoutEmail)).getError().toString());
    }

    /** Fills the form, presses Access, lets the button shrink, then waits for the snackbar to say expected. */
    private static LoginActivity signInUntil(LoginActivity login, String expected) throws InterruptedException {
        ((TextView) login.findViewById(R.id.textInputEditTextEmail)).setText("tester@example.com");
        ((TextView) login.findViewById(R.id.textInputEditTextPassword)).setText("secret");
        ((TextView) login.findViewById(R.id.textInputEditTextPhone)).setText("+15551234567");
        ((TextView) login.findViewById(R.id.textInputEditTextKey)).setText("ABCD-1234");
        login.findViewById(R.id.access_button).performClick();
        // One second of looper time lets the button's shrink animation run before the reply is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Polling gives the reply up to 10 s of real time, idling the looper each pass so the
        // posted result can show.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        String shown = "";
        while (System.currentTimeMillis() < end && !shown.equals(expected)) {
            shadowOf(Looper.getMainLooper()).idle();
            // The snackbar text view only exists once a snackbar is shown, so a null counts as an
            // empty message.
            TextView text = login.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            shown = text == null ? "" : text.getText().toString();
            Thread.sleep(50);
        }
        assertEquals(expected, shown);
        return login;
    }

    @Test
    public void loginSignsInAndThenRefusesTheKey() throws Exception {
        RestBackend backend = new RestBackend(0);
        try {
            SharedPrefer.saveString("rest_api_url", backend.url());
            LoginActivity login = open();
            // The stub signs the user in but refuses the key, so the user is saved while the login
            // is not completed.
            signInUntil(login, login.getString(R.string.please_provide_valid_key));
            assertEquals("tester@example.com", DBHelper.getInstance().getUser().getEmail());
            // The unique ID is the phone number without its plus sign: "+15551234567" becomes
            // "15551234567".
            assertEquals("15551234567", SharedPrefer.getUniqueID());
            assertTrue(!DBHelper.getInstance().isUserLoggedIN());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aLoginTheServerRefusesShowsItsMessageAndGivesTheButtonBack() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the REST URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/auth/login", exchange -> {
            byte[] body = "{\"message\":\"Wrong password\"}".getBytes(StandardCharsets.UTF_8);
            try {
                Thread.sleep(500); // as a real server would take, after the button has shrunk
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A refusal in a successful reply; an error status goes to onError instead.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SharedPrefer.saveString("rest_api_url", "http://127.0.0.1:" + server.getAddress().getPort());
            LoginActivity login = signInUntil(open(), "Wrong password");
            // A further second lets the button animate back after the refusal.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Once back, the label is fully opaque and the button is 250 dp wide, converted to
            // pixels by the screen density.
            assertEquals(1f, login.findViewById(R.id.access_text).getAlpha(), 0f);
            assertEquals((int) (250 * login.getResources().getDisplayMetrics().density), login.findViewById(R.id.access_button).getLayoutParams().width);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
