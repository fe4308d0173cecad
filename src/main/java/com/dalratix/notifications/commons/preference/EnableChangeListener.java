/*
 * Maps a per-app checkbox to the rule's mode through the shared RuleChangeListener flow, which
 * loads the rule, calls set, saves it and then calls refresh.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Turns the app's popups on (mode 1) or its notifications off (mode 2), then reloads the screen for it.
 */
final class EnableChangeListener extends RuleChangeListener {

    EnableChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // Checked gives mode 1 and unchecked gives mode 2; the screen restarts afterwards so its
        // other entries match the new mode.
        rule.setMode((Boolean) newValue ? 1 : 2);
    }

    @Override
    void refresh(final Preference preference, final Object newValue) {
        StyleChangeListener.reload(this.preferences);
    }
}
