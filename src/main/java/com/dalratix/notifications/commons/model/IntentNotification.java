/*
 * Adds one key string to the fields shared through NotificationInfo, with no checks on its value.
 */
package com.dalratix.notifications.commons.model;

/**
 * Intent notification model, matched and compared by its key.
 *
 */
public class IntentNotification extends NotificationInfo {

	/** Key. */
	private String key;

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

}
