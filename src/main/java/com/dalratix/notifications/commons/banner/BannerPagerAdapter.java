package com.dalratix.notifications.commons.banner;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BannerPagerAdapter extends PagerAdapter {
	/**
	 * Three pages let the banner at index 1 be swiped to either side.
	 */
	private static int pageCount = 3;

	/**
	 * Called only for position 1. The returned view must be a LinearLayout, because isViewFromObject casts the
	 * object to one.
	 */
	public abstract View createPage();

	@Override
	public final int getCount() {
		return pageCount;
	}

	// Only the middle page holds the banner; the outer pages stay empty for swiping
	@Override
	public final Object instantiateItem(View container, int position) {
		Object page;
		if (position == 1) {
			page = createPage();
			((ViewPager) container).addView((View) page, 0);
			return page;
		} else {
			page = null;
		}
		return page;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == ((LinearLayout) object);
	}
}
