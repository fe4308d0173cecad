/*
 * Per-banner holder shared by the timers and swipe handler: the pager, its notification and view
 * are read directly within the package, and two timer slots are kept. DelayedTimerStarter stores
 * its DismissTimer as the primary timer.
 */
package com.dalratix.notifications.commons.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.timer.OneShotTimer;

public final class BannerViews {
	ViewPager pager;
	NotificationInfo notification;
	View view;
	private OneShotTimer primaryTimer;
	private OneShotTimer secondaryTimer;

	public final OneShotTimer getPrimaryTimer() {
		return this.primaryTimer;
	}

	public final void setPrimaryTimer(OneShotTimer timer) {
		primaryTimer = timer;
	}

	public final OneShotTimer getSecondaryTimer() {
		return this.secondaryTimer;
	}

	public final void setSecondaryTimer(OneShotTimer timer) {
		secondaryTimer = timer;
	}
}
