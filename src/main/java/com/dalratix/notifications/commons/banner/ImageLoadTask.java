/*
 * Loads a notification icon off the UI thread, then sets it into the holder's large or small image
 * view.
 */
package com.dalratix.notifications.commons.banner;

import android.os.AsyncTask;

import com.dalratix.notifications.commons.image.ContactImageLoader;

final class ImageLoadTask extends AsyncTask<Object, Object, Object> {
	final NotificationBanner owner;

	ImageLoadTask(NotificationBanner owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... holders) {
		ImageHolder holder = ((ImageHolder[]) holders)[0];
		// The contact photo is requested only when the owner shows contact photos and the
		// notification is whitelisted.
		boolean withContactPhoto = (this.owner.showContactPhoto)
				&& (holder.notification.isWhitelisted());
		holder.image = ContactImageLoader.loadIcon(this.owner.context,
				holder.notification, withContactPhoto,
				this.owner.showContactPhotoName);
		return holder;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ImageHolder holder = (ImageHolder) result;
		// The large view is used only when largeIcon is on and the drawable's level is 1;
		// otherwise the small view gets the image.
		if ((this.owner.largeIcon)
				&& (holder.image.getLevel() == 1)) {
			holder.largeImageView
					.setImageDrawable(holder.image);
			if (this.owner.showBorder)
				holder.largeImageView.setPadding(0, 3, 4, 3);
		} else {
			holder.smallImageView.setImageDrawable(holder.image);
		}
		super.onPostExecute(holder);
	}
}
