/*
 * One-shot timer that, on expiry, calls animateBanner for its holder on the owner reached through
 * the starter.
 */
package com.dalratix.notifications.commons.banner;

import com.dalratix.notifications.commons.timer.OneShotTimer;

final class DismissTimer extends OneShotTimer {
    final DelayedTimerStarter starter;
    private final BannerViews holder;

    DismissTimer(DelayedTimerStarter starter, long millis, BannerViews holder) {
        super(millis);
        this.starter = starter;
        this.holder = holder;
    }

    @Override
    public final void onTimeout() {
        try {
            // Any exception from animateBanner is caught and dropped, so it never leaves the timer
            // callback.
            this.starter.owner.animateBanner(this.holder);
            return;
        } catch (Exception e) {
        }
    }
}
