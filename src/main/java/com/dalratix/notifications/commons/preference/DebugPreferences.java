/*
 * Builds the debug screen from XML and binds the test notification and app list entries to their
 * click listeners.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;

import com.dalratix.notifications.commons.R;

/**
 * Debug screen: a test notification, and the app list.
 */
public class DebugPreferences extends NotificationPreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_preferences);

        // findPreference returns null when the XML has no such key, so both keys must exist in
        // debug_preferences.
        findPreference("testnotification").setOnPreferenceClickListener(new TestNotificationClickListener(this));
        findPreference("debugapplists").setOnPreferenceClickListener(new OpenDebugActivityListener(this));
    }
}
