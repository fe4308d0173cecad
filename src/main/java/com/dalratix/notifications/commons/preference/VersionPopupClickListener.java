/*
 * Shows the version notes raw resource as a non-cancelable dialog with a single OK button, then
 * stores popupversionnotshowed as false.
 */
package com.dalratix.notifications.commons.preference;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.dalratix.notifications.commons.RawRes;
import com.dalratix.notifications.commons.ResourceStrings;

import java.io.InputStream;

final class VersionPopupClickListener implements Preference.OnPreferenceClickListener {

	final MainNotificationPreferenceActivity activity;

	VersionPopupClickListener(MainNotificationPreferenceActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference p) {

		String sHtml = "";
		try (InputStream inputStream = activity.getResources().openRawResource(RawRes.versionNotes)) {
			// The whole resource is read in one read call, sized by available(). On any exception
			// the message stays empty and the dialog still opens.
			byte buffer[] = new byte[inputStream.available()];
			inputStream.read(buffer);
			sHtml = new String(buffer);
		} catch (Exception e) {

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Because the dialog is not cancelable, back presses and outside taps do not close it;
		// only the OK button does.
		builder.setMessage(sHtml)
			.setTitle(activity.context.getString(ResourceStrings.versionPopupTitle))
			.setCancelable(false)
			.setNeutralButton(activity.getString(android.R.string.ok), new VersionDialogCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();

		SharedPreferences.Editor editor = activity.sharedPreferences.edit();
		editor.putBoolean("popupversionnotshowed",false);
		// commit writes the flag synchronously, before the click handler returns.
		editor.commit();

		return true;
	}
}
