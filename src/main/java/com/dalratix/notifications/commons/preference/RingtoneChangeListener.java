package com.dalratix.notifications.commons.preference;

import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.ResourceStrings;

/**
 * Stores the app's notification sound URI as the rule's note ("" keeps the global sound) and shows
 * its title as summary.
 */
final class RingtoneChangeListener implements Preference.OnPreferenceChangeListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    RingtoneChangeListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setNote((String) newValue);
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        if (rule.getNote().equals("")) {
            preference.setSummary(this.preferences.context.getString(ResourceStrings.defaultRingtoneSummary));
        } else {
            preference.setSummary(RingtoneManager.getRingtone(this.preferences.context,
                    Uri.parse(rule.getNote())).getTitle(this.preferences.context));
        }
        return true;
    }
}
