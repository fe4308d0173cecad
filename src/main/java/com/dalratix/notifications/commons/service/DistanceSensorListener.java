package com.dalratix.notifications.commons.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.dalratix.notifications.commons.lock.LockScreenHelper;

/**
 * This class implements {@link SensorEventListener} in order to listen to changes 
 * in distance from the proximity sensor.
 */
final class DistanceSensorListener implements SensorEventListener {

    /**
     * Reference to the NotificationAccessibilityService object instance, storing 
     * the context in which this listener is called
     */
    final NotificationAccessibilityService service;

    /**
     * @param service the NotificationAccessibilityService object instance
     */
    DistanceSensorListener(final NotificationAccessibilityService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    @Override
    public final void onSensorChanged(final SensorEvent event) {
        // The first proximity value, in centimetres, is stored in a static field shared with
        // LockScreenHelper. Accuracy changes are ignored.
        LockScreenHelper.distance = event.values[0];
    }
}
