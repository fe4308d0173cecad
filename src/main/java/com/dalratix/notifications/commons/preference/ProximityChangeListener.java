/*
 * Reaches the accessibility service's static sensor manager and listener, so a change takes effect
 * in a running service without restarting it.
 */
package com.dalratix.notifications.commons.preference;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.Preference;

import com.dalratix.notifications.commons.service.NotificationAccessibilityService;

/**
 * Registers or drops the running service's proximity listener at once, as its onCreate does from
 * the stored "proximity" setting.
 */
final class ProximityChangeListener implements Preference.OnPreferenceChangeListener {

    final AppearancePreferences preferences;

    ProximityChangeListener(final AppearancePreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // Read at the moment of the change, so the same objects are used that the service
        // registered itself.
        final SensorManager sensorManager = NotificationAccessibilityService.sensorManager;
        // Both are null until the service has been created once.
        if (sensorManager != null && NotificationAccessibilityService.proximityListener != null) {
            // The cast expects the Boolean that a checkbox delivers.
            if ((Boolean) newValue) {
                // Uses the device's default proximity sensor, at the normal delay rate.
                sensorManager.registerListener(NotificationAccessibilityService.proximityListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                // Removes this listener from every sensor it was registered on.
                sensorManager.unregisterListener(NotificationAccessibilityService.proximityListener);
            }
        }
        // Always true, so the checkbox stores the value even when no service exists yet.
        return true;
    }
}
