/*
 * Sound settings screen that loads its preference XML, adds a disclaimer entry and wires up the
 * ringtone picker.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;
import android.preference.RingtonePreference;

import com.dalratix.notifications.commons.ResourceStrings;
import com.dalratix.notifications.commons.XmlRes;

public class SoundPreferences extends NotificationPreferenceActivity
{
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
		setTitle(this.context.getText(ResourceStrings.soundTitle));

		addPreferencesFromResource(XmlRes.soundPreferences);
		addDisclaimer(this,"soundnotification" , getString(ResourceStrings.soundDisclaimer) , "sound_disclaimer");
        
		final RingtonePreference ringtone = (RingtonePreference)findPreference("ringtone");
		// In the lite edition the picker is greyed out and gets no change listener, so no ringtone
		// choice is handled here.
		if (edition.equals("lite")) {
			ringtone.setEnabled(false);
		} else {
			ringtone.setOnPreferenceChangeListener(new SoundRingtoneChangeListener(this, ringtone));
		}
	}
}
