/*
 * Writes the per-app sound list choice into the app's rule through the shared flow; the base
 * refresh shows the chosen label.
 */
package com.dalratix.notifications.commons.preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's notifications play a sound (0 global, 1 on, 2 off) as the rule's sound.
 */
final class SoundChangeListener extends RuleChangeListener {

    SoundChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The string is parsed, so "2" becomes the int 2, meaning off.
        rule.setSound(Integer.parseInt((String) newValue));
    }
}
