/*
 * Parses the chosen timeout, a String such as "5" or "-1", with Integer.parseInt and writes it
 * into the AppRule passed to set; a non-numeric value throws NumberFormatException.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's banner timeout in seconds (-1 keeps the global one) as the rule's timeout.
 */
final class TimeoutChangeListener extends RuleChangeListener {

    TimeoutChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        rule.setTimeout(Integer.parseInt((String) newValue));
    }
}
