/*
 * Keeps two static flags, which other code reads, up to date from the screen-on, screen-off and
 * user-present broadcasts. It also holds a list of work that runs at the next screen-on.
 */
package com.dalratix.notifications.commons.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks screen on/off and user presence, and runs the work postponed until the screen is on.
 */
public class ScreenReceiver extends BroadcastReceiver {

    /** The screen is taken as on (and the user as present) until told otherwise. */
    public static boolean screenOn = true;

    public static boolean userPresent = true;

    /** Threads waiting for the next screen-on. */
    private static final List<Thread> postponed = new ArrayList<Thread>();

    /**
     * Keeps the thread until the next screen-on, which runs it on the receiver's (main) thread.
     */
    public static void postponeUntilScreenOn(final Thread thread) {
        postponed.add(thread);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
            // A copy, since the work may postpone more
            final List<Thread> threads = new ArrayList<Thread>(postponed);
            // The list is cleared before the work runs, so work postponed during the loop waits
            // for the following screen-on instead of running now.
            postponed.clear();
            for (Thread thread : threads) {
                // run(), not start(): each postponed Thread runs in turn on this thread, so a slow
                // one delays the rest.
                thread.run();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
            // Screen-off clears presence, and only ACTION_USER_PRESENT sets it again, so after
            // screen-on userPresent stays false until the keyguard is dismissed.
            userPresent = false;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            userPresent = true;
        }
    }
}
