/*
 * Helpers that every Robolectric test here goes through. reset puts the app's static fields back
 * to their starting values, because they outlive one service and one test. The settings file,
 * installed packages, accessibility events and overlay windows are then built or read through the
 * application and its shadows. startWithApp combines reset, install and start; deliver and idle
 * drain the main looper so that posted work has run before assertions.
 */
package com.dalratix.notifications.commons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.dalratix.notifications.commons.lock.LockScreenHelper;
import com.dalratix.notifications.commons.lock.ScreenReceiver;
import com.dalratix.notifications.commons.service.NotificationAccessibilityService;
import com.dalratix.notifications.commons.service.NotificationService;
import com.dalratix.notifications.commons.service.SettingsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * Shared setup for the tests: the app's static state reset, the settings file, installed apps,
 * notification events and the overlay windows on screen.
 */
public final class TestSupport {

    /** Resets the static state that the app keeps across service instances. */
    public static void reset() throws Exception {
        // Nulling the private singleton field drops the manager an earlier test built.
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field connected = NotificationAccessibilityService.class.getDeclaredField("connected");
        connected.setAccessible(true);
        // Without this, a later test would start with the service already counted as connected.
        connected.set(null, false);
        NotificationAccessibilityService.sensorManager = null;
        NotificationAccessibilityService.proximityListener = null;
        // Each test starts licensed, with the screen on and the user present; BannerTest turns the
        // screen off by broadcast when it needs to.
        LicenseChecker.licensed = true;
        ScreenReceiver.screenOn = true;
        ScreenReceiver.userPresent = true;
        Field postponed = ScreenReceiver.class.getDeclaredField("postponed");
        postponed.setAccessible(true);
        ((List<?>) postponed.get(null)).clear();
        AlarmReceiver.alarmSuppressed = false;
        // Reminders start unsuppressed, with none pending.
        AlarmReceiver.pendingReminders = 0;
        LockScreenHelper.distance = Float.MAX_VALUE;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The one settings file that the service, the banner and the screens share. */
    public static SharedPreferences settings() {
        // The file name comes from the BANNERNOTIFICATION_PREFS string resource, so tests and app
        // agree on it.
        return app().getSharedPreferences(app().getString(R.string.BANNERNOTIFICATION_PREFS), Context.MODE_PRIVATE);
    }

    /**
     * Starts the service the way Android does. The test begins behind the licence check: its own
     * setup sets the flag that onCreate reads, so that events reach the rules.
     */
    public static NotificationService startLicensedService() {
        // commit writes synchronously, so the flag is in place before the service is built.
        settings().edit().putBoolean("abc", true).commit();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Robolectric's service builder only runs onCreate, so onServiceConnected is called by
        // hand, as the system would call it after binding.
        service.onServiceConnected();
        return service;
    }

    /** Resets, installs the app and starts the service, with no activity started yet. */
    public static NotificationService startWithApp(String packageName, String label) throws Exception {
        reset();
        installApp(packageName, label);
        NotificationService service = startLicensedService();
        // Drops the activity that connecting may start, such as the main settings screen from
        // onFirstLaunch, so a test's getNextStartedActivity sees only what the test caused.
        shadowOf(app()).clearNextStartedActivities();
        return service;
    }

    /** Installs an app with a label and a bitmap icon. */
    public static void installApp(String packageName, String label) {
        // The package gets a non-localized label, which label lookups return, and an 8 by 8 bitmap
        // icon, so icon loading finds a real drawable.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        shadowOf(app().getPackageManager()).setApplicationIcon(packageName,
                new BitmapDrawable(app().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** A notification of the given app, with a content intent, carried by an accessibility event. */
    public static AccessibilityEvent event(String packageName, String title, String text) {
        Notification notification = new Notification.Builder(app()).setSmallIcon(R.drawable.icon)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app(), 0, new Intent(app(), AppLists.class), 0)).build();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setParcelableData(notification);
        // The event text joins title and text with ": ", the form RulesTest expects when the
        // notification carries no title.
        event.getText().add(title + ": " + text);
        return event;
    }

    /** Delivers the event to the service and lets the main looper run what it posted. */
    public static void deliver(NotificationService service, AccessibilityEvent event) {
        // Calls the service directly, then idle runs everything it posted, so the windows exist
        // when the caller asserts.
        service.onAccessibilityEvent(event);
        idle();
    }

    public static void idle() {
        // idle runs only the tasks due now; delayed ones such as timeouts need idleFor, as
        // BannerTest's wait uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The overlay windows on screen, oldest first. */
    public static List<View> windows() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists the views added and not yet removed, in the order they
        // were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Installs a theme package with the given "themename" (none when null), a blue "back" and a
     * green "textcolor", whose resources Debian's aapt (the build's) packs.
     */
    public static void installTheme(final File dir, final String packageName, final String name) throws Exception {
        // A minimal resource project in dir: a manifest with only the package, and one values
        // file.
        final File values = new File(dir, "res/values");
        values.mkdirs();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(),
                ("<manifest package=\"" + packageName + "\"/>").getBytes());
        Files.write(new File(values, "theme.xml").toPath(), ("<resources>"
                + (name == null ? "" : "<string name=\"themename\">" + name + "</string>")
                + "<drawable name=\"back\">#FF0000FF</drawable><color name=\"textcolor\">#FF00FF00</color></resources>")
                .getBytes());
        final String apk = new File(dir, "theme.apk").getPath();
        // Builds the apk with aapt from the PATH against the framework resources given by -I.
        // inheritIO shows its output, and a nonzero exit stops the test.
        if (0 != new ProcessBuilder("aapt", "package", "-M", dir + "/AndroidManifest.xml", "-S", dir + "/res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk).inheritIO().start().waitFor()) {
            throw new IllegalStateException("aapt failed");
        }
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both source paths point at the built apk, so the package manager opens its resources
        // from there.
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
