/*
 * Per-app notification settings screen. onCreate reads the package name from the launching intent,
 * loads its AppRule, seeds each preference from the rule and attaches a change listener that is
 * given the package name. Which entries remain depends on the package (the messaging
 * pseudo-package and the system SMS and phone apps lose some) and on string resources that enable
 * styles and accent colors. The rule's mode decides which entries are enabled: collectPreferences
 * gathers the shared set, and updateTimeoutState, disableWithZeroTimeout and disableEntries apply
 * locked, enabled or disabled states to it. onResume reloads the rule, reapplies that state, saves
 * the rule back and refreshes the theme option.
 */
package com.dalratix.notifications.commons.preference;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.RingtonePreference;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.DrawableRes;
import com.dalratix.notifications.commons.ResourceStrings;
import com.dalratix.notifications.commons.XmlRes;

import java.util.ArrayList;
import java.util.List;

public class SingleAppPreferences extends NotificationPreferenceActivity
{
	// Picks the option flags for the given preference from the build's string configuration.
	private void applyDefaultAction(final Context context, final String preferenceKey, final int mode, final String packageName)
	{
        // Mode 1 routes to applyOption and mode 0 to applyOptionAlt; any other mode applies
        // nothing. In each branch firstThemeOptionDisabled is checked before
        // lastThemeOptionDisabled, and each passes a different false flag: first-disabled sets the
        // third argument false, last-disabled sets the last argument false.
        if (mode == 1) {
            if (context.getString(ResourceStrings.firstThemeOptionDisabled).equals("true"))
                applyOption(context, preferenceKey, false, true, packageName, true);
            else if (context.getString(ResourceStrings.lastThemeOptionDisabled).equals("true"))
                applyOption(context, preferenceKey, true, true, packageName, false);
            else
                applyOption(context, preferenceKey, true, true, packageName, true);
        } else if (mode == 0) {
            if (context.getString(ResourceStrings.firstThemeOptionDisabled).equals("true"))
                applyOptionAlt(context, preferenceKey, false, true, packageName, true);
            else if (context.getString(ResourceStrings.lastThemeOptionDisabled).equals("true"))
                applyOptionAlt(context, preferenceKey, true, true, packageName, false);
            else
                applyOptionAlt(context, preferenceKey, true, true, packageName, true);
        }
	}

	/**
	 * Fetched in onCreate only when still null, so a value assigned beforehand is kept.
	 */
	PackageManager packageManager;

	/**
	 * Every collected entry is enabled when unlocked, or disabled with the locked summary when
	 * locked. After that, the timeout entry alone is re-enabled when unlocked, with its summary
	 * built from appRule.getTimeout(), the same value onCreate seeds it with.
	 */
	private void updateTimeoutState(AppRule appRule) {
		for (Preference preference : (List<Preference>) collectPreferences()) {
			if (!isLocked()) {
				preference.setEnabled(true);
			} else {
				preference.setEnabled(false);
				preference.setSummary(getLockedSummary());
			}
		}
		final ListPreference sa_timeout = (ListPreference) findPreference("sa_timeout");
		if (sa_timeout != null && !isLocked()) {
			sa_timeout.setEnabled(true);
			// The summary is built from the rule's timeout passed as a string, so it follows the
			// stored rule rather than the list's current selection.
			sa_timeout.setSummary(formatTimeoutSummary(sa_timeout, String.valueOf(appRule.getTimeout())));
		}
	}

	/**
	 * Disables every collected entry regardless of lock state. The locked summary is written only
	 * when locked, so unlocked entries keep their current summary text.
	 */
	final void disableEntries() {
		for (Preference preference : (List<Preference>) collectPreferences()) {
			preference.setEnabled(false);
			if (isLocked()) {
				preference.setSummary(getLockedSummary());
			}
		}
	}
	
