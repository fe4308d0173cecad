/*
 * Copies two R.xml ids; the other preference screens are in XmlRes.
 */
package com.dalratix.notifications.commons;

/** Preference screens of the banner and appearance settings. */
public final class PreferenceRes {
	public static final int appearancePreferences = R.xml.appearance_preferences;
	public static final int bannerPreferences = R.xml.banner_preferences;
}
