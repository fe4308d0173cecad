/*
 * Writes the per-app screen-timeout list choice into the app's rule through the shared flow; the
 * base refresh shows the chosen label.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores the app's screen timeout in seconds (-1 keeps the global one).
 */
final class ScreenTimeoutChangeListener extends RuleChangeListener {

    ScreenTimeoutChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The string is parsed, so "-1" becomes the int -1.
        rule.setScreenTimeout(Integer.parseInt((String) newValue));
    }
}
