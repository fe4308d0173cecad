/*
 * DialogPreference whose dialog view is a seek bar, built anew each time the dialog opens and
 * started at the stored int.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A dialog with a seek bar that stores an int from 0 to 100 (100 when nothing is stored).
 */
public class SeekBarPreference extends DialogPreference {

    private SeekBar seekBar;

    public SeekBarPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        // A new bar is made for each dialog, so the field always points at the open dialog's bar
        // when onDialogClosed reads it.
        seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setProgress(getPersistedInt(100));
        return seekBar;
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        // Only a positive close saves, and only if the change listener accepts the progress; a
        // cancel leaves the stored value unchanged.
        if (positiveResult && callChangeListener(seekBar.getProgress())) {
            persistInt(seekBar.getProgress());
        }
    }
}
