/*
 * Change listener for the sound entry on SoundPreferences. It only updates the summary of the
 * RingtonePreference it holds, and it returns true so that the entry stores the value itself.
 */
package com.dalratix.notifications.commons.preference;

import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.RingtonePreference;

/**
 * Shows the title of the chosen notification sound as the entry's summary.
 */
final class SoundRingtoneChangeListener implements Preference.OnPreferenceChangeListener {

    final SoundPreferences preferences;
    private final RingtonePreference ringtone;

    SoundRingtoneChangeListener(final SoundPreferences preferences, final RingtonePreference ringtone) {
        super();
        this.preferences = preferences;
        this.ringtone = ringtone;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // An empty value is "silent", which has no ringtone to name.
        if (!"".equals(newValue)) {
            // The URI is resolved to a Ringtone only to read its display title.
            this.ringtone.setSummary(RingtoneManager.getRingtone(this.preferences.context,
                    Uri.parse((String) newValue)).getTitle(this.preferences.context));
        } else {
            // A null summary clears the text, so the silent choice shows no summary.
            this.ringtone.setSummary(null);
        }
        // Always accepts the change, whether the value is a sound or silent.
        return true;
    }
}
