/*
 * Copies two R.array ids, one of theme keys and one of their titles.
 */
package com.dalratix.notifications.commons;

/** Arrays of the bundled alert themes: keys and titles. */
public final class ResourceIds {
	public static final int alertThemeKeys = R.array.alert_theme_keys;
	public static final int alertThemeTitles = R.array.alert_theme_titles;
}
