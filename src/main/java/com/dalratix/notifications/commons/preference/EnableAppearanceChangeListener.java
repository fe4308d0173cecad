/*
 * Maps a per-app checkbox to the rule's mode through the shared RuleChangeListener flow, which
 * loads the rule, calls set, saves it and then calls refresh.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Turns the app's banners on (mode 0) or its notifications off (mode 2), then reloads the screen for it.
 */
final class EnableAppearanceChangeListener extends RuleChangeListener {

    EnableAppearanceChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // Checked gives mode 0 and unchecked gives mode 2; the cast expects the Boolean that a
        // checkbox delivers.
        rule.setMode((Boolean) newValue ? 0 : 2);
    }

    @Override
    void refresh(final Preference preference, final Object newValue) {
        StyleChangeListener.reload(this.preferences);
    }
}
