/*
 * Sets up the banner settings screen by wiring each preference through inherited helpers such as
 * setupList and setupCheckBox, then removing the preferences the current build variant doesn't
 * offer. The customColor variant drops the theme list and market link and instead wires color
 * accent, custom color, text color and shadow options. Other variants drop those color options and
 * build the "bannertheme" list instead. The reduced variant removes several more layout options,
 * and the lite edition disables the color pickers and transparency.
 */
package com.dalratix.notifications.commons.preference;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.dalratix.notifications.commons.PreferenceRes;
import com.dalratix.notifications.commons.ResourceStrings;

public class BannerPreferences extends NotificationPreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(context.getText(ResourceStrings.bannerTitle));
        addPreferencesFromResource(PreferenceRes.bannerPreferences);

        // The timeout list gets a disclaimer preference, keyed "bannertimeout_disclaimer", using
        // the banner timeout text.
        setupListWithDisclaimer(this, "bannertimeout", context.getString(
                ResourceStrings.bannerTimeoutText), "bannertimeout_disclaimer");
        setupList("bannerposition", false);
        setupList("ba_wakemode", false);
        if (context.getString(ResourceStrings.fullVariant).equals("true") || context.getString(ResourceStrings.customColorVariant).equals("true")) {
            setupCheckBox("contactphoto", true);
            setupCheckBox("contactphotoname", true);
            // This check runs after setupCheckBox, and when it reports true, "contactphoto" is
            // left unchecked.
            if (isContactPhotoUnavailable()) {
                CheckBoxPreference box = (CheckBoxPreference) findPreference("contactphoto");
                box.setChecked(false);
            }
        } else {
            setupCheckBox("contactphoto", false);
            setupCheckBox("contactphotoname", true);
        }
        setupCheckBox("hidecount", false);

        // The flag passed for "leftswipemode" depends on the variant, while "rightswipemode"
        // always gets true.
        if (getString(ResourceStrings.fullVariant).equals("true") || getString(ResourceStrings.customColorVariant).equals("true")) {
            setupList("leftswipemode", true);
        } else {
            setupList("leftswipemode", false);
        }

        setupList("rightswipemode", true);

        setupCheckBox("disableclick",true);
        setupList("banner_screen_timeout",false);
        setupList("bannertextposition",true);
        setupCheckBox("ba_hide_icon",true);
        setupList("bannersize",true);
        setupCheckBox("onlywhenscreenoff",true);

        // Both are looked up once before the variant branches, because both branches and the
        // reduced block below remove preferences from this category.
        final PreferenceCategory category = (PreferenceCategory) findPreference("category_banner");
        final Preference marketThemesPref = findPreference("marketthemes");

        if (context.getString(ResourceStrings.customColorVariant).equals("true")) {
            category.removePreference(findPreference("bannertheme"));
            category.removePreference(marketThemesPref);
            setupList("coloraccent", true);
            setupCheckBox("customcolor", true);
            setupCheckBox("shadow", true);
            final Preference customColorPref = findPreference("color");
            // The lite edition leaves each color picker visible but disabled; other editions
            // attach click listeners that receive this activity.
            if(edition.equals("lite")) {
                customColorPref.setEnabled(false);
            } else {
                customColorPref.setOnPreferenceClickListener(new ColorClickListener(this, this));
            }
            final Preference customColorTextPref = findPreference("textcolor");
            if(edition.equals("lite")) {
                customColorTextPref.setEnabled(false);
            } else {
                customColorTextPref.setOnPreferenceClickListener(new TextColorClickListener(this, this));
            }

        } else {
            final Preference customColorPref = findPreference("coloraccent");
            final Preference customColorAccentPref = findPreference("customcolor");
            final Preference bannerColorPref = findPreference("color");
            final Preference bannerColorTextPref = findPreference("textcolor");
            final Preference bannerShadowPref = findPreference("shadow");

            // Every one of these keys must exist in the preference resource, since each removal is
            // applied to the result of its lookup.
            category.removePreference(customColorPref);
            category.removePreference(customColorAccentPref);
            category.removePreference(bannerColorPref);
            category.removePreference(bannerColorTextPref);
            category.removePreference(bannerShadowPref);

            // The full variant passes false as the second argument and the others pass true;
            // onResume repeats these exact calls.
            if (getString(ResourceStrings.fullVariant).equals("true")) {
                setupThemeList(context,"bannertheme", false, false, "", false);
            } else {
                setupThemeList(context,"bannertheme", true, false, "", false);
            }
            marketThemesPref.setOnPreferenceClickListener(new MarketThemesClickListener(this));
        }

        if (context.getString(ResourceStrings.reducedVariant).equals("true")) {
            Preference hideIcon = findPreference("ba_hide_icon");
            Preference bannerSize = findPreference("bannersize");
            Preference textPosition = findPreference("bannertextposition");
            Preference screenOff = findPreference("onlywhenscreenoff");
            // In builds that are both customColor and reduced, the market preference has already
            // been removed above; "ba_hide_icon" is removed only when it is found.
            category.removePreference(marketThemesPref);
            category.removePreference(screenOff);
            category.removePreference(bannerSize);
            if (hideIcon != null) {
                category.removePreference(hideIcon);
            }
            category.removePreference(textPosition);
        }

        Preference testPreference = findPreference("bannertest");

        testPreference.setOnPreferenceClickListener(new BannerTestClickListener(this));

        // Lite keeps the transparency slider but disables it and shows the lite summary; other
        // editions attach a change listener.
        final SeekBarPreference transparencyPreference = (SeekBarPreference) findPreference("bannertransparency");

        if(context.getString(ResourceStrings.edition).equals("lite")) {
            transparencyPreference.setEnabled(false);
            transparencyPreference.setSummary(liteSummary);
        } else {
            transparencyPreference.setOnPreferenceChangeListener(new TransparencyChangeListener(this));
        }
    }

    /**
     * Rebuilds the theme list with the same arguments as onCreate each time the screen is shown
     * again; the customColor variant has no theme list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (context.getString(ResourceStrings.customColorVariant).equals("true")) {
            return;
        }
        if (getString(ResourceStrings.fullVariant).equals("true")) {
            setupThemeList(context,"bannertheme", false, false, "", false);
        } else {
            setupThemeList(context,"bannertheme", true, false, "", false);
        }
    }
}
