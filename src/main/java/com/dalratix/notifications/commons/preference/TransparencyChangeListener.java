/*
 * Builds the summary from the new transparency value by appending a percent sign, so 40 shows as
 * "40%". It returns true so the preference framework keeps the value.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

/**
 * Shows the chosen banner transparency (0 to 100) as the entry's summary.
 */
final class TransparencyChangeListener implements Preference.OnPreferenceChangeListener {

    final BannerPreferences preferences;

    TransparencyChangeListener(final BannerPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        preference.setSummary(newValue + "%");
        return true;
    }
}
