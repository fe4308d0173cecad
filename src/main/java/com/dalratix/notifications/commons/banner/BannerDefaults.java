package com.dalratix.notifications.commons.banner;

import android.graphics.Color;

public final class BannerDefaults
{
	public static final int accentColor;
	public static final int whiteColor;
	public static final long[] vibratePattern;

	static
	{
		int i = Color.parseColor("#8acf25");
		accentColor = i;
		whiteColor = Color.parseColor("#FFFFFF");
		// Index 0 keeps Java's default of 0, giving {0, 100, 100, 100}.
		long[] arrayOfLong = new long[4];
		arrayOfLong[1] = 100L;
		arrayOfLong[2] = 100L;
		arrayOfLong[3] = 100L;
		vibratePattern = arrayOfLong;
	}
}
