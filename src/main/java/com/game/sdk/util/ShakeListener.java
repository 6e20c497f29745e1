/*
 * Detects shakes from accelerometer readings. The constructor registers for events at game rate,
 * and stop unregisters. onSensorChanged turns each reading into a multiple of Earth gravity and
 * calls the listener when it exceeds SHAKE_G. lastShake holds the time of the last reported shake,
 * so peaks within INTERVAL_MS of it are not reported.
 */
package com.game.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction until stop(); a shake is more than 2.5 g, at most one a second.
 */
public class ShakeListener implements SensorEventListener {
    private static final float SHAKE_G = 2.5f;
    private static final long INTERVAL_MS = 1000;
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastShake;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor manager or no accelerometer, nothing is registered and no shake is ever
        // reported.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Vector magnitude over gravity, about 1 at rest: x=0, y=0, z=9.81 gives 1.0. A shake
        // needs more than 2.5.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // With no listener set, lastShake is not updated either.
        if (g > SHAKE_G && now - lastShake > INTERVAL_MS && onShakeListener != null) {
            lastShake = now;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
