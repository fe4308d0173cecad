package com.dalratix.notifications.commons.preference;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.dalratix.notifications.commons.R;

/**
 * Posts this app's test notification (id 1), which the service shows as a banner with the current
 * settings; dismissing the banner cancels it.
 */
final class BannerTestClickListener implements Preference.OnPreferenceClickListener {

    final BannerPreferences preferences;

    BannerTestClickListener(final BannerPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // The service recognises its own test notification by this title.
        final String title = this.preferences.context.getString(R.string.test_notification_subtitle);
        final Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
        final PendingIntent contentIntent = PendingIntent.getActivity(this.preferences.context, 0,
                new Intent(this.preferences.context, MainNotificationPreferenceActivity.class), 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(this.preferences.context, title,
                this.preferences.context.getString(R.string.test_notification_botton), contentIntent);
        ((NotificationManager) this.preferences.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
        return true;
    }
}
