/*
 * Copies R.drawable ids into fields. Each right-hand name must exist as a drawable resource or
 * this class stops compiling, so renaming a drawable means renaming its reference here too.
 */
package com.dalratix.notifications.commons;

/** Drawables that the code sets on views. */
public final class DrawableRes {
	public static final int counterBackground = R.drawable.counter_background;
	public static final int defaultBackground = R.drawable.default_background;
	public static final int defaultContactIcon = R.drawable.default_contact_icon;
	public static final int defaultIcon = R.drawable.default_icon;
	public static final int fbNotificationsIcon = R.drawable.fb_notifications_icon;
	public static final int messagingIcon = R.drawable.messaging_icon;
	public static final int previewBackground = R.drawable.preview_background;
	public static final int previewPicture = R.drawable.preview_picture;
}
