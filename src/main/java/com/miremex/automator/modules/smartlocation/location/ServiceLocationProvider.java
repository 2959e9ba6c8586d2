package com.miremex.automator.modules.smartlocation.location;

import com.miremex.automator.modules.smartlocation.utils.ServiceConnectionListener;

/**
 * Interface for location providers that depend on Android services.
 * 
 */
public interface ServiceLocationProvider extends LocationProvider {

    /**
     * Set the service connection listener.
     * 
     * @param listener Listener for notifying of service connection events.
     */
    void setServiceListener(ServiceConnectionListener listener);

    /**
     * Get the service connection listener.
     * 
     * @return The currently set service connection listener.
     */
    ServiceConnectionListener getServiceListener();

}
