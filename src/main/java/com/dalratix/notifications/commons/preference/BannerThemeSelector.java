/*
 * Theme picker for banners: a ViewPager with a circle indicator, one page per theme key, styled by
 * bindPage. onCreate builds the parallel titles and subtitles lists from the optional "default"
 * entry, the bundled theme arrays and installed theme packages, then preselects the current theme.
 * Save writes the shown page's key to the global "bannertheme" or to one app's rule through
 * AppRuleStore, depending on how the screen was opened. The pager adapter and page listener read
 * the package-visible fields.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.actionbarcompat.ActionBarActivity;
import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one preview page per banner theme and saves the theme on the shown page. It either sets
 * the global "bannertheme" or, when opened from app settings, the theme (rule banner theme) of one app.
 */
public class BannerThemeSelector extends ActionBarActivity {

    /**
     * Set to this activity in onCreate, before the adapter is created, so pages can inflate and
     * resolve resources.
     */
    Context context;

    /**
     * Number of pages, including the test page when hasLastPage is set, so it can be titles.size()
     * + 1.
     */
    int pageCount;
    /**
     * Index of the page on screen, read on save; it stays 0 until changed.
     */
    int currentPage;

    /** The last page posts a test banner instead of showing a theme. */
    boolean hasLastPage;

    /** Page 0 is the "default" entry, previewed with the global theme (firstPosition). */
    boolean firstPageSpecial;
    /**
     * The global "bannertheme" key, read in onCreate.
     */
    String firstPosition;

    /** titles holds the key saved for each page, subtitles the name shown; same index, same page. */
    List<String> titles;
    List<String> subtitles;

    private boolean fromAppSettings;
    private String currentPackage;

    /**
     * Styles one page as NotificationBanner.bindBanner styles a banner: an internal theme by
     * <key>_fond, <key>_separateur and <key>_bannerTextColor, or those of "default" when the key
     * has no _fond; an installed theme package by its back, main and textcolor. The title shows
     * the theme name.
     */
    void bindPage(final LinearLayout layout, final String key, final String name, final int position) {
        final Resources res = context.getResources();
        final String prefix = context.getPackageName() + ":";
        // Any key without a bundled <key>_fond, including an installed package name, starts from
        // the "default" resources; for example, a key "x" with no x_fond is previewed with
        // default_fond.
        final String theme = res.getIdentifier(prefix + "drawable/" + key + "_fond", null, null) != 0
                ? key : "default";

        final ImageView background = (ImageView) layout.findViewById(R.id.background);
        background.setBackgroundResource(
                res.getIdentifier(prefix + "drawable/" + theme + "_fond", null, null));
        layout.findViewById(R.id.separator).setBackgroundResource(
                res.getIdentifier(prefix + "drawable/" + theme + "_separateur", null, null));
        int textColor = res.getColor(
                res.getIdentifier(prefix + "color/" + theme + "_bannerTextColor", null, null));

        // Only keys starting with "com.dalratix." are treated as theme packages; their resources
        // are drawn over the bundled defaults already set above.
        if (key.startsWith("com.dalratix.")) {
            try {
                // Each missing resource falls back as in bindBanner.
                final Resources other = createPackageContext(key, Context.CONTEXT_IGNORE_SECURITY).getResources();
                final int back = other.getIdentifier(key + ":drawable/back", null, null);
                final int main = other.getIdentifier(key + ":drawable/main", null, null);
                final int color = other.getIdentifier(key + ":color/textcolor", null, null);
                // The back drawable becomes the background and main the image; each falls back to
                // default_background when missing.
                background.setBackgroundDrawable(back != 0 ? other.getDrawable(back) : res.getDrawable(R.drawable.default_background));
                background.setImageDrawable(main != 0 ? other.getDrawable(main) : res.getDrawable(R.drawable.default_background));
                // A package without textcolor gets white text rather than the bundled default
                // colour.
                textColor = color != 0 ? other.getColor(color) : Color.WHITE;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is gone, the page keeps the bundled "default" styling set above.
                e.printStackTrace();
            }
        }

        final TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(name);
        title.setTextColor(textColor);
        ((TextView) layout.findViewById(R.id.text)).setTextColor(textColor);
    }

