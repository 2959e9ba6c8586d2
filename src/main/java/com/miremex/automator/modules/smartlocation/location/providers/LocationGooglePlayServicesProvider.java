/*
 * Requests location updates from the fused location client of Google Play Services. init must run
 * first, since it creates both clients that start and stop use. start turns the params into a
 * LocationRequest and, when the settings check is on, waits for an asynchronous settings check
 * before registering. One shared callback stores each fix and forwards it to the listener, and
 * stop unregisters that same callback.
 */
package com.miremex.automator.modules.smartlocation.location.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.miremex.automator.modules.smartlocation.OnLocationUpdatedListener;
import com.miremex.automator.modules.smartlocation.location.ServiceLocationProvider;
import com.miremex.automator.modules.smartlocation.location.config.LocationAccuracy;
import com.miremex.automator.modules.smartlocation.location.config.LocationParams;
import com.miremex.automator.modules.smartlocation.utils.Logger;
import com.miremex.automator.modules.smartlocation.utils.ServiceConnectionListener;

/**
 * Location through the fused location provider of Google Play Services. With the settings check
 * on, updates start only once the device's location settings satisfy the request; otherwise the
 * refusal is logged.
 */
public class LocationGooglePlayServicesProvider implements ServiceLocationProvider {
    private FusedLocationProviderClient client;
    private SettingsClient settingsClient;
    private Logger logger;
    private ServiceConnectionListener serviceListener;
    /**
     * Replaced on each start; the callback forwards every fix to the listener set last.
     */
    private OnLocationUpdatedListener listener;
    private LocationRequest request;
    /**
     * Null until the first fix arrives; it is kept after stop.
     */
    private Location lastLocation;
    /**
     * False by default, so start requests updates straight away unless
     * setCheckLocationSettings(true) was called.
     */
    private boolean checkLocationSettings;
    private boolean alwaysShow;

    /**
     * A single instance used by both requestLocationUpdates and removeLocationUpdates, so stop
     * cancels exactly what start registered.
     */
    private final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // Only the newest location of a batched result is kept and passed on.
            lastLocation = result.getLastLocation();
            logger.d("New location: %s", lastLocation);
            listener.onLocationUpdated(lastLocation);
        }
    };

    public void setCheckLocationSettings(boolean checkLocationSettings) {
        this.checkLocationSettings = checkLocationSettings;
    }

    /**
     * Passed to the settings request: the settings dialog is offered even when location is only
     * partly off.
     */
    public void setLocationSettingsAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    @Override
    public void init(Context context, Logger logger) {
        this.logger = logger;
        client = LocationServices.getFusedLocationProviderClient(context);
        settingsClient = LocationServices.getSettingsClient(context);
    }

    @Override
    public void start(OnLocationUpdatedListener listener, LocationParams params, boolean continuous) {
        this.listener = listener;
        // The fastest interval equals the interval, so fixes come no faster than asked. For
        // example, interval 10000 and distance 50 asks for at most one update per 10 s, and only
        // after moving 50 m.
        request = LocationRequest.create()
                .setPriority(priority(params.getAccuracy()))
                .setInterval(params.getInterval())
                .setFastestInterval(params.getInterval())
                .setSmallestDisplacement(params.getDistance());
        // setNumUpdates(1) ends the request after one fix.
        if (!continuous) {
            request.setNumUpdates(1);
        }
        if (checkLocationSettings) {
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(request).setAlwaysShow(alwaysShow).build();
            // Asynchronous: start returns before updates begin, and on failure no updates are
            // requested at all.
            settingsClient.checkLocationSettings(settingsRequest)
                    .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse response) {
                            startUpdating();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            logger.w(e, "Location settings are not satisfied");
                        }
                    });
        } else {
            startUpdating();
        }
    }

    @SuppressLint("MissingPermission")
    private void startUpdating() {
        // Callbacks run on the main looper, so the listener is called on the UI thread; the
        // annotation only silences the lint permission check.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }

    /**
     * Any value other than HIGH, MEDIUM or LOW maps to PRIORITY_NO_POWER, which returns fixes only
     * when another app requests location.
     */
    private static int priority(LocationAccuracy accuracy) {
        switch (accuracy) {
            case HIGH:
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
            case MEDIUM:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            case LOW:
                return LocationRequest.PRIORITY_LOW_POWER;
            default:
                return LocationRequest.PRIORITY_NO_POWER;
        }
    }

    @Override
    public void stop() {
        // lastLocation and listener are left in place, so getLastLocation still returns the last
        // fix after stopping.
        client.removeLocationUpdates(callback);
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public void setServiceListener(ServiceConnectionListener listener) {
        // Only stored here; this class never calls it.
        this.serviceListener = listener;
    }

    @Override
    public ServiceConnectionListener getServiceListener() {
        return serviceListener;
    }
}
