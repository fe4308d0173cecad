/*
 * Builds the launcher settings screen on top of the base activity. onCreate inflates the main
 * entries, points three of them at their screens by Intent and wires the version notes. onResume
 * then checks, on every return to the screen, whether the accessibility service is connected.
 * super.onCreate must run first, because it binds the settings file and sets sharedPreferences.
 */
package com.dalratix.notifications.commons.preference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.provider.Settings;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.service.NotificationAccessibilityService;

/**
 * Launcher screen: the default settings, the app list, the debug screen and the version notes.
 */
public class MainNotificationPreferenceActivity extends NotificationPreferenceActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which names the settings file that these entries read
        // and write.
        addPreferencesFromResource(R.xml.main_preferences);

        findPreference("defaultsettings").setIntent(new Intent(this, DefaultSettingsPreferences.class));
        findPreference("applists").setIntent(new Intent(this, AppLists.class));
        findPreference("debug").setIntent(new Intent(this, DebugPreferences.class));

        final Preference versionNotes = findPreference("versionnotes");
        final VersionPopupClickListener versionListener = new VersionPopupClickListener(this);
        versionNotes.setOnPreferenceClickListener(versionListener);
        // The notes show by themselves until they have been shown once.
        if (sharedPreferences.getBoolean("popupversionnotshowed", true)) {
            // Reuses the click path, so the notes behave the same whether they open by themselves
            // or by a tap.
            versionListener.onPreferenceClick(versionNotes);
        }
    }

    /**
     * While the service is off, offers to open the accessibility settings to turn it on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the dialog comes back after the user returns from the system
        // settings, for as long as the service is not connected.
        if (!NotificationAccessibilityService.isConnected()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.accessibility_dialog_message)
                    .setPositiveButton(R.string.accessibility_dialog_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Opens the system list of accessibility services, where the user can
                            // turn this service on.
                            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new MainDialogCancelListener(this)).show();
        }
    }
}
