/*
 * Saves the colour picked from the shared colour list as one app's text colour in its stored rule.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;

import com.dalratix.notifications.commons.AppRule;

/**
 * Lets the user pick the app's own text colour from a list of named colours, stored in its rule.
 */
final class CustomTextColorClickListener extends ColorPickerClickListener {

    final SingleAppPreferences preferences;
    /**
     * Kept but not read when storing; store reloads the rule instead.
     */
    final AppRule appRule;
    private final String packageName;

    CustomTextColorClickListener(final SingleAppPreferences preferences, final AppRule appRule, final Context context,
            final String packageName) {
        super(context);
        this.preferences = preferences;
        this.appRule = appRule;
        this.packageName = packageName;
    }

    /**
     * The rule is loaded again, so that changes made since the screen opened are kept.
     */
    @Override
    void store(final int colour) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setTextColor(colour);
        // Writes the whole rule back, replacing this app's entry in the rules map.
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
    }
}
