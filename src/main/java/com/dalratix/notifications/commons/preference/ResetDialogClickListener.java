/*
 * Shows a yes/no alert when the reset preference is tapped. Yes hands off to
 * ResetConfirmClickListener, and no just closes the dialog.
 */
package com.dalratix.notifications.commons.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;

import com.dalratix.notifications.commons.ResourceStrings;

final class ResetDialogClickListener implements Preference.OnPreferenceClickListener {
	final DefaultSettingsPreferences setting;
	private final Context context;
	/**
	 * Used only to look up the confirmation message string; the dialog itself is built on context.
	 */
	private final Context localContext;

	ResetDialogClickListener(DefaultSettingsPreferences setting, Context context, Context localContext) {
		this.setting = setting;
		this.context = context;
		this.localContext = localContext;
	}

	public final boolean onPreferenceClick(Preference preference) {
		new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(android.R.string.dialog_alert_title)
			.setMessage(localContext.getString(ResourceStrings.resetConfirmMessage))
			.setPositiveButton(android.R.string.yes, new ResetConfirmClickListener(this, context, localContext))
			.setNegativeButton(android.R.string.no, null).show();
		// True marks the click handled; the reset itself waits for the dialog answer.
		return true;
	}
}
