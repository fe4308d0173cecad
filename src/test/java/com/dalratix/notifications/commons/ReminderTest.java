/*
 * Checks reminder scheduling through the shadow alarm manager. CHAT has a rule with reminders on,
 * and the global settings give a 60000 ms delay and a ringtone. A MediaPlayer info provider counts
 * every sound played, and each test delivers banners, fires alarms by hand and compares plays with
 * the alarms that remain.
 */
package com.dalratix.notifications.commons;

import static com.dalratix.notifications.commons.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.dalratix.notifications.commons.preference.AppRuleStore;
import com.dalratix.notifications.commons.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Reminders. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final String CHAT = "com.example.chat";
    private NotificationService service;
    private ShadowAlarmManager alarms;
    /**
     * Counts the media sources handed to the player, one per reminder sound.
     */
    private final int[] played = { 0 };

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        installApp(CHAT, "Chat");
        installApp("com.example.mail", "Mail");
        AppRule rule = new AppRule();
        rule.setReminderEnabled(true);
        // Only CHAT gets reminders; mail keeps the neutral rule, which the third test relies on.
        AppRuleStore.saveRule(rule, CHAT, settings());
        settings().edit().putString("reminderdelay", "60000").putString("reminderringtone", "content://media/2").commit();
        // The shadow player asks this provider once per data source it is given, so played counts
        // sounds; the default MediaInfo lets the player prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0]++;
            return new ShadowMediaPlayer.MediaInfo();
        });
        service = startLicensedService();
        alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the scheduled alarm, as the alarm manager would, to the manifest's receiver. */
    private void fire() {
        // Always the first scheduled alarm, since these tests expect at most one reminder alarm at
        // a time; idle then runs what the receiver posted to the main looper.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();
    }

    @Test
    public void reminderPlaysTheSetNumberOfTimesThenStops() {
        settings().edit().putString("remindernumber", "2").commit();
        deliver(service, event(CHAT, "Ann", "hi"));
        // One arrival gives exactly one repeating alarm whose interval is the reminderdelay value.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(60000, alarms.getScheduledAlarms().get(0).getIntervalMs());
        // With remindernumber 2, the first fire plays nothing and the second and third play once
        // each; then the alarm is cancelled, so 3 fires give 2 plays and no alarm.
        fire(); // the immediate first alarm is silent
        assertEquals(0, played[0]);
        fire();
        fire();
        assertEquals(2, played[0]);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderWithoutEndKeepsPlaying() {
        deliver(service, event(CHAT, "Ann", "hi"));
        for (int i = 0; i < 5; i++) {
            fire();
        }
        // With no remindernumber set, 5 fires give 4 plays because the first is silent, and the
        // alarm stays scheduled.
        assertEquals(4, played[0]);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void onlyAShownBannerOfARuleWithRemindersSchedulesAndDismissalCancels() {
        deliver(service, event("com.example.mail", "Bob", "hi"));
        deliver(service, event(CHAT, "Ann", "hi")); // queued behind Bob's banner
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // a right swipe dismisses Bob's banner; Ann's follows from the queue, but only arrival schedules
        ((ViewPager) windows().get(0).findViewById(R.id.pager)).setCurrentItem(0);
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        ((ViewPager) windows().get(0).findViewById(R.id.pager)).setCurrentItem(0);
        deliver(service, event(CHAT, "Cid", "hi"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ((ViewPager) windows().get(0).findViewById(R.id.pager)).setCurrentItem(0);
        // Dismissing Cid's banner cancels the reminder alarm.
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
