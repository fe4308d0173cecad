/*
 * Posts a fixed test notification when the preference is clicked. The static post is shared with
 * the banner theme selector's test page, so both produce the same notification.
 */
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

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        // Uses the screen's context field so the notification and its intent belong to this app.
        post(this.preferences.context);
        // Returning true marks the click as handled.
        return true;
    }

    /** Posts the test notification; the banner theme selector's test page posts it too. */
    @SuppressWarnings("deprecation")
    static void post(final Context context) {
        // The service recognises its own test notification by this title.
        final String title = context.getString(R.string.test_notification_subtitle);
        // The deprecated constructor and setLatestEventInfo build the notification without a
        // builder.
        final Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
        // Tapping the notification opens the main settings screen; with request code 0 and flags
        // 0, every post matches the same PendingIntent.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainNotificationPreferenceActivity.class), 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, title,
                context.getString(R.string.test_notification_botton), contentIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }
}
