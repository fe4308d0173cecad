/*
 * Shared banner constants: two colors parsed once from hex strings in the static block, and a
 * four-entry vibration timing array.
 */
package com.dalratix.notifications.commons.banner;

import android.graphics.Color;

public final class BannerDefaults
{
	public static final int accentColor;
	public static final int whiteColor;
	public static final long[] vibratePattern;

	static
	{
		accentColor = Color.parseColor("#8acf25");
		whiteColor = Color.parseColor("#FFFFFF");
		vibratePattern = new long[] { 0L, 100L, 100L, 100L };
	}
}
