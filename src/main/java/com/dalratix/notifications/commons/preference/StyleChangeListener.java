/*
 * Per-app list listener for the mode. It overrides refresh to restart the screen, and it holds the
 * static reload that the enable and reset listeners also use.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores how the app's notifications show (0 banner, 1 popup, 2 nothing) as the rule's mode, then
 * reloads the screen for it.
 */
final class StyleChangeListener extends RuleChangeListener {

    StyleChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super(preferences, packageName);
    }

    @Override
    void set(final AppRule rule, final Object newValue) {
        // A value such as "1" becomes mode 1, a popup; a value that is not numeric throws
        // NumberFormatException.
        rule.setMode(Integer.parseInt((String) newValue));
    }

    @Override
    void refresh(final Preference preference, final Object newValue) {
        reload(this.preferences);
    }

    /**
     * Reloads the screen: its onCreate and onResume set up the entries and the theme entry (banner or
     * alert theme selector) for the rule's new mode.
     */
    static void reload(final SingleAppPreferences preferences) {
        // Restarts with the activity's own intent, so the new instance gets the same extras and
        // opens for the same app.
        preferences.finish();
        preferences.startActivity(preferences.getIntent());
    }
}
