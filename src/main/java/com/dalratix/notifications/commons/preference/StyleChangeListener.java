package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;

/**
 * Stores how the app's notifications show (0 banner, 1 popup, 2 nothing) as the rule's mode, then
 * reloads the screen for it.
 */
final class StyleChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    StyleChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setMode(Integer.parseInt((String) newValue));
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        reload(this.preferences);
        return true;
    }

    /**
     * Reloads the screen: its onCreate and onResume set up the entries and the theme entry (banner or
     * alert theme selector) for the rule's new mode.
     */
    static void reload(final SingleAppPreferences preferences) {
        preferences.finish();
        preferences.startActivity(preferences.getIntent());
    }
}
