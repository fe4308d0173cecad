package com.dalratix.notifications.commons.banner;

import android.content.Context;

/**
 * Maps the swipe to either side page to the right and left swipe modes.
 */
final class SwipeHandler extends SwipeListener {
	final NotificationBanner owner;
	private final BannerViews holder;
	private final Context context;

	SwipeHandler(NotificationBanner owner,
			BannerViews holder, Context context) {
		super();
		this.owner = owner;
		this.holder = holder;
		this.context = context;
	}

	/**
	 * Runs when page 0 is selected and applies rightSwipeMode. "launch", "dismiss" and "clearall" are
	 * matched exactly; any other value falls through to startDismissTimer.
	 */
	@Override
	public final void onSwipeRight() {
		this.owner.vibrateShort();
		if (this.owner.rightSwipeMode.equals("launch")) {
			this.owner.onBannerClicked(this.holder.view,
					this.holder.notification);
		} else if (this.owner.rightSwipeMode.equals("dismiss")) {
			this.owner.dismissBanner(this.context, this.holder);
		} else if (this.owner.rightSwipeMode.equals("clearall")) {
			this.owner.dismissAll();
		} else {
			this.owner.startDismissTimer(this.holder);
		}
	}

	/**
	 * Runs when page 2 is selected and applies leftSwipeMode with the same mapping. Its default,
	 * "clearsameapp", takes the last branch.
	 */
	@Override
	public final void onSwipeLeft() {
		this.owner.vibrateLong();
		if (this.owner.leftSwipeMode.equals("launch")) {
			this.owner.onBannerClicked(this.holder.view,
					this.holder.notification);
		} else if (this.owner.leftSwipeMode.equals("dismiss")) {
			this.owner.dismissBanner(this.context, this.holder);
		} else if (this.owner.leftSwipeMode.equals("clearall")) {
			this.owner.dismissAll();
		} else {
			this.owner.startDismissTimer(this.holder);
		}
	}
}
