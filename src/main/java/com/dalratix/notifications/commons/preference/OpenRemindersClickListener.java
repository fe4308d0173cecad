/*
 * Preference click handler that launches RemindersPreferences through the settings screen,
 * building the intent from the stored context.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

final class OpenRemindersClickListener implements Preference.OnPreferenceClickListener
{
	final DefaultSettingsPreferences setting;
	private final Context context;

	OpenRemindersClickListener(DefaultSettingsPreferences setting, Context context) {
		this.setting = setting;
		this.context = context;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(this.context, RemindersPreferences.class);
		setting.startActivity(intent);
		// Returning true tells the preference framework that the click was consumed.
		return true;
	}
}
