/*
 * Tests for the per-app settings screen, where each entry writes one field of an AppRule kept
 * through AppRuleStore under the package name in the shared settings. Changing the style, or
 * resetting, finishes the screen and starts a fresh one; reloaded follows that restart. setUp
 * installs "Chat" as com.chat, which gives the screen an app label and the app list a row. Two
 * tests deliver an event through the licensed service to check that the rule reaches the banner.
 */
package com.dalratix.notifications.commons.preference;

import static com.dalratix.notifications.commons.preference.Screens.choose;
import static com.dalratix.notifications.commons.preference.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app list and an app's own settings (its rule). */
@RunWith(RobolectricTestRunner.class)
public class SingleAppPreferencesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        Screens.playableSound();
        TestSupport.installApp("com.chat", "Chat");
    }

    /**
     * The packageName extra chooses which rule the screen edits and whose label it shows.
     */
    private static SingleAppPreferences open(final String packageName) {
        return Robolectric.buildActivity(SingleAppPreferences.class,
                new Intent(TestSupport.app(), SingleAppPreferences.class).putExtra("packageName", packageName)).setup().get();
    }

    private static AppRule rule() {
        // Loads the rule again on every call, so it always reflects what the screen last
        // committed.
        return AppRuleStore.loadRule("com.chat", TestSupport.settings());
    }

    @Test
    public void appListOpensTheTappedAppsScreen() {
        final AppLists lists = Robolectric.buildActivity(AppLists.class).setup().get();
        final ListView list = (ListView) ((ViewGroup) lists.findViewById(android.R.id.content)).getChildAt(0);
        // Row 0 is always the shared "Messaging" entry, and installed apps follow it, so the
        // search starts at row 1.
        assertEquals("Messaging", list.getItemAtPosition(0));
        int row = 1;
        while (!"Chat".equals(list.getItemAtPosition(row))) {
            row++;
        }
        // The position and the id are both the row; no row view is needed for the click.
        list.performItemClick(null, row, row);
        final Intent intent = shadowOf(lists).getNextStartedActivity();
        assertEquals(SingleAppPreferences.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the list started, to show that the intent carries
        // the tapped package.
        final SingleAppPreferences screen = Robolectric.buildActivity(SingleAppPreferences.class, intent).setup().get();
        assertEquals("Chat", screen.findPreference("appInfos").getTitle());
    }

    @Test
    public void eachEntrySavesItsRuleField() {
        final SingleAppPreferences screen = open("com.chat");
        choose(screen, "sa_timeout", "5");
        choose(screen, "sa_wakemode", "none");
        choose(screen, "sa_screentimeout", "20");
        choose(screen, "sa_foreground", "2");
        choose(screen, "sa_sound", "1");
        choose(screen, "sa_vibrate", "2");
        choose(screen, "sa_pattern", "0,300");
        choose(screen, "sa_hidetext", "1");
        choose(screen, "sa_hidename", "2");
        click(screen, "sa_reminder");
        Screens.pickSound(screen, "sa_ringtone");
        // The picked sound is stored as the text of its URI. Clicking reset below empties it to
        // "".
        assertEquals(Screens.SOUND.toString(), rule().getRingtone());
        click(screen, "sa_resetringtone");
        final EditTextPreference filter = (EditTextPreference) screen.findPreference("sa_filter");
        click(screen, "sa_filter");
        filter.getEditText().setText("spam");
        // Runs pending and delayed UI tasks, so the edit dialog is fully set up before its
        // positive button commits "spam".
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        ((AlertDialog) filter.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        final AppRule rule = rule();
        assertEquals(5, rule.getTimeout());
        assertEquals("none", rule.getWakeMode());
        assertEquals(20, rule.getScreenTimeout());
        assertEquals(2, rule.getForeground());
        assertEquals(1, rule.getSound());
        assertEquals(2, rule.getVibrate());
        assertEquals("0,300", rule.getPattern());
        assertEquals(1, rule.getHideText());
        assertEquals(2, rule.getHideName());
        assertTrue(rule.isReminderEnabled());
        assertEquals("", rule.getRingtone());
        assertEquals("spam", rule.getFilter());
        // A fresh screen shows the stored rule.
        assertEquals("5 seconds", open("com.chat").findPreference("sa_timeout").getSummary());
    }

    @Test
    public void theNextBannerForTheAppObeysItsRule() {
        // Hide-name value 1 puts the app label where the sender's name would be.
        choose(open("com.chat"), "sa_hidename", "1");
        final int before = TestSupport.windows().size();
        TestSupport.deliver(TestSupport.startLicensedService(), TestSupport.event("com.chat", "Ann", "Hello"));
        final String shown = Screens.texts(TestSupport.windows().get(before));
        assertTrue(shown, shown.contains("Chat|"));
        assertFalse(shown, shown.contains("Ann|"));
    }

    /** The screen that the given one reloaded as. */
    private static SingleAppPreferences reloaded(final SingleAppPreferences screen) {
        // Style changes and resets finish the screen. Its started intent is built into the next
        // screen.
        assertTrue(screen.isFinishing());
        return Robolectric.buildActivity(SingleAppPreferences.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static String themeSelector(final SingleAppPreferences screen) {
        click(screen, "sa_theme");
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void styleAndEnableSwitchesLockAndUnlockTheEntries() {
        SingleAppPreferences screen = open("com.chat");
        // This flavour has the style list instead of the single enable switch.
        assertNull(screen.findPreference("sa_enable"));
        // Style 2 stores mode 2 (show nothing) and locks the entries. Style 1 (popup) unlocks them
        // but disables the banner timeout and sets it to "0". Style 0 (banner) enables everything
        // again.
        choose(screen, "sa_style", "2");
        screen = reloaded(screen);
        assertEquals(2, rule().getMode());
        assertFalse(screen.findPreference("sa_hidename").isEnabled());
        choose(screen, "sa_style", "1");
        screen = reloaded(screen);
        assertTrue(screen.findPreference("sa_hidename").isEnabled());
        assertFalse(screen.findPreference("sa_timeout").isEnabled());
        assertEquals("0", ((ListPreference) screen.findPreference("sa_timeout")).getValue());
        // Which theme selector opens follows the mode: popups get the alert selector, banners get
        // the banner selector.
        assertEquals(AlertThemeSelector.class.getName(), themeSelector(screen));
        choose(screen, "sa_style", "0");
        screen = reloaded(screen);
        assertTrue(screen.findPreference("sa_timeout").isEnabled());
        assertEquals(BannerThemeSelector.class.getName(), themeSelector(screen));

        // The other flavours' single switch: popups (1) or banners (0) on, else nothing (2).
        new EnableChangeListener(screen, "com.chat").onPreferenceChange(null, false);
        assertEquals(2, rule().getMode());
        assertFalse(reloaded(screen).findPreference("sa_hidename").isEnabled());
        new EnableChangeListener(screen, "com.chat").onPreferenceChange(null, true);
        assertEquals(1, rule().getMode());
        new EnableAppearanceChangeListener(screen, "com.chat").onPreferenceChange(null, true);
        assertEquals(0, rule().getMode());
    }

    @Test
    public void resetRestoresTheNeutralRuleAndReopens() {
        final AppRule rule = new AppRule();
        rule.setMode(2);
        AppRuleStore.saveRule(rule, "com.chat", TestSupport.settings());
        final SingleAppPreferences screen = open("com.chat");
        click(screen, "sa_reset");
        // Compared through toString with a newly built AppRule, so every field must be back at its
        // neutral value.
        assertEquals(new AppRule().toString(), rule().toString());
        assertTrue(screen.isFinishing());
        // The reopened screen edits the same package.
        assertEquals("com.chat", shadowOf(screen).getNextStartedActivity().getStringExtra("packageName"));
    }

    @Test
    public void messagingHasItsOwnTitleAndTheSmsCompatibilitySwitch() {
        final SingleAppPreferences screen = open("messaging");
        assertEquals("Messaging", screen.findPreference("appInfos").getTitle());
        // The "messaging" key has no foreground entry, but it has the SMS compatibility switch,
        // stored as a global setting.
        assertNull(screen.findPreference("sa_foreground"));
        click(screen, "sa_sms_compatibility");
        assertTrue(TestSupport.settings().getBoolean("smscompatibility", false));
    }
}
