package com.miremex.automator.utils.root;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs the commands a subclass supplies in one "su" shell.
 */
public abstract class ExecuteAsRootBase {
    private static final String TAG = "ExecuteAsRoot";

    protected abstract ArrayList<String> getCommandsToExecute();

    /**
     * True when "su" starts and its "id" reports uid 0.
     */
    public boolean canRunRootCommands() {
        try {
            Process suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(suProcess.getInputStream()));
            os.writeBytes("id\n");
            os.flush();
            String uid = reader.readLine();
            os.writeBytes("exit\n");
            os.flush();
            return uid != null && uid.contains("uid=0");
        } catch (IOException e) {
            Log.d(TAG, "Root access refused: " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes every command, then exits the shell and waits for it. True when the shell exits with
     * 0; the exit value is that of the last command.
     */
    public final boolean execute() {
        try {
            Process suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            for (String command : getCommandsToExecute()) {
                os.writeBytes(command + "\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.flush();
            return suProcess.waitFor() == 0;
        } catch (IOException e) {
            Log.e(TAG, "Root commands failed", e);
            return false;
        } catch (InterruptedException e) {
            Log.e(TAG, "Root commands failed", e);
            return false;
        }
    }
}
