/*
 * Robolectric tests that open each settings screen through the Screens helpers and use its entries
 * the way a user would. Each test then reads back the shared settings file, the started
 * activities, the shown dialogs or the overlay windows. setUp clears earlier state with
 * TestSupport.reset and calls Screens.playableSound, which comes before any pickSound step stores
 * Screens.SOUND. Some tests also start the licensed service and deliver an event, to check that a
 * stored value reaches the next banner.
 */
package com.dalratix.notifications.commons.preference;

import static com.dalratix.notifications.commons.preference.Screens.choose;
import static com.dalratix.notifications.commons.preference.Screens.click;
import static com.dalratix.notifications.commons.preference.Screens.open;
import static com.dalratix.notifications.commons.preference.Screens.pickSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.TestSupport;
import com.dalratix.notifications.commons.service.NotificationAccessibilityService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The banner settings (pro edition, theme-list flavour) and the other settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Each installTheme call gets its own new folder under this rule, and the folder is removed
     * after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read only through getAll, getString, getInt and getBoolean after the screen actions, so the
     * assertions see what the screens wrote.
     */
    private final SharedPreferences settings = TestSupport.settings();

    @Before
    public void setUp() throws Exception {
        // Clears settings and installed apps left by an earlier test, so every test starts from
        // the edition's defaults.
        TestSupport.reset();
        Screens.playableSound();
    }

    /** Checks "key=value ..." against the settings file. */
    private void assertStored(final String expected) {
        // Pairs are split on single spaces, so an expected value cannot itself contain a space.
        for (String pair : expected.split(" ")) {
            // The limit of 2 splits only at the first '=', so a value that contains '=' stays
            // whole.
            final String[] entry = pair.split("=", 2);
            // String.valueOf turns the stored object into text: Boolean.FALSE becomes "false", the
            // int -1 becomes "-1", and a missing key becomes "null". That lets one string check
            // values of every type.
            assertEquals(entry[0], entry[1], String.valueOf(settings.getAll().get(entry[0])));
        }
    }

    @Test
    public void bannerEntriesAreSetUpForTheEditionAndFlavour() {
        final BannerPreferences activity = open(BannerPreferences.class);
        // In this edition and flavour, the colour entries are removed from the screen altogether,
        // not just disabled.
        for (String key : new String[] { "coloraccent", "customcolor", "color", "textcolor", "shadow" }) {
            assertNull(key, activity.findPreference(key));
        }
        assertTrue(activity.findPreference("rightswipemode").isEnabled());
        // With nothing stored, the summaries show the default entries of their lists.
        assertEquals("Top, below the status bar", activity.findPreference("bannerposition").getSummary());
        assertEquals("Default", activity.findPreference("bannertheme").getSummary());

        // The timeout's notice shows on its first change only: later ones add just the list's dialog.
        choose(activity, "bannertimeout", "30");
        // Counted after the first change, so the total already includes the one-time notice.
        final int shown = ShadowDialog.getShownDialogs().size();
        // The latest dialog is the notice, and it is still on screen after the list closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        choose(activity, "bannertimeout", "5");
        // Exactly one more dialog, the list itself, proves that the notice did not show again.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("5", settings.getString("bannertimeout", null));
    }

    @Test
    public void bannerThemeListAddsInstalledThemesAndStoresTheTappedOne() throws Exception {
        TestSupport.installApp("com.other.app", "Other");
        // Each theme package needs its own folder, so tmp.newFolder() is called once for each
        // theme.
        TestSupport.installTheme(tmp.newFolder(), "com.dalratix.notifications.theme1", "Ocean");
        // a theme package without a name is left out
        TestSupport.installTheme(tmp.newFolder(), "com.dalratix.notifications.theme2", null);
        final BannerPreferences activity = open(BannerPreferences.class);
        click(activity, "bannertheme");
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Two bundled entries plus "Ocean". The unnamed theme and the ordinary app com.other.app
        // add no rows.
        assertEquals(3, dialog.getListView().getCount());
        // Installed themes come after the bundled ones, so the first one sits at position 2.
        assertEquals("Ocean", dialog.getListView().getItemAtPosition(2).toString());
        // Position 1 is the bundled "Dark". Its stored value is the lower-case key "dark", not the
        // label.
        shadowOf(dialog).clickOnItem(1);
        // Runs the queued main-looper tasks so that the dismissal and the write are done before
        // the asserts.
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals("dark", settings.getString("bannertheme", null));
        assertEquals("Dark", activity.findPreference("bannertheme").getSummary());
    }

    @Test
    public void bannerMarketThemesTestBannerAndTransparency() {
        final BannerPreferences activity = open(BannerPreferences.class);
        click(activity, "marketthemes");
        final Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market entry opens a store search for the theme package prefix that installTheme
        // also uses.
        assertEquals("market://search?q=com.dalratix.notifications.theme", market.getDataString());

        click(activity, "bannertest");
        // The test entry's notification is passed to the service, and the window it draws is
        // returned. The pager view marks that window as a banner.
        final View banner = Screens.deliverPosted(activity, 1);
        assertNotNull(banner.findViewById(R.id.pager));
        // The trailing '|' ties the match to the end of one text as Screens.texts joins them, so a
        // longer text that only starts this way would not count.
        assertTrue(Screens.texts(banner).contains("Test notification|"));

        click(activity, "bannertransparency");
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        final SeekBar bar = Screens.find(dialog.getWindow().getDecorView(), SeekBar.class);
        // With no value stored, the slider starts at 100.
        assertEquals(100, bar.getProgress());
        bar.setProgress(40);
        // The value is written only through the positive button. Moving the slider alone stores
        // nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(40, settings.getInt("bannertransparency", -1));
        // The summary is the stored integer followed by a percent sign, so 40 reads "40%".
        assertEquals("40%", activity.findPreference("bannertransparency").getSummary());
    }

    /** The custom-colour flavour's pickers (this flavour removes their entries). */
    @Test
    public void bannerColourPickersStoreTheChosenColours() {
        final BannerPreferences activity = open(BannerPreferences.class);
        // A bare Preference is enough, because the listeners are built and called directly,
        // without entries on the screen.
        final Preference entry = new Preference(activity);
        new ColorClickListener(activity, activity).onPreferenceClick(entry);
        // Picks the fourth colour in the list. The text colour picker below picks its second
        // entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        new TextColorClickListener(activity, activity).onPreferenceClick(entry);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Colours are stored as signed ints, so the expected text is their decimal value:
        // 0xFFFFFFFF becomes "-1".
        assertStored("color=" + 0xFFC62828 + " textcolor=" + 0xFFFFFFFF);
    }

    @Test
    public void appearanceWritesItsKeysAndTogglesTheProximityListenerAtOnce() {
        // The proximity listener is registered on the running service, so the service must be up
        // before the screen is opened.
        TestSupport.startLicensedService();
        final SensorManager sensors = (SensorManager) TestSupport.app().getSystemService(Context.SENSOR_SERVICE);
        final AppearancePreferences activity = open(AppearancePreferences.class);
        // The pro edition keeps full details on and hides the entry.
        assertTrue(settings.getBoolean("fulldetails", false));
        assertNull(activity.findPreference("fulldetails"));
        // Each click toggles a checkbox from its default: emojis goes from on to off, foreground
        // and notwhenincall go from off to on.
        click(activity, "emojis");
        click(activity, "foreground");
        click(activity, "notwhenincall");
        choose(activity, "timeformat", "HH:mm");
        assertStored("emojis=false foreground=true notwhenincall=true timeformat=HH:mm");

        // The listener is added and removed as soon as the switch changes, without restarting the
        // service.
        assertFalse(shadowOf(sensors).hasListener(NotificationAccessibilityService.proximityListener));
        click(activity, "proximity");
        assertTrue(settings.getBoolean("proximity", false));
        assertTrue(shadowOf(sensors).hasListener(NotificationAccessibilityService.proximityListener));
        click(activity, "proximity");
        assertFalse(shadowOf(sensors).hasListener(NotificationAccessibilityService.proximityListener));
    }

    @Test
    public void soundVibrationPrivacyQuietHoursAndRemindersWriteTheirKeys() {
        // All five screens write into the same settings file, so a single assertStored at the end
        // covers them all.
        final SoundPreferences sound = open(SoundPreferences.class);
        click(sound, "soundnotification");
        // pickSound stores the sound chosen in the picker; the stored text is the toString of
        // Screens.SOUND.
        pickSound(sound, "ringtone");
        final VibrationPreferences vibration = open(VibrationPreferences.class);
        // Vibration is on by default, so one click stores false.
        click(vibration, "vibrate");
        click(vibration, "vibratenotif");
        choose(vibration, "vibratepattern", "0,300");
        final PrivacyPreferences privacy = open(PrivacyPreferences.class);
        click(privacy, "hidename");
        click(privacy, "hidetext");
        final QuietHoursPreferences quiet = open(QuietHoursPreferences.class);
        click(quiet, "quiethours");
        choose(quiet, "quiethoursstart", "22:00");
        choose(quiet, "quiethoursend", "23:00");
        final RemindersPreferences reminders = open(RemindersPreferences.class);
        choose(reminders, "reminderdelay", "60000");
        choose(reminders, "remindernumber", "3");
        pickSound(reminders, "reminderringtone");

        // The ringtone keys are compared with the text form of Screens.SOUND, concatenated into
        // the expected string.
        assertStored("soundnotification=true ringtone=" + Screens.SOUND + " vibrate=false vibratenotif=true"
                + " vibratepattern=0,300 hidename=true hidetext=true quiethours=true quiethoursstart=22:00"
                + " quiethoursend=23:00 reminderdelay=60000 remindernumber=3 reminderringtone=" + Screens.SOUND);
    }

    @Test
    public void privacyHideTextReachesTheNextBanner() {
        // The setting is written before the service starts, so the service reads it for the first
        // event.
        click(open(PrivacyPreferences.class), "hidetext");
        TestSupport.installApp("com.chat", "Chat");
        // The window count before delivery gives the index of the first new window.
        final int before = TestSupport.windows().size();
        TestSupport.deliver(TestSupport.startLicensedService(), TestSupport.event("com.chat", "Ann", "See you at noon"));
        final String shown = Screens.texts(TestSupport.windows().get(before));
        // With the text hidden, the banner shows a count of notifications instead of the message.
        assertTrue(shown, shown.contains("1 notification|"));
        assertFalse(shown, shown.contains("See you"));
    }

    @Test
    public void alertScreenOpensTheThemeSelectorAndTheAppList() {
        final AlertPreferences activity = open(AlertPreferences.class);
        click(activity, "al_theme");
        final Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertThemeSelector.class.getName(), selector.getComponent().getClassName());
        // The extra defaults to true here, so reading false proves the screen sets it to false
        // explicitly.
        assertFalse(selector.getBooleanExtra("appSettings", true));
        click(activity, "al_applists");
        // The app-list entry starts AppLists, the screen that SingleAppPreferencesTest opens per
        // app.
        assertEquals(AppLists.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
