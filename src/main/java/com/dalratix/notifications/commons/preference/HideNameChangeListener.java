package com.dalratix.notifications.commons.preference;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's sender name is hidden (0 global, 1 hide, 2 show) as the rule's snoozeCount.
 */
final class HideNameChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    HideNameChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setSnoozeCount(Integer.parseInt((String) newValue));
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        preference.setSummary(this.preferences.formatTimeoutSummary((ListPreference) preference, (String) newValue));
        return true;
    }
}
