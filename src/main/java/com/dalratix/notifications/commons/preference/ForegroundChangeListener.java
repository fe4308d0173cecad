package com.dalratix.notifications.commons.preference;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's notifications show while it is in the foreground (0 global, 1 on, 2 off) as the rule's ledColor.
 */
final class ForegroundChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    ForegroundChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setLedColor(Integer.parseInt((String) newValue));
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        preference.setSummary(this.preferences.formatTimeoutSummary((ListPreference) preference, (String) newValue));
        return true;
    }
}
