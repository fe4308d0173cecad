/*
 * Copies R.string ids into fields, mostly under the resource's own name, so code reads strings
 * through this class. Some field names differ from their resource names, so search by the R name
 * when tracing a string back to its resource file.
 */
package com.dalratix.notifications.commons;

/** String resources that the code reads. */
public final class ResourceStrings {
	public static final int appearanceTitle = R.string.appearanceTitle;
	public static final int bannerTimeoutText = R.string.bannerTimeoutText;
	public static final int bannerTitle = R.string.bannerTitle;
	public static final int basePackage = R.string.basePackage;
	public static final int colorAccentEnabled = R.string.colorAccentEnabled;
	public static final int customColorVariant = R.string.customColorVariant;
	public static final int defaultRingtoneSummary = R.string.defaultRingtoneSummary;
	public static final int defaultThemePackage = R.string.defaultThemePackage;
	public static final int defaultThemeTitle = R.string.defaultThemeTitle;
	/**
	 * edition reads the app_version resource; there is no string named edition.
	 */
	public static final int edition = R.string.app_version;
	public static final int filterDialogMessage = R.string.filterDialogMessage;
	public static final int firstThemeOptionDisabled = R.string.firstThemeOptionDisabled;
	/**
	 * force_shadow keeps the resource's underscore name, unlike the camel-case fields around it.
	 */
	public static final int force_shadow = R.string.force_shadow;
	public static final int fullVariant = R.string.fullVariant;
	public static final int hideTimeFormat = R.string.hideTimeFormat;
	public static final int lastThemeOptionDisabled = R.string.lastThemeOptionDisabled;
	public static final int messagingTitle = R.string.messagingTitle;
	/**
	 * The singular and plural forms match the two word arguments that NotificationHelper.getText
	 * takes.
	 */
	public static final int notificationSingular = R.string.notificationSingular;
	public static final int notificationsPlural = R.string.notificationsPlural;
	/**
	 * preferencesFile and preferences_name hold the same id, so both read one string; changing
	 * either mapping alone splits them.
	 */
	public static final int preferencesFile = R.string.BANNERNOTIFICATION_PREFS;
	public static final int preferences_name = R.string.BANNERNOTIFICATION_PREFS;
	public static final int reducedVariant = R.string.reducedVariant;
	public static final int resetConfirmMessage = R.string.resetConfirmMessage;
	public static final int resetDoneMessage = R.string.resetDoneMessage;
	public static final int singleAppTitle = R.string.singleAppTitle;
	public static final int soundDisclaimer = R.string.soundDisclaimer;
	public static final int soundTitle = R.string.soundTitle;
	public static final int styleOneAvailable = R.string.styleOneAvailable;
	public static final int styleZeroAvailable = R.string.styleZeroAvailable;
	public static final int themePackagePrefix = R.string.themePackagePrefix;
	public static final int themeSelectorTitle = R.string.themeSelectorTitle;
	public static final int versionPopupTitle = R.string.versionPopupTitle;
	public static final int vibrationTitle = R.string.vibrationTitle;
}
