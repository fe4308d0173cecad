package com.dalratix.notifications.commons.preference;

import android.view.View;

/**
 * This class is used as a view holder for the {@link ThemeListPreference} layout.
 */
final class PreferenceViewHolder {

    final ThemeListPreference preference;
    /**
     * Neither constructor sets this view, so it starts out null.
     */
    View view;

    /**
     * Constructor.
     * 
     * @param preference the ThemeListPreference instance
     */
    private PreferenceViewHolder(final ThemeListPreference preference) {
        super();
        this.preference = preference;
    }

    /**
     * The byte parameter is never read; this constructor only delegates to the private one.
     */
    PreferenceViewHolder(final ThemeListPreference preference, final byte ignored) {
        this(preference);
    }
}
