/*
 * Settings screen that only inflates its XML once the base has bound the shared file; its entries
 * save themselves with no extra setup.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;

import com.dalratix.notifications.commons.R;

/**
 * Privacy settings: hide the sender's name ("hidename") and the message text ("hidetext").
 */
public class PrivacyPreferences extends NotificationPreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.privacy_preferences);
    }
}
