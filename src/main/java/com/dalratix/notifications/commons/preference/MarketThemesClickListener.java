/*
 * Click listener on the banner screen that opens a market: search for theme packages, built from
 * the edition's theme package prefix.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.dalratix.notifications.commons.ResourceStrings;

/**
 * Opens a store search for the installable banner theme packages.
 */
final class MarketThemesClickListener implements Preference.OnPreferenceClickListener {

    final BannerPreferences preferences;

    MarketThemesClickListener(final BannerPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        this.preferences.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="
                + this.preferences.getString(ResourceStrings.themePackagePrefix) + ".theme")));
        return true;
    }
}
