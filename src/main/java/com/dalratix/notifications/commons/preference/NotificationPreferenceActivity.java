/*
 * Holds the state and setup helpers that every settings screen shares. onCreate must run first in
 * each subclass: it binds the PreferenceManager to the named private file, opens the same file as
 * preferences, and reads the edition and the lite summary. Subclasses then inflate their XML and
 * call the setup helpers for each key. These helpers either lock pro-only entries in the lite
 * edition or attach listeners that keep each list's summary showing its chosen label.
 */
package com.dalratix.notifications.commons.preference;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.ResourceStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every settings screen. Its PreferenceManager writes to the one settings file that the
 * service and the banner read, and it holds the helpers the screens set their entries up with.
 */
public class NotificationPreferenceActivity extends PreferenceActivity {

    /**
     * Set to this in onCreate, so that anonymous listeners and subclasses can pass a Context.
     */
    protected Context context;
    /**
     * Read from a resource in onCreate; the PreferenceManager and preferences both use it, so
     * entries and direct reads reach the same file.
     */
    protected String preferencesName;
    protected SharedPreferences preferences;
    /**
     * The same object as preferences.
     */
    protected SharedPreferences sharedPreferences;
    /**
     * "pro" or "lite".
     */
    protected String edition;
    /**
     * Summary put on entries that are locked in the lite edition; it is read once in onCreate.
     */
    protected String liteSummary;

