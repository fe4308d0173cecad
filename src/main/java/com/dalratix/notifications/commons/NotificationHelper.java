/*
 * Static helpers for notification items, keeping no state between calls. buildNotification turns a
 * StatusNotification read from an accessibility event into an AppNotificationItem. getTitle and
 * getText choose what is shown, following the hide settings. openNotification and
 * openAppNotification act on a tap. loadHashMap reads back maps that were stored through
 * HexSerializer.
 */
package com.dalratix.notifications.commons;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.model.StatusNotification;
import com.dalratix.notifications.commons.serial.HexSerializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Builds notification models and reads or opens them.
 */
public final class NotificationHelper {

    /**
     * Turns a built status notification into an app item: title, message as sub text, time string
     * as text.
     *
     * @return the item, or null when the event held no Notification (e.g. a toast)
     */
    public static AppNotificationItem buildNotification(final Context context, final StatusNotification status) {
        // Without a Notification there is nothing to open later, so the event yields no item and
        // callers must check for null.
        if (status.getNotification() == null) {
            return null;
        }
        final AppNotificationItem item = new AppNotificationItem();
        item.setTitle(status.getTitle());
        item.setSubText(status.getMessage());
        item.setText(status.getTime());
        item.setPackageName(status.getPackageName());
        item.setNotification(status.getNotification());
        return item;
    }

    /**
     * Reads the hex-serialized map stored under key in the given settings file.
     *
     * @return the map, or an empty map when it is missing or can't be read
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, ?> loadHashMap(final Context context, final String file, final String key) {
        HashMap<String, ?> map = null;
        try {
            // A missing key reads as "", which is handed to HexSerializer.deserialize; only an
            // IOException is caught here.
            map = (HashMap<String, ?>) HexSerializer.deserialize(
                    context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null result and a failed read both end here, so callers never get null.
        return map == null ? new HashMap<String, Object>() : map;
    }

    public static boolean containsPackage(final String[] list, final String pkg) {
        // Wraps the array as a list view without copying it and tests each entry with equals.
        return Arrays.asList(list).contains(pkg);
    }

    /**
     * @return the app's label when names are hidden (the title when there is no label), else the
     * title
     */
    public static String getTitle(final Context context, final NotificationInfo notification, final boolean hideName) {
        // Only app items have a package to look up, so other kinds keep their title even when
        // names are hidden. If the package is no longer installed, the exception falls through to
        // the title.
        if (hideName && notification instanceof AppNotificationItem) {
            final PackageManager pm = context.getPackageManager();
            try {
                return pm.getApplicationLabel(pm.getApplicationInfo(
                        ((AppNotificationItem) notification).getPackageName(), 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return notification.getTitle();
    }

    /**
     * @return the message when showText, else the group size with its word, e.g. "3
     * notifications" or "1 notification"
     */
    public static String getText(final NotificationInfo notification, final boolean showText, final String singular,
            final String plural) {
        if (showText) {
            return notification.getSubText();
        }
        // The priority holds the group size here. A priority of 3 gives "3 " plus the plural word,
        // while 0 and 1 both give "1 " plus the singular word.
        return notification.getPriority() > 1 ? notification.getPriority() + " " + plural : "1 " + singular;
    }

    /**
     * Sends the content intent of an app item.
     *
     * @return false when the item is no app item, has no content intent, or it was cancelled
     */
    public static boolean openNotification(final NotificationInfo notification, final Context context) {
        if (!(notification instanceof AppNotificationItem)) {
            return false;
        }
        final Notification n = ((AppNotificationItem) notification).getNotification();
        // A deserialized item's Notification is null because the field is transient, so such an
        // item also returns false here.
        if (n == null || n.contentIntent == null) {
            return false;
        }
        try {
            n.contentIntent.send();
            return true;
        } catch (PendingIntent.CanceledException e) {
            return false;
        }
    }

    /**
     * Opens the item's notification, or else launches its app.
     */
    public static void openAppNotification(final AppNotificationItem item, final Context context) {
        // If the notification can't be opened, the app is launched instead. NEW_TASK lets a
        // context that is not an Activity, such as a service, start it. An app without a launch
        // intent gets nothing.
        if (!openNotification(item, context)) {
            final Intent launch = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