	/**
	 * Runs the same enable or lock pass as updateTimeoutState, then forces the timeout entry to
	 * "0" and disables it; onCreate and onResume call this for mode 1.
	 */
	final void disableWithZeroTimeout() {
		for (Preference preference : (List<Preference>) collectPreferences()) {
			if (!isLocked()) {
				preference.setEnabled(true);
			} else {
				preference.setEnabled(false);
				preference.setSummary(getLockedSummary());
			}
		}
		final ListPreference sa_timeout = (ListPreference) findPreference("sa_timeout");
		if (sa_timeout != null) {
			// This overrides the enable the loop above may have given it, so the timeout stays
			// fixed at "0".
			sa_timeout.setEnabled(false);
			sa_timeout.setValue("0");
			// The summary is rebuilt for "0" only when unlocked; when locked, the locked summary
			// set by the loop stays.
			if (!isLocked()) {
				sa_timeout.setSummary(formatTimeoutSummary(sa_timeout, "0"));
			}
		}
	}

	/**
	 * Gathers the entries that are enabled and disabled together, each local named after its
	 * key. Entries that onCreate may remove (sa_foreground, sa_theme, sa_timeout and
	 * the accent-color entries) are null-checked and skipped. The rest are added unchecked, so
	 * they must exist in the XML, because callers call setEnabled on every element.
	 */
	private List collectPreferences() {
		ListPreference sa_hidename = (ListPreference) findPreference("sa_hidename");
		ListPreference sa_hidetext = (ListPreference) findPreference("sa_hidetext");
		ListPreference sa_pattern = (ListPreference) findPreference("sa_pattern");
		ListPreference sa_vibrate = (ListPreference) findPreference("sa_vibrate");
		ListPreference sa_foreground = (ListPreference) findPreference("sa_foreground");
		ListPreference sa_screentimeout = (ListPreference) findPreference("sa_screentimeout");
		ListPreference sa_wakemode = (ListPreference) findPreference("sa_wakemode");
		Preference sa_theme = findPreference("sa_theme");
		ListPreference sa_sound = (ListPreference) findPreference("sa_sound");
		final ListPreference sa_timeout = (ListPreference) findPreference("sa_timeout");
		ListPreference sa_color_accent = (ListPreference) findPreference("sa_color_accent");
		final Preference sa_enable_custom_color = findPreference("sa_enable_custom_color");
		final Preference sa_custom_color = findPreference("sa_custom_color");
		final Preference sa_custom_text_color = findPreference("sa_custom_text_color");
		Preference sa_filter = findPreference("sa_filter");
		Preference sa_reminder = findPreference("sa_reminder");
		Preference sa_ringtone = findPreference("sa_ringtone");
		Preference sa_resetringtone = findPreference("sa_resetringtone");
		
		// The list is a raw List; each caller casts it to List<Preference> before iterating.
		List preferences = new ArrayList();
		preferences.add(sa_hidename);
		preferences.add(sa_hidetext);
		preferences.add(sa_vibrate);
		preferences.add(sa_pattern);
		if (sa_foreground != null) {
			preferences.add(sa_foreground);
		}
		preferences.add(sa_screentimeout);
		preferences.add(sa_wakemode);
		if (sa_theme != null) {
			preferences.add(sa_theme);
		}
		if (sa_timeout != null) {
			preferences.add(sa_timeout);
		}
		
		if (sa_color_accent != null) {
			preferences.add(sa_color_accent);
		}
		if (sa_enable_custom_color != null) {
			preferences.add(sa_enable_custom_color);
		}
		if (sa_custom_color != null) {
			preferences.add(sa_custom_color);
		}
		if (sa_custom_text_color != null) {
			preferences.add(sa_custom_text_color);
		}
		preferences.add(sa_sound);
		preferences.add(sa_filter);
		preferences.add(sa_reminder);
		preferences.add(sa_ringtone);
		preferences.add(sa_resetringtone);
		return preferences;
	}

