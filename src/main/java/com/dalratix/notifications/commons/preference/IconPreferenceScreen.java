/*
 * A Preference subclass that only forwards the context and XML attributes, which gives layout
 * inflation the two-argument constructor it needs.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * An entry that shows an icon beside its title (the app on the per-app screen).
 */
public class IconPreferenceScreen extends Preference {

    public IconPreferenceScreen(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
