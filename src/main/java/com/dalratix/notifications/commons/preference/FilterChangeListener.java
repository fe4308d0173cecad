/*
 * Saves the text typed into the per-app filter entry into the app's rule through the shared load,
 * set, save and refresh flow.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's filter keywords (comma separated) and shows them as summary.
 */
final class FilterChangeListener extends RuleChangeListener {

    FilterChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        rule.setFilter((String) newValue);
    }

    @Override
    void refresh(final Preference preference, final Object newValue) {
        // The typed text is shown as it is, without the list-label lookup that the base refresh
        // does.
        preference.setSummary((String) newValue);
    }
}
