package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

/**
 * The filter entry opens its own edit dialog; the click is left unhandled so nothing else runs.
 */
final class FilterClickListener implements Preference.OnPreferenceClickListener {

    final SingleAppPreferences preferences;

    FilterClickListener(final SingleAppPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        return false;
    }
}
