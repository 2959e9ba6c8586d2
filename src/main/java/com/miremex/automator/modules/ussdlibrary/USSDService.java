package com.miremex.automator.modules.ussdlibrary;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the USSD dialogs of the phone app (see res/xml/ussd_service.xml) for USSDController,
 * and fills and clicks them.
 */
public class USSDService extends AccessibilityService {

    /**
     * The dialog last shown by the running session.
     */
    private static AccessibilityNodeInfo dialog;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        USSDController ussd = USSDController.instance;
        // Replies come in alert dialogs or alert activities; the "running" progress dialog is
        // skipped.
        if (ussd == null || !ussd.isRunning || event.getSource() == null
                || !String.valueOf(event.getClassName()).contains("Alert")) {
            return;
        }
        dialog = event.getSource();
        StringBuilder text = new StringBuilder();
        for (AccessibilityNodeInfo node : find(dialog, "android.widget.TextView", new ArrayList<>())) {
            if (node.getText() != null) {
                text.append(text.length() > 0 ? "\n" : "").append(node.getText());
            }
        }
        String message = text.toString();
        if (ussd.contains(message, "KEY_LOGIN")) {
            return;
        }
        if (ussd.contains(message, "KEY_ERROR") || find(dialog, "android.widget.EditText", new ArrayList<>()).isEmpty()) {
            // A dialog with no input ends the session: it is closed with its first button.
            ussd.isRunning = false;
            find(dialog, "android.widget.Button", new ArrayList<>()).get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
            ussd.callbackInvoke.over(message);
        } else if (ussd.callbackMessage == null) {
            ussd.callbackInvoke.responseInvoke(message);
        } else {
            USSDController.CallbackMessage callbackMessage = ussd.callbackMessage;
            ussd.callbackMessage = null;
            callbackMessage.responseMessage(message);
        }
    }

    /**
     * Types text into the open dialog and clicks its last button, the positive (send) one.
     */
    static void send(String text) {
        Bundle arguments = new Bundle();
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        find(dialog, "android.widget.EditText", new ArrayList<>()).get(0).performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments);
        List<AccessibilityNodeInfo> buttons = find(dialog, "android.widget.Button", new ArrayList<>());
        buttons.get(buttons.size() - 1).performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    /**
     * Adds to found, in tree order, every node under node whose class is className.
     */
    private static List<AccessibilityNodeInfo> find(AccessibilityNodeInfo node, String className, List<AccessibilityNodeInfo> found) {
        if (node == null) {
            return found;
        }
        if (className.equals(String.valueOf(node.getClassName()))) {
            found.add(node);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            find(node.getChild(i), className, found);
        }
        return found;
    }

    @Override
    public void onInterrupt() {
    }
}
