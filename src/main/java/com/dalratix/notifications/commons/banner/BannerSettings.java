/*
 * Holds the global banner options read from the shared preferences and resolves them per
 * notification against that notification's AppRule. loadSettings copies the preferences into
 * fields, so context and the three default* fields must be set before it runs, and the getters
 * must run after it. Each getter starts from the global field and lets the rule override it. The
 * rule uses sentinels: -1 for numeric timeouts, "default" for strings, and 1 (force on) or 2
 * (force off) for tri-state flags.
 */
package com.dalratix.notifications.commons.banner;

import android.content.Context;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.ResourceStrings;
import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.service.SettingsManager;

public abstract class BannerSettings {
	protected boolean vibrate;
	protected String vibratePattern;
	protected String leftSwipeMode;
	protected String rightSwipeMode;
	protected String position;
	protected String timeout;
	protected String screenTimeout;

	protected String theme;
	protected int color;
	protected int textColor;
	protected boolean hideName;
	protected boolean hideText;
	protected boolean shadow;

	protected boolean customColor;
	protected String colorAccent;
	protected boolean disableClick;
	protected String size;
	protected String textPosition;
	protected boolean vibrateNotification;

	protected boolean hideCount;

	protected boolean showContactPhoto;
	protected boolean showContactPhotoName;
	protected boolean soundNotification;
	protected boolean emojis;
	protected boolean proximity;
	protected String wakeMode;
	protected boolean wakeUnlock;
	protected String timeFormat;
	protected int transparency;
	protected String mode;
	protected boolean onlyWhenScreenOff;
	protected boolean hideIcon;
	protected Context context;
	protected String defaultTheme;
	protected int defaultColor;
	protected int defaultTextColor;

	protected final int getTimeout(NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// The global timeout is a string of seconds, parsed on every call; a non-numeric stored
		// value makes parseInt throw NumberFormatException.
		int i = Integer.parseInt(this.timeout);
		// -1 means the rule sets no timeout: global "10" with rule 30 yields 30, and with rule -1
		// yields 10.
		if (rule.getTimeout() != -1)
			i = rule.getTimeout();
		return i;
	}

