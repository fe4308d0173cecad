/*
 * Click listener on the per-app screen that opens the system's app details page for the package it
 * was built with, through the activity it holds.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.provider.Settings;

/**
 * Opens the system's details screen of the app.
 */
final class OpenAppInfoClickListener implements Preference.OnPreferenceClickListener {

    final SingleAppPreferences preferences;
    private final String packageName;

    OpenAppInfoClickListener(final SingleAppPreferences preferences, final String packageName) {
        super();
        this.preferences = preferences;
        this.packageName = packageName;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // For a package p the intent data is package:p, which is the form the details screen
        // expects; returning true marks the click as handled.
        this.preferences.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + this.packageName)));
        return true;
    }
}
