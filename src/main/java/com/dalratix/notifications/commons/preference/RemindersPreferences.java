/*
 * Settings screen for reminders that inflates its XML and then binds the two lists, so that their
 * summaries show the chosen labels.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;

import com.dalratix.notifications.commons.R;

/**
 * Reminders: their interval in ms, their number ("-1" for no end) and their ringtone.
 */
public class RemindersPreferences extends NotificationPreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.reminders_preferences);

        // false means neither list is locked in the lite edition.
        setupList("reminderdelay", false);
        setupList("remindernumber", false);
    }
}
