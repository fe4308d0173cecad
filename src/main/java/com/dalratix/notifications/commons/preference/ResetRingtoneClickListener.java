package com.dalratix.notifications.commons.preference;

import android.preference.Preference;
import android.preference.RingtonePreference;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.ResourceStrings;

/**
 * Clears the app's own notification sound, so the global one plays again.
 */
final class ResetRingtoneClickListener implements Preference.OnPreferenceClickListener {

    final SingleAppPreferences preferences;
    private final String packageName;
    private final RingtonePreference ringtone;

    ResetRingtoneClickListener(final SingleAppPreferences preferences, final String packageName,
            final RingtonePreference ringtone) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
        this.ringtone = ringtone;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final AppRule rule = AppRuleStore.loadRule(this.packageName, this.preferences.sharedPreferences);
        rule.setNote("");
        AppRuleStore.saveRule(rule, this.packageName, this.preferences.sharedPreferences);
        this.ringtone.setSummary(this.preferences.context.getString(ResourceStrings.defaultRingtoneSummary));
        return true;
    }
}
