package com.dalratix.notifications.commons.preference;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's vibration pattern ("default" keeps the global one).
 */
final class PatternChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    PatternChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setPattern((String) newValue);
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        preference.setSummary(this.preferences.formatTimeoutSummary((ListPreference) preference, (String) newValue));
        return true;
    }
}
