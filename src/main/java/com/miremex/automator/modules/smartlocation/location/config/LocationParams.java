/*
 * Carries the accuracy, minimum distance and interval that a provider reads when it starts. Values
 * are fixed once built and can be set only through Builder.
 */
package com.miremex.automator.modules.smartlocation.location.config;

/**
 * How accurate and how often location updates should be: interval in milliseconds, distance in
 * metres.
 */
public class LocationParams {
    private final LocationAccuracy accuracy;
    private final float distance;
    private final long interval;

    private LocationParams(LocationAccuracy accuracy, float distance, long interval) {
        this.accuracy = accuracy;
        this.distance = distance;
        this.interval = interval;
    }

    public LocationAccuracy getAccuracy() {
        return accuracy;
    }

    public float getDistance() {
        return distance;
    }

    public long getInterval() {
        return interval;
    }

    public static class Builder {
        /**
         * Fields left unset keep Java defaults (accuracy null, distance 0, interval 0), and build
         * passes them on unchanged without checks.
         */
        private LocationAccuracy accuracy;
        private float distance;
        private long interval;

        public Builder setAccuracy(LocationAccuracy accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setDistance(float distance) {
            this.distance = distance;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * yield several params with setters called in between.
         */
        public LocationParams build() {
            return new LocationParams(accuracy, distance, interval);
        }
    }
}
