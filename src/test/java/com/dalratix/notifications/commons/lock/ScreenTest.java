/*
 * Tests, under Robolectric, how screen broadcasts set ScreenReceiver's static screenOn and
 * userPresent flags and run postponed work, how a banner's dismiss timer waits while the screen is
 * off, and how a proximity reading decides whether a delivered banner takes a wake lock. setUp
 * adds a proximity sensor and turns the "proximity" setting on before the service starts. The
 * tests then drive everything through broadcast(), which idles after each intent, and distance(),
 * which pushes one sensor reading to the registered listeners.
 */
package com.dalratix.notifications.commons.lock;

import static com.dalratix.notifications.commons.TestSupport.app;
import static com.dalratix.notifications.commons.TestSupport.deliver;
import static com.dalratix.notifications.commons.TestSupport.event;
import static com.dalratix.notifications.commons.TestSupport.settings;
import static com.dalratix.notifications.commons.TestSupport.windows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.dalratix.notifications.commons.TestSupport;
import com.dalratix.notifications.commons.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** The screen receiver's state, timers postponed to screen-on, the proximity reading. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    private static final String CHAT = "com.example.chat";

    private SensorManager sensors;
    private NotificationService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.installApp(CHAT, "Chat");
        sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager starts with no sensors, so without this getDefaultSensor in
        // distance() would return null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        // Turned on for every test; nearReadingKeepsScreenDark turns it off again only for its
        // last delivery.
        settings().edit().putBoolean("proximity", true).commit();
        service = TestSupport.startLicensedService();
    }

    @Test
    public void receiverTracksScreenAndRunsPostponedWorkOnce() {
        // A one-element array lets the anonymous Thread increment a count that the test can read
        // back.
        final int[] runs = {0};
        ScreenReceiver.postponeUntilScreenOn(new Thread() {
            @Override
            public void run() {
                runs[0]++;
            }
        });
        // Screen-off clears both flags and does not run the postponed work, which is still waiting
        // for screen-on.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(ScreenReceiver.screenOn);
        assertFalse(ScreenReceiver.userPresent);
        assertEquals(0, runs[0]);
        // The first screen-on runs the work once, while userPresent stays false until
        // ACTION_USER_PRESENT arrives.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(ScreenReceiver.screenOn);
        assertFalse(ScreenReceiver.userPresent);
        assertEquals(1, runs[0]);
        broadcast(Intent.ACTION_USER_PRESENT);
        assertTrue(ScreenReceiver.userPresent);
        // A second screen-on leaves the count at 1, so postponed work runs once and is then
        // dropped.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(1, runs[0]);
    }

    /** With the screen off, the banner's timeout starts only at the next screen-on. */
    @Test
    public void dismissTimerWaitsForScreenOn() {
        broadcast(Intent.ACTION_SCREEN_OFF);
        deliver(service, event(CHAT, "Ann", "Hello"));
        // A full 60 s pass with the screen dark and the banner is still there, so its timeout has
        // not been counted yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, windows().size());
        broadcast(Intent.ACTION_SCREEN_ON);
        // 13 s after screen-on the window is gone, so the timeout is counted from screen-on and is
        // no longer than 13 s here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertTrue(windows().isEmpty());
    }

    /** A near reading keeps the screen dark; a far one, or proximity off, lets the banner wake it. */
    @Test
    public void nearReadingKeepsScreenDark() {
        // 0 cm counts as near: the banner still shows, but no wake lock is created.
        distance(0f);
        deliver(service, event(CHAT, "Ann", "Hello"));
        assertEquals(1, windows().size());
        assertNull(ShadowPowerManager.getLatestWakeLock());

        // 5 cm counts as far, so the next banner holds a wake lock.
        distance(5f);
        deliver(service, event(CHAT, "Bob", "Hello"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The lock from Bob's banner is cleared so that the final assertNotNull can only be met by
        // the third delivery.
        ShadowPowerManager.clearWakeLocks();
        distance(0f);
        settings().edit().putBoolean("proximity", false).commit();
        deliver(service, event(CHAT, "Cid", "Hello"));
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
    }

    private void distance(final float centimetres) {
        final Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Only listeners registered on this SensorManager get the reading, so it reaches the
        // service only if the service registered one.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(proximity, new float[] {centimetres}).build(), proximity);
    }

    private static void broadcast(final String action) {
        // TestSupport.idle() follows every broadcast, so the assertions after broadcast() see what
        // the receiver did with it.
        app().sendBroadcast(new Intent(action));
        TestSupport.idle();
    }
}
