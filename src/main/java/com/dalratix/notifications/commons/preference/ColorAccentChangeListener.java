/*
 * Saves a new colour accent choice into the app's rule through the shared RuleChangeListener flow.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's colour accent ("default" keeps the global one) as the rule's colour accent.
 */
final class ColorAccentChangeListener extends RuleChangeListener {

    ColorAccentChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The preference must deliver its value as a String, or the cast throws.
        rule.setColorAccent((String) newValue);
    }
}
