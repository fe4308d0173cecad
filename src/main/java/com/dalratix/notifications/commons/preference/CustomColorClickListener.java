package com.dalratix.notifications.commons.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;

/**
 * Lets the user pick the app's own background colour from a list of named colours, stored in its rule.
 */
final class CustomColorClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {

    final SingleAppPreferences preferences;
    final AppRule appRule;
    private final Context context;
    private final String packageName;

    CustomColorClickListener(final SingleAppPreferences preferences, final AppRule appRule, final Context context,
            final String packageName) {
        super();
        this.preferences = preferences;
        this.appRule = appRule;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        new AlertDialog.Builder(this.context).setTitle(preference.getTitle())
                .setItems(R.array.color_names, this).show();
        return true;
    }

    /**
     * The rule is loaded again, so that changes made since the screen opened are kept.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setColorA(this.context.getResources().getIntArray(R.array.color_values)[which]);
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
    }
}
