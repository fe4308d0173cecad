/*
 * Accepts every change to the "emojis" preference without further work.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

/**
 * Accepts the "emojis" change; the banner reads the setting again for each notification.
 */
final class EmojisChangeListener implements Preference.OnPreferenceChangeListener {

    final AppearancePreferences preferences;

    EmojisChangeListener(final AppearancePreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // Returning true lets the preference save the new value.
        return true;
    }
}
