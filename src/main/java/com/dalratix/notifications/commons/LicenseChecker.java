/*
 * Stores the latest answer from LicenseServer for this app's package in a shared static flag. Each
 * checkLicense call overwrites it, so a later approval sets the flag back to true.
 */
package com.dalratix.notifications.commons;

import android.content.Context;

import licensing.LicenseServer;

/**
 * Licence check of the "pro" edition. The service ignores every event once a check has refused.
 */
public final class LicenseChecker {

    /** True until a check refuses. */
    public static boolean licensed = true;

    /**
     * Asks the licence server about this package and keeps its answer.
     */
    public static void checkLicense(final Context context) {
        licensed = LicenseServer.isLicensed(context.getPackageName());
    }
}
