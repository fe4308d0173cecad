/*
 * Drives whole banners through the service and checks the overlay windows that appear: queueing
 * and counters in single and multiple mode, timeouts and the screen state, swipe and click
 * actions, vibration, sound and wake lock, layout and hidden parts, and contact photos. Each test
 * starts from startWithApp with CHAT installed and posts events. wait moves the main looper's
 * clock so that timeouts and animations run.
 */
package com.dalratix.notifications.commons.banner;

import static com.dalratix.notifications.commons.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.TestSupport;
import com.dalratix.notifications.commons.preference.AppRuleStore;
import com.dalratix.notifications.commons.service.NotificationService;
import com.dalratix.notifications.commons.service.SettingsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Banners on screen. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private static final String CHAT = "com.example.chat";
    private NotificationService service;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh reset and a connected service, with any first-launch activity
        // cleared.
        service = startWithApp(CHAT, "Chat");
    }

    private void post(String title) {
        // Every post is one event from CHAT whose message is "hi " plus the title, so titles form
        // groups and messages tell banners apart.
        deliver(service, event(CHAT, title, "hi " + title));
    }

    private static NotificationBanner banner() {
        // The banner manager is the one SettingsManager holds, so tests read its queue and
        // counterView directly.
        return SettingsManager.getInstance().getBannerManager();
    }

    /** The banner page (pager page 1) of window i. */
    private static View page(int i) {
        return windows().get(i).findViewById(R.id.container);
    }

    private static String text(int window, int id) {
        return ((TextView) page(window).findViewById(id)).getText().toString();
    }

    private static void swipe(int window, int page) {
        ((ViewPager) windows().get(window).findViewById(R.id.pager)).setCurrentItem(page);
        idle();
    }

    private static void screen(String action) {
        // A plain broadcast of the action, as the system sends for screen on and off; idle runs
        // what the receivers posted.
        app().sendBroadcast(new Intent(action));
        idle();
    }

    private static void wait(int millis) {
        // idleFor advances the main looper's clock and runs the tasks that fall due, so delays and
        // animations end without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void singleModeQueuesAndCounts() {
        // With hidetext the group count replaces the message.
        settings().edit().putBoolean("hidetext", true).commit();
        post("Ann");
        post("Ann");
        post("Ann");
        // The same title from the same app forms one group: one window shows the first, and the
        // other two are queued.
        assertEquals(1, windows().size());
        assertEquals(2, banner().queue.size());
        assertEquals("3 notifications", text(0, R.id.text));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.counter).getVisibility());
        assertEquals("3", text(0, R.id.counter));
        // the default timeout (10 s) and the exit animation end it; the next of the group follows
        wait(11600);
        assertEquals(1, windows().size());
        // When the first banner ends, one of the queued items is shown and one stays queued, and
        // the count drops to 2.
        assertEquals(1, banner().queue.size());
        assertEquals("2 notifications", text(0, R.id.text));
    }

    @Test
    public void multipleModeStacksWithQueueCounter() {
        // In multiple mode each banner gets its own window.
        settings().edit().putString("bannermode", "multiple").commit();
        for (int i = 0; i < 7; i++) {
            post("T" + i);
        }
        // a 320 px side holds 6 slots of 50 px; one is kept for the queue counter
        assertEquals(6, windows().size());
        // Slot height 50 px: window 1 sits at y 50.
        assertEquals(50, ((WindowManager.LayoutParams) windows().get(1).getLayoutParams()).y);
        // Windows 0 to 4 hold T0 to T4, and window 5 is the counter.
        assertEquals("hi T4", text(4, R.id.text));
        // The counter shows 2 because T5 and T6 wait in the queue.
        assertEquals("2", ((TextView) windows().get(5).findViewById(R.id.queueCounter)).getText().toString());
        // 11100 ms covers the 10 s timeout and the exit: the five banners go, T5 and T6 take
        // windows 0 and 1, and no counter is left.
        wait(11100);
        assertEquals(2, windows().size());
        assertEquals("hi T5", text(0, R.id.text));
        assertNull(banner().counterView);
    }

    @Test
    public void timeoutDismissesAndWaitsForScreenOn() {
        settings().edit().putString("bannertimeout", "3").commit();
        // (the entry animation already took about half a second)
        post("Ann");
        // 2500 ms after the post it still shows; by 4000 ms it is gone.
        wait(2500);
        assertEquals(1, windows().size());
        wait(1500);
        assertEquals(0, windows().size());

        // With the screen off the banner does not time out: Bob is still there after 10 s.
        screen(Intent.ACTION_SCREEN_OFF);
        post("Bob");
        wait(10000);
        assertEquals(1, windows().size());
        screen(Intent.ACTION_SCREEN_ON);
        // After screen on, Bob's banner is gone within 4600 ms.
        wait(4600);
        assertEquals(0, windows().size());

        // an app timeout of 0 keeps the banner
        AppRule rule = new AppRule();
        rule.setTimeout(0);
        // The app rule's timeout of 0 wins over the global 3 s.
        AppRuleStore.saveRule(rule, CHAT, settings());
        post("Cid");
        wait(60000);
        assertEquals(1, windows().size());
        banner().dismissAll();
        // A fresh AppRule replaces the timeout-0 rule before the next case.
        AppRuleStore.saveRule(new AppRule(), CHAT, settings());

        // only while the screen is off: shown then, dropped at screen-on
        settings().edit().putBoolean("onlywhenscreenoff", true).commit();
        post("Dan");
        // With the screen on, the arrival shows nothing.
        assertEquals(0, windows().size());
        screen(Intent.ACTION_SCREEN_OFF);
        post("Dan");
        assertEquals(1, windows().size());
        screen(Intent.ACTION_SCREEN_ON);
        // Screen on removes the banner that was shown while it was off.
        assertEquals(0, windows().size());
    }

    @Test
    public void swipesDoTheirModes() {
        settings().edit().putString("bannermode", "multiple").commit();
        post("Ann");
        post("Ann");
        post("Bob");
        post("Cid");
        // left swipe (page 2), default clearsameapp: the Ann group goes
        swipe(0, 2);
        // The 200 ms wait lets the removal animation finish before the windows are counted.
        wait(200);
        assertEquals(2, windows().size());
        // After the left swipe two windows remain, Bob's first.
        assertEquals("Bob", text(0, R.id.title));
        // right swipe (page 0), default dismiss: that banner goes
        swipe(0, 0);
        // The right swipe removes only window 0, Bob's.
        assertEquals(1, windows().size());
        assertEquals("Cid", text(0, R.id.title));

        settings().edit().putString("rightswipemode", "launch").putString("leftswipemode", "clearall").commit();
        post("Dan");
        swipe(0, 0);
        // The launch starts the banner's content intent, AppLists from event, and the banner goes;
        // after 200 ms one window is left.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(AppLists.class.getName(), started.getComponent().getClassName());
        wait(200);
        assertEquals(1, windows().size());
        post("Eve");
        // A left swipe on window 1, Eve's, now clears every window, the other one too.
        swipe(1, 2);
        assertEquals(0, windows().size());
    }

    @Test
    public void clickOpensAndClearsGroup() {
        post("Ann");
        post("Ann");
        post("Bob");
        // In single mode Ann is shown with her second post and Bob queued; the click opens the
        // content intent and clears the Ann group, so Bob shows next and the queue empties.
        page(0).performClick();
        assertEquals(AppLists.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        wait(200);
        assertEquals(1, windows().size());
        assertEquals("Bob", text(0, R.id.title));
        assertTrue(banner().queue.isEmpty());

        // locked, the click acts only when the wake mode unlocks
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
        page(0).performClick();
        // While locked with the default wake mode, the click starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());
        settings().edit().putString("ba_wakemode", "wakeunlock").commit();
        // The new banner is posted after the change, so it shows with wakeunlock as its wake mode.
        post("Cid");
        page(0).performClick();
        assertNotNull(shadowOf(app()).getNextStartedActivity());

        banner().dismissAll();
        // With disableclick the banner page is not clickable at all.
        settings().edit().putBoolean("disableclick", true).commit();
        post("Dan");
        assertFalse(page(0).isClickable());
    }

    @Test
    public void arrivalVibratesSoundsAndWakesAsSet() {
        final int[] played = { 0 };
        // The shadow player asks this provider once per data source, so played counts sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0]++;
            return new ShadowMediaPlayer.MediaInfo();
        });
        settings().edit().putBoolean("vibratenotif", true).putBoolean("soundnotification", true)
                .putString("ringtone", "content://media/1").commit();
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        post("Ann");
        assertTrue(shadowOf(vibrator).isVibrating());
        // No pattern was set, so this is the default pattern, the same list RulesTest parses.
        assertArrayEquals(new long[] { 0, 1000, 500 }, shadowOf(vibrator).getPattern());
        assertEquals(1, played[0]);
        // held for the screen timeout (10 s) plus one
        wait(10000);
        // The wake lock is still held at 10 s and released by 11 s.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        wait(1000);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // the app's rule turns all three off
        AppRule rule = new AppRule();
        // Value 2 turns vibration and sound off, and wake mode "off" takes no wake lock; CHAT's
        // rule wins over the global settings for all three.
        rule.setVibrate(2);
        rule.setSound(2);
        rule.setWakeMode("off");
        AppRuleStore.saveRule(rule, CHAT, settings());
        // Stops the first vibration and forgets earlier wake locks, so only this post's effects
        // are seen.
        vibrator.cancel();
        ShadowPowerManager.clearWakeLocks();
        post("Bob");
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(1, played[0]);
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void positionSizeTextSideAndTransparencyShow() {
        // bannertransparency is stored as an int, unlike the string settings beside it.
        settings().edit().putString("bannerposition", "bottom").putString("bannersize", "huge")
                .putString("bannertextposition", "right").putString("timeformat", "HH:mm")
                .putInt("bannertransparency", 40).commit();
        post("Ann");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The huge size gives a 55 px window height.
        assertEquals(55, params.height);
        TextView title = (TextView) page(0).findViewById(R.id.title);
        // Masking keeps only the horizontal part of the gravity.
        assertEquals(Gravity.RIGHT, title.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, page(0).findViewById(R.id.time).getVisibility());
        Transformation t = new Transformation();
        // Transparency 40 becomes an animation whose alpha at time 0 is 0.4.
        page(0).getAnimation().getTransformation(0, t);
        assertEquals(0.4f, t.getAlpha(), 0.001f);

        banner().dismissAll();
        settings().edit().putString("bannerposition", "center").putString("bannertextposition", "left").commit();
        post("Bob");
        assertEquals(Gravity.CENTER, ((WindowManager.LayoutParams) windows().get(0).getLayoutParams()).gravity);
        // With the banner centered and the text on the left, the time view shows.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.time).getVisibility());
    }

    @Test
    public void hiddenIconCountNameAndTextShow() {
        settings().edit().putBoolean("hidename", true).putBoolean("hidetext", true)
                .putBoolean("hidecount", true).commit();
        post("Ann");
        post("Ann");
        // hidename gives the app label "Chat", and hidetext gives the count "2 notifications" in
        // place of the message.
        assertEquals("Chat", text(0, R.id.title));
        assertEquals("2 notifications", text(0, R.id.text));
        assertEquals(View.GONE, page(0).findViewById(R.id.counter).getVisibility());
        // Hiding the count leaves the small icon visible.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.smallIcon).getVisibility());

        banner().dismissAll();
        settings().edit().putBoolean("hidename", false).putBoolean("hidetext", false)
                .putBoolean("ba_hide_icon", true).commit();
        post("Bob");
        assertEquals("Bob", text(0, R.id.title));
        assertEquals("hi Bob", text(0, R.id.text));
        assertEquals(View.GONE, page(0).findViewById(R.id.smallIcon).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.bigIcon).getVisibility());
    }

    /** Contacts with one "Ann" whose photo is a file; it keeps what it hands out. */
    public static class Contacts extends ContentProvider {
        /**
         * The file that openFile serves; the test sets it before the provider is used.
         */
        static File photo;
        /**
         * Every cursor and descriptor handed out is kept here, so the test can check that the app
         * closed each one.
         */
        static final List<Cursor> cursors = new ArrayList<>();
        static final List<ParcelFileDescriptor> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query returns the same single "Ann" row, whatever the uri or selection.
            MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "photo_id" });
            cursor.addRow(new Object[] { 1, "Ann", "5" });
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            photos.add(ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY));
            // Each call opens a new read-only descriptor and records it before returning it.
            return photos.get(photos.size() - 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A messaging app's sender gets the contact's photo; the contacts' cursor and photo streams are closed. */
    @Test
    public void contactPhotoByNameShowsAndClosesWhatItOpened() throws Exception {
        // A 40 by 40 PNG is written to a temporary file, so decoding gets a real image.
        Contacts.photo = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(Contacts.photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Contacts.cursors.clear();
        Contacts.photos.clear();
        // Registered under the contacts authority, so lookups against that authority reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // The messaging package, for which the sender is looked up in contacts by name.
        TestSupport.installApp("com.android.mms", "Messaging");
        settings().edit().putBoolean("contactphotoname", true).commit();
        // the icon loader's background work runs at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        deliver(service, event("com.android.mms", "Ann", "hi"));
        // After the photo lookup, the small icon's drawable level is 1.
        assertEquals(1, ((ImageView) page(0).findViewById(R.id.smallIcon)).getDrawable().getLevel());
        assertTrue(Contacts.cursors.get(0).isClosed());
        // The photo is opened twice; each descriptor and the query cursor are found closed
        // afterwards.
        assertEquals(2, Contacts.photos.size());
        for (ParcelFileDescriptor photo : Contacts.photos) {
            assertFalse(photo.getFileDescriptor().valid());
        }
    }
}
