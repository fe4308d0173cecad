/*
 * Change listener that writes the checkbox value straight into the global settings file, not into
 * a per-app rule.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

/**
 * Stores the global "smscompatibility" setting: the Messaging app then follows the "messaging" rule.
 */
final class SmsCompatibilityChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;

    SmsCompatibilityChangeListener(final SingleAppPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // commit writes synchronously; returning true also lets the entry accept the value.
        this.preferences.sharedPreferences.edit().putBoolean("smscompatibility", (Boolean) newValue).commit();
        return true;
    }
}
