/*
 * Keeps the first value of the latest sensor event so callers can poll it through getPressure,
 * instead of receiving events themselves. The value stays -1 until the first event arrives, so -1
 * means no reading yet.
 */
package com.miremex.automator.listeners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class CustomSensorListener implements SensorEventListener {

    private float pressure_hpa = -1;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The value is overwritten on every event and no history is kept.
        pressure_hpa = sensorEvent.values[0];

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //nothing
    }

    public float getPressure() {
        return pressure_hpa;
    }
}
