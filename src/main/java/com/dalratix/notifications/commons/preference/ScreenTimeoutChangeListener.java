package com.dalratix.notifications.commons.preference;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's screen timeout in seconds (-1 keeps the global one).
 */
final class ScreenTimeoutChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    ScreenTimeoutChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setScreenTimeout(Integer.parseInt((String) newValue));
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        preference.setSummary(this.preferences.formatTimeoutSummary((ListPreference) preference, (String) newValue));
        return true;
    }
}
