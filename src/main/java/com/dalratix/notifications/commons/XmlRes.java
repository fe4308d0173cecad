/*
 * Copies three R.xml ids; the banner and appearance screens are in PreferenceRes instead.
 */
package com.dalratix.notifications.commons;

/** Preference screens of the sound, vibration and per-app settings. */
public final class XmlRes {
	public static final int singleAppPreferences = R.xml.single_app_preferences;
	public static final int soundPreferences = R.xml.sound_preferences;
	public static final int vibrationPreferences = R.xml.vibration_preferences;
}
