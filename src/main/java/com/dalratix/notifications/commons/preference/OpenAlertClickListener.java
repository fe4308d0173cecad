/*
 * Preference click handler that asks the alert preferences screen to open the AppLists activity,
 * then returns true to mark the click handled.
 */
package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppLists;

final class OpenAlertClickListener implements Preference.OnPreferenceClickListener {
	final AlertPreferences alertPreferences;

	OpenAlertClickListener(AlertPreferences alertPreferences) {
		this.alertPreferences = alertPreferences;
	}

	public final boolean onPreferenceClick(Preference preference) {
		alertPreferences.openActivity(AppLists.class);
		return true;
	}
}
