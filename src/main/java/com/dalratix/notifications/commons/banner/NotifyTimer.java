package com.dalratix.notifications.commons.banner;

import com.dalratix.notifications.commons.AlarmReceiver;
import com.dalratix.notifications.commons.timer.OneShotTimer;

final class NotifyTimer extends OneShotTimer {
	final NotificationBanner owner;
	private final BannerViews holder;

	NotifyTimer(NotificationBanner owner,
			BannerViews holder) {
		// Fires 100 ms after start.
		super(100L);
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	protected final void onTimeout() {
		// Clears the system notification and the pending alarm before dismissGroup. refreshTopCounter
		// follows only in "single" mode.
		NotificationBanner.cancelSystemNotification(this.owner.context,
				this.holder.notification);
		AlarmReceiver.cancelAlarm(this.owner.context);
		this.owner.dismissGroup(this.holder);
		if (this.owner.mode.equals("single"))
			this.owner.refreshTopCounter(this.owner.context);
	}
}
