/*
 * Saves the colour picked from the shared colour list as the global int "color".
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;

/**
 * Lets the user pick the banner's background colour from a list of named colours, stored as the int "color".
 */
final class ColorClickListener extends ColorPickerClickListener {

    final BannerPreferences preferences;

    ColorClickListener(final BannerPreferences preferences, final Context context) {
        super(context);
        this.preferences = preferences;
    }

    @Override
    void store(final int colour) {
        // Writes straight to the banner screen's preferences; commit is synchronous.
        this.preferences.sharedPreferences.edit().putInt("color", colour).commit();
    }
}
