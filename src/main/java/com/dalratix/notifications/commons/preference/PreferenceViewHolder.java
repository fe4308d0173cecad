package com.dalratix.notifications.commons.preference;

import android.view.View;

/**
 * This class is used as a view holder for the {@link BannerThemeListPreference} layout.
 */
final class PreferenceViewHolder {

    final BannerThemeListPreference preference;
    /**
     * Neither constructor sets this view, so it starts out null.
     */
    View view;

    /**
     * Constructor.
     * 
     * @param preference the BannerThemeListPreference instance
     */
    private PreferenceViewHolder(final BannerThemeListPreference preference) {
        super();
        this.preference = preference;
    }

    /**
     * The byte parameter is never read; this constructor only delegates to the private one.
     */
    PreferenceViewHolder(final BannerThemeListPreference preference, final byte ignored) {
        this(preference);
    }
}
