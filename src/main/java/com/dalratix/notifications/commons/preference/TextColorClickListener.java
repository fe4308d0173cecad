/*
 * Subclass of ColorPickerClickListener that only stores the picked colour; the picking itself is
 * done by the base.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;

/**
 * Lets the user pick the banner's text colour from a list of named colours, stored as the int "textcolor".
 */
final class TextColorClickListener extends ColorPickerClickListener {

    final BannerPreferences preferences;

    TextColorClickListener(final BannerPreferences preferences, final Context context) {
        super(context);
        this.preferences = preferences;
    }

    @Override
    void store(final int colour) {
        // commit writes the int synchronously to the shared settings file.
        this.preferences.sharedPreferences.edit().putInt("textcolor", colour).commit();
    }
}
