/*
 * Tests how NotificationService turns each event into a banner, a popup or nothing. The inputs are
 * the app's AppRule (mode 0 banner, 1 popup, 2 nothing), its keyword filter, quiet hours, call
 * state, the foreground app, the app's own package and SMS compatibility. shows clears the
 * SettingsManager singleton before each delivery, so rules and settings written between calls are
 * read again. It then classifies the first new overlay window by the views it contains. Each test
 * starts with the Chat and Messaging apps installed and a licensed service.
 */
package com.dalratix.notifications.commons.service;

import static com.dalratix.notifications.commons.TestSupport.app;
import static com.dalratix.notifications.commons.TestSupport.deliver;
import static com.dalratix.notifications.commons.TestSupport.event;
import static com.dalratix.notifications.commons.TestSupport.settings;
import static com.dalratix.notifications.commons.TestSupport.windows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.TestSupport;
import com.dalratix.notifications.commons.lock.ScreenReceiver;
import com.dalratix.notifications.commons.preference.AppRuleStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/** A notification becomes a banner; the rules that choose banner, popup or nothing. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

    private static final String CHAT = "com.example.chat";
    /**
     * The Messaging package that SMS compatibility maps to the shared "messaging" rule.
     */
    private static final String MMS = "com.android.mms";

    private NotificationService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.installApp(CHAT, "Chat");
        TestSupport.installApp(MMS, "Messaging");
        service = TestSupport.startLicensedService();
    }

    @Test
    public void eventBecomesBanner() {
        // An hour-only format keeps the expected text equal to what was drawn moments earlier.
        settings().edit().putString("timeformat", "HH").commit();
        deliver(service, event(CHAT, "Ann", "Hello there"));
        assertEquals(1, windows().size());
        final View banner = windows().get(0);
        assertNotNull(banner.findViewById(R.id.pager));
        assertEquals("Ann", text(banner, R.id.title));
        assertEquals("Hello there", text(banner, R.id.text));
        assertEquals(new SimpleDateFormat("HH").format(new Date(System.currentTimeMillis())), text(banner, R.id.time));
        assertNotNull(((ImageView) banner.findViewById(R.id.smallIcon)).getDrawable());
        // With no theme stored, the banner uses the bundled default background.
        assertEquals(R.drawable.default_fond,
                shadowOf(banner.findViewById(R.id.background).getBackground()).getCreatedFromResId());
    }

    @Test
    public void perAppModeAndKeywordFilter() {
        rule(CHAT, 1, 0, "");
        assertEquals("popup", shows(CHAT, "Hello"));
        rule(CHAT, 2, 0, "");
        assertEquals("", shows(CHAT, "Hello"));
        // The filter is a comma-separated list matched without regard to case, so "OFFER" in
        // "Special OFFER" drops the event.
        rule(CHAT, 0, 0, "spam, offer");
        assertEquals("", shows(CHAT, "Special OFFER"));
        assertEquals("banner", shows(CHAT, "Hello"));
        rule(CHAT, 1, 0, "offer");
        // The filter also applies in popup mode.
        assertEquals("", shows(CHAT, "An offer"));
    }

    @Test
    public void quietHoursAndCalls() {
        // A window from 0:00 to 23:59 puts the delivery inside quiet hours.
        settings().edit().putBoolean("quiethours", true).putString("quiethoursstart", "0:00")
                .putString("quiethoursend", "23:59").commit();
        assertEquals("", shows(CHAT, "Hello"));
        settings().edit().putBoolean("quiethours", false).commit();

        final TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // An active call alone does not block; notwhenincall must also be on.
        assertEquals("banner", shows(CHAT, "Hello"));
        settings().edit().putBoolean("notwhenincall", true).commit();
        assertEquals("", shows(CHAT, "Hello"));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals("banner", shows(CHAT, "Hello"));
    }

    /** In the foreground a banner becomes nothing, and a popup shows only while none is on screen. */
    @Test
    public void foregroundApp() {
        final ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = CHAT;
        // Marks Chat's process as the foreground one.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        assertEquals("banner", shows(CHAT, "Hello"));
        rule(CHAT, 0, 1, "");
        // Foreground value 1 hides the banner while Chat is in front, but only while the user is
        // present.
        assertEquals("", shows(CHAT, "Hello"));
        ScreenReceiver.userPresent = false;
        assertEquals("banner", shows(CHAT, "Hello"));
        ScreenReceiver.userPresent = true;

        rule(CHAT, 1, 1, "");
        assertEquals("popup", shows(CHAT, "Hello"));
        deliver(service, event(CHAT, "Ann", "Again"));
        // The second event adds no window: the newest window still reads the first message.
        assertEquals("Hello", text(windows().get(windows().size() - 1), R.id.alertMessage));

        settings().edit().putBoolean("foreground", true).commit();
        rule(CHAT, 0, 0, "");
        // With the global foreground setting on, value 0 follows it and hides the banner; value 2
        // shows the banner anyway.
        assertEquals("", shows(CHAT, "Hello"));
        rule(CHAT, 0, 2, "");
        assertEquals("banner", shows(CHAT, "Hello"));
    }

    /** This app's own test notification is a banner, any other of its own a popup, whatever its rule. */
    @Test
    public void ownNotifications() {
        final String own = app().getPackageName();
        // Mode 2 would hide everything, but the app's own notifications ignore their rule.
        rule(own, 2, 0, "");
        assertEquals("banner", shows(own, app().getString(R.string.test_notification_subtitle), "x"));
        assertEquals("popup", shows(own, "Debug", "x"));
    }

    /** With SMS compatibility the Messaging app follows the "messaging" rule, unless that one is off. */
    @Test
    public void smsCompatibility() {
        rule("messaging", 1, 0, "");
        // Without compatibility, Messaging follows its own default rule, which shows a banner.
        assertEquals("banner", shows(MMS, "Hi"));
        settings().edit().putBoolean("smscompatibility", true).commit();
        assertEquals("popup", shows(MMS, "Hi"));
        assertEquals("banner", shows(CHAT, "Hi"));
        rule("messaging", 2, 0, "");
        rule(MMS, 1, 0, "");
        // With the "messaging" rule set to nothing, Messaging falls back to its own rule, which
        // here is popup.
        assertEquals("popup", shows(MMS, "Hi"));
    }

    /** Saves a rule: mode, foreground, keyword filter. */
    private static void rule(final String key, final int mode, final int foreground, final String filter) {
        final AppRule rule = new AppRule();
        rule.setMode(mode);
        rule.setForeground(foreground);
        rule.setFilter(filter);
        AppRuleStore.saveRule(rule, key, settings());
    }

    private String shows(final String pkg, final String message) {
        return shows(pkg, "Ann", message);
    }

    /** Delivers the event to fresh banner and popup managers; tells what it put on screen. */
    private String shows(final String pkg, final String title, final String message) {
        // Clearing the singleton makes the next getInstance read the settings again, with the
        // service as context.
        SettingsManager.instance = null;
        SettingsManager.getInstance().setContext(service);
        final int before = windows().size();
        deliver(service, event(pkg, title, message));
        // No new window means the event showed nothing.
        if (windows().size() == before) {
            return "";
        }
        final View view = windows().get(before);
        // A pager marks a banner, an alert title marks a popup, and any other window reads "?".
        return view.findViewById(R.id.pager) != null ? "banner" : view.findViewById(R.id.alertTitle) != null ? "popup" : "?";
    }

    private static String text(final View view, final int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }
}
