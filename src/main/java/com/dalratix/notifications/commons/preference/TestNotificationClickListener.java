/*
 * Posts a sample status bar notification when its preference is clicked. It uses the older
 * Notification constructor and setLatestEventInfo. Tapping the notification opens AppLists and
 * removes it. The DebugPreferences activity supplies both the system service lookup and, through
 * its context field, the string resources and intent context.
 */
package com.dalratix.notifications.commons.preference;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.R;

/**
 * This class implements {@link Preference.OnPreferenceClickListener} in order to 
 * listen to clicks on the Settings item triggering a test notification. 
 */
final class TestNotificationClickListener implements Preference.OnPreferenceClickListener {

    final DebugPreferences preferences;

    /**
     * Constructor
     * 
     * @param preferences the DebugPreferences activity instance which will show the notification
     */
    TestNotificationClickListener(final DebugPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    /**
     * Needed because both the three-argument Notification constructor and setLatestEventInfo are
     * deprecated APIs.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final int icon = R.drawable.icon;

        // The service's event handler compares this same string resource with the titles of
        // notifications from its own package, and shows a banner when it matches.
        final String text = this.preferences.context.getString(R.string.test_notification_subtitle);

        final long when = System.currentTimeMillis();

        final NotificationManager notificationManager = (NotificationManager) 
                this.preferences.getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id means each click replaces the earlier test notification instead of adding
        // another one.
        final int HELLO_ID = 2;

        final Notification notification = new Notification(icon, text, when);

        final CharSequence contentTitle = "fd mlskf psod jfpdsju fspdfjusdpfu jpdsfuipsdif opsdif posdifposdif posdi fspodfi "
               + "pof soiDI POFIPO Difposi difpo sidfpodsi fpodsifpoIP IFPOs dipfoids podifspIpI PIPO SDIfp ifpod siIP IPIDOP fidspo "
               + "fiPO IDPSIF POSDIfpo IFposi ofpsop";

        final CharSequence contentText = "IQJUDS joidsj odjqsl jQjdql sJKJKJ LKdsjqkldjkSLKjk ldjqlkj LKDjl sqjdslk jdlksqj"
               + " dlksdjlKJS dlkSQJ DlQ JdlSQJDLskj lkJDl SQJ dlkjq slkdjlq ";

        final Intent notificationIntent = new Intent(this.preferences.context, AppLists.class);

        // Request code 0 and no flags. The pending intent launches AppLists from the notification.
        final PendingIntent contentIntent = PendingIntent.getActivity(this.preferences.context, 0, notificationIntent, 0);

        // Dismiss the notification once it is clicked
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Fills the standard notification layout with the long fixed title and body and attaches
        // the tap action.
        notification.setLatestEventInfo(this.preferences.context, contentTitle, contentText, contentIntent);

        // Posting the notification produces a notification-state change, which the accessibility
        // service in this package receives as an event.
        notificationManager.notify(HELLO_ID, notification);

        return true;
    }
}
