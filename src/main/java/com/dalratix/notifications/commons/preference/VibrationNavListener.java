/*
 * Opens the vibration settings screen when its preference is clicked. The stored
 * DefaultSettingsPreferences starts an explicit intent for VibrationPreferences, built from the
 * context passed in separately.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

/**
 * This class opens the VibrationPreferences activity.
 */
final class VibrationNavListener implements Preference.OnPreferenceClickListener {

    final DefaultSettingsPreferences preferences;
    private final Context context;

    VibrationNavListener(final DefaultSettingsPreferences preferences, final Context context) {
        super();
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final Intent intent = new Intent(this.context, VibrationPreferences.class);
        this.preferences.startActivity(intent);
        // Returning true tells the preference framework that this listener consumed the click.
        return true;
    }
}
