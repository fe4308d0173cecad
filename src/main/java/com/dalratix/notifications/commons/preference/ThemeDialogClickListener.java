package com.dalratix.notifications.commons.preference;

import android.content.DialogInterface;

/**
 * This class implements {@link DialogInterface.OnClickListener} and is used to 
 * forward the click events to the {@link ThemeListPreference} class.
 */
final class ThemeDialogClickListener implements DialogInterface.OnClickListener {

    final ThemeListPreference preference;

    /**
     * Constructor
     * 
     * @param preference the {@link ThemeListPreference} instance
     */
    ThemeDialogClickListener(final ThemeListPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Stores the tapped row before forwarding a positive-button click, so one tap both selects
        // and confirms; the dialog is then dismissed here.
        this.preference.clickedIndex = which;
        this.preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
