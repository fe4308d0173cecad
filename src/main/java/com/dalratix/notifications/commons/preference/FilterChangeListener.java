package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's filter keywords (comma separated) and shows them as summary.
 */
final class FilterChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    FilterChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setFilter((String) newValue);
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        preference.setSummary((String) newValue);
        return true;
    }
}
