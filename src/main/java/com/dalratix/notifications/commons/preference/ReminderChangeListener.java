/*
 * Writes the per-app reminder checkbox into the app's rule through the shared load, set, save and
 * refresh flow.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's banners schedule reminders.
 */
final class ReminderChangeListener extends RuleChangeListener {

    ReminderChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The cast expects a Boolean; refresh is overridden because the base version casts the
        // entry to ListPreference.
        rule.setReminderEnabled((Boolean) newValue);
    }

    /** The checkbox keeps its summary. */
    @Override
    void refresh(final Preference preference, final Object newValue) {
    }
}
