/*
 * Stateless static helpers for the settings screen tests. They drive Robolectric activities and
 * the global shadows of dialogs, media and notifications. open() builds a fully set-up screen, and
 * click(), choose() and pickSound() act on its preferences by key, the last two by answering the
 * list dialog or ringtone picker that the click opens. deliverPosted() turns a notification the
 * screen posted into an accessibility event for a new service, and texts() and find() walk a view
 * tree depth-first.
 */
package com.dalratix.notifications.commons.preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.dalratix.notifications.commons.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared steps of the settings screens' tests. */
final class Screens {

    /** A sound that the ringtone player opens once playableSound() ran. */
    static final Uri SOUND = Uri.parse("content://media/internal/audio/media/7");

    static void playableSound() {
        // Robolectric's media player only opens sources it has media info for; this one lasts 1000
        // ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestSupport.app(), SOUND),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static <T extends PreferenceActivity> T open(final Class<T> screen) {
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // preferences and any dialogs from its start-up exist on return.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void click(final PreferenceActivity activity, final String key) {
        // An unknown key makes findPreference return null, and this line then throws.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
    }

    /** Taps a list's entry in its dialog, once the dialog is on screen. */
    static void choose(final PreferenceActivity activity, final String key, final String value) {
        click(activity, key);
        // The list dialog can be shown through a queued UI task, so pending and delayed tasks run
        // before the latest dialog is fetched.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .clickOnItem(((ListPreference) activity.findPreference(key)).findIndexOfValue(value));
        TestSupport.idle();
    }

    /** Picks SOUND in the ringtone picker that the entry opens. */
    static void pickSound(final PreferenceActivity activity, final String key) {
        click(activity, key);
        final ShadowActivity shadow = shadowOf(activity);
        // Taking the started-for-result intent and checking its action makes sure the click opened
        // the ringtone picker.
        final Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The result is delivered to the activity as if the picker returned SOUND with RESULT_OK.
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, SOUND));
    }

    /** Hands this app's posted notification to a licensed service; returns the window it opens. */
    static View deliverPosted(final Activity activity, final int id) {
        final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(activity.getPackageName());
        // The notification is the one the activity posted under the given id, as recorded by the
        // shadow NotificationManager.
        event.setParcelableData(shadowOf((NotificationManager) activity.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(id));
        // Counting first means the returned window is the one this delivery opened, even if others
        // are already open, provided new windows are added at the end.
        final int before = TestSupport.windows().size();
        TestSupport.deliver(TestSupport.startLicensedService(), event);
        assertEquals(before + 1, TestSupport.windows().size());
        return TestSupport.windows().get(before);
    }

    /** The texts of the view's TextViews, each followed by "|". */
    static String texts(final View view) {
        // The tree is walked pre-order: a layout holding TextViews "A" and "B" gives "A|B|", and
        // button labels are included because buttons are TextViews.
        final StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The first view of the type in the tree, or null. */
    static <T extends View> T find(final View view, final Class<T> type) {
        T found = type.isInstance(view) ? type.cast(view) : null;
        // The view itself is checked before its children, and the loop stops at the first match,
        // so the outermost, earliest match in the walk is returned.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }
}
