package com.dalratix.notifications.commons.banner;

import android.os.AsyncTask;

import com.dalratix.notifications.commons.image.ContactImageLoader;

final class ImageLoadTask extends AsyncTask<Object, Object, Object> {
	final NotificationBanner owner;

	private ImageLoadTask(NotificationBanner paramEnhancedStatusBarNotification) {
		super();
		this.owner = paramEnhancedStatusBarNotification;
	}

	ImageLoadTask(NotificationBanner paramEnhancedStatusBarNotification, byte marker) {
		this(paramEnhancedStatusBarNotification);
	}

	@Override
	protected final Object doInBackground(Object... paramVarArgs) {
		// The varargs array itself is cast, so execute must be handed an ImageHolder[] rather than
		// loose arguments.
		ImageHolder localItemHolder = ((ImageHolder[]) paramVarArgs)[0];
		// The contact photo is requested only when it is enabled and the notification is
		// whitelisted.
		boolean bool = (this.owner.showContactPhoto)
				&& (localItemHolder.notification.isWhitelisted());
		localItemHolder.image = ContactImageLoader.loadIcon(this.owner.context,
				localItemHolder.notification, bool,
				this.owner.showContactPhotoName);
		return localItemHolder;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		ImageHolder localItemHolder = (ImageHolder) paramObject;
		// An image goes to the large view only when its level is 1 and largeIcon is set. All
		// others use the small view.
		if ((this.owner.largeIcon)
				&& (localItemHolder.image.getLevel() == 1)) {
			localItemHolder.largeImageView
					.setImageDrawable(localItemHolder.image);
			if (this.owner.showBorder)
				localItemHolder.largeImageView.setPadding(0, 3, 4, 3);
		} else {
			localItemHolder.smallImageView.setImageDrawable(localItemHolder.image);
		}
		super.onPostExecute(localItemHolder);
	}
}
