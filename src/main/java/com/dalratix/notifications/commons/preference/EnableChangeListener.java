package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Turns the app's popups on (mode 1) or its notifications off (mode 2), then reloads the screen for it.
 */
final class EnableChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    EnableChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setMode((Boolean) newValue ? 1 : 2);
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        StyleChangeListener.reload(this.preferences);
        return true;
    }
}
