/*
 * Click listener on the per-app screen that overwrites the app's stored rule with a fresh AppRule
 * and then restarts the screen.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Gives the app the neutral rule back and reloads the screen to show it.
 */
final class ResetClickListener implements Preference.OnPreferenceClickListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    ResetClickListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // The save must come before reload, so that the restarted screen reads the fresh rule
        // rather than the old values.
        AppRuleStore.saveRule(new AppRule(), this.packageName, this.preferences.sharedPreferences);
        StyleChangeListener.reload(this.preferences);
        // Returning true marks the click as handled.
        return true;
    }
}
