/*
 * Drives the USSD screen through a full dialing session. A click on the screen starts an
 * ACTION_CALL for the typed code. The accessibility service then gets window events built here,
 * each carrying a node tree, and each reply's text is appended to the screen's result view.
 * Waiting and progress windows are skipped, a menu is answered with "1" and Send, an OK is
 * clicked, and an error word ends the session so later windows are ignored. The accessibility
 * button opens the settings only while the service is not listed as enabled.
 */
package com.miremex.automator.ussd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.modules.ussdlibrary.USSDService;
import com.miremex.automator.ui.activities.USSDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.Arrays;
import java.util.Collections;

/**
 * The phone app, the host of USSD dialogs, is played here: it shows a dialog as a tree of nodes and
 * sends the window event to the app's accessibility service, as the system does.
 */
public class USSDTest extends AppTestBase {

    /**
     * Set by dial and used by show, so show only works after dial has run.
     */
    private USSDService service;

    private static USSDActivity open() {
        // CALL_PHONE is granted so that the call button can start the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(USSDActivity.class).setup().get();
    }

    private USSDActivity dial(String code) {
        USSDActivity ussd = open();
        ((TextView) ussd.findViewById(R.id.phone)).setText(code);
        // btn1 starts the call. The service is set up after the click, and the replies are then
        // sent to it.
        ussd.findViewById(R.id.btn1).performClick();
        service = Robolectric.setupService(USSDService.class);
        return ussd;
    }

    /**
     * Builds a node with the given class and text and adds each child in order. The order matters
     * because the service reads the dialog from this tree.
     */
    private static AccessibilityNodeInfo node(String className, String text, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        for (AccessibilityNodeInfo child : children) shadowOf(node).addChild(child);
        return node;
    }

    private void show(String windowClass, AccessibilityNodeInfo... views) {
        // Builds the window event the way the phone app would send it: its package is
        // com.android.phone, its class is the window class, and its source is a FrameLayout root
        // that holds the views.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.phone");
        event.setClassName(windowClass);
        ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(node("android.widget.FrameLayout", null, views));
        service.onAccessibilityEvent(event);
    }

    private static String result(USSDActivity ussd) {
        return ((TextView) ussd.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void dialsTheCodeShowsEachReplyAndAnswersTheMenuWithOne() {
        USSDActivity ussd = dial("*123#");
        Intent call = shadowOf(ussd).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // '#' is percent-encoded in the tel URI, so "*123#" becomes "tel:*123%23".
        assertEquals("tel:*123%23", call.getDataString());

        AccessibilityNodeInfo field = node("android.widget.EditText", null);
        AccessibilityNodeInfo sendButton = node("android.widget.Button", "Send");
        show("android.app.AlertDialog", node("android.widget.TextView", "1. Balance"), field,
                node("android.widget.Button", "Cancel"), sendButton);
        // Each reply is appended after a "\n-\n" separator, so one reply gives "\n-\n1. Balance".
        assertEquals("\n-\n1. Balance", result(ussd));
        // The menu is answered by an ACTION_SET_TEXT of "1" on the input field, followed by one
        // click on Send.
        assertEquals(AccessibilityNodeInfo.ACTION_SET_TEXT, (int) shadowOf(field).getPerformedActionsWithArgs().get(0).first);
        assertEquals("1", shadowOf(field).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString());
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(sendButton).getPerformedActions());

        AccessibilityNodeInfo ok = node("android.widget.Button", "OK");
        // A reply with only an OK button gets its text appended and the OK clicked once.
        show("android.app.AlertDialog", node("android.widget.TextView", "Your balance is 5.00"), ok);
        assertEquals("\n-\n1. Balance\n-\nYour balance is 5.00", result(ussd));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
    }

    @Test
    public void waitingWordsAndProgressAreSkippedErrorWordsEndTheSessionAndNothingIsReadAfterIt() {
        USSDActivity ussd = dial("*100#");
        // A progress window and a reply containing waiting words are not appended, so the result
        // stays empty.
        show("android.app.ProgressDialog", node("android.widget.TextView", "USSD code running..."));
        show("android.app.AlertDialog", node("android.widget.TextView", "Please wait, LOADING"), node("android.widget.EditText", null));
        assertEquals("", result(ussd));

        AccessibilityNodeInfo field = node("android.widget.EditText", null);
        AccessibilityNodeInfo close = node("android.widget.Button", "Close");
        // An error word shows the reply and clicks Close, and it leaves the input field untouched.
        show("android.app.AlertDialog", node("android.widget.TextView", "Connection problem"), field, close, node("android.widget.Button", "Send"));
        assertEquals("\n-\nConnection problem", result(ussd));
        assertTrue(shadowOf(field).getPerformedActions().isEmpty());
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(close).getPerformedActions());

        // After the error, later windows are not read: "Later" is not appended.
        show("android.app.AlertDialog", node("android.widget.TextView", "Later"));
        assertEquals("\n-\nConnection problem", result(ussd));
    }

    @Test
    public void accessibilityButtonOpensTheSettingsOnlyWhileTheDeclaredServiceIsOff() throws Exception {
        USSDActivity ussd = open();
        PackageManager pm = ussd.getPackageManager();
        // The manifest is queried for services in this package that handle the
        // AccessibilityService action. GET_META_DATA is needed for loadXmlMetaData to find the
        // service's config below.
        ServiceInfo declared = pm.queryIntentServices(new Intent("android.accessibilityservice.AccessibilityService")
                .setPackage(ussd.getPackageName()), PackageManager.GET_META_DATA).get(0).serviceInfo;
        assertEquals(USSDService.class.getName(), declared.name);
        assertEquals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE, declared.permission);
        assertNotNull(declared.loadXmlMetaData(pm, "android.accessibilityservice"));

        // While the service is not enabled, btn4 opens the system accessibility settings.
        ussd.findViewById(R.id.btn4).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(ussd).getNextStartedActivity().getAction());

        // Listing the flattened component name in the secure setting marks the service as enabled.
        // After that, btn4 starts no activity.
        Settings.Secure.putString(ussd.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(ussd, USSDService.class).flattenToString());
        ussd.findViewById(R.id.btn4).performClick();
        assertNull(shadowOf(ussd).getNextStartedActivity());
    }
}
