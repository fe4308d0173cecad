package com.dalratix.notifications.commons.preference;

import android.view.View;

/**
 * This class is used as a view holder for the {@link ThemeListPreference} layout.
 */
final class PreferenceViewHolder {

    final ThemeListPreference preference;
    /**
     * The constructor does not set this view, so it starts out null.
     */
    View view;

    /**
     * Constructor.
     * 
     * @param preference the ThemeListPreference instance
     */
    PreferenceViewHolder(final ThemeListPreference preference) {
        super();
        this.preference = preference;
    }
}