    private SharedPreferences getSettings() {
        return getSharedPreferences(getString(R.string.BANNERNOTIFICATION_PREFS), Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.theme_selector);
        setTitle(getString(R.string.themeSelectorTitle));

        final Intent intent = getIntent();
        fromAppSettings = intent.getBooleanExtra("appSettings", false);
        currentPackage = intent.getStringExtra("currentPackage");
        firstPageSpecial = intent.getBooleanExtra("firstOption", false);
        hasLastPage = intent.getBooleanExtra("lastOption", false);

        final SharedPreferences prefs = getSettings();
        // Read before the lists are built, so the "default" page can preview the global theme.
        firstPosition = prefs.getString("bannertheme", "default");

        // Page order: the optional "default" page, bundled themes, installed theme packages, then
        // the optional test page, which has no key.
        titles = new ArrayList<String>();
        subtitles = new ArrayList<String>();
        if (firstPageSpecial) {
            titles.add("default");
            subtitles.add(getString(R.string.defaultThemeTitle));
        }
        // banner_theme_keys and banner_theme_titles must have the same length and order, because a
        // page's index selects both its key and its name.
        titles.addAll(Arrays.asList(getResources().getStringArray(R.array.banner_theme_keys)));
        subtitles.addAll(Arrays.asList(getResources().getStringArray(R.array.banner_theme_titles)));

        final String themePrefix = getString(R.string.themePackagePrefix) + ".theme";
        for (ApplicationInfo packageInfo : getPackageManager().getInstalledApplications(0)) {
            if (packageInfo.packageName.startsWith(themePrefix)) {
                try {
                    // An installed theme names itself in its string "themename"; one without
                    // it is skipped.
                    final Resources res = createPackageContext(packageInfo.packageName,
                            Context.CONTEXT_IGNORE_SECURITY).getResources();
                    // The name is read before either list is added to, so a missing "themename"
                    // throws before either add and the two lists stay aligned.
                    subtitles.add(res.getString(res.getIdentifier(
                            packageInfo.packageName + ":string/themename", null, null)));
                    titles.add(packageInfo.packageName);
                } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // For example, the default page, 3 bundled themes and 1 package give 5 titles; with the
        // test page there are 6 pages, and the test page is index 5.
        pageCount = hasLastPage ? titles.size() + 1 : titles.size();

        final ViewPager pager = (ViewPager) findViewById(R.id.themePager);
        // The adapter and page listener are created after the lists and pageCount, because they
        // read those fields.
        pager.setAdapter(new ThemePagerAdapter(this));
        final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.themeIndicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ThemePageChangeListener(this));

        // The preselected page is the app's rule theme, or the global theme; an unknown key gives 0.
        final String currentTheme = fromAppSettings
                ? AppRuleStore.loadRule(currentPackage, prefs).getBannerTheme() : firstPosition;
        // indexOf finds the first match, and an unknown or null key selects page 0.
        indicator.setCurrentItem(titles.contains(currentTheme) ? titles.indexOf(currentTheme) : 0);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.selector_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Save stores the shown page's key and closes. On the test page it posts this app's test
     * notification (id 1, titled test_notification_subtitle), which the service shows as a banner.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menuSave) {
            // With 6 pages, currentPage 5 is the test page: it only posts the test notification
            // and leaves the screen open.
            if (hasLastPage && currentPage == pageCount - 1) {
                BannerTestClickListener.post(context);
            } else {
                final SharedPreferences prefs = getSettings();
                if (fromAppSettings) {
                    final AppRule rule = AppRuleStore.loadRule(currentPackage, prefs);
                    // Not the test page here, so currentPage < titles.size() and the key lookup is
                    // in range.
                    rule.setBannerTheme(titles.get(currentPage));
                    AppRuleStore.saveRule(rule, currentPackage, prefs);
                } else {
                    // commit writes synchronously, before finish closes the screen.
                    prefs.edit().putString("bannertheme", titles.get(currentPage)).commit();
                }
                finish();
            }
        }
        // The superclass result is returned even after Save is handled.
        return super.onOptionsItemSelected(item);
    }
}
