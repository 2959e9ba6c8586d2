/*
 * Callback interface with a single no-argument onSuccess method and no failure callback.
 */
package com.miremex.automator.listeners;

public interface BrowseListener {
    public void onSuccess();
}
