/*
 * Builds the one visible banner page for the pager: setView and setNotification store state, then
 * createPage inflates a layout chosen from the owner's size and text position. It then hands that
 * layout to the owner to bind, fill and wire for clicks. Both setters should run before the pager
 * asks for position 1, since createPage reads those fields.
 */
package com.dalratix.notifications.commons.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalratix.notifications.commons.LayoutRes;
import com.dalratix.notifications.commons.model.NotificationInfo;

final class BannerPage extends BannerPagerAdapter {
	final NotificationBanner owner;
	private NotificationInfo notification;
	private View view;

	BannerPage(NotificationBanner owner) {
		super();
		this.owner = owner;
	}

	public final void setView(View view) {
		this.view = view;
	}

	public final void setNotification(NotificationInfo notification) {
		this.notification = notification;
	}

	@Override
	public final View createPage() {
		LayoutInflater inflater = (LayoutInflater) this.owner.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Later checks overwrite earlier inflations. Size "huge" with textPosition "right" ends on
		// banner_huge_right, while any size other than "big" or "huge" keeps a normal layout.
		View page = inflater.inflate(LayoutRes.banner_normal, null);

		if (this.owner.textPosition.equals("right"))
			page = inflater.inflate(LayoutRes.banner_normal_right, null);
		if (this.owner.size.equals("big")) {
			page = inflater.inflate(LayoutRes.banner_big, null);
			if (this.owner.textPosition.equals("right"))
				page = inflater.inflate(LayoutRes.banner_big_right, null);
		}
		if (this.owner.size.equals("huge")) {
			page = inflater.inflate(LayoutRes.banner_huge, null);
			if (this.owner.textPosition.equals("right"))
				page = inflater.inflate(LayoutRes.banner_huge_right, null);
		}
		// bindBanner runs first, then fillBannerContent and setBannerClickListener on the same view.
		this.owner.bindBanner(this.owner.context, page, this.notification);
		this.owner.fillBannerContent(this.owner.context, page,
				this.notification);
		this.owner.setBannerClickListener(page, this.notification,
				this.view);
		return page;
	}
}
