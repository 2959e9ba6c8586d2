package com.miremex.automator.modules.smartlocation.utils;

/**
 * Interface for listeners of service connection status.
 * 
 */
public interface ServiceConnectionListener {
	/**
	 * Argument-free counterpart of GooglePlayServicesListener, used by service-backed location
	 * providers.
	 */
	void onConnected();

	void onConnectionSuspended();

	void onConnectionFailed();
}
