/*
 * Writes the per-app vibration list choice into the app's rule through the shared flow; the base
 * refresh shows the chosen label.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's vibration pattern ("default" keeps the global one).
 */
final class PatternChangeListener extends RuleChangeListener {

    PatternChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // Stored as the raw string, with no parsing.
        rule.setPattern((String) newValue);
    }
}
