/*
 * Reuses RingtoneChangeListener with an empty value, so a reset writes the rule and updates the
 * ringtone entry's summary the same way a chosen sound would.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;
import android.preference.RingtonePreference;

/**
 * Clears the app's own notification sound, so the global one plays again.
 */
final class ResetRingtoneClickListener implements Preference.OnPreferenceClickListener {

    private final RingtoneChangeListener change;
    private final RingtonePreference ringtone;

    ResetRingtoneClickListener(final SingleAppPreferences preferences, final String packageName,
            final RingtonePreference ringtone) {
        super();
        // Built with the same activity and package as the ringtone entry's own listener, so it
        // updates the same rule.
        this.change = new RingtoneChangeListener(preferences, packageName);
        this.ringtone = ringtone;
    }

    /** The empty sound, as the ringtone entry would store it, with the global sound's summary. */
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Passes the ringtone entry rather than the clicked one, so that the summary changes on
        // the right entry; the listener's true marks the click as handled.
        return this.change.onPreferenceChange(this.ringtone, "");
    }
}