    /**
     * Shows a list's chosen entry as its summary.
     */
    private final Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
            // The label is looked up by newValue because the list still holds its old value during
            // this callback; returning true lets the list store the new value.
            preference.setSummary(formatTimeoutSummary((ListPreference) preference, (String) newValue));
            return true;
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferencesName = getString(ResourceStrings.preferences_name);
        // Must come before any subclass calls addPreferencesFromResource, or the entries would
        // bind to the default settings file instead of this one.
        getPreferenceManager().setSharedPreferencesName(preferencesName);
        getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
        // Opens the same file directly, so that code can read and write keys that belong to no
        // entry.
        preferences = getSharedPreferences(preferencesName, MODE_PRIVATE);
        sharedPreferences = preferences;
        edition = getString(ResourceStrings.edition);
        liteSummary = getString(R.string.lite_summary);
    }

    /**
     * In lite a pro-only checkbox is disabled with the lite summary.
     */
    protected void setupCheckBox(final String key, final boolean proOnly) {
        // Outside the lite edition, or for entries that are not pro-only, the checkbox stays as
        // the XML defines it.
        if (proOnly && isLocked()) {
            findPreference(key).setEnabled(false);
            findPreference(key).setSummary(liteSummary);
        }
    }

    /**
     * A list shows its entry as summary, kept up to date on change; in lite a pro-only list is
     * disabled with the lite summary instead.
     */
    protected void setupList(final String key, final boolean proOnly) {
        // The cast requires the key to be inflated as a ListPreference.
        final ListPreference list = (ListPreference) findPreference(key);
        if (proOnly && isLocked()) {
            list.setEnabled(false);
            list.setSummary(liteSummary);
        } else {
            // getEntry turns the stored value into its label once, at setup; later changes go
            // through summaryListener.
            list.setSummary(list.getEntry());
            list.setOnPreferenceChangeListener(summaryListener);
        }
    }

    protected void setupListWithDisclaimer(final Context ctx, final String key, final String disclaimer, final String rememberKey) {
        // The summary is set first; addDisclaimer then replaces the change listener that setupList
        // attached.
        setupList(key, false);
        addDisclaimer(ctx, key, disclaimer, rememberKey);
    }

    /**
     * The first change of the entry shows the disclaimer once; rememberKey stores that it was shown.
     * A list keeps showing its entry as summary.
     */
    protected void addDisclaimer(final Context ctx, final String key, final String disclaimer, final String rememberKey) {
        // Setting a listener replaces the one set before, which is why the list summary update is
        // repeated inside this one.
        findPreference(key).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                if (preference instanceof ListPreference) {
                    summaryListener.onPreferenceChange(preference, newValue);
                }
                // The flag defaults to false, so the first change shows the dialog, and the true
                // written afterwards stops it from showing again.
                if (!preferences.getBoolean(rememberKey, false)) {
                    new AlertDialog.Builder(ctx).setMessage(disclaimer)
                            .setPositiveButton(android.R.string.ok, null).show();
                    // commit writes synchronously, so the flag is kept even if the screen closes
                    // right away.
                    preferences.edit().putBoolean(rememberKey, true).commit();
                }
                // The change is always accepted, whether or not the dialog was shown.
                return true;
            }
        });
    }

    /**
     * Rebuilds the banner theme list from the bundled themes, with the "default" entry only when
     * firstOption. Installed theme packages are added by the list itself when its dialog opens.
     */
    protected void setupThemeList(final Context ctx, final String key, final boolean firstOption,
            final boolean appSettings, final String packageName, final boolean lastOption) {
        final ThemeListPreference list = (ThemeListPreference) findPreference(key);
        // keys and titles are parallel arrays, so index i names the same theme in both.
        final String[] keys = ctx.getResources().getStringArray(R.array.banner_theme_keys);
        final String[] titles = ctx.getResources().getStringArray(R.array.banner_theme_titles);
        final List<String> entries = new ArrayList<String>();
        final List<String> values = new ArrayList<String>();
        for (int i = 0; i < keys.length; i++) {
            // The "default" key is dropped only when firstOption is false; for example, keys
            // default, a and b give the entries a and b.
            if (firstOption || !keys[i].equals("default")) {
                entries.add(titles[i]);
                values.add(keys[i]);
            }
        }
        list.setEntries(entries.toArray(new CharSequence[0]));
        list.setEntryValues(values.toArray(new CharSequence[0]));
        // The summary comes from the stored value, so a stored key that is not in the bundled
        // arrays shows as the key itself.
        list.setSummary(formatThemeSummary(list.getValue()));
        // Later changes are labelled by summaryListener, which looks up the entries set just
        // above.
        list.setOnPreferenceChangeListener(summaryListener);
    }

    /**
     * The entry opens the alert theme selector.
     */
    protected void applyOption(final Context ctx, final String key, final boolean firstOption,
            final boolean appSettings, final String packageName, final boolean lastOption) {
        final Intent intent = new Intent(ctx, AlertThemeSelector.class);
        intent.putExtra("appSettings", appSettings);
        intent.putExtra("currentPackage", packageName);
        intent.putExtra("marketLink", lastOption);
        // With an Intent set, a tap on the entry starts the selector without any click listener.
        findPreference(key).setIntent(intent);
    }

    /**
     * The entry opens the banner theme selector.
     */
    protected void applyOptionAlt(final Context ctx, final String key, final boolean firstOption,
            final boolean appSettings, final String packageName, final boolean lastOption) {
        // Unlike applyOption, this passes firstOption and lastOption, each under its own name.
        final Intent intent = new Intent(ctx, BannerThemeSelector.class);
        intent.putExtra("appSettings", appSettings);
        intent.putExtra("currentPackage", packageName);
        intent.putExtra("firstOption", firstOption);
        intent.putExtra("lastOption", lastOption);
        findPreference(key).setIntent(intent);
    }

    /**
     * @return whether this is the lite edition
     */
    protected boolean isLocked() {
        // Any edition string other than "lite" counts as unlocked.
        return edition.equals("lite");
    }

    protected String getLockedSummary() {
        return liteSummary;
    }

    protected String getUpgradeSummary() {
        return getString(R.string.upgrade_summary);
    }

    /**
     * @return the list's label for value, or the value itself when the list has no such entry
     */
    protected CharSequence formatTimeoutSummary(final ListPreference list, final String value) {
        // findIndexOfValue gives -1 for a value that is not in entryValues, and the raw value is
        // then shown instead of a label.
        final int index = list.findIndexOfValue(value);
        return index >= 0 ? list.getEntries()[index] : value;
    }

    /**
     * @return the title of a bundled banner theme, or the key itself (an installed theme package)
     */
    protected String formatThemeSummary(final String key) {
        // A linear scan over the bundled keys; the titles array is read only when a key matches. A
        // null key matches nothing and comes back as null.
        final String[] keys = getResources().getStringArray(R.array.banner_theme_keys);
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                return getResources().getStringArray(R.array.banner_theme_titles)[i];
            }
        }
        return key;
    }

    /**
     * @return whether contact photos can't be read (READ_CONTACTS not granted)
     */
    protected boolean isContactPhotoUnavailable() {
        // checkCallingOrSelfPermission also covers this app's own process, so it reflects the
        // app's own grant.
        return checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
    }

    protected void openActivity(final Class<?> activity) {
        startActivity(new Intent(this, activity));
    }
}
