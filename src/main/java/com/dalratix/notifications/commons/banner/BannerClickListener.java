package com.dalratix.notifications.commons.banner;

import android.view.View;

import com.dalratix.notifications.commons.model.NotificationInfo;

final class BannerClickListener implements View.OnClickListener {
    final NotificationBanner owner;
    private final View view;
    private final NotificationInfo notification;

    BannerClickListener(NotificationBanner owner, View view, NotificationInfo notification) {
        super();
        this.owner = owner;
        this.view = view;
        this.notification = notification;
    }

    /**
     * The clicked view is ignored. The view captured at construction is passed on, after
     * vibrateIfUnlocked runs.
     */
    @Override
    public final void onClick(View clickedView) {
        this.owner.vibrateIfUnlocked();
        this.owner.onBannerClicked(this.view, this.notification);
    }
}
