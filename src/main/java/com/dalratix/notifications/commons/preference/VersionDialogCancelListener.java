/*
 * OK-button handler for the version notes dialog; it only cancels the dialog, whatever button
 * index arrives.
 */
package com.dalratix.notifications.commons.preference;

import android.content.DialogInterface;

final class VersionDialogCancelListener implements DialogInterface.OnClickListener {

	final VersionPopupClickListener activity;

	VersionDialogCancelListener(VersionPopupClickListener activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
