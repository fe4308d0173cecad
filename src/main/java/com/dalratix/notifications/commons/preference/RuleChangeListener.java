/*
 * Template for the per-app listeners. The final onPreferenceChange always loads the package's
 * rule, lets the subclass change one field in set, saves the rule and then calls refresh.
 * Subclasses override refresh when their entry is not a ListPreference or when the screen must
 * restart.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.ListPreference;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Base of the per-app listeners: loads the app's rule, sets the listener's one field from the new
 * value, saves the rule and refreshes the entry.
 */
abstract class RuleChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    RuleChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    /** Sets the listener's field of the rule from the entry's new value. */
    abstract void set(AppRule rule, Object newValue);

    /** Shows the list's new entry as summary; other entries override this. */
    void refresh(final Preference preference, final Object newValue) {
        // formatTimeoutSummary turns the value into its label, or shows the raw value when no
        // entry matches.
        preference.setSummary(this.preferences.formatTimeoutSummary((ListPreference) preference, (String) newValue));
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // The rule is loaded fresh on every change, so edits made by other listeners since the
        // screen opened are kept.
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        set(rule, newValue);
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        // refresh comes after the save, so a refresh that restarts the screen reads the saved
        // rule.
        refresh(preference, newValue);
        // Returning true lets the entry accept the new value.
        return true;
    }
}
