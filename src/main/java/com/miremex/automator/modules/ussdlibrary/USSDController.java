package com.miremex.automator.modules.ussdlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Dials USSD codes and hands the network's replies, read by USSDService, to the caller.
 */
public class USSDController implements USSDApi {

    static USSDController instance;

    private Activity context;
    private HashMap<String, HashSet<String>> map;
    CallbackInvoke callbackInvoke;
    CallbackMessage callbackMessage;
    /**
     * True from the dial until the session's last dialog; USSDService ignores dialogs otherwise.
     */
    boolean isRunning = false;

    public static USSDController getInstance(Activity activity) {
        if (instance == null) {
            instance = new USSDController();
        }
        instance.context = activity;
        return instance;
    }

    /**
     * Dials the code; '#' is encoded, or the dialer would cut the number there.
     */
    @Override
    public void callUSSDInvoke(String ussdPhoneNumber, HashMap<String, HashSet<String>> map, CallbackInvoke callbackInvoke) {
        this.map = map;
        this.callbackInvoke = callbackInvoke;
        callbackMessage = null;
        isRunning = true;
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdPhoneNumber.replace("#", Uri.encode("#")))));
    }

    /**
     * The reply to this answer goes to callbackMessage.
     */
    @Override
    public void send(String text, CallbackMessage callbackMessage) {
        this.callbackMessage = callbackMessage;
        USSDService.send(text);
    }

    /**
     * True when the lower-cased message holds one of the map's words under key (KEY_LOGIN or
     * KEY_ERROR).
     */
    boolean contains(String message, String key) {
        for (String word : map.get(key)) {
            if (message.toLowerCase().contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the accessibility settings when USSDService is not enabled, since without it no reply
     * can be read.
     */
    public static void verifyAccesibilityAccess(Activity activity) {
        String enabled = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null || !enabled.contains(activity.getPackageName() + "/")) {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    public interface CallbackInvoke {
        void responseInvoke(String message);

        void over(String message);
    }

    public interface CallbackMessage {
        void responseMessage(String message);
    }
}
