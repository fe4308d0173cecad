/*
 * Hub of the default settings: each navigation entry from the XML opens its screen through its own
 * listener, and "reset" asks for confirmation before resetAll.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;

import com.dalratix.notifications.commons.R;

/**
 * The default settings: one entry per settings screen, and the reset of everything.
 */
public class DefaultSettingsPreferences extends NotificationPreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.default_settings_preferences);

        // This activity is passed twice, as both arguments the listener takes; every key here must
        // exist in default_settings_preferences or findPreference returns null.
        findPreference("nav_banner").setOnPreferenceClickListener(new BannerNavListener(this, this));
        findPreference("nav_appearance").setOnPreferenceClickListener(new AppearanceNavListener(this, this));
        findPreference("nav_sound").setOnPreferenceClickListener(new SoundNavListener(this, this));
        findPreference("nav_vibration").setOnPreferenceClickListener(new VibrationNavListener(this, this));
        findPreference("nav_privacy").setOnPreferenceClickListener(new PrivacyNavListener(this, this));
        findPreference("nav_quiethours").setOnPreferenceClickListener(new QuietHoursNavListener(this, this));
        findPreference("nav_reminders").setOnPreferenceClickListener(new OpenRemindersClickListener(this, this));
        findPreference("nav_alert").setOnPreferenceClickListener(new AlertNavListener(this, this));
        // The reset listener receives this activity three times, including as the target that runs
        // resetAll.
        findPreference("reset").setOnPreferenceClickListener(new ResetDialogClickListener(this, this, this));
    }

    /**
     * Clears the whole settings file.
     */
    void resetAll() {
        // Removes every key in the screen's sharedPreferences, not only one screen's options;
        // commit writes synchronously.
        sharedPreferences.edit().clear().commit();
    }
}
