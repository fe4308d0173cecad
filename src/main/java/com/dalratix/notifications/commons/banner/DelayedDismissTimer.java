package com.dalratix.notifications.commons.banner;

import com.dalratix.notifications.commons.timer.OneShotTimer;

final class DelayedDismissTimer extends OneShotTimer {
    final NotificationBanner owner;
    private final BannerViews holder;

    DelayedDismissTimer(NotificationBanner owner, BannerViews holder) {
        // Waits 500 ms, then calls dismissBanner with the owner's context and this holder.
        super(500);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    protected final void onTimeout() {
        this.owner.dismissBanner(this.owner.context, this.holder);
    }
}
