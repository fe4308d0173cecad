/*
 * Plays the reminder sound each time a repeating alarm fires, and shares two static fields with
 * the code that schedules the alarm. alarmSuppressed swallows the first firing after scheduling.
 * pendingReminders counts down on each played reminder and cancels the alarm when it reaches zero.
 * A negative count never reaches zero, so the alarm keeps playing until cancelAlarm is called.
 */
package com.dalratix.notifications.commons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalratix.notifications.commons.sound.SoundPlayer;

/**
 * Plays the reminder on each alarm that SettingsManager.scheduleReminder sets.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /** Set by scheduleReminder so that the alarm's immediate first firing plays nothing. */
    public static boolean alarmSuppressed;

    /** Reminders still to play; -1 means no end. */
    public static int pendingReminders;

    /**
     * Cancels the alarm that scheduleReminder set (same request code and intent).
     */
    public static void cancelAlarm(final Context context) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
    }

    /**
     * Skips the suppressed first alarm, else plays the reminder and counts down, cancelling the
     * alarm when none is left.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (alarmSuppressed) {
            alarmSuppressed = false;
            return;
        }
        SoundPlayer.playReminderSound(context);
        // Worked count: a count of 2 falls to 1 on the first reminder, then to 0 on the second,
        // which cancels the alarm. -1 skips this block, so playing never stops here.
        if (pendingReminders > 0) {
            pendingReminders--;
            if (pendingReminders == 0) {
                cancelAlarm(context);
            }
        }
    }
}
