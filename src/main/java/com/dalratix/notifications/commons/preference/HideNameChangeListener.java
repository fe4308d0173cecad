/*
 * Writes the per-app hide-name list choice into the app's rule through the shared flow; the base
 * refresh shows the chosen label.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's sender name is hidden (0 global, 1 hide, 2 show) as the rule's hideName.
 */
final class HideNameChangeListener extends RuleChangeListener {

    HideNameChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The string value is parsed, so a value like "1" is stored as the int 1, meaning hide.
        rule.setHideName(Integer.parseInt((String) newValue));
    }
}
