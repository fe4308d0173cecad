/*
 * Stores the app's custom colour checkbox in its rule as 1 or 0 and leaves the summary as it is.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores whether the app's banners use its own colours (customColor 1) or not (0).
 */
final class CustomColorChangeListener extends RuleChangeListener {

    CustomColorChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // The checkbox delivers a Boolean; true becomes 1 and false 0.
        rule.setCustomColor((Boolean) newValue ? 1 : 0);
    }

    /** The checkbox keeps its summary. */
    @Override
    void refresh(final Preference preference, final Object newValue) {
    }
}
