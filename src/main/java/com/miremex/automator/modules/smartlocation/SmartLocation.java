/*
 * Lets a caller pick a location provider and start it with chosen settings. Building a
 * SmartLocation creates a logger from the logging flag. location() hands the context and that
 * logger to the provider and returns a LocationControl, which collects the params and the
 * continuous flag. start() then passes all three to the provider in one call.
 */
package com.miremex.automator.modules.smartlocation;

import android.content.Context;

import com.miremex.automator.modules.smartlocation.location.LocationProvider;
import com.miremex.automator.modules.smartlocation.location.config.LocationParams;
import com.miremex.automator.modules.smartlocation.utils.Logger;
import com.miremex.automator.modules.smartlocation.utils.LoggerFactory;

/**
 * Entry point: new SmartLocation.Builder(context).build().location(provider).config(params)
 * .start(listener). Without continuous() the provider stops after the first fix.
 */
public class SmartLocation {
    private final Context context;
    private final Logger logger;

    private SmartLocation(Context context, boolean loggingEnabled) {
        this.context = context;
        this.logger = LoggerFactory.buildLogger(loggingEnabled);
    }

    /**
     * Initialises the provider with this context and logger.
     */
    public LocationControl location(LocationProvider provider) {
        // The provider is initialised here, before any LocationControl exists, so it already has
        // the context and logger when start reaches it.
        provider.init(context, logger);
        return new LocationControl(provider);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays false unless logging(true) is called, so the logger is built with logging off by
         * default.
         */
        private boolean loggingEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logging(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context, loggingEnabled);
        }
    }

    public static class LocationControl {
        private final LocationProvider provider;
        /**
         * Stays null unless config is called, and is passed to the provider as it is.
         */
        private LocationParams params;
        private boolean continuous;

        private LocationControl(LocationProvider provider) {
            this.provider = provider;
        }

        public LocationControl continuous() {
            continuous = true;
            return this;
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            provider.start(listener, params, continuous);
        }
    }
}
