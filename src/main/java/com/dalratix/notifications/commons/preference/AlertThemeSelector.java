/*
 * Lets the user pick an alert theme by paging through previews, then saves the choice either as
 * the global "al_theme" preference or into one app's rule. onCreate builds two index-aligned
 * lists: titles holds the key that gets saved and values holds the name shown. Entries come from
 * an optional per-app "default" entry, the bundled theme arrays, installed theme packages missing
 * from those arrays, and an optional trailing "market" entry. applyThemePreview styles one preview
 * layout, using either an installed package's own resources or resources bundled under the default
 * theme package. On save, currentPosition indexes titles to choose the stored key.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.android.actionbarcompat.ActionBarActivity;
import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.DrawableRes;
import com.dalratix.notifications.commons.IdRes;
import com.dalratix.notifications.commons.LayoutRes;
import com.dalratix.notifications.commons.MenuRes;
import com.dalratix.notifications.commons.ResourceIds;
import com.dalratix.notifications.commons.ResourceStrings;
import com.dalratix.notifications.commons.image.EmojiTextView;
import com.dalratix.notifications.commons.service.SettingsManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AlertThemeSelector extends ActionBarActivity {

    /**
     * Set to this activity in onCreate, before getThemeName or applyThemePreview can run; both
     * read resources and strings through it.
     */
    Context context;

    /**
     * Always equals values.size(); when marketLink is set, the last index, pageCount - 1, is the
     * market page.
     */
    int pageCount;
    /**
     * Index into titles of the page being shown; onOptionsItemSelected reads it to decide what to
     * save, and it starts at 0.
     */
    int currentPosition;
    private ViewPager pager;
    private AlertThemePagerAdapter adapter;
    private String currentPackage;

    /**
     * Taken from the "appSettings" extra; when true, page 0 is an extra "default" entry and saving
     * goes into the rule for currentPackage instead of "al_theme".
     */
    boolean fromAppSettings;
    boolean marketLink;
    /**
     * The global "al_theme" value, or the popup manager's default theme when the key is absent.
     */
    String savedTheme;
    /**
     * Key of the page shown first: the app rule's alert theme in per-app mode, otherwise
     * savedTheme.
     */
    private String currentTheme;

    /**
     * Raw lists kept in step by index; for example, with fromAppSettings and two bundled themes,
     * index 0 is "default" and indexes 1 and 2 are the bundled keys, each paired with its title in
     * values.
     */
    ArrayList titles;
    ArrayList values;

    /**
     * Keys starting with "com.example" are named by the "themename" string inside that package;
     * other keys are matched against the bundled key array, and the title at the same index is
     * returned. When no key matches or the package cannot be opened, the result stays the empty
     * string.
     */
    private String getThemeName(String packageName) {
        String themeName = "";
        if (packageName.startsWith("com.example")) {

            Context themeContext = null;
            // CONTEXT_IGNORE_SECURITY allows another package's resources to be loaded; on
            // NameNotFoundException themeContext stays null and the name stays empty.
            try {
                themeContext = context.getApplicationContext()
                        .createPackageContext(packageName,
                                Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (themeContext != null) {
                // A fully qualified "package:type/name" string carries both type and package, so
                // the other two getIdentifier arguments are null.
                themeName = themeContext.getString(themeContext
                        .getResources().getIdentifier(
                                packageName + ":string/themename", null, null));
            }
        } else {
            String[] themesRes = context.getResources().getStringArray(
                    ResourceIds.alertThemeKeys);
            String[] themesResTitles = context.getResources().getStringArray(
                    ResourceIds.alertThemeTitles);

            int index = 0;
            // The loop does not stop at a match, so with duplicate keys the last one wins; for
            // example, keys {"a","b"} with titles {"A","B"} turn "b" into "B".
            for (String s : themesRes) {
                if (s.equals(packageName)) {
                    themeName = themesResTitles[index];
                }
                index++;
            }
        }
        return themeName;

    }

    /**
     * Each resource is read in its own try block, so a missing drawable or color leaves only that
     * view unstyled and every later step still runs. For bundled themes, apkName is a prefix: for
     * a key "dark", the lookups are "dark_back", "dark_main", "dark_textColor" and so on in the
     * default theme package.
     */
    public final void applyThemePreview(RelativeLayout layout,
                                   String apkName, String name, int position) {

        // All views are looked up in the given page layout rather than in the activity, so each
        // pager page is styled on its own.
        View back = layout.findViewById(IdRes.previewFrame);
        View backView = layout.findViewById(IdRes.alertBack);
        View mainView = layout.findViewById(IdRes.alertMain);
        View headerView = layout.findViewById(IdRes.alertHeader);
        View footerView = layout.findViewById(IdRes.alertFooter);
        TextView mainTitleFont = (TextView) layout.findViewById(IdRes.alertTitle);
        TextView mainMessageFont = (TextView) layout.findViewById(IdRes.alertMessage);
        TextView mainDateFont = (TextView) layout.findViewById(IdRes.alertDate);
        Button mainPositiveButton = (Button) layout.findViewById(IdRes.alertPositiveButton);
        Button mainNegativeButton = (Button) layout.findViewById(IdRes.alertNegativeButton);
        ImageView mainPicture = (ImageView) layout.findViewById(IdRes.alertPicture);
        TableRow mainAdditionRow = (TableRow) layout.findViewById(IdRes.alertAdditionRow);

        back.setBackgroundResource(DrawableRes.previewBackground);

        String defaultThemePackage = context
                .getString(ResourceStrings.defaultThemePackage);

        // Both colors stay 0 if no color resource is found, and 0 is what gets applied at the end.
        int textColor = 0;
        int buttonTextColor = 0;

        int mainPadding = 0;

        // An installed theme package supplies parts under plain names such as "main", "back" and
        // "clic" in its own resources.
        if (apkName.startsWith("com.example.")) {

            Context themeContext = null;
            try {
                themeContext = context.getApplicationContext()
                        .createPackageContext(apkName,
                                Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (themeContext != null) {

                // The empty catch blocks mean a package lacking this drawable keeps the layout's
                // own background.
                try {
                    mainView.setBackgroundDrawable(themeContext.getResources()
                            .getDrawable(
                                    themeContext.getResources().getIdentifier(
                                            apkName + ":drawable/main", null,
                                            null)));
                } catch (Exception e) {
                }
                try {
                    backView.setBackgroundDrawable(themeContext.getResources()
                            .getDrawable(
                                    themeContext.getResources().getIdentifier(
                                            apkName + ":drawable/back", null,
                                            null)));
                } catch (Exception e) {
                }
                try {
                    headerView.setBackgroundDrawable(themeContext
                            .getResources().getDrawable(
                                    themeContext.getResources().getIdentifier(
                                            apkName + ":drawable/header",
                                            null, null)));
                } catch (Exception e) {
                }
                try {
                    footerView.setBackgroundDrawable(themeContext
                            .getResources().getDrawable(
                                    themeContext.getResources().getIdentifier(
                                            apkName + ":drawable/footer",
                                            null, null)));
                } catch (Exception e) {
                }
                // textColor must be read before buttonTextColor, because the fallback just below
                // copies it.
                try {
                    textColor = themeContext.getResources()
                            .getColor(
                                    themeContext.getResources().getIdentifier(
                                            apkName + ":color/textcolor",
                                            null, null));
                } catch (Exception e) {
                }
                try {
                    buttonTextColor = themeContext.getResources()
                            .getColor(
                                    themeContext.getResources().getIdentifier(
                                            apkName + ":color/buttontextcolor",
                                            null, null));
                } catch (Exception e) {
                    // Buttons fall back to the text color
                    buttonTextColor = textColor;
                }
                // Unlike the panels, each button falls back to the shared "clic" or "dismiss"
                // drawable from the default theme package when the theme lacks its own.
                try {
                    mainPositiveButton.setBackgroundDrawable(themeContext
                            .getResources()
                            .getDrawable(
                                    themeContext.getResources()
                                            .getIdentifier(
                                                    apkName + ":drawable/clic",
                                                    null, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainPositiveButton.setBackgroundResource(context
                            .getResources().getIdentifier(
                                    defaultThemePackage + ":drawable/clic",
                                    null, null));
                }
                try {
                    mainNegativeButton.setBackgroundDrawable(themeContext
                            .getResources().getDrawable(
                                    themeContext.getResources().getIdentifier(
                                            apkName + ":drawable/dismiss",
                                            null, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainNegativeButton.setBackgroundResource(context
                            .getResources().getIdentifier(
                                    defaultThemePackage + ":drawable/dismiss",
                                    null, null));
                }

                // "mainpadding" holds whole dp as text; it is multiplied by density and truncated,
                // so "8" at density 1.5 gives 12 px on all four sides. A missing or non-numeric
                // value sets the padding to 0.
                try {
                    mainPadding = (int) (Integer
                            .parseInt(themeContext
                                    .getResources()
                                    .getString(
                                            themeContext
                                                    .getResources()
                                                    .getIdentifier(
                                                            apkName
                                                                    + ":string/mainpadding",
                                                            null, null))) * getResources()
                            .getDisplayMetrics().density);
                    backView.setPadding(mainPadding, mainPadding, mainPadding,
                            mainPadding);
                } catch (Exception e) {
                    e.printStackTrace();
                    backView.setPadding(0, 0, 0, 0);
                }

            }
        } else {

            // A missing "<apkName>_back" makes getIdentifier return 0, and
            // setBackgroundResource(0) removes the background instead of throwing.
            try {
                backView.setBackgroundResource(context
                        .getResources()
                        .getIdentifier(
                                defaultThemePackage + ":drawable/" + apkName
                                        + "_back", null, null));
            } catch (Exception e) {
            }

            try {
                mainView.setBackgroundResource(context
                        .getResources()
                        .getIdentifier(
                                defaultThemePackage + ":drawable/" + apkName
                                        + "_main", null, null));
            } catch (Exception e) {
            }

            try {
                headerView.setBackgroundResource(context
                        .getResources()
                        .getIdentifier(
                                defaultThemePackage + ":drawable/" + apkName
                                        + "_header", null, null));
            } catch (Exception e) {
            }

            try {
                footerView.setBackgroundResource(context
                        .getResources()
                        .getIdentifier(
                                defaultThemePackage + ":drawable/" + apkName
                                        + "_footer", null, null));
            } catch (Exception e) {
            }

            // getColor with id 0 throws, so a theme without "<apkName>_textColor" keeps textColor
            // at 0.
            try {
                textColor = context.getResources().getColor(
                        context.getResources().getIdentifier(
                                defaultThemePackage + ":color/" + apkName
                                        + "_textColor", null, null));
            } catch (Exception e) {
            }

            try {
                buttonTextColor = context
                        .getResources()
                        .getColor(
                                context.getResources().getIdentifier(
                                        defaultThemePackage + ":color/"
                                                + apkName
                                                + "_buttonTextColor", null,
                                        null));
            } catch (Exception e) {
                buttonTextColor = textColor;
            }

            // The id is tested against 0 directly so that a theme without its own button drawable
            // falls back to the shared "clic".
            int idClic = context.getResources().getIdentifier(
                    defaultThemePackage + ":drawable/" + apkName + "_clic",
                    null, null);

            if (idClic != 0) {
                mainPositiveButton.setBackgroundResource(idClic);
            } else {
                mainPositiveButton.setBackgroundResource(context
                        .getResources().getIdentifier(
                                defaultThemePackage + ":drawable/clic", null,
                                null));
            }

            // dismiss

            int idDismiss = context
                    .getResources()
                    .getIdentifier(
                            defaultThemePackage + ":drawable/" + apkName
                                    + "_dismiss", null, null);

            if (idDismiss != 0) {
                mainNegativeButton.setBackgroundResource(idDismiss);
            } else {
                mainNegativeButton.setBackgroundResource(context
                        .getResources().getIdentifier(
                                defaultThemePackage + ":drawable/dismiss",
                                null, null));
            }

            // Same dp-to-pixel rule as for installed packages, read from the string
            // "<apkName>_padding" in the default theme package.
            try {
                mainPadding = (int) (Integer
                        .parseInt(context
                                .getResources()
                                .getString(
                                        context
                                                .getResources()
                                                .getIdentifier(
                                                        defaultThemePackage
                                                                + ":string/"
                                                                + apkName
                                                                + "_padding",
                                                        null, null))) * getResources()
                        .getDisplayMetrics().density);
                backView.setPadding(mainPadding, mainPadding, mainPadding,
                        mainPadding);
            } catch (Exception e) {
                e.printStackTrace();

                backView.setPadding(0, 0, 0, 0);
            }
        }

        // The sample picture comes from this activity's resources, so every page shows the same
        // image.
        try {
            mainPicture.setImageDrawable(getResources().getDrawable(
                    DrawableRes.previewPicture));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Colors are applied once, after either path, so both paths share this step.
        mainTitleFont.setTextColor(textColor);
        mainMessageFont.setTextColor(textColor);
        mainDateFont.setTextColor(textColor);
        mainPositiveButton.setTextColor(buttonTextColor);
        mainNegativeButton.setTextColor(buttonTextColor);

        // The addition row and text sizes are fixed on every page, so previews differ only in
        // theme resources.
        mainAdditionRow.setVisibility(View.VISIBLE);
        mainTitleFont.setTextSize(20);
        mainMessageFont.setTextSize(16);
        mainDateFont.setTextSize(16);

        // These reuse the title and date views, so the preview's title shows the theme name and
        // its date line shows an author line; alertDate must be an EmojiTextView for the cast.
        TextView themeName = (TextView) layout.findViewById(IdRes.alertTitle);
        EmojiTextView themeAuthor = (EmojiTextView) layout.findViewById(IdRes.alertDate);

        ImageView left = (ImageView) layout.findViewById(IdRes.previewLeft);
        ImageView right = (ImageView) layout.findViewById(IdRes.previewRight);


        // On the per-app "default" page, the title is the generic default title, and name
        // (values[0], the global theme's name) goes into the author line.
        if (fromAppSettings && position == 0) {
            themeName
                    .setText(context.getString(ResourceStrings.defaultThemeTitle));
        } else {
            themeName.setText(name);
        }

        themeAuthor.setEmojiSize(20);

        if (fromAppSettings && position == 0) {
            themeAuthor.setText(name + " By Example Studio");
        } else {
            themeAuthor.setText("By Example Studio");
        }

        // Both arrow images are hidden on every preview.
        left.setVisibility(View.INVISIBLE);
        right.setVisibility(View.INVISIBLE);

    }

    /**
     * Window and action bar are configured before super.onCreate: fullscreen below Honeycomb and
     * an up arrow from Ice Cream Sandwich on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(LayoutRes.themeSelector);
        setTitle(context.getString(ResourceStrings.themeSelectorTitle));

        Intent intent = getIntent();
        // Missing extras give false for the flags and null for currentPackage.
        fromAppSettings = intent.getBooleanExtra("appSettings", false);
        marketLink = intent.getBooleanExtra("marketLink", false);
        currentPackage = intent.getStringExtra("currentPackage");

        SharedPreferences prefs = getBaseContext().getSharedPreferences(
                getBaseContext().getString(ResourceStrings.preferencesFile),
                Context.MODE_PRIVATE);
        savedTheme = prefs.getString("al_theme", SettingsManager.getInstance().getPopupManager().getDefaultTheme());

        PackageManager pm = context.getPackageManager();

        // Installed theme packages are those whose package name starts with the base package
        // followed by ".theme".
        String defaultThemePackage = context
                .getString(ResourceStrings.basePackage)+ ".theme";

        List<String> newPackages = new ArrayList<String>();
        List<String> newApplications = new ArrayList<String>();

        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        final String[] themesRes = context.getResources().getStringArray(ResourceIds.alertThemeKeys);
        final String[] themesResTitles = context.getResources().getStringArray(ResourceIds.alertThemeTitles);

        // Collect installed theme packages that are not bundled
        for (ApplicationInfo packageInfo : packages) {

            if (packageInfo.packageName.startsWith(defaultThemePackage)) {

                // Packages already listed among the bundled keys are skipped, so they don't appear
                // twice.
                boolean found = false;
                for (String s : themesRes) {
                    if (packageInfo.packageName.equals(s)) {
                        found = true;
                    }
                }

                if (!found) {

                    Context themeContext = null;
                    try {
                        themeContext = context.getApplicationContext()
                                .createPackageContext(packageInfo.packageName,
                                        Context.CONTEXT_IGNORE_SECURITY);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (themeContext != null) {
                        // Each such package names itself in its string "themename"; one without
                        // it is skipped.
                        try {
                            // The name is added before the package and both sit in one try block,
                            // so a missing "themename" grows neither list and the two stay
                            // aligned.
                            newPackages
                                    .add(themeContext.getResources().getString(
                                            themeContext.getResources().getIdentifier(
                                                    packageInfo.packageName
                                                            + ":string/themename", null,
                                                    null)));
                            newApplications.add(packageInfo.packageName);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Page order, for example with fromAppSettings, three bundled themes, one installed
        // package and marketLink: 0 "default", 1 to 3 bundled, 4 installed, 5 "market", giving
        // pageCount 6.
        titles = new ArrayList();
        values = new ArrayList();

        if (fromAppSettings) {
            titles.add("default");
            // The "default" page is paired with the display name of the global saved theme, which
            // the preview then shows in its author line.
            values.add(getThemeName(savedTheme));

        }
        for (int i = 0; i < themesRes.length; i++) {
            titles.add(themesRes[i]);
            values.add(themesResTitles[i]);

        }

        for (int i = 0; i < newPackages.size(); i++) {
            titles.add(newApplications.get(i));
            values.add(newPackages.get(i));
        }

        if (marketLink) {
            titles.add("market");
            values.add("market");
        }

        pageCount = values.size();

        // The adapter and page listener are created only after titles, values and pageCount are
        // filled.
        adapter = new AlertThemePagerAdapter(this);
        pager = (ViewPager) findViewById(IdRes.themePager);
        pager.setAdapter(adapter);
        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(IdRes.themeIndicator);
        titleIndicator.setViewPager(pager);
        pager.setAnimationCacheEnabled(false);
        titleIndicator.setOnPageChangeListener(new ThemePageListener(this));

        // When the reducedVariant flag is "true", the indicator draws both page and fill in one
        // fixed color.
        if (context.getString(ResourceStrings.reducedVariant).equals("true")) {
            titleIndicator.setPageColor(Color.parseColor("#666666"));
            titleIndicator.setFillColor(Color.parseColor("#666666"));
        }

        // In per-app mode a rule holding "default" starts on page 0, because titles[0] is
        // "default".
        if(fromAppSettings) {
            AppRule rule = AppRuleStore.loadRule(currentPackage,prefs);
            currentTheme = rule.getAlertTheme();
        } else {
            currentTheme = savedTheme;
        }

        // A key not in titles, such as an uninstalled package, falls back to page 0; indexOf
        // returns the first match.
        if (titles.contains(currentTheme)) {
            titleIndicator.setCurrentItem(titles.indexOf(currentTheme));
        } else {
            titleIndicator.setCurrentItem(0);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.selectorMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes without saving; the save item stores the key at currentPosition or opens the
     * store search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                break;
        }

        // This is a separate check from the switch, so after the home case it simply fails and
        // falls through to super.
        if (item.getItemId() == IdRes.menuSave) {

            SharedPreferences prefs = getBaseContext().getSharedPreferences(
                    getBaseContext().getString(ResourceStrings.preferencesFile),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();

            // The market page saves nothing and opens a store search for packages under the theme
            // prefix. FLAG_ACTIVITY_NEW_TASK is set because the intent starts from the base
            // context, not from the activity.
            if(currentPosition == pageCount - 1 && marketLink) {

                Context ctx = getBaseContext();
                String url = "market://search?q=" + ctx.getString(ResourceStrings.basePackage) + ".theme";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(i);

            } else {

                // The per-app default page stores the literal "default", the same string as
                // titles[0].
                if (fromAppSettings && currentPosition == 0) {
                    AppRule rule = AppRuleStore.loadRule(currentPackage, prefs);
                    rule.setAlertTheme("default");
                    AppRuleStore.saveRule(rule, currentPackage, prefs);

                } else if (fromAppSettings) {
                    AppRule rule = AppRuleStore.loadRule(currentPackage, prefs);
                    rule.setAlertTheme((String) titles.get(currentPosition));
                    AppRuleStore.saveRule(rule, currentPackage, prefs);
                } else {
                    // Only this global branch puts a value into edit; the per-app branches save
                    // through AppRuleStore, so the commit below carries a change only in this
                    // case.
                    edit.putString("al_theme", (String) titles.get(currentPosition));
                }
            }
            edit.commit();
            finish();


        }
        return super.onOptionsItemSelected(item);
    }

}
