/*
 * Dialog button handler that just cancels the dialog whose button was pressed, whatever button
 * index it receives.
 */
package com.dalratix.notifications.commons.preference;

import android.content.DialogInterface;

final class MainDialogCancelListener implements DialogInterface.OnClickListener {
	final MainNotificationPreferenceActivity activity;

	MainDialogCancelListener(MainNotificationPreferenceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
