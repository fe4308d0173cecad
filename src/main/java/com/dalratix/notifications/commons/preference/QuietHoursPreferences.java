/*
 * Settings screen for the quiet-hours range: it inflates its XML, then binds both time lists so
 * that each summary shows its chosen label.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;

import com.dalratix.notifications.commons.R;

/**
 * Quiet hours: no notification is shown between "quiethoursstart" and "quiethoursend" ("H:mm").
 */
public class QuietHoursPreferences extends NotificationPreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.quiet_hours_preferences);

        // false means neither list is locked in the lite edition.
        setupList("quiethoursstart", false);
        setupList("quiethoursend", false);
    }
}
