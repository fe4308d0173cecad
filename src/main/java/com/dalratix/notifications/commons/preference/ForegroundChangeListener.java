/*
 * Writes the per-app foreground list choice into the app's rule through the shared
 * RuleChangeListener flow; the base refresh then shows the chosen label.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's notifications show while it is in the foreground (0 global, 1 on, 2 off) as the rule's foreground.
 */
final class ForegroundChangeListener extends RuleChangeListener {

    ForegroundChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // List values arrive as strings, so a value that is not numeric throws
        // NumberFormatException here.
        rule.setForeground(Integer.parseInt((String) newValue));
    }
}
