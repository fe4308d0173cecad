package com.dalratix.notifications.commons.preference;

/**
 * This class listens to page changes in the {@link BannerThemeSelector} view pager.
 */
final class ThemePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final BannerThemeSelector selector;

    /**
     * Constructor.
     * 
     * @param selector the {@link BannerThemeSelector} instance
     */
    ThemePageChangeListener(final BannerThemeSelector selector) {
        super();
        this.selector = selector;
    }

    /**
     * Only this callback has an effect: it records the newly selected page index in the selector.
     * The other two ignore their arguments.
     */
    @Override
    public final void onPageSelected(final int position) {
        this.selector.currentPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, 
            final int positionOffsetPixels) {
    }
}
