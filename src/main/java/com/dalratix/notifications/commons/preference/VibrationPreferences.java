/*
 * Vibration settings screen that loads its XML, then binds the two vibrate checkboxes and the
 * vibration pattern list through base-class helpers.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;

import com.dalratix.notifications.commons.ResourceStrings;
import com.dalratix.notifications.commons.XmlRes;

public class VibrationPreferences extends NotificationPreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(this.context.getText(ResourceStrings.vibrationTitle));

		addPreferencesFromResource(XmlRes.vibrationPreferences);

		setupCheckBox("vibrate", false);
		setupCheckBox("vibratenotif", false);
		setupList("vibratepattern", true);
	}
}
