/*
 * Changes airplane mode and the preferred network mode through root shell commands when the device
 * allows it, and otherwise opens the matching system settings screen. Each of these actions first
 * asks the inherited canRunRootCommands, then replaces commandList with a fresh ordered batch and
 * calls the inherited execute. startServiceMode picks a diagnostic screen by manufacturer, and on
 * the Xiaomi path it follows the launch with a root batch of screenshots and a swipe. Every screen
 * launch uses the application context from Automator.
 */
package com.miremex.automator.utils.root;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.miremex.automator.application.Automator;
import com.miremex.automator.utils.NetworkUtil;

import java.util.ArrayList;

public class RootExecuter extends ExecuteAsRootBase {
    /**
     * Replaced, not cleared, at the start of each action, so one batch holds none of the commands
     * of an earlier call.
     */
    ArrayList<String> commandList = new ArrayList<>();

    private final String COMMAND_FLIGHT_MODE_1 = "settings put global airplane_mode_on";
    private final String COMMAND_FLIGHT_MODE_2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state";

    private final String COMMAND_NETWORK_MODE = "settings put global preferred_network_mode1 ";

    @Override
    protected ArrayList<String> getCommandsToExecute() {
        return commandList;
    }

    @SuppressLint("NewApi")
    public void toggleFlightMode() {
        if (canRunRootCommands()) {
            commandList = new ArrayList<>();
            int code = 0;
            // code is the opposite of the current state, so the settings value and the broadcast
            // both carry the new state: with airplane mode off it becomes 1, and with it on it
            // stays 0.
            boolean isAirplaneModeOn = NetworkUtil.isAirplaneModeOn();
            if (!isAirplaneModeOn) code = 1;
            commandList.add(COMMAND_FLIGHT_MODE_1 + " " + code);
            commandList.add(COMMAND_FLIGHT_MODE_2 + " " + code);
            execute();
        } else {
            // Without root the change is left to the user on the airplane-mode settings screen.
            // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the application
            // context rather than an activity. A device without that screen only gets a log entry.
            try {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Automator.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("AEROPLANE MODE TOGGLE", "Setting screen not found due to: " + e.fillInStackTrace());
            }
        }
    }

    @SuppressLint("NewApi")
    public void autoToggleFlightMode(int sleepMills) {
        if (canRunRootCommands()) {
            commandList = new ArrayList<>();
            // The batch restarts the radio daemon, turns airplane mode on, waits, then turns it
            // off, so the wait happens inside the shell. Any sleepMills under 1000 gives "sleep
            // 0".
            commandList.add("stop ril-daemon");
            commandList.add("start ril-daemon");
            commandList.add(COMMAND_FLIGHT_MODE_1 + " 1");
            commandList.add(COMMAND_FLIGHT_MODE_2 + " true");
            // The shell sleep command takes whole seconds, so sleepMills is converted; 5000 gives
            // "sleep 5".
            commandList.add("sleep " + sleepMills / 1000);
            commandList.add(COMMAND_FLIGHT_MODE_1 + " 0");
            commandList.add(COMMAND_FLIGHT_MODE_2 + " false");
            execute();
        } else {
            try {
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Automator.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("AEROPLANE MODE TOGGLE", "Setting screen not found due to: " + e.fillInStackTrace());
            }
        }
    }

    @SuppressLint("NewApi")
    public void changeNetworkMode(int networkMode) {
        if (canRunRootCommands()) {
            commandList = new ArrayList<>();
            // The mode is written under two keys; for networkMode 9 the commands end in
            // "preferred_network_mode 9" and "preferred_network_mode1 9".
            commandList.add("settings put global preferred_network_mode" + " " + networkMode);
            commandList.add("settings put global preferred_network_mode" + 1 + " " + networkMode);
            // The radio daemon restart and airplane-mode cycle from autoToggleFlightMode follow,
            // with a fixed 5-second pause.
            commandList.add("stop ril-daemon");
            commandList.add("start ril-daemon");
            commandList.add(COMMAND_FLIGHT_MODE_1 + " 1");
            commandList.add(COMMAND_FLIGHT_MODE_2 + " true");
            commandList.add("sleep 5");
            commandList.add(COMMAND_FLIGHT_MODE_1 + " 0");
            commandList.add(COMMAND_FLIGHT_MODE_2 + " false");
            execute();
        } else {
            // Without root, the network operator settings screen is opened instead, with the same
            // flag and the same log-only handling when it is missing.
            try {
                Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Automator.getAppContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("AEROPLANE MODE TOGGLE", "Setting screen not found due to: " + e.fillInStackTrace());
            }
        }
    }

    public void startServiceMode() {
        // contains is case sensitive, so "Samsung" passes only through equalsIgnoreCase, while
        // "Xiaomi" passes through contains("mi"). The Samsung test runs first. Any other
        // manufacturer gets no action.
        String vendorName = Build.MANUFACTURER;
        if (vendorName.trim().contains("samsung") || vendorName.trim().equalsIgnoreCase("samsung")) {
            startSamsungServiceMode();
        } else if (vendorName.trim().contains("mi") || vendorName.trim().equalsIgnoreCase("mi")) {
            startXiaomiServiceMode();
        }
    }

    private void startSamsungServiceMode() {
        final PackageManager manager = Automator.getAppContext().getPackageManager();
        if (manager != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(
                            "com.sec.android.app" + ".servicemodeapp",
                            "com.sec.android.app" + ".servicemodeapp.ServiceModeApp"
                    ));

            intent.putExtra("keyString", "0011");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Resolving first keeps startActivity from throwing ActivityNotFoundException where
            // this component is absent; those devices get a toast. A null PackageManager makes the
            // method do nothing.
            ResolveInfo info = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                Automator.getAppContext().startActivity(intent);
            } else {
                Toast.makeText(Automator.getAppContext(), "version not implemented", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startXiaomiServiceMode() {
        final PackageManager manager = Automator.getAppContext().getPackageManager();
        if (manager != null) {
            // Targets the RadioInfo activity inside the system settings package and resolves it
            // the same way as the Samsung path.
            Intent intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(
                            "com.android.settings",
                            "com.android.settings" + ".RadioInfo"
                    ));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ResolveInfo info = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                Automator.getAppContext().startActivity(intent);
                // After the launch, the root batch waits 5 seconds and saves a screenshot. It then
                // swipes from (500,1000) to (300,300), waits again and saves a second one, so the
                // screen is captured before and after the swipe.
                commandList = new ArrayList<>();
                commandList.add("sleep " + 5);
                commandList.add("/system/bin/screencap -p /sdcard/screenshot01.png");
                commandList.add("pull /sdcard/screenshot" + 1 + ".png " + "screenshot" + 1 + ".png");
                commandList.add("input swipe 500 1000 300 300");
                commandList.add("sleep " + 5);
                commandList.add("/system/bin/screencap -p /sdcard/screenshot02.png");
                commandList.add("pull /sdcard/screenshot" + 2 + ".png " + "screenshot" + 2 + ".png");
                execute();
            } else {
                Toast.makeText(Automator.getAppContext(), "version not implemented", Toast.LENGTH_LONG).show();
            }
        }
    }
}
