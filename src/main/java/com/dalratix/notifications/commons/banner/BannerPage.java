package com.dalratix.notifications.commons.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalratix.notifications.commons.LayoutRes;
import com.dalratix.notifications.commons.model.NotificationInfo;

/**
 * setView and setNotification must be called before the pager asks for page 1, or null is passed
 * to the binding calls.
 */
final class BannerPage extends BannerPagerAdapter {
	final NotificationBanner owner;
	private NotificationInfo notification;
	private View view;

	private BannerPage(NotificationBanner paramEnhancedStatusBarNotification) {
		super();
		this.owner = paramEnhancedStatusBarNotification;
	}

	BannerPage(NotificationBanner paramEnhancedStatusBarNotification, byte marker) {
		this(paramEnhancedStatusBarNotification);
	}

	public final void setView(View paramView) {
		this.view = paramView;
	}

	public final void setNotification(NotificationInfo paramNotificationInfo) {
		this.notification = paramNotificationInfo;
	}

	@Override
	public final View createPage() {
		LayoutInflater localObject = (LayoutInflater) this.owner.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Later inflations replace earlier ones. "big" and "huge" each override the normal layout,
		// and "right" picks the mirrored variant. Size "huge" with "right" inflates four layouts
		// and keeps banner_huge_right.
		View mView = localObject.inflate(LayoutRes.banner_normal, null);

		if (this.owner.textPosition.equals("right"))
			mView = localObject.inflate(LayoutRes.banner_normal_right, null);
		if (this.owner.size.equals("big")) {
			mView = localObject.inflate(LayoutRes.banner_big, null);
			if (this.owner.textPosition.equals("right"))
				mView = localObject.inflate(LayoutRes.banner_big_right, null);
		}
		if (this.owner.size.equals("huge")) {
			mView = localObject.inflate(LayoutRes.banner_huge, null);
			if (this.owner.textPosition.equals("right"))
				mView = localObject.inflate(LayoutRes.banner_huge_right, null);
		}
		// bindBanner runs first, then fillBannerContent and setBannerClickListener on the same view.
		this.owner.bindBanner(this.owner.context, mView, this.notification);
		this.owner.fillBannerContent(this.owner.context, mView,
				this.notification);
		this.owner.setBannerClickListener(mView, this.notification,
				this.view);
		return mView;
	}
}