	protected final void loadSettings() {
		// Every read goes through SettingsManager's shared preferences; a key never stored takes
		// the default given here.
		this.vibrate = SettingsManager.getInstance().getPreferences()
				.getBoolean("vibrate", true);
		this.hideCount = SettingsManager.getInstance().getPreferences()
				.getBoolean("hidecount", false);
		this.theme = SettingsManager.getInstance().getPreferences()
				.getString("bannertheme", defaultTheme);
		this.vibrateNotification = SettingsManager.getInstance()
				.getPreferences().getBoolean("vibratenotif", false);
		this.soundNotification = SettingsManager.getInstance().getPreferences()
				.getBoolean("soundnotification", false);
		this.vibratePattern = SettingsManager.getInstance().getPreferences()
				.getString("vibratepattern", "0,1000,500");
		this.timeout = SettingsManager.getInstance().getPreferences()
				.getString("bannertimeout", "10");
		this.screenTimeout = SettingsManager.getInstance().getPreferences()
				.getString("banner_screen_timeout", "10");
		// Swipe modes default to "clearsameapp" on the left and "dismiss" on the right;
		// SwipeHandler matches them against "launch", "dismiss" and "clearall".
		this.leftSwipeMode = SettingsManager.getInstance().getPreferences()
				.getString("leftswipemode", "clearsameapp");
		this.rightSwipeMode = SettingsManager.getInstance().getPreferences()
				.getString("rightswipemode", "dismiss");
		this.position = SettingsManager.getInstance().getPreferences()
				.getString("bannerposition", "top2");
		this.hideName = SettingsManager.getInstance().getPreferences()
				.getBoolean("hidename", false);
		this.hideText = SettingsManager.getInstance().getPreferences()
				.getBoolean("hidetext", false);
		this.color = SettingsManager.getInstance().getPreferences()
				.getInt("color", defaultColor);
		this.textColor = SettingsManager.getInstance().getPreferences()
				.getInt("textcolor", defaultTextColor);
		this.hideIcon = SettingsManager.getInstance().getPreferences()
				.getBoolean("ba_hide_icon", false);
		this.shadow = SettingsManager.getInstance().getPreferences()
				.getBoolean("shadow", false);
		// A force_shadow string resource of "true" turns shadow on whatever the preference says.
		if (this.context.getString(ResourceStrings.force_shadow).equals("true"))
			shadow = true;

		this.customColor = SettingsManager.getInstance().getPreferences()
				.getBoolean("customcolor", false);
		this.colorAccent = SettingsManager.getInstance().getPreferences()
				.getString("coloraccent", "defaut");
		this.disableClick = SettingsManager.getInstance().getPreferences()
				.getBoolean("disableclick", false);
		// size and textPosition default to "big" and "left"; BannerPage picks its layout from
		// them.
		this.size = SettingsManager.getInstance().getPreferences()
				.getString("bannersize", "big");
		this.textPosition = SettingsManager.getInstance().getPreferences()
				.getString("bannertextposition", "left");
		// The contact photo preference defaults to off only when force_shadow is "true" and the
		// edition resource is "lite"; otherwise it defaults to on. A stored value wins either way.
		if ((this.context.getString(ResourceStrings.force_shadow).equals("true")) &&
				(this.context.getString(ResourceStrings.edition).equals("lite")))
			this.showContactPhoto = SettingsManager.getInstance()
					.getPreferences().getBoolean("contactphoto", false);
		else
			this.showContactPhoto = SettingsManager.getInstance()
					.getPreferences().getBoolean("contactphoto", true);

		this.showContactPhotoName = SettingsManager.getInstance()
				.getPreferences().getBoolean("contactphotoname", false);
		this.emojis = SettingsManager.getInstance().getPreferences()
				.getBoolean("emojis", true);
		this.proximity = SettingsManager.getInstance().getPreferences()
				.getBoolean("proximity", true);
		this.wakeMode = SettingsManager.getInstance().getPreferences()
				.getString("ba_wakemode", "wake");
		// wakeUnlock ends true only when ba_wakemode is "wakeunlock"; shouldWakeScreen later
		// recomputes it per notification.
		this.wakeUnlock = true;
		if (this.wakeMode.equals("wakeunlock"))
			this.wakeUnlock = true;
		else
			this.wakeUnlock = false;
		this.timeFormat = SettingsManager.getInstance().getPreferences()
				.getString("timeformat", "");
		this.transparency = SettingsManager.getInstance().getPreferences()
				.getInt("bannertransparency", 100);
		// mode defaults to "single", the value NotifyTimer checks before refreshing the top
		// counter.
		this.mode = SettingsManager.getInstance().getPreferences()
				.getString("bannermode", "single");
		this.onlyWhenScreenOff = SettingsManager.getInstance().getPreferences()
				.getBoolean("onlywhenscreenoff", false);
	}

	/**
	 * Returns whether the screen should wake and, as a side effect, rewrites wakeUnlock, so
	 * callers should read wakeUnlock only after this call.
	 */
	protected final boolean shouldWakeScreen(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		boolean bool = true;
		// Global mapping: "wakeunlock" wakes and unlocks, "wake" wakes only, and any other value
		// does neither.
		if (this.wakeMode.equals("wakeunlock")) {
			bool = true;
			this.wakeUnlock = true;
		} else if (this.wakeMode.equals("wake")) {
			bool = true;
			this.wakeUnlock = false;
		} else {
			bool = false;
			this.wakeUnlock = false;
		}
		// A rule mode other than "default" replaces both results with the same mapping: global
		// "wake" with rule "wakeunlock" gives true and sets wakeUnlock to true.
		if (!rule.getWakeMode().equals("default")) {
			bool = true;
			if (rule.getWakeMode().equals("wakeunlock"))
				this.wakeUnlock = true;
			else if (rule.getWakeMode().equals("wake"))
				this.wakeUnlock = false;
			else {
				bool = false;
				this.wakeUnlock = false;
			}
		}
		return bool;
	}

