/*
 * Per-app ringtone listener on the shared RuleChangeListener flow. It overrides refresh because
 * its summary is found through the sound's URI, not from a list label.
 */
package com.dalratix.notifications.commons.preference;

import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.ResourceStrings;

/**
 * Stores the app's notification sound URI as the rule's ringtone ("" keeps the global sound) and shows
 * its title as summary.
 */
final class RingtoneChangeListener extends RuleChangeListener {

    RingtoneChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The URI string is stored as it is, including the empty string.
        rule.setRingtone((String) newValue);
    }

    @Override
    void refresh(final Preference preference, final Object newValue) {
        // The empty string is the value that ResetRingtoneClickListener sends, and it gets the
        // summary for the global sound.
        if (newValue.equals("")) {
            preference.setSummary(this.preferences.context.getString(ResourceStrings.defaultRingtoneSummary));
        } else {
            // The URI is resolved to a Ringtone only to read its display title for the summary.
            preference.setSummary(RingtoneManager.getRingtone(this.preferences.context,
                    Uri.parse((String) newValue)).getTitle(this.preferences.context));
        }
    }
}
