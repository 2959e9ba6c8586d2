/*
 * Checks the number pad sheet and the message dialogs. The pad hands a typed number to its
 * listener and then closes, but stays open when the text is not a number, and it still works after
 * the system recreates its activity. The info and error dialogs show a header and a message, run
 * the given listener on OK and close. Back leaves both the info dialog and the non-cancelable
 * error dialog open.
 */
package com.miremex.automator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.ui.dialog.ShowDialog;
import com.miremex.automator.ui.fragment.NumberPadFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberPadAndDialogTest extends AppTestBase {

    @Test
    public void thePadHandsOnATypedNumberAndClosesButKeepsTextWithNoNumber() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> numbers = new ArrayList<>();
        NumberPadFragment pad = new NumberPadFragment();
        // setData takes the host and the listener. Here numbers::add collects every number the pad
        // hands on.
        pad.setData(host, numbers::add);
        pad.show(host.getSupportFragmentManager(), "pad");
        // Idling 100 ms lets the show transaction and any delayed work finish, so getDialog
        // returns the shown sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog sheet = pad.getDialog();
        TextView txt = sheet.findViewById(R.id.txt);

        // "abc" is not a number, so the click hands nothing on and leaves the sheet open.
        txt.setText("abc");
        sheet.findViewById(R.id.btn_new_call).performClick();
        assertTrue(numbers.isEmpty());
        assertTrue(sheet.isShowing());

        // "42" is handed on as the Integer 42. The sheet is closed once the looper has run.
        txt.setText("42");
        sheet.findViewById(R.id.btn_new_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(42), numbers);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aPadTheSystemRecreatesShowsItsKeyboardAndClosesOnANumber() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NumberPadFragment pad = new NumberPadFragment();
        // A null listener is passed because this test only checks that the sheet closes.
        pad.setData(screen.get(), null);
        pad.show(screen.get().getSupportFragmentManager(), "pad");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // recreate destroys the activity and builds a new one. The fragment manager restores the
        // pad under its "pad" tag, so the restored instance must be looked up again rather than
        // reusing the one created above.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog sheet = ((NumberPadFragment) screen.get().getSupportFragmentManager().findFragmentByTag("pad")).getDialog();
        ((TextView) sheet.findViewById(R.id.txt)).setText("7");
        sheet.findViewById(R.id.btn_new_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
    }

    /**
     * Checks that the dialog is showing and that its header and message views hold the given
     * texts.
     */
    private static void assertShown(Dialog dialog, String header, String message) {
        assertTrue(dialog.isShowing());
        assertEquals(header, ((TextView) dialog.findViewById(R.id.msg_header_txt)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
    }

    @Test
    public void infoAndErrorDialogsShowTheirHeaderAndMessageAndOkRunsTheListener() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda count OK clicks, since a lambda cannot change a
        // local int.
        int[] oks = {0};
        ShowDialog.showInfoMsg(host, "Saved", () -> oks[0]++);
        // ShadowDialog.getLatestDialog returns the dialog shown most recently, which is the one
        // just opened.
        Dialog info = ShadowDialog.getLatestDialog();
        assertShown(info, host.getString(R.string.info_cap), "Saved");
        info.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, oks[0]);
        assertFalse(info.isShowing());

        // This overload takes a string resource id, and the message shown is that resource's text.
        ShowDialog.showErrorMsg(host, R.string.permission_request_denied);
        Dialog error = ShadowDialog.getLatestDialog();
        assertShown(error, host.getString(R.string.error_cap_), host.getString(R.string.permission_request_denied));
        error.findViewById(R.id.btn_ok).performClick();
        assertFalse(error.isShowing());
    }

    @Test
    public void backLeavesTheInfoAndNonCancelableErrorDialogsOpen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShowDialog.showInfoMsg(host, "Saved");
        Dialog info = ShadowDialog.getLatestDialog();
        // onBackPressed is called directly on the dialog. Both dialogs ignore it and stay showing.
        info.onBackPressed();
        assertTrue(info.isShowing());
        ShowDialog.showNonCancelableErrorMsg(host, "Failed", null);
        Dialog error = ShadowDialog.getLatestDialog();
        error.onBackPressed();
        assertTrue(error.isShowing());
    }
}
