/*
 * Sets up the appearance settings screen, showing, hiding or locking options according to
 * build-variant resource flags and the edition string. In builds that support full details,
 * "fulldetails" is switched on once if it was never stored and then hidden; otherwise it stays
 * visible but disabled, with an upgrade summary. The lite edition forces "emojis" off and disables
 * it, while other editions attach a change listener. "timeformat" is removed or set up according
 * to the hideTimeFormat flag.
 */
package com.dalratix.notifications.commons.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;

import com.dalratix.notifications.commons.PreferenceRes;
import com.dalratix.notifications.commons.ResourceStrings;

public class AppearancePreferences extends NotificationPreferenceActivity {

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		setTitle(context.getText(ResourceStrings.appearanceTitle));
        addPreferencesFromResource(PreferenceRes.appearancePreferences);
		final PreferenceCategory category = (PreferenceCategory) findPreference("category_appearance");

        edition = getString(ResourceStrings.edition);

        // Any edition string other than "lite" counts as full.
        final boolean lite = edition.equals("lite");
        final boolean full = !lite;

        final CheckBoxPreference fulldetailsPreference = (CheckBoxPreference) findPreference("fulldetails");
        if(getString(ResourceStrings.fullVariant).equals("true")
                || getString(ResourceStrings.customColorVariant).equals("true") || getString(ResourceStrings.hideTimeFormat).equals("true")
                || full) {
            // Only a missing key is written as true; a value already stored, even false, is kept,
            // and the option is then removed, so it can no longer be changed here.
            if (!preferences.contains("fulldetails")) {

                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("fulldetails", true);
                edit.commit();
                fulldetailsPreference.setChecked(true);
            }
            category.removePreference(fulldetailsPreference);
        } else {
            fulldetailsPreference.setEnabled(false);
            fulldetailsPreference.setSummary(getUpgradeSummary());
        }

        final CheckBoxPreference emojisPreference = (CheckBoxPreference) findPreference("emojis");

        if(lite) {
            emojisPreference.setEnabled(false);
            emojisPreference.setSummary(liteSummary);
            emojisPreference.setChecked(false);

            // Besides unchecking the box, lite writes false to the preferencesName file, so the
            // stored value matches what is shown.
            SharedPreferences.Editor edit = getSharedPreferences(preferencesName, MODE_PRIVATE).edit();
            edit.putBoolean("emojis", false);
            edit.commit();
        } else {
            emojisPreference.setOnPreferenceChangeListener(new EmojisChangeListener(this));
        }

        final CheckBoxPreference proximitySensorPreference = (CheckBoxPreference) findPreference("proximity");

        proximitySensorPreference.setOnPreferenceChangeListener(new ProximityChangeListener(this));

        setupCheckBox("foreground",true);
		
		
		// The same hideTimeFormat flag also counts above as a reason to hide "fulldetails".
		if(context.getString(ResourceStrings.hideTimeFormat).equals("true")) {
			category.removePreference(findPreference("timeformat"));
		} else {
			setupList("timeformat",false);
        }
        setupCheckBox("notwhenincall",true);
    }
}
