/*
 * Ends the user's session and resets local state. init signs out of Firebase, empties the SQLite
 * tables through DBHelper, then starts LoginActivity in a fresh task. clearApplicationData goes
 * further and wipes the app's stored data. It uses the system call on KitKat and later, and
 * deletes files itself on older releases.
 */
package com.miremex.automator.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.auth.FirebaseAuth;
import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.ui.activities.LoginActivity;

import java.io.File;
import java.util.Objects;

public class Logout {


    public static void init(Context context) {

        // A null context falls back to the application context, which cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (context == null) {
            context = Automator.getAppContext();
        }

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth != null) {
            mAuth.signOut();
        }

        // Local tables are cleared after sign-out and before the login screen opens. CLEAR_TASK
        // then removes the existing activities, so Back cannot return to signed-in screens.
        Logout.clearData();
        Intent newIntent = new Intent(context, LoginActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(newIntent);

    }


    /**
     * clear data
     */
    public static void clearData() {
        // clear sqlite tables
        DBHelper.getInstance().deleteAll();
    }




    /**
     * clearing the data from application
     */
    public static void clearApplicationData() {
        Context context = Automator.getAppContext();
        try {
            // clearApplicationUserData is available from KitKat on and removes all of the app's
            // data, so nothing after it should rely on local state.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                if (context.getSystemService(Context.ACTIVITY_SERVICE) != null) {
                    ((ActivityManager) Objects.requireNonNull(context.getSystemService(Context.ACTIVITY_SERVICE))).clearApplicationUserData();
                }

            } else {
                File cacheDirectory = context.getCacheDir();

                // The parent of the cache directory is the app's data directory, and its entries
                // are deleted one by one.
                File applicationDirectory = new File(cacheDirectory.getParent());

                if (applicationDirectory.exists()) {
                    String[] fileNames = applicationDirectory.list();
                    for (String fileName : fileNames) {

                        // keep native libraries
                        if (!fileName.equals("lib")) {

                            FileUtil.deleteFile(new File(applicationDirectory, fileName));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null directory listing or a missing system service, is only
            // printed, so the caller cannot tell that data may remain.
            e.printStackTrace();
        }

    }


}
