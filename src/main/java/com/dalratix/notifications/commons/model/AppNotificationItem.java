/*
 * Adds the posting package and the live Notification to NotificationInfo. NotificationHelper reads
 * both: the Notification to open it, and the package as the fallback to launch.
 */
package com.dalratix.notifications.commons.model;

import android.app.Notification;

/**
 * App notification model: a notification posted by another application.
 *
 */
public class AppNotificationItem extends NotificationInfo {

	/** Package name of the posting application. */
	private String packageName;

	/** The system notification; transient, since the model is Serializable. */
	private transient Notification notification;

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final Notification getNotification() {
		return notification;
	}

	/**
	 * After deserialization this is null, so only the package survives and opening falls back to
	 * launching the app.
	 */
	public final void setNotification(Notification notification) {
		this.notification = notification;
	}

	/**
	 * App items are grouped by package and title; the service and SettingsManager read this as
	 * "app notification".
	 */
	@Override
	public final boolean isGroupable() {
		return true;
	}

}
