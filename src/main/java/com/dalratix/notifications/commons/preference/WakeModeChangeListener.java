/*
 * Copies the chosen wake mode String into the AppRule passed to set through setWakeMode, without
 * parsing it, so values such as "default" or "wakeunlock" are stored as given.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's wake mode ("default" keeps the global one) as the rule's ringtone.
 */
final class WakeModeChangeListener extends RuleChangeListener {

    WakeModeChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        rule.setWakeMode((String) newValue);
    }
}
