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
	public final Object instantiateItem(View paramView, int paramInt) {
		Object localObject;
		if (paramInt == 1) {
			localObject = createPage();
			((ViewPager) paramView).addView((View) localObject, 0);
			return localObject;
		} else {
			localObject = null;
		}
		return localObject;
	}

	@Override
	public final void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView).removeView((View) paramObject);
	}

	@Override
	public final boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == ((LinearLayout) paramObject);
	}
}
