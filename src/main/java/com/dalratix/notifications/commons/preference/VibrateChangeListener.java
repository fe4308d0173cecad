/*
 * Parses the chosen vibrate choice, a String such as "1", with Integer.parseInt and stores it in
 * the AppRule passed to set; a non-numeric value throws NumberFormatException.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's notifications vibrate (0 global, 1 on, 2 off) as the rule's vibrate.
 */
final class VibrateChangeListener extends RuleChangeListener {

    VibrateChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        rule.setVibrate(Integer.parseInt((String) newValue));
    }
}
