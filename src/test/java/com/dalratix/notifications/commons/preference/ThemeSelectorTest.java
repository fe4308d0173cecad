/*
 * Tests of the two theme selectors. Each is a ViewPager of theme previews, and its save menu item
 * stores the current page's theme either globally ("al_theme", "bannertheme") or, when opened with
 * appSettings and currentPackage, in that app's AppRule. Pages list the bundled themes first, then
 * installed theme packages that have a name. App mode can add a leading page that follows the
 * global theme and a trailing market or test-banner page. The page helper finds previews by their
 * text, and showSavedForFoo connects a saved choice to the popup or banner the service then draws.
 */
package com.dalratix.notifications.commons.preference;

import static com.dalratix.notifications.commons.TestSupport.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The alert and banner theme selectors, and the saved theme on screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void alertSelectorShowsBundledAndInstalledThemesAndSavesGlobalTheme() throws Exception {
        // The stored global "dark" makes the selector open on the Dark page, position 1.
        settings().edit().putString("al_theme", "dark").commit();
        TestSupport.installTheme(tmp.newFolder(), "com.example.notifications.theme1", "Ocean");
        // a theme package without a name is left out
        TestSupport.installTheme(tmp.newFolder(), "com.example.notifications.theme2", null);
        final AlertThemeSelector selector = open(AlertThemeSelector.class, new Intent());
        final ViewPager pager = pager(selector);
        // Default, Dark and Ocean; the unnamed package is left out.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.dark_back, resId(page(pager, 1, R.id.alertTitle, "Dark").findViewById(R.id.alertBack)));
        final View ocean = page(pager, 2, R.id.alertTitle, "Ocean");
        // Installed themes colour the preview with a plain colour, which shows as a ColorDrawable,
        // not a drawable resource.
        assertEquals(Color.BLUE, ((ColorDrawable) ocean.findViewById(R.id.alertBack).getBackground()).getColor());
        assertEquals(Color.GREEN, ((TextView) ocean.findViewById(R.id.alertMessage)).getCurrentTextColor());

        pager.setCurrentItem(2);
        save(selector);
        // The global setting stores the package name of the installed theme, not its label
        // "Ocean".
        assertEquals("com.example.notifications.theme1", settings().getString("al_theme", null));
        assertTrue(selector.isFinishing());
    }

    @Test
    public void alertSelectorForAppSavesRuleOrOpensMarketSearch() throws Exception {
        settings().edit().putString("al_theme", "dark").commit();
        final AppRule rule = new AppRule();
        rule.setAlertTheme("dark");
        AppRuleStore.saveRule(rule, "com.foo", settings());
        // marketLink adds a final market-search page after the themes.
        final Intent intent = forFoo().putExtra("marketLink", true);

        AlertThemeSelector selector = open(AlertThemeSelector.class, intent);
        ViewPager pager = pager(selector);
        // Pages are the global theme, Default, Dark and the market page. The rule's "dark" selects
        // position 2.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Page 0 previews whatever the global theme is, and its date line names that theme.
        assertEquals("Dark By Example Studio", text(page(pager, 0, R.id.alertTitle, "Default theme"), R.id.alertDate));
        pager.setCurrentItem(3);
        // Saving on the market page starts a store search and leaves the rule as it was.
        save(selector);
        // The search is started from the application context, so it is read there, not from the
        // selector.
        final Intent market = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=com.example.notifications.theme", market.getDataString());
        assertEquals("dark", AppRuleStore.loadRule("com.foo", settings()).getAlertTheme());

        selector = open(AlertThemeSelector.class, intent);
        pager(selector).setCurrentItem(0);
        save(selector);
        // Page 0 stores "default" in the rule, meaning "follow the global theme", and the global
        // setting stays "dark".
        assertEquals("default", AppRuleStore.loadRule("com.foo", settings()).getAlertTheme());
        assertEquals("dark", settings().getString("al_theme", null));
    }

    @Test
    public void popupShowsAppAlertThemeSavedInSelector() throws Exception {
        final AppRule rule = new AppRule();
        // Mode 1 makes the service draw a popup for com.foo.
        rule.setMode(1);
        AppRuleStore.saveRule(rule, "com.foo", settings());
        // Without marketLink, app mode has the global page, Default and Dark, so page 2 is Dark.
        final View popup = showSavedForFoo(AlertThemeSelector.class, 2);
        assertEquals("Ann", text(popup, R.id.alertTitle));
        assertEquals(R.drawable.dark_back, resId(popup.findViewById(R.id.alertBack)));
        assertEquals(TestSupport.app().getColor(R.color.dark_textColor),
                ((TextView) popup.findViewById(R.id.alertTitle)).getCurrentTextColor());
    }

    @Test
    public void popupShowsInstalledAlertThemeSavedGloballyOrForApp() throws Exception {
        TestSupport.installTheme(tmp.newFolder(), "com.example.notifications.theme1", "Ocean");
        final AppRule rule = new AppRule();
        rule.setMode(1);
        AppRuleStore.saveRule(rule, "com.foo", settings());
        final AlertThemeSelector selector = open(AlertThemeSelector.class, new Intent());
        pager(selector).setCurrentItem(2);
        // In global mode page 2 is Ocean, so al_theme becomes its package name.
        save(selector);
        // Page 0 keeps the global theme for the app; page 3 is the package for the app alone.
        assertOcean(showSavedForFoo(AlertThemeSelector.class, 0));
        // Switching the global theme to dark shows that the second popup's Ocean comes from the
        // app's rule alone.
        settings().edit().putString("al_theme", "dark").commit();
        assertOcean(showSavedForFoo(AlertThemeSelector.class, 3));
    }

    /** The popup in the installed "Ocean" theme: its back and text colour, the shared buttons. */
    private static void assertOcean(final View popup) {
        assertEquals(Color.BLUE, ((ColorDrawable) popup.findViewById(R.id.alertBack).getBackground()).getColor());
        assertEquals(Color.GREEN, ((TextView) popup.findViewById(R.id.alertTitle)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) popup.findViewById(R.id.alertPositiveButton)).getCurrentTextColor());
        // The button keeps the bundled background drawable; only its text colour comes from the
        // theme.
        assertEquals(R.drawable.clic, resId(popup.findViewById(R.id.alertPositiveButton)));
    }

    @Test
    public void bannerSelectorShowsBundledAndInstalledThemesAndSavesGlobalTheme() throws Exception {
        TestSupport.installTheme(tmp.newFolder(), "com.dalratix.notifications.theme1", "Ocean");
        // a theme package without a name is left out
        TestSupport.installTheme(tmp.newFolder(), "com.dalratix.notifications.theme2", null);
        final BannerThemeSelector selector = open(BannerThemeSelector.class, new Intent());
        final ViewPager pager = pager(selector);
        assertEquals(3, pager.getAdapter().getCount());
        // With no banner theme stored, the selector opens on Default, position 0.
        assertEquals(0, pager.getCurrentItem());
        final View dark = page(pager, 1, R.id.title, "Dark");
        // Bundled banner themes use a drawable resource for the background and a colour resource
        // for the text.
        assertEquals(R.drawable.dark_fond, resId(dark.findViewById(R.id.background)));
        assertEquals(TestSupport.app().getColor(R.color.dark_bannerTextColor),
                ((TextView) dark.findViewById(R.id.title)).getCurrentTextColor());
        final View ocean = page(pager, 2, R.id.title, "Ocean");
        assertEquals(Color.BLUE, ((ColorDrawable) ocean.findViewById(R.id.background).getBackground()).getColor());
        assertEquals(Color.GREEN, ((TextView) ocean.findViewById(R.id.title)).getCurrentTextColor());

        pager.setCurrentItem(1);
        save(selector);
        assertEquals("dark", settings().getString("bannertheme", null));
        assertTrue(selector.isFinishing());
    }

    @Test
    public void bannerSelectorForAppSavesRuleOrPostsTestBanner() throws Exception {
        settings().edit().putString("bannertheme", "dark").commit();
        final AppRule rule = new AppRule();
        rule.setBannerTheme("dark");
        AppRuleStore.saveRule(rule, "com.foo", settings());
        final BannerThemeSelector selector = open(BannerThemeSelector.class,
                forFoo().putExtra("firstOption", true).putExtra("lastOption", true));
        final ViewPager pager = pager(selector);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Page 0 (use the global theme) shows the global theme.
        assertEquals(R.drawable.dark_fond, resId(page(pager, 0, R.id.title, "Default theme").findViewById(R.id.background)));
        assertNotNull(page(pager, 3, R.id.groupText, "Show a test banner"));

        pager.setCurrentItem(3);
        // Saving on the test page posts notification 1 and keeps the selector open; the rule keeps
        // "dark".
        save(selector);
        final Notification test = shadowOf((NotificationManager) TestSupport.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Test notification", test.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(selector.isFinishing());
        assertEquals("dark", AppRuleStore.loadRule("com.foo", settings()).getBannerTheme());

        pager.setCurrentItem(0);
        // Page 0 stores "default" and only then finishes the selector.
        save(selector);
        assertEquals("default", AppRuleStore.loadRule("com.foo", settings()).getBannerTheme());
        assertEquals("dark", settings().getString("bannertheme", null));
        assertTrue(selector.isFinishing());
    }

    @Test
    public void bannerShowsAppBannerThemeSavedInSelector() throws Exception {
        // Without firstOption there is no global page, so page 1 is Dark.
        final View banner = showSavedForFoo(BannerThemeSelector.class, 1);
        assertEquals(R.drawable.dark_fond, resId(banner.findViewById(R.id.background)));
    }

    private static <T extends Activity> T open(final Class<T> type, final Intent intent) {
        // setup() runs create, start and resume, so the pager and its menu are ready.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The selector's intent for the app "com.foo". */
    private static Intent forFoo() {
        // appSettings switches the selector to editing the rule of currentPackage instead of the
        // global setting.
        return new Intent().putExtra("appSettings", true).putExtra("currentPackage", "com.foo");
    }

    /**
     * Saves the theme of the page through the selector opened for the installed app "com.foo", then
     * shows a notification of it; returns its window.
     */
    private static View showSavedForFoo(final Class<? extends Activity> type, final int page) throws Exception {
        // The app must be installed so the service can resolve it when the event arrives.
        TestSupport.installApp("com.foo", "Foo");
        final Activity selector = open(type, forFoo());
        pager(selector).setCurrentItem(page);
        save(selector);
        // A new licensed service reads the rule just saved.
        TestSupport.deliver(TestSupport.startLicensedService(), TestSupport.event("com.foo", "Ann", "Hello"));
        return shown();
    }

    private static ViewPager pager(final Activity selector) {
        return (ViewPager) selector.findViewById(R.id.themePager);
    }

    private static void save(final Activity selector) {
        // Acts as a tap on the save menu item, which runs the selector's own save handling.
        shadowOf(selector).clickMenuItem(R.id.menuSave);
    }

    /** Shows the page at the position, and returns it by the text that its view of the given id reads. */
    private static View page(final ViewPager pager, final int position, final int id, final String text) {
        // Selecting the position makes the pager create that page. Children are then searched by
        // text, because their order need not follow the positions.
        pager.setCurrentItem(position);
        for (int i = 0; i < pager.getChildCount(); i++) {
            final View page = pager.getChildAt(i);
            if (page.findViewById(id) != null && text.equals(text(page, id))) {
                return page;
            }
        }
        // Fails with the missing text when no created page shows it.
        throw new AssertionError("no page " + text);
    }

    /** The newest overlay window (the selector's own window stays in the list). */
    private static View shown() {
        return TestSupport.windows().get(TestSupport.windows().size() - 1);
    }

    private static String text(final View view, final int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int resId(final View view) {
        // Gives the drawable resource the background was inflated from, so it can be compared with
        // R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
