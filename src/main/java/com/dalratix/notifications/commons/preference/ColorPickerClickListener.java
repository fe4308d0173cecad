/*
 * Colour picker base: clicking the preference opens a list dialog, and the index picked there
 * selects a value that subclasses store.
 */
package com.dalratix.notifications.commons.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

import com.dalratix.notifications.commons.R;

/**
 * Base of the colour pickers: shows the list of named colours and stores the picked one.
 */
abstract class ColorPickerClickListener
        implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {

    private final Context context;

    ColorPickerClickListener(final Context context) {
        super();
        this.context = context;
    }

    /** Stores the picked colour. */
    abstract void store(int colour);

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // The dialog is titled after the preference, and this object receives the item click.
        new AlertDialog.Builder(this.context).setTitle(preference.getTitle())
                .setItems(R.array.color_names, this).show();
        return true;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // which indexes color_values, so color_names and color_values must have the same length
        // and order; for example, the third name picked stores color_values[2].
        store(this.context.getResources().getIntArray(R.array.color_values)[which]);
    }
}
