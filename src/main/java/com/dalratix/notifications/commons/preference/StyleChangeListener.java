package com.dalratix.notifications.commons.preference;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores how the app's notifications show (0 banner, 1 popup, 2 nothing) as the rule's mode, then
 * enables the entries for it.
 */
final class StyleChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    StyleChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setMode(Integer.parseInt((String) newValue));
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        preference.setSummary(this.preferences.formatTimeoutSummary((ListPreference) preference, (String) newValue));
        refresh(this.preferences, rule);
        return true;
    }

    /**
     * Enables the entries for the rule's mode as SingleAppPreferences.onResume does: a popup (1)
     * pins the timeout at 0, nothing (2) disables every entry, a banner enables them all.
     */
    static void refresh(final SingleAppPreferences preferences, final AppRule rule) {
        if (rule.getMode() == 2) {
            preferences.disableEntries();
            return;
        }
        preferences.disableWithZeroTimeout();
        final ListPreference timeout = (ListPreference) preferences.findPreference("sa_timeout");
        if (rule.getMode() != 1 && timeout != null && !preferences.isLocked()) {
            timeout.setEnabled(true);
            timeout.setValue(String.valueOf(rule.getVolume()));
            timeout.setSummary(preferences.formatTimeoutSummary(timeout, timeout.getValue()));
        }
    }
}
