/*
 * Builds the alert settings screen from its XML, with the global alert theme option and a link
 * that opens the per-app alert list.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;

import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.ResourceStrings;

/**
 * Popup settings: the global alert theme, and the app list for per-app choices.
 */
public class AlertPreferences extends NotificationPreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.alert_preferences);

        // The last argument turns the theme option on unless the string lastThemeOptionDisabled
        // reads exactly "true"; any other text keeps it enabled.
        applyOption(this, "al_theme", false, false, "",
                !getString(ResourceStrings.lastThemeOptionDisabled).equals("true"));
        findPreference("al_applists").setOnPreferenceClickListener(new OpenAlertClickListener(this));
    }
}
