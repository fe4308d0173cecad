/*
 * Accessibility service declared in the manifest. On top of the inherited service it only supplies
 * onFirstLaunch, which opens the main settings activity. AppStart shows that activity arriving
 * after onServiceConnected, and TestSupport.startWithApp clears it.
 */
package com.dalratix.notifications.commons.service;

import android.content.Intent;

import com.dalratix.notifications.commons.preference.MainNotificationPreferenceActivity;

/**
 * The accessibility service declared in the manifest.
 */
public class NotificationService extends NotificationAccessibilityService {

    /**
     * Opens the main settings screen, in a new task since a service starts it.
     */
    @Override
    public void onFirstLaunch() {
        final Intent intent = new Intent(this, MainNotificationPreferenceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
