package com.dalratix.notifications.commons.preference;

import android.preference.Preference;

import com.dalratix.notifications.commons.AppLists;

/**
 * This class implements {@link Preference.OnPreferenceClickListener} in order to 
 * listen to clicks on the Settings item opening the {@link AppLists} activity. 
 */
final class OpenDebugActivityListener implements Preference.OnPreferenceClickListener {

    final DebugPreferences preferences;

    /**
     * Constructor
     * 
     * @param preferences the DebugPreferences activity instance which will be the starting point
     */
    OpenDebugActivityListener(final DebugPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    /**
     * Opens the AppLists activity from the debug screen. Returning true marks the click as
     * handled.
     */
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        this.preferences.openActivity(AppLists.class);

        return true;
    }
}
