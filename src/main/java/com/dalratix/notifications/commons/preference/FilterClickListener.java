/*
 * Click listener for the per-app filter entry that does no work of its own on a click.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

/**
 * The click is left unhandled, so that the filter entry opens its own edit dialog.
 */
final class FilterClickListener implements Preference.OnPreferenceClickListener {

    final SingleAppPreferences preferences;

    FilterClickListener(final SingleAppPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Returning false lets the Preference go on with its default click handling.
        return false;
    }
}
