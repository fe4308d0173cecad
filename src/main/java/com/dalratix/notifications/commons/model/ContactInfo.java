/*
 * Contact notification from an SMS sender. ContactImageLoader loads its photo from photoUri, and
 * NotificationInfo's matches and equals compare contacts by display name.
 */
package com.dalratix.notifications.commons.model;

import android.net.Uri;

/**
 * Contact notification model.
 *
 */
public class ContactInfo extends NotificationInfo {

	/** Contact id. */
	@SuppressWarnings("unused")
	private long contactId;

	/** Display name. */
	private String displayName;
	
	/** Timestamp. */
	private long timestamp;
	
	/** Photo uri. */
	private Uri photoUri;
	
	public final String getDisplayName() {
		return displayName;
	}

	public final void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public final void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}

	public final void setDisplayName(String smsTitle) {
		this.displayName = smsTitle;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Overrides the base value of false, so contact items can be told apart without a class check.
	 */
	@Override
	public final boolean isContact() {
		return true;
	}

	public final Uri getPhotoUri() {
		return photoUri;
	}

}
