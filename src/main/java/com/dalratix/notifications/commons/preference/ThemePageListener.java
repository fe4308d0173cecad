/*
 * Pager listener that keeps the selector's currentPosition equal to the page on screen; only
 * onPageSelected does anything.
 */
package com.dalratix.notifications.commons.preference;

import android.support.v4.view.ViewPager;

/**
 * This class listens to page changes in the {@link AlertThemeSelector} view pager.
 */
final class ThemePageListener implements ViewPager.OnPageChangeListener {

    final AlertThemeSelector selector;

    /**
     * Constructor.
     *
     * @param selector the {@link AlertThemeSelector} instance
     */
    ThemePageListener(final AlertThemeSelector selector) {
        super();
        // Holds the selector so that page changes write straight into its field.
        this.selector = selector;
    }

    /**
     * Records the shown page, whose key the save item stores.
     */
    @Override
    public final void onPageSelected(final int position) {
        // position is the zero-based index of the newly selected page.
        this.selector.currentPosition = position;
    }

    /**
     * A change in scroll state does not change the chosen theme, so this stays empty.
     */
    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    /**
     * Partial scrolling does not select a page, so this stays empty.
     */
    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
    }
}
