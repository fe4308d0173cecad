package com.dalratix.notifications.commons.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

import com.dalratix.notifications.commons.R;

/**
 * Lets the user pick the banner's background colour from a list of named colours, stored as the int "color".
 */
final class ColorClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {

    final BannerPreferences preferences;
    private final Context context;

    ColorClickListener(final BannerPreferences preferences, final Context context) {
        super();
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        new AlertDialog.Builder(this.context).setTitle(preference.getTitle())
                .setItems(R.array.color_names, this).show();
        return true;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.preferences.sharedPreferences.edit()
                .putInt("color", this.context.getResources().getIntArray(R.array.color_values)[which]).commit();
    }
}