	protected final boolean shouldVibrate(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// Starts from the global vibratenotif flag; rule value 1 forces vibration, 2 suppresses
		// it, and any other value keeps the global flag.
		boolean bool = this.vibrateNotification;
		if (rule.getVibrate() == 1)
			bool = true;
		else if (rule.getVibrate() == 2)
			bool = false;
		return bool;
	}

	/**
	 * A rule banner theme of "default" keeps the global theme.
	 */
	protected final String getTheme(NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// The global theme itself falls back to defaultTheme when bannertheme was never stored.
		String str = this.theme;
		if (!rule.getBannerTheme().equals("default"))
			str = rule.getBannerTheme();
		return str;
	}

	/**
	 * Precedence, lowest first: the accent color resource, then the custom color, then the rule
	 * colour accent resource, then the rule's own color when customColor is 1.
	 */
	protected final int getColor(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// The accent name becomes a resource id through getIdentifier on
		// "<package>:color/<accent>", which getColor then reads; this lookup runs even when
		// customColor replaces the result on the next line.
		int i = this.context.getResources().getColor(
				this.context.getResources().getIdentifier(
						this.context.getPackageName() + ":color/"
								+ this.colorAccent, null, null));
		if (this.customColor)
			i = this.color;
		String str = rule.getColorAccent();
		// j starts from the global result, so a rule accent of "default" leaves it unchanged.
		int j = i;
		if (!str.equals("default"))
			j = this.context.getResources().getColor(
					this.context.getResources().getIdentifier(
							this.context.getPackageName() + ":color/" + str,
							null, null));
		if (rule.getCustomColor() == 1)
			j = rule.getColor();
		return j;
	}

	protected final int getTextColor(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// Same layering as getColor, with "_bannerTextColor" appended to the name: accent "blue"
		// looks up color/blue_bannerTextColor.
		int i = this.context.getResources().getColor(
				this.context.getResources().getIdentifier(
						this.context.getPackageName() + ":color/"
								+ this.colorAccent + "_bannerTextColor", null,
						null));
		// With customColor on, the stored textcolor preference replaces the resource text color.
		if (this.customColor)
			i = this.textColor;
		String str = rule.getColorAccent();
		int j = i;
		if (!str.equals("default"))
			j = this.context.getResources().getColor(
					this.context.getResources().getIdentifier(
							this.context.getPackageName() + ":color/" + str
									+ "_bannerTextColor", null, null));
		// A rule customColor of 1 uses the rule's own text color, ignoring both the accent and the
		// global values.
		if (rule.getCustomColor() == 1)
			j = rule.getTextColor();
		return j;
	}

	protected final String getVibratePattern(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// The global pattern defaults to "0,1000,500" and is returned as a raw string; a rule
		// pattern other than "default" replaces it unchanged.
		String str = this.vibratePattern;
		if (!rule.getPattern().equals("default"))
			str = rule.getPattern();
		return str;
	}

	protected final boolean shouldHideName(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// Rule hideName 1 hides, 2 shows, and anything else keeps the hidename preference.
		boolean bool = this.hideName;
		if (rule.getHideName() == 1)
			bool = true;
		else if (rule.getHideName() == 2)
			bool = false;
		return bool;
	}

	protected final boolean shouldHideText(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// Rule hideText 1 hides, 2 shows, and anything else keeps the hidetext preference.
		boolean bool = this.hideText;
		if (rule.getHideText() == 1)
			bool = true;
		else if (rule.getHideText() == 2)
			bool = false;
		return bool;
	}

	protected final int getScreenTimeout(
			NotificationInfo paramNotificationInfo) {
		AppRule rule = SettingsManager.getInstance()
				.getSettingsFor(paramNotificationInfo);
		// Same scheme as getTimeout, over banner_screen_timeout (default "10"); -1 in the rule
		// keeps the global value.
		int i = Integer.parseInt(this.screenTimeout);
		if (rule.getScreenTimeout() != -1)
			i = rule.getScreenTimeout();
		return i;
	}
}
