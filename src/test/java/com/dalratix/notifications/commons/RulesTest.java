/*
 * Unit checks of the helpers that the service and banners rely on: keyword matching and
 * number-list parsing, quiet-hour windows, the foreground process check, turning an accessibility
 * event into a notification item, and the title and text a banner shows. The clock is controlled
 * by moving the default time zone, and the running processes through the shadow activity manager.
 */
package com.dalratix.notifications.commons;

import static com.dalratix.notifications.commons.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.model.StatusNotification;
import com.dalratix.notifications.commons.parse.LongListParser;
import com.dalratix.notifications.commons.preference.KeywordMatcher;
import com.dalratix.notifications.commons.process.ProcessChecker;
import com.dalratix.notifications.commons.schedule.QuietHours;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rule classes that the service's choices and the banners rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        // Clears the static state left by other test classes in the same run.
        TestSupport.reset();
    }

    @Test
    public void keywordsAndPattern() {
        // Keywords are split on commas and trimmed, and they match whatever the case: "offer" is
        // found in "Special OFFER today".
        assertTrue(KeywordMatcher.containsKeyword("Special OFFER today", "spam,  offer "));
        assertFalse(KeywordMatcher.containsKeyword("Hello", "spam,offer"));
        // A list of only blanks and commas matches nothing, so blank entries do not match every
        // text.
        assertFalse(KeywordMatcher.containsKeyword("Hello", " , ,"));
        // The pattern string becomes a long array in the same order, the form BannerTest reads
        // back as the vibration pattern.
        assertArrayEquals(new long[] {0, 1000, 500}, LongListParser.parseLongList("0,1000,500"));
    }

    /** Both bounds inclusive to the minute; a begin after the end holds through midnight. */
    @Test
    public void quietHours() {
        // The default zone is saved and put back in finally, because atLocalTime replaces the
        // process-wide default that other tests read.
        final TimeZone zone = TimeZone.getDefault();
        try {
            atLocalTime(3, 0);
            // At 3:00 a window from 3:00 to 3:00 holds, so both bounds count to the minute.
            assertTrue(QuietHours.isNowBetween("3:00", "3:00"));
            assertFalse(QuietHours.isNowBetween("5:00", "5:30"));
            assertTrue(QuietHours.isNowBetween("22:00", "3:00"));
            // A begin of 3:01 after an end of 2:59 wraps through midnight and covers everything
            // except 3:00, so 3:00:30 falls outside.
            assertFalse(QuietHours.isNowBetween("3:01", "2:59"));
            atLocalTime(23, 30);
            assertTrue(QuietHours.isNowBetween("22:00", "7:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Sets the default time zone so that the local time is now half a minute past hour:minute. */
    private static void atLocalTime(int hour, int minute) {
        final long day = 24 * 60 * 60 * 1000L;
        // Target time of day in milliseconds, half a minute past the minute so that a run of a few
        // milliseconds stays in that minute; for 3:00 it is 10,830,000.
        final long target = (hour * 60 + minute) * 60 * 1000L + 30 * 1000L;
        // The offset is the target minus the current UTC time of day, taken modulo one day, so UTC
        // plus the offset lands on the target. Example: at 12:00 UTC the offset for 3:00 is
        // 10,830,000 − 43,200,000 = −32,370,000, and local time reads 3:00:30.
        TimeZone.setDefault(new SimpleTimeZone((int) ((target - System.currentTimeMillis() % day) % day), "local"));
    }

    /** Foreground processes only; never the phone; a foreground Talk counts for the services framework. */
    @Test
    public void processChecker() {
        final ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.chat", true), process("com.android.phone", true),
                process("com.google.android.talk", true), process("com.example.mail", false)));
        assertTrue(ProcessChecker.isProcessInForeground("com.example.chat", am));
        assertFalse(ProcessChecker.isProcessInForeground("com.android.phone", am));
        // The gsf process has no entry of its own in this list; it counts as foreground because
        // the Talk process is listed in the foreground.
        assertTrue(ProcessChecker.isProcessInForeground("com.google.android.gsf", am));
        // Talk itself is not reported as foreground, even though its process is listed with
        // foreground importance.
        assertFalse(ProcessChecker.isProcessInForeground("com.google.android.talk", am));
        // Background importance does not count.
        assertFalse(ProcessChecker.isProcessInForeground("com.example.mail", am));
    }

    /** Title and message from the Notification, else the event text, cut; the time in the format set after build; a toast gives null. */
    @Test
    public void statusNotificationToItem() {
        final AccessibilityEvent event = TestSupport.event("com.example.chat", "Ann Smith", "Hello there");
        // maxLength 5 cuts both title and message to five characters: "Ann Smith" becomes "Ann S"
        // and "Hello there" becomes "Hello".
        final StatusNotification status = status(event, 5);
        // The format is set after build but still shapes the item's text, so it is read when the
        // item is built.
        status.setDateFormat(new SimpleDateFormat("'at' HH"));
        AppNotificationItem item = NotificationHelper.buildNotification(app(), status);
        assertEquals("com.example.chat", item.getPackageName());
        assertEquals("Ann S", item.getTitle());
        assertEquals("Hello", item.getSubText());
        assertEquals(new SimpleDateFormat("'at' HH").format(new Date(System.currentTimeMillis())), item.getText());

        // A notification with only an icon and no title or text makes both title and message come
        // from the event text, uncut at length 100.
        event.setParcelableData(new Notification.Builder(app()).setSmallIcon(R.drawable.icon).build());
        item = NotificationHelper.buildNotification(app(), status(event, 100));
        assertEquals("Ann Smith: Hello there", item.getTitle());
        assertEquals("Ann Smith: Hello there", item.getSubText());

        event.setParcelableData(null);
        // With no notification data at all, no item is built.
        assertNull(NotificationHelper.buildNotification(app(), status(event, 100)));
    }

    /** The app's label when names are hidden; the group size in words when the text is. */
    @Test
    public void titleAndText() {
        TestSupport.installApp("com.example.chat", "Chat");
        final AppNotificationItem item = new AppNotificationItem();
        item.setPackageName("com.example.chat");
        item.setTitle("Ann");
        // two items of one app and title, neither with a text yet, are equal
        final AppNotificationItem twin = new AppNotificationItem();
        twin.setPackageName("com.example.chat");
        twin.setTitle("Ann");
        // Equality depends on the message: same package and title are equal while neither item has
        // a message, and differ once item has "Hello".
        assertTrue(item.equals(twin));
        item.setSubText("Hello");
        assertFalse(item.equals(twin));
        assertEquals("Ann", NotificationHelper.getTitle(app(), item, false));
        // True hides the sender and gives the installed app's label, which is why Chat was
        // installed above.
        assertEquals("Chat", NotificationHelper.getTitle(app(), item, true));
        assertEquals("Hello", NotificationHelper.getText(item, true, "notification", "notifications"));
        // False hides the text and gives a count in words. The unset item reads as 1 and takes the
        // singular; priority 3 takes the plural.
        assertEquals("1 notification", NotificationHelper.getText(item, false, "notification", "notifications"));
        item.setPriority(3);
        assertEquals("3 notifications", NotificationHelper.getText(item, false, "notification", "notifications"));
    }

    private static StatusNotification status(final AccessibilityEvent event, final int maxLength) {
        // The event and length limit are set before build, whose result the helper then converts.
        final StatusNotification status = new StatusNotification();
        status.setEvent(event);
        status.setMaxLength(maxLength);
        status.build();
        return status;
    }

    private static ActivityManager.RunningAppProcessInfo process(final String name, final boolean foreground) {
        // Only the name and importance are set; the other fields keep their defaults.
        final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        return info;
    }
}
