package com.dalratix.notifications.commons.banner;

import android.content.Context;

/**
 * Maps pager states to the right and left swipe modes.
 */
final class SwipeHandler extends SwipeListener {
	final NotificationBanner owner;
	private final BannerViews holder;
	private final Context context;

	SwipeHandler(NotificationBanner paramEnhancedStatusBarNotification,
			BannerViews paramViewHolder, Context paramContext) {
		super();
		this.owner = paramEnhancedStatusBarNotification;
		this.holder = paramViewHolder;
		this.context = paramContext;
	}

	/**
	 * Runs for pager state 0 and applies rightSwipeMode. "launch", "dismiss" and "clearall" are
	 * matched exactly; any other value falls through to access$600.
	 */
	@Override
	public final void onPageIdle() {
		NotificationBanner.access$1200(this.owner);
		if (this.owner.rightSwipeMode.equals("launch")) {
			NotificationBanner.access$400(this.owner, this.holder.view,
					this.holder.notification);
		} else if (this.owner.rightSwipeMode.equals("dismiss")) {
			NotificationBanner.access$300(this.owner, this.context, this.holder);
		} else if (this.owner.rightSwipeMode.equals("clearall")) {
			NotificationBanner.access$1000(this.owner);
		} else {
			NotificationBanner.access$600(this.owner, this.holder);
		}
	}

	/**
	 * Runs for pager state 2 and applies leftSwipeMode with the same mapping. Its default,
	 * "clearsameapp", takes the last branch.
	 */
	@Override
	public final void onPageSettling() {
		NotificationBanner.access$1300(this.owner);
		if (this.owner.leftSwipeMode.equals("launch")) {
			NotificationBanner.access$400(this.owner, this.holder.view,
					this.holder.notification);
		} else if (this.owner.leftSwipeMode.equals("dismiss")) {
			NotificationBanner.access$300(this.owner, this.context, this.holder);
		} else if (this.owner.leftSwipeMode.equals("clearall")) {
			NotificationBanner.access$1000(this.owner);
		} else {
			NotificationBanner.access$600(this.owner, this.holder);
		}
	}
}
