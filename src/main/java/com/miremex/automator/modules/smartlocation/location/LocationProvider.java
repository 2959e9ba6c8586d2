package com.miremex.automator.modules.smartlocation.location;

import android.content.Context;
import android.location.Location;

import com.miremex.automator.modules.smartlocation.OnLocationUpdatedListener;
import com.miremex.automator.modules.smartlocation.location.config.LocationParams;
import com.miremex.automator.modules.smartlocation.utils.Logger;

/**
 * Interface for location providers.
 * 
 */
public interface LocationProvider {

    /**
     * Initialize location provider.
     * 
     * @param context Context used to initialize location provider.
     * @param logger Optional logger for debugging/development.
     */
    void init(Context context, Logger logger);

    /**
     * Initialize and start location provider.
     * 
     * @param listener Listener to notify when location has been updated.
     * @param config Config to use for the location provider.
     * @param continuous Whether updates should continue indefinitely (true) or stop after 1st update (false).
     */
    void start(OnLocationUpdatedListener listener, LocationParams config, boolean continuous);

    /**
     * Stop the location provider / shutdown and release resources.
     */
    void stop();

    /**
     * Get the most recent location currently available / cached.
     * 
     * @return The most recent location or null if no recent location is available.
     */
    Location getLastLocation();

}
