package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's banners use its own colours (priority 1) or not (0).
 */
final class CustomColorChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    CustomColorChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setPriority((Boolean) newValue ? 1 : 0);
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        return true;
    }
}
