package com.dalratix.notifications.commons.banner;

import android.support.v4.view.ViewPager;

public abstract class SwipeListener implements ViewPager.OnPageChangeListener {
	public abstract void onPageIdle();

	public abstract void onPageSettling();

	/**
	 * Page 0 calls onPageIdle and page 2 calls onPageSettling: the banner sits on page 1, so each
	 * is a swipe to one side. Page 1 is ignored.
	 */
	@Override
	public final void onPageSelected(int position) {
		if (position == 0)
			onPageIdle();
		else if (position == 2)
			onPageSettling();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
