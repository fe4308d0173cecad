/*
 * Tests the main, default-settings and debug preference screens. The version notes dialog shows by
 * itself on the first open only and after that only through its entry. The accessibility dialog
 * shows while no service is running and opens the system settings or cancels. Each navigation
 * entry starts its screen, reset asks for confirmation before clearing all settings and rules, and
 * the debug test notification posts id 2 as a popup. The helpers build on Robolectric's global
 * dialog and activity records: press() clicks on whichever alert dialog was shown last, and
 * started() takes the next recorded activity start.
 */
package com.dalratix.notifications.commons.preference;

import static com.dalratix.notifications.commons.preference.Screens.click;
import static com.dalratix.notifications.commons.preference.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.View;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, the default settings and the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, because the version notes and service dialogs both depend on what
        // is stored or running.
        TestSupport.reset();
    }

    private static boolean isVersionNotes(final Dialog dialog) {
        // The notes are recognised by a text in their view tree, so that dialogs from a later open
        // can be checked too; isShowing keeps dismissed notes from counting.
        return dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains("Notifications of other apps");
    }

    private static String started(final PreferenceActivity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts; if nothing was started it returns null and getComponent throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void press(final int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void versionNotesShowOnceByThemselvesThenOnDemand() {
        open(MainNotificationPreferenceActivity.class);
        // On a fresh state the notes are the first dialog shown.
        final Dialog notes = ShadowDialog.getShownDialogs().get(0);
        assertTrue(isVersionNotes(notes));
        ((AlertDialog) notes).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertFalse(notes.isShowing());

        // Clears the list of shown dialogs, so the loop below sees only those from the second
        // open.
        ShadowDialog.reset();
        final MainNotificationPreferenceActivity again = open(MainNotificationPreferenceActivity.class);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(isVersionNotes(dialog));
        }
        click(again, "versionnotes");
        assertTrue(isVersionNotes(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void serviceOffDialogOpensAccessibilitySettingsOrCancels() {
        MainNotificationPreferenceActivity activity = open(MainNotificationPreferenceActivity.class);
        // No service has been started yet, so opening the main screen shows the accessibility
        // dialog.
        assertEquals(activity.getString(R.string.accessibility_dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The service is still not running, so the second open shows the dialog again.
        activity = open(MainNotificationPreferenceActivity.class);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The third open shows no dialog at all: the service is now running, and the first open
        // already used up the self-shown version notes.
        TestSupport.startLicensedService();
        ShadowDialog.reset();
        open(MainNotificationPreferenceActivity.class);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void defaultSettingsEntriesOpenTheirScreens() {
        final DefaultSettingsPreferences activity = open(DefaultSettingsPreferences.class);
        // Pairs of a preference key and the screen class that clicking it should start.
        final Object[][] entries = { { "nav_banner", BannerPreferences.class },
                { "nav_appearance", AppearancePreferences.class }, { "nav_alert", AlertPreferences.class },
                { "nav_sound", SoundPreferences.class }, { "nav_vibration", VibrationPreferences.class },
                { "nav_privacy", PrivacyPreferences.class }, { "nav_quiethours", QuietHoursPreferences.class },
                { "nav_reminders", RemindersPreferences.class } };
        for (Object[] entry : entries) {
            click(activity, (String) entry[0]);
            // Each click starts one activity and started() takes it off the list, so every entry
            // is checked against its own start.
            assertEquals(((Class<?>) entry[1]).getName(), started(activity));
        }
    }

    @Test
    public void resetAsksThenClearsTheSettingsAndEveryAppRule() {
        final AppRule rule = new AppRule();
        rule.setMode(2);
        AppRuleStore.saveRule(rule, "com.chat", TestSupport.settings());
        // A rule and a plain setting are stored, so that the test can show reset clears both
        // kinds.
        TestSupport.settings().edit().putString("bannertimeout", "30").commit();
        final DefaultSettingsPreferences activity = open(DefaultSettingsPreferences.class);

        click(activity, "reset");
        assertEquals(activity.getString(R.string.resetConfirmMessage),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling leaves the stored rule unchanged, still mode 2.
        assertEquals(2, AppRuleStore.loadRule("com.chat", TestSupport.settings()).getMode());

        click(activity, "reset");
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming removes every key, including the rule for "com.chat" and "bannertimeout".
        assertTrue(TestSupport.settings().getAll().isEmpty());
        assertEquals(activity.getString(R.string.resetDoneMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugTestNotificationIsPostedAsTwoAndShowsAsPopup() {
        final DebugPreferences activity = open(DebugPreferences.class);
        click(activity, "testnotification");
        // The test notification was posted with id 2; deliverPosted also checks that exactly one
        // new window opened.
        final View popup = Screens.deliverPosted(activity, 2);
        assertNotNull(popup.findViewById(R.id.alertTitle));
        // The window has an alertTitle and no pager view.
        assertNull(popup.findViewById(R.id.pager));

        click(activity, "debugapplists");
        assertEquals(AppLists.class.getName(), started(activity));
    }
}
