/*
 * Application subclass that sets up process-wide services at start: an ObjectBox store, the
 * Evernote job manager with the app's JobCreator, Firestore settings and ConnectionBuddy network
 * monitoring. The constructor saves the instance in a static field so other code can reach the
 * application through getAppContext. getAppContext throws until the system has built the
 * application, and getBoxStore returns null until onCreate has run.
 */
package com.miremex.automator.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evernote.android.job.JobManager;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.miremex.automator.model.MyObjectBox;
import com.miremex.automator.services.JobCreator;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

import io.objectbox.BoxStore;

public class Automator extends Application {

    /**
     * Set by the constructor and never cleared, so it lives as long as the process.
     */
    private static Automator instance;
    private BoxStore boxStore;


    public Automator() {
        instance = this;
    }

    public static Automator getAppContext() {

        // Throws if called before the system has constructed the application object.
        if (instance == null) throw new IllegalStateException();
        return instance;
    }


    public static FirebaseFirestore getFireStoreContext() {

        return FirebaseFirestore.getInstance();
    }


    @Override
    public void onCreate() {
        super.onCreate();


        // The static instance is already set by the constructor at this point. maxReaders raises
        // the store's limit on concurrent read transactions to 2000.
        boxStore = MyObjectBox.builder()
                .maxReaders(2000)
                .androidContext(Automator.getAppContext())
                .build();


        // Registers the app's JobCreator so the job manager can build jobs by tag.
        JobManager.create(this).addJobCreator(new JobCreator());


        // Default settings are applied here, before other code uses the Firestore instance,
        // because Firestore rejects a settings change after it has been used.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .build();
        getFireStoreContext().setFirestoreSettings(settings);


        ConnectionBuddyConfiguration networkInspectorConfiguration = new ConnectionBuddyConfiguration.Builder(Automator.getAppContext()).build();
        ConnectionBuddy.getInstance().init(networkInspectorConfiguration);


    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public static String getAppVersionName() {
        // Falls back to "1.0" when the package lookup throws. A null PackageInfo also leaves
        // "1.0".
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
