/*
 * Runs the confirmed reset for the dialog that ResetDialogClickListener shows, reaching the
 * settings activity through that listener's setting field.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dalratix.notifications.commons.ResourceStrings;

final class ResetConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Held to reach the owning screen's setting field, which provides resetAll.
     */
    final ResetDialogClickListener resetDialogClickListener;
    private final Context context;
    private final Context localContext;

    ResetConfirmClickListener(ResetDialogClickListener resetDialogClickListener, Context context, Context localContext) {
        this.resetDialogClickListener = resetDialogClickListener;
        this.context = context;
        this.localContext = localContext;
	}

	/**
	 * On confirm, the settings activity's state is cleared first, then all stored app rules. A
	 * long toast then reports completion.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		this.resetDialogClickListener.setting.resetAll();
		AppRuleStore.reset(this.context);
		// The message text is looked up through localContext, while the toast is attached to
		// context; the two may be different contexts.
		Toast.makeText(this.context, this.localContext.getString(ResourceStrings.resetDoneMessage), Toast.LENGTH_LONG).show();
	}
}
