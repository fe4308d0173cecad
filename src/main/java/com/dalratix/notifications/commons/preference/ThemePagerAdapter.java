/*
 * Supplies the pages of the ViewPager that BannerThemeSelector owns. All data is read from the
 * selector's shared fields: pageCount, titles, subtitles, firstPageSpecial, firstPosition and
 * hasLastPage. instantiateItem inflates a layout, lets the selector fill it through bindPage and
 * adds it to the pager. destroyItem removes that same view.
 */
package com.dalratix.notifications.commons.preference;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalratix.notifications.commons.R;

/**
 * This class is the pager adapter showing one page per banner theme in the 
 * {@link BannerThemeSelector}.
 */
final class ThemePagerAdapter extends android.support.v4.view.PagerAdapter {

    final BannerThemeSelector selector;

    /**
     * Constructor.
     * 
     * @param selector the {@link BannerThemeSelector} instance
     */
    ThemePagerAdapter(final BannerThemeSelector selector) {
        super();
        this.selector = selector;
    }

    @Override
    public final int getCount() {
        // The pager shows exactly this many pages. When hasLastPage is set, the final page is the
        // test notification page rather than a theme.
        return this.selector.pageCount;
    }

    @Override
    public final Object instantiateItem(final View collection, final int position) {
        // Stays null for a position outside the page count, so such a request adds nothing to the
        // pager.
        android.view.ViewGroup rootView = null;

        if (this.selector.pageCount > position) {
            // Example: with pageCount 5 and hasLastPage true, position 4 gets the test
            // notification layout and positions 0 to 3 get theme pages. With hasLastPage false,
            // all five are theme pages.
            if (position == this.selector.pageCount - 1 && this.selector.hasLastPage) {
                // Last page, showing the test notification label
                final RelativeLayout lastPageLayout = (RelativeLayout) 
                        ((LayoutInflater) this.selector.context.getSystemService(
                                Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                                        R.layout.banner_testnotification, null);

                ((TextView) lastPageLayout.findViewById(R.id.groupText)).setText(
                        this.selector.context.getString(R.string.test_notification_botton));

                // Append the "last" RelativeLayout within the ViewPager container
                ((ViewPager) collection).addView(lastPageLayout);

                rootView = lastPageLayout;

            } else {
                // Normal page
                final LinearLayout layout = (LinearLayout) 
                        ((LayoutInflater) this.selector.context.getSystemService(
                                Activity.LAYOUT_INFLATER_SERVICE)).inflate(
                                        R.layout.banner_template, null);

                // When firstPageSpecial is set, page 0 takes firstPosition as its title instead of
                // titles.get(0), but still uses subtitles.get(0).
                if (selector.firstPageSpecial && position == 0) {
                    this.selector.bindPage(layout, this.selector.firstPosition, 
                            this.selector.subtitles.get(position), position);
                } else {
                    // titles and subtitles must hold an entry for every theme page position, or
                    // get throws IndexOutOfBoundsException.
                    this.selector.bindPage(layout, this.selector.titles.get(position), 
                            this.selector.subtitles.get(position), position);
                }
                // Append the LinearLayout within the ViewPager container
                ((ViewPager) collection).addView(layout);

                rootView = layout;
            }
        }

        return rootView;
    }

    @Override
    public final void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        // Identity comparison works because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the pager discard and recreate every page whenever
     * notifyDataSetChanged is called.
     */
    @Override
    public final int getItemPosition(final Object object) {
        // Item position is never cached
        return POSITION_NONE;
    }
}
