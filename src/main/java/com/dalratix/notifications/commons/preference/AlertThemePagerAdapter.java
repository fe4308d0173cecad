/*
 * Supplies the theme selector's ViewPager with pages. Each page is the alert layout inflated on
 * demand and styled by the selector's applyThemePreview for the key at that position. The page
 * count and per-page data all come from the selector's shared fields.
 */
package com.dalratix.notifications.commons.preference;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalratix.notifications.commons.R;

/**
 * This class is the pager adapter showing one page per alert theme in the
 * {@link AlertThemeSelector}: the alert layout styled by applyThemePreview.
 */
final class AlertThemePagerAdapter extends PagerAdapter {

    /**
     * All page data (count, context, titles, values) is read from this selector, so the adapter
     * always reflects its current lists.
     */
    final AlertThemeSelector selector;

    /**
     * Constructor.
     *
     * @param selector the {@link AlertThemeSelector} instance
     */
    AlertThemePagerAdapter(final AlertThemeSelector selector) {
        super();
        this.selector = selector;
    }

    @Override
    public final int getCount() {
        // pageCount can exceed the lists' size; applyThemePreview receives the position, so it can
        // handle a page with no entry.
        return this.selector.pageCount;
    }

    /**
     * Every page, the "default" and "market" ones included, is the alert layout styled for the key
     * at its position and titled with its name.
     */
    @Override
    public final Object instantiateItem(final View collection, final int position) {
        // A new layout is inflated for every page instead of being reused, so each page is styled
        // independently.
        final RelativeLayout layout = (RelativeLayout)
                ((LayoutInflater) this.selector.context.getSystemService(
                        Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_popup, null);

        // titles and values are read at the same position, so the two lists must stay aligned
        // index for index.
        this.selector.applyThemePreview(layout, (String) this.selector.titles.get(position),
                (String) this.selector.values.get(position), position);

        ((ViewPager) collection).addView(layout);
        // The layout itself is the page key, which is why isViewFromObject only has to compare
        // identity.
        return layout;
    }

    @Override
    public final void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
