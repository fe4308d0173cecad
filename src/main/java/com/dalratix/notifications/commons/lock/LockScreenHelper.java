/*
 * Keeps the latest proximity reading in a shared static field, which wakeScreen checks before
 * doing anything. If not blocked, wakeScreen takes a timed full wake lock that turns the screen
 * on, then disables the keyguard when asked to.
 */
package com.dalratix.notifications.commons.lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen for a banner, unless the proximity sensor reads near.
 */
public final class LockScreenHelper {

    /** Below this distance, in centimetres, the sensor reads near (sensors give 0 when near). */
    private static final float NEAR = 1f;

    /** Last proximity reading in centimetres, set by DistanceSensorListener; far until one comes. */
    public static float distance = Float.MAX_VALUE;

    /**
     * Turns the screen on for timeoutSeconds with a timed wake lock, and dismisses the keyguard
     * when unlock. Nothing happens while proximity is on and the sensor reads near (e.g. in a
     * pocket). flag is passed false by every caller and changes nothing.
     */
    @SuppressWarnings("deprecation")
    public static void wakeScreen(final Context context, final boolean unlock, final boolean flag,
            final int timeoutSeconds, final boolean proximity) {
        // The sensor is checked only when the caller asks for proximity. distance starts at
        // Float.MAX_VALUE, so before any reading the screen always wakes. Example: a reading of 0
        // blocks the wake, a reading of 5 does not.
        if (proximity && distance < NEAR) {
            return;
        }
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A timed acquire releases itself. The long multiply keeps large second counts from
        // overflowing; for example, 10 seconds gives 10000 ms.
        pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "NotificationCommons:wake")
                .acquire(timeoutSeconds * 1000L);
        if (unlock) {
            ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                    .newKeyguardLock("NotificationCommons").disableKeyguard();
        }
    }
}
