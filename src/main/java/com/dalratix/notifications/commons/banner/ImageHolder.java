/*
 * Carries one icon load through ImageLoadTask: the notification goes in, the loaded drawable comes
 * back, and the two views receive it.
 */
package com.dalratix.notifications.commons.banner;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalratix.notifications.commons.model.NotificationInfo;

final class ImageHolder {
	final NotificationBanner owner;
	NotificationInfo notification;
	BitmapDrawable image;
	ImageView smallImageView;
	ImageView largeImageView;
	int size;

	ImageHolder(NotificationBanner owner) {
		this.owner = owner;
	}
}
