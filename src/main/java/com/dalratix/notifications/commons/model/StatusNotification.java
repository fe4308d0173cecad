/*
 * Reads one accessibility event into a package, a Notification, a title and a message. Calls must
 * come in order: setEvent, then optionally setMaxLength, then build. Before build, the package,
 * Notification, title and message are all null. NotificationHelper.buildNotification then copies
 * the result into an AppNotificationItem.
 */
package com.dalratix.notifications.commons.model;

import android.app.Notification;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What an accessibility event tells of a status bar notification. build() reads the event; the
 * time is formatted only when read, so a date format set after build() still applies.
 *
 */
public final class StatusNotification {

	/** The event to read. */
	private AccessibilityEvent event;

	/** Longest title and message kept; no limit until set. */
	private int maxLength = Integer.MAX_VALUE;

	/** Format of the time string, "HH:mm" unless set. */
	private DateFormat dateFormat = new SimpleDateFormat("HH:mm");

	private String packageName;

	/** The event's Notification, null when it carries none (e.g. a toast). */
	private Notification notification;

	private String title;

	private String message;

	/** When the event was read, in milliseconds. */
	private long when;

	public final void setEvent(AccessibilityEvent event) {
		this.event = event;
	}

	/**
	 * Applies only to texts read by a later build().
	 */
	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public final void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Reads package, Notification and texts from the event. Title and message are the
	 * notification's own (extras android.title and android.text), else the event text, each cut
	 * to maxLength.
	 */
	public final void build() {
		// String.valueOf turns a missing package into the text "null" rather than a null
		// reference.
		packageName = String.valueOf(event.getPackageName());
		final Parcelable data = event.getParcelableData();
		notification = data instanceof Notification ? (Notification) data : null;
		// Joins all event text parts with spaces, so "a" and "b" give "a b"; this is used when the
		// title or message is missing.
		final String eventText = TextUtils.join(" ", event.getText());
		// Without a Notification, title and message both become the same event text.
		title = cut(notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE), eventText);
		message = cut(notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT), eventText);
		// Records the time the event was read, not the notification's own post time.
		when = System.currentTimeMillis();
	}

	/**
	 * The text, or the fallback when there is none, cut to maxLength.
	 */
	private String cut(final CharSequence text, final String fallback) {
		final String s = text == null ? fallback : text.toString();
		// Example: maxLength 5 turns "Hello world" into "Hello"; shorter text is kept as it is.
		return s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final Notification getNotification() {
		return notification;
	}

	public final String getTitle() {
		return title;
	}

	public final String getMessage() {
		return message;
	}

	/**
	 * @return the time of build() in the current date format
	 */
	public final String getTime() {
		return dateFormat.format(new Date(when));
	}

}
