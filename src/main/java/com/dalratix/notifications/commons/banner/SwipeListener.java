package com.dalratix.notifications.commons.banner;

import android.support.v4.view.ViewPager;

public abstract class SwipeListener implements ViewPager.OnPageChangeListener {
	public abstract void onSwipeRight();

	public abstract void onSwipeLeft();

	/**
	 * The banner sits on page 1, so page 0 is a swipe to the right (onSwipeRight) and page 2 a
	 * swipe to the left (onSwipeLeft). Page 1 is ignored.
	 */
	@Override
	public final void onPageSelected(int position) {
		if (position == 0)
			onSwipeRight();
		else if (position == 2)
			onSwipeLeft();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
