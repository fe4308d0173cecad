package com.dalratix.notifications.commons.schedule;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class QuietHours {

	/**
	 * Both times are "H:mm" strings, and both bounds are inclusive to the minute. A begin after
	 * the end, such as 22:00 to 07:00, holds from the begin through midnight to the end.
	 */
	public static boolean isNowBetween(String mTimeBegin, String mTimeEnd) {
		int mHourBegin;
		int mMinuteBegin;
		int mHourEnd;
		int mMinuteEnd;
		int mHourNow;
		int mMinuteNow;

		boolean between = true;
		
		// Each input must contain a ':', otherwise substring throws.
		mHourBegin = Integer.parseInt(mTimeBegin.substring(0, mTimeBegin.indexOf(':')));
		mMinuteBegin = Integer.parseInt(mTimeBegin.substring(mTimeBegin.indexOf(':') + 1));

		mHourEnd = Integer.parseInt(mTimeEnd.substring(0, mTimeEnd.indexOf(':')));
		mMinuteEnd = Integer.parseInt(mTimeEnd.substring(mTimeEnd.indexOf(':') + 1));

		// The current time is read in the device's default time zone.
		String mTimeNow = new SimpleDateFormat("HH:mm").format(new Date());
		mHourNow = Integer.parseInt(mTimeNow.substring(0, mTimeNow.indexOf(':')));
		mMinuteNow = Integer.parseInt(mTimeNow.substring(mTimeNow.indexOf(':') + 1));

		// Check
		if (mHourBegin > mHourNow || mHourEnd < mHourNow) {
			between = false; 
		}
		if (mHourBegin == mHourNow && mMinuteBegin > mMinuteNow) {
			between = false;
		}
		if (mHourEnd == mHourNow && mMinuteEnd < mMinuteNow) {
			between = false;
		}
		if (mHourBegin * 60 + mMinuteBegin > mHourEnd * 60 + mMinuteEnd) {
			between = mHourNow * 60 + mMinuteNow >= mHourBegin * 60 + mMinuteBegin
					|| mHourNow * 60 + mMinuteNow <= mHourEnd * 60 + mMinuteEnd;
		}
			
		return between;

	}

}
