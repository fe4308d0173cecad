/*
 * Writes the per-app hide-text list choice into the app's rule through the shared flow; the base
 * refresh shows the chosen label.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's message text is hidden (0 global, 1 hide, 2 show) as the rule's hideText.
 */
final class HideTextChangeListener extends RuleChangeListener {

    HideTextChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The string value is parsed, so a value like "2" is stored as the int 2, meaning show.
        rule.setHideText(Integer.parseInt((String) newValue));
    }
}
