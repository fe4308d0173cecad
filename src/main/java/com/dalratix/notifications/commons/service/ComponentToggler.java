/*
 * Enables or disables the AlarmReceiver component through the package manager. The component is
 * named by the given package plus the receiver's class name, so packageName must be the package
 * that declares the receiver.
 */
package com.dalratix.notifications.commons.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dalratix.notifications.commons.AlarmReceiver;

/**
 * Switches the AlarmReceiver component, declared disabled, on once the service is connected.
 */
public final class ComponentToggler {

    /**
     * False gives the explicit DISABLED state, not the manifest default; DONT_KILL_APP leaves the
     * running process alive.
     */
    public static void setComponentEnabled(final Context context, final String packageName, final boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(packageName, AlarmReceiver.class.getName()),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