	public void onCreate(Bundle saved)
	{
		super.onCreate(saved);

		// The up arrow is set only on API 14 and later, the only case where getActionBar is called
		// here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(context.getString(ResourceStrings.singleAppTitle));

		if (packageManager == null)
			packageManager = getPackageManager();

		addPreferencesFromResource(XmlRes.singleAppPreferences);

		// The packageName extra is required, because getExtras and every later packageName.equals
		// call are made on it without a null check.
		String packageName = getIntent().getExtras().getString("packageName");
		AppRule appRule = AppRuleStore.loadRule(packageName, sharedPreferences);
		// A rule with no wake mode is given "default" in memory, so sa_wakemode has a value to
		// select below.
		if (appRule.getWakeMode() == null)
			appRule.setWakeMode("default");
        
		IconPreferenceScreen appInfos = (IconPreferenceScreen)findPreference("appInfos");
		appInfos.setSummary(packageName);
		// The messaging pseudo-package gets a fixed title, summary and icon without any
		// PackageManager lookup.
		if (packageName.equals("messaging")) {
			appInfos.setTitle(context.getString(ResourceStrings.messagingTitle));
			appInfos.setSummary("messaging");
			appInfos.setIcon(context.getResources().getDrawable(DrawableRes.messagingIcon));
		} else {			
			ApplicationInfo app = null;
			//set application name
			try {
				app = getPackageManager().getApplicationInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (app != null)
				appInfos.setTitle(app.loadLabel(getPackageManager()));

			Drawable icon = null;
			try {
				icon = getPackageManager().getApplicationIcon(packageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (icon != null) {
				appInfos.setIcon(icon);
			}

			// Only the non-messaging branch attaches the app-info click listener.
			appInfos.setOnPreferenceClickListener(new OpenAppInfoClickListener(this, packageName));
		}

		final ListPreference sa_timeout = (ListPreference) findPreference("sa_timeout");
		// The list entries below share one pattern: select the rule's value as a string, show the
		// matching entry as the summary, then attach a listener carrying the package name.
		// getEntry returns null when the value is not among the entry values.
		sa_timeout.setValue(String.valueOf(appRule.getTimeout()));
		sa_timeout.setSummary(sa_timeout.getEntry());
		sa_timeout.setOnPreferenceChangeListener(new TimeoutChangeListener(this, packageName));

		final ListPreference sa_wakemode = (ListPreference) findPreference("sa_wakemode");
		sa_wakemode.setValue(appRule.getWakeMode());
		sa_wakemode.setSummary(sa_wakemode.getEntry());
		sa_wakemode.setOnPreferenceChangeListener(new WakeModeChangeListener(this, packageName));

		final ListPreference sa_screentimeout = (ListPreference) findPreference("sa_screentimeout");
		sa_screentimeout.setValue(String.valueOf(appRule.getScreenTimeout()));
		sa_screentimeout.setSummary(sa_screentimeout.getEntry());
		sa_screentimeout.setOnPreferenceChangeListener(new ScreenTimeoutChangeListener(this, packageName));

		final ListPreference sa_foreground = (ListPreference)findPreference("sa_foreground");
		// The foreground option is removed for messaging, com.android.mms and com.android.phone,
		// which is why collectPreferences null-checks it.
		if (packageName.equals("messaging") || packageName.equals("com.android.mms") || packageName.equals("com.android.phone")) {
			PreferenceCategory categoryBehavior = (PreferenceCategory)findPreference("category_behavior");
			categoryBehavior.removePreference(sa_foreground);
		} else {
			sa_foreground.setValue(String.valueOf(appRule.getForeground()));
			sa_foreground.setSummary(sa_foreground.getEntry());
			sa_foreground.setOnPreferenceChangeListener(new ForegroundChangeListener(this, packageName));
		}

		final EditTextPreference sa_filter = (EditTextPreference) findPreference("sa_filter");
		sa_filter.setDialogMessage(ResourceStrings.filterDialogMessage);
		sa_filter.setText(appRule.getFilter());
		sa_filter.setSummary(sa_filter.getText());
		// Taps reach FilterClickListener, while edited text reaches FilterChangeListener.
		sa_filter.setOnPreferenceClickListener(new FilterClickListener(this));
		sa_filter.setOnPreferenceChangeListener(new FilterChangeListener(this, packageName));
       
		final ListPreference sa_sound = (ListPreference) findPreference("sa_sound");
		sa_sound.setValue(String.valueOf(appRule.getSound()));
		sa_sound.setSummary(sa_sound.getEntry());
		sa_sound.setOnPreferenceChangeListener(new SoundChangeListener(this, packageName));
        
		// An empty ringtone means the default ringtone. Otherwise it is parsed as a ringtone
		// URI, and its title becomes the summary.
		final RingtonePreference sa_ringtone = (RingtonePreference) findPreference("sa_ringtone");
		String summarySoundRinger;
		if (!appRule.getRingtone().equals("")) {
			Uri soundRing = Uri.parse(appRule.getRingtone());
			Ringtone browseRing = RingtoneManager.getRingtone(this.context, soundRing);
			summarySoundRinger = browseRing.getTitle(this.context);
		} else {
			summarySoundRinger = this.context.getString(ResourceStrings.defaultRingtoneSummary);
		}
		sa_ringtone.setSummary(summarySoundRinger);
		sa_ringtone.setOnPreferenceChangeListener(new RingtoneChangeListener(this, packageName));
		Preference sa_reset_ringtone = findPreference("sa_resetringtone");
		sa_reset_ringtone.setOnPreferenceClickListener(new ResetRingtoneClickListener(this, packageName, sa_ringtone));
        
		final ListPreference sa_vibrate = (ListPreference) findPreference("sa_vibrate");
		sa_vibrate.setValue(String.valueOf(appRule.getVibrate()));
		sa_vibrate.setSummary(sa_vibrate.getEntry());
		sa_vibrate.setOnPreferenceChangeListener(new VibrateChangeListener(this, packageName));
		
		final ListPreference sa_pattern = (ListPreference) findPreference("sa_pattern");
		sa_pattern.setValue(String.valueOf(appRule.getPattern()));
		sa_pattern.setSummary(sa_pattern.getEntry());
		sa_pattern.setOnPreferenceChangeListener(new PatternChangeListener(this, packageName));

		final ListPreference sa_hidetext = (ListPreference) findPreference("sa_hidetext");
		sa_hidetext.setValue(String.valueOf(appRule.getHideText()));
		sa_hidetext.setSummary(sa_hidetext.getEntry());
		sa_hidetext.setOnPreferenceChangeListener(new HideTextChangeListener(this, packageName));

		final ListPreference sa_hidename = (ListPreference) findPreference("sa_hidename");
		sa_hidename.setValue(String.valueOf(appRule.getHideName()));
		sa_hidename.setSummary(sa_hidename.getEntry());
		sa_hidename.setOnPreferenceChangeListener(new HideNameChangeListener(this, packageName));

		final CheckBoxPreference sa_reminder = (CheckBoxPreference) findPreference("sa_reminder");
		// The reminder checkbox takes a boolean straight from the rule and gets no summary.
		sa_reminder.setChecked(appRule.isReminderEnabled());
		sa_reminder.setOnPreferenceChangeListener(new ReminderChangeListener(this, packageName));

		// SMS compatibility is a global flag read from sharedPreferences, not part of the AppRule,
		// and defaults to false. Its checkbox is kept only for the messaging pseudo-package.
		final boolean smsCompatibility = sharedPreferences.getBoolean("smscompatibility", false);
		final CheckBoxPreference sa_sms_compatibility = (CheckBoxPreference)findPreference("sa_sms_compatibility");
		sa_sms_compatibility.setChecked(smsCompatibility);
		if (!packageName.equals("messaging")) {
			PreferenceCategory categoryAppearance = (PreferenceCategory)findPreference("category_appearance");
			categoryAppearance.removePreference(sa_sms_compatibility);
		} else {
			sa_sms_compatibility.setOnPreferenceChangeListener(new SmsCompatibilityChangeListener(this));
		}
        
		//Reset
		Preference sa_reset = findPreference("sa_reset");
		sa_reset.setOnPreferenceClickListener(new ResetClickListener(this, packageName));

		final ListPreference sa_style = (ListPreference) findPreference("sa_style");
		final CheckBoxPreference sa_enable = (CheckBoxPreference)findPreference("sa_enable");

		// When both styles are available, the sa_style list is kept and sa_enable is removed.
		// Otherwise sa_style goes and sa_enable becomes an on/off switch for the one available
		// style: checked means mode 1 under style one, or mode 0 under style zero. Example: with
		// only style one available and a rule mode of 0, the box is unchecked and disableEntries
		// runs.
		if (getString(ResourceStrings.styleZeroAvailable).equals("true") && getString(ResourceStrings.styleOneAvailable).equals("true")) {
			PreferenceCategory categoryNotification = (PreferenceCategory)findPreference("category_appearance");
			categoryNotification.removePreference(sa_enable);
           
			sa_style.setValue(String.valueOf(appRule.getMode()));
			sa_style.setSummary(sa_style.getEntry());
			sa_style.setOnPreferenceChangeListener(new StyleChangeListener(this, packageName));
		} else {

			PreferenceCategory categoryNotification = (PreferenceCategory)findPreference("category_appearance");
			categoryNotification.removePreference(sa_style);

			if (getString(ResourceStrings.styleOneAvailable).equals("true")) {

				PreferenceCategory categoryBehavior = (PreferenceCategory)findPreference("category_behavior");
				// With only style one, the timeout entry is removed, so findPreference later
				// returns null for it; collectPreferences and updateTimeoutState check for that.
				categoryBehavior.removePreference(sa_timeout);
                
				if (appRule.getMode() == 1) {
					sa_enable.setChecked(true);                   
					// Mode 1 enables the entries when unlocked but pins the timeout at "0"; any
					// other mode disables everything.
					disableWithZeroTimeout();
				} else {
					sa_enable.setChecked(false);
					disableEntries();
				}
				sa_enable.setOnPreferenceChangeListener(new EnableChangeListener(this, packageName));
			} else {
				// If neither style is available, sa_enable stays on screen with no checked state
				// or listener set here.
				if (getString(ResourceStrings.styleZeroAvailable).equals("true")) {
					if (appRule.getMode() == 0) {
						sa_enable.setChecked(true);
						updateTimeoutState(appRule);
					} else {
						sa_enable.setChecked(false);
						disableEntries();
					}
					sa_enable.setOnPreferenceChangeListener(new EnableAppearanceChangeListener(this, packageName));
				}
			}
		}
        
		// With accent colors enabled, the theme entry is removed and the four color entries are
		// wired up. Otherwise the theme entry is configured and the color entries are removed, so
		// collectPreferences null-checks both groups.
		if (this.context.getString(ResourceStrings.colorAccentEnabled).equals("true")) {
			Preference sa_theme = findPreference("sa_theme");
			if (sa_theme != null) {
				PreferenceCategory categoryNotification = (PreferenceCategory)findPreference("category_appearance");
				categoryNotification.removePreference(sa_theme);
			}
            
			final ListPreference sa_color_accent = (ListPreference) findPreference("sa_color_accent");
			sa_color_accent.setValue(String.valueOf(appRule.getColorAccent()));
			sa_color_accent.setSummary(sa_color_accent.getEntry());
			sa_color_accent.setOnPreferenceChangeListener(new ColorAccentChangeListener(this, packageName));
            
			final CheckBoxPreference sa_enable_custom_color = (CheckBoxPreference)findPreference("sa_enable_custom_color");
			// customColor 1 is the only value that checks the custom-color box.
			if (appRule.getCustomColor() == 1)
                sa_enable_custom_color.setChecked(true);
            else
				sa_enable_custom_color.setChecked(false);
			sa_enable_custom_color.setOnPreferenceChangeListener(new CustomColorChangeListener(this, packageName));
            
			// When the box is checked and the screen is locked, both custom color entries are
			// turned on; onResume repeats this after its own lock pass.
			if (this.context.getString(ResourceStrings.colorAccentEnabled).equals("true") && sa_enable_custom_color.isChecked()) {
				Preference sa_custom_color = findPreference("sa_custom_color");
				Preference sa_custom_text_color = findPreference("sa_custom_text_color");
				if (isLocked()) {
					sa_custom_color.setEnabled(true);
					sa_custom_text_color.setEnabled(true);
				}
			}
            
			final Preference sa_custom_color = findPreference("sa_custom_color");
			// The lite edition disables both custom color pickers instead of attaching click
			// listeners. Because this runs after the step above, they stay disabled in lite even
			// when the screen is locked and the box is checked.
			if (edition.equals("lite")) {
				sa_custom_color.setEnabled(false);
			} else {
				sa_custom_color.setOnPreferenceClickListener(new CustomColorClickListener(this , appRule , this, packageName));
			}
            
			final Preference sa_custom_text_color = findPreference("sa_custom_text_color");
			if (edition.equals("lite")) {
				sa_custom_text_color.setEnabled(false);
			} else {	
				sa_custom_text_color.setOnPreferenceClickListener(new CustomTextColorClickListener(this , appRule , this , packageName));
			}
		} else {
			Preference sa_color_accent = findPreference("sa_color_accent");
			Preference sa_enable_custom_color = findPreference("sa_enable_custom_color");
			Preference sa_custom_color = findPreference("sa_custom_color");
			Preference sa_custom_text_color = findPreference("sa_custom_text_color");
			// The theme summary is built from the rule's banner theme, and applyDefaultAction then
			// sets the theme option flags for the rule's mode.
			findPreference("sa_theme").setSummary(formatThemeSummary(appRule.getBannerTheme()));
			applyDefaultAction(this, "sa_theme", appRule.getMode(), packageName);
			PreferenceCategory categoryNotification = (PreferenceCategory)findPreference("category_appearance");
			categoryNotification.removePreference(sa_color_accent);
			categoryNotification.removePreference(sa_enable_custom_color);
			categoryNotification.removePreference(sa_custom_color);
			categoryNotification.removePreference(sa_custom_text_color);
		}
	}
    
	@Override
	protected void onResume() {
		// The rule is reloaded from sharedPreferences on every resume, so the enabled state
		// follows the stored mode rather than the rule read in onCreate.
		String packageName = getIntent().getExtras().getString("packageName");
		AppRule item = AppRuleStore.loadRule(packageName, sharedPreferences);

		// Mode 1 pins the timeout to zero, mode 2 disables all entries, and any other mode,
		// including 0, goes through updateTimeoutState. onCreate instead maps a mode that does not
		// match the single available style to disableEntries.
		if (item.getMode() == 1) {
			 disableWithZeroTimeout();
		} else if (item.getMode() ==  2) {
			disableEntries();
		} else {
			updateTimeoutState(item);
		}     
        
		final CheckBoxPreference sa_enable_custom_color = (CheckBoxPreference)findPreference("sa_enable_custom_color");
		// Mirrors the custom-color step in onCreate: on a locked screen, both custom color entries
		// are enabled again after the lock pass above disabled them.
		if (this.context.getString(ResourceStrings.colorAccentEnabled).equals("true") && sa_enable_custom_color != null && sa_enable_custom_color.isChecked()) {
			Preference sa_custom_color = findPreference("sa_custom_color");
			Preference sa_custom_text_color = findPreference("sa_custom_text_color");
			if (isLocked()) {
				sa_custom_color.setEnabled(true);
				sa_custom_text_color.setEnabled(true);
			}
		}
        
		// The reloaded rule is written back as loaded, before the theme flags are reapplied for
		// its mode.
		AppRuleStore.saveRule(item, packageName, sharedPreferences);
		applyDefaultAction(this.context, "sa_theme", item.getMode(), packageName);
		// super.onResume runs last, after all the state above is applied.
		super.onResume();
	}
}
