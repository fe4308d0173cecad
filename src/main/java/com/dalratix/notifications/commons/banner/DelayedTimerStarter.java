/*
 * Runnable that either calls dismissAll when onlyWhenScreenOff is set, or starts the dismiss
 * countdown for one banner and records it as the holder's primary timer.
 */
package com.dalratix.notifications.commons.banner;

import com.dalratix.notifications.commons.model.NotificationInfo;

final class DelayedTimerStarter implements Runnable {
    final NotificationBanner owner;
    private final BannerViews holder;
    private final NotificationInfo notification;

    DelayedTimerStarter(NotificationBanner owner, NotificationInfo notification, BannerViews holder) {
        super();
        this.owner = owner;
        this.notification = notification;
        this.holder = holder;
    }

    @Override
    public final void run()

    {
        if (this.owner.onlyWhenScreenOff)
            this.owner.dismissAll();
        else

        {
            // The timeout is in seconds plus one extra second: a timeout of 10 gives 11000 ms.
            DismissTimer timer = new DismissTimer(this, 1000 + 1000 * this.owner.getTimeout(this.notification), this.holder);
            this.holder.setPrimaryTimer(timer);
            timer.start();
            return;
        }
    }
}
