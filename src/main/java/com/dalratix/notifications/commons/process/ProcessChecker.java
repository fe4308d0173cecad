package com.dalratix.notifications.commons.process;

import android.app.ActivityManager;

/**
 * ProcessChecker is a helper class to help determine if a process is currently in the
 * foreground, based on the importance of the running app processes.
 */
public final class ProcessChecker {
	/**
	 * Returns true when any foreground process matches packageName. The loop never stops early,
	 * so a later entry cannot undo a match.
	 */
	public static boolean isProcessInForeground(String packageName, ActivityManager activityManager)
	{
		// The phone package is never reported as foreground.
		if(packageName.equals("com.android.phone"))
			return false;
		boolean foreground = false ;
		for(ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses())
		{
			if(info.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				if(info.processName.equals("com.google.android.talk"))
				{
					// A foreground Talk process only counts for the Google services framework package
					boolean isServicesFramework = packageName.equals("com.google.android.gsf");
					if(isServicesFramework)
					{
						foreground = true ;
					}
				}
				else
				{
					boolean isSameProcess = info.processName.equals(packageName);
					if(isSameProcess)
					{
						foreground = true ;
					}
				}
			}
		}
		return foreground;
	}
}
