/*
 * Robolectric tests of how the app starts. The launcher opens the main preference screen with its
 * entries. Creating and connecting NotificationService registers the screen receiver, adds the
 * proximity listener only when that setting is on, enables AlarmReceiver and opens the main screen
 * on the first launch only. Without a licence, delivered events show no windows.
 */
package com.dalratix.notifications.commons.service;

import static com.dalratix.notifications.commons.TestSupport.app;
import static com.dalratix.notifications.commons.TestSupport.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceActivity;

import com.dalratix.notifications.commons.AlarmReceiver;
import com.dalratix.notifications.commons.LicenseChecker;
import com.dalratix.notifications.commons.TestSupport;
import com.dalratix.notifications.commons.lock.ScreenReceiver;
import com.dalratix.notifications.commons.preference.DefaultSettingsPreferences;
import com.dalratix.notifications.commons.preference.MainNotificationPreferenceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from what TestSupport.reset() sets up. The
        // assertions read static members such as NotificationService.isConnected() and
        // LicenseChecker.licensed.
        TestSupport.reset();
    }

    @Test
    public void launcherOpensWithItsEntries() {
        // The launch intent is resolved from the manifest's launcher entry, so this checks that
        // the entry points at MainNotificationPreferenceActivity.
        final Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainNotificationPreferenceActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its preferences exist
        // before findPreference is called.
        final PreferenceActivity main = Robolectric.buildActivity(MainNotificationPreferenceActivity.class, launcher)
                .setup().get();
        for (String key : new String[] {"applists", "versionnotes", "debug"}) {
            // The key is the failure message, so a failing run names the missing entry.
            assertNotNull(key, main.findPreference(key));
        }
        // This fails with a null pointer if the preference has no intent.
        assertEquals(DefaultSettingsPreferences.class.getName(),
                main.findPreference("defaultsettings").getIntent().getComponent().getClassName());
    }

    /**
     * The screen receiver; the proximity listener only when "proximity" is on; the main screen on
     * the first launch only; once connected, the alarm receiver enabled.
     */
    @Test
    public void createRegistersAndOpensMainScreenOnFirstLaunch() {
        final SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager starts with no proximity sensor; adding one lets
        // getDefaultSensor return it further down.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        settings().edit().putBoolean("abc", true).commit();
        // Robolectric never binds the service, so the connection callback is called by hand after
        // create.
        Robolectric.buildService(NotificationService.class).create().get().onServiceConnected();

        assertTrue(NotificationService.isConnected());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app(), AlarmReceiver.class)));
        boolean screen = false;
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            // Only one receiver must hold all three screen actions in its filter; the
            // or-assignment keeps the flag true once it is found.
            screen |= w.broadcastReceiver instanceof ScreenReceiver && w.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)
                    && w.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) && w.intentFilter.hasAction(Intent.ACTION_USER_PRESENT);
        }
        assertTrue(screen);
        assertFalse(shadowOf(sensors).hasListener(NotificationAccessibilityService.proximityListener));
        // getNextStartedActivity takes the activity off the queue, so the later null check sees
        // only what the second create starts.
        assertEquals(MainNotificationPreferenceActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        settings().edit().putBoolean("proximity", true).commit();
        // This is a second create with the same settings, so it is not a first launch, and
        // onServiceConnected is not called again.
        Robolectric.buildService(NotificationService.class).create();
        assertTrue(shadowOf(sensors).hasListener(NotificationAccessibilityService.proximityListener,
                sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY)));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void proEditionRefusesTheLicenceSoEventsAreIgnored() {
        TestSupport.installApp("com.example.chat", "Chat");
        final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        assertFalse(LicenseChecker.licensed);
        // An event from the installed chat app must open no window while the licence flag is
        // false.
        TestSupport.deliver(service, TestSupport.event("com.example.chat", "Ann", "Hello"));
        assertTrue(TestSupport.windows().isEmpty());
    }
}
