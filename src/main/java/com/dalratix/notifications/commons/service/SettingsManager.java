package com.dalratix.notifications.commons.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.SystemClock;

import com.dalratix.notifications.commons.AlarmReceiver;
import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.banner.NotificationBanner;
import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.popup.PopupManager;
import com.dalratix.notifications.commons.serial.HexSerializer;

import java.io.IOException;

/**
 * This class wraps the NotificationAccessibilityService's preferences in order to store settings 
 * cleanly and control their writing/reading process.
 */
public final class SettingsManager {
    /**
     * Created lazily by getInstance and shared by the service and every other caller.
     */
    protected static SettingsManager instance = null;
    private android.content.Context context;
    private android.media.AudioManager audioManager;
    private android.os.Vibrator vibrator;
    private PopupManager popupManager;
    private NotificationBanner bannerManager;
    private SharedPreferences preferences;
    
    /**
     * Returns a suitable setting for the app specified by its package name.
     * 
     * @param applicationPackage the app package name
     * @return an {@link AppRule} object
     */
    private AppRule getAppSetting(final String applicationPackage) {
        final java.util.HashMap<String, ?> appSettings;
        java.util.HashMap<String, ?> applis = null;
        // The map is deserialized again on every call.
        final String choixApplis = getPreferences().getString("choixApplis", "");
        try {
            applis = (java.util.HashMap<String, ?>) HexSerializer.deserialize(choixApplis);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // If deserialization fails or returns null, an empty map is used, so the default AppRule
        // is returned.
        if (applis == null) {
            applis = new java.util.HashMap<String, Object>();
        }
        appSettings = applis;
        AppRule set = new AppRule();
        if (appSettings.containsKey(applicationPackage)) {
            // get app banner/popup settings
            set = AppRule.parse(String.valueOf(appSettings.get(applicationPackage)));
        }
        return set;
    }

    /**
     * Returns the singleton instance of this class.
     * 
     * @return a {@link SettingsManager} object
     */
    public static SettingsManager getInstance() {
        if (SettingsManager.instance == null) {
            SettingsManager.instance = new SettingsManager();
        }
        return SettingsManager.instance;
    }

    /**
     * @return the lazily created {@link android.os.Vibrator} service
     */
    private android.os.Vibrator getVibrator() {
        if (this.vibrator == null) {
            this.vibrator = (android.os.Vibrator) context
                    .getSystemService(android.content.Context.VIBRATOR_SERVICE);
        }
        return this.vibrator;
    }

    /**
     * Returns a {@link AppRule} containing the default behavior this application 
     * should use when it comes to load the UI of a given {@link NotificationInfo}.
     * 
     * @param notification the available {@link NotificationInfo} object
     * @return an {@link AppRule} object
     */
    public final AppRule getSettingsFor(final NotificationInfo notification) {
        // The key is the package name for app notifications and "messaging" for contacts. For
        // anything else, including null, "" is used and usually falls back to the default rule.
        String settingsID = "";

        if (notification != null) {
            if (notification.isGroupable()) { // App notification
                final AppNotificationItem app = (AppNotificationItem) notification;
                settingsID = app.getPackageName();
            } else if (notification.isContact()) { // Message notification
                settingsID = "messaging";
            }
        }

        final AppRule set = this.getAppSetting(settingsID);
        return set;
    }

    /**
     * Vibrates the handset for a given number of milliseconds.
     * 
     * @param delay the number of milliseconds to vibrate
     */
    public final void vibrate(final long delay) {
        // Vibration is skipped only in silent mode; vibrate ringer mode still vibrates.
        if (getAudioManager().getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            getVibrator().vibrate(delay);
        }
    }

    /**
     * Sets the current Context instance for this class.
     * 
     * @param pContext la nouvelle Context
     */
    public final void setContext(final android.content.Context pContext) {
        // Objects already cached (preferences, services, popup and banner managers) keep the
        // context they were created with; only later lazy creations use the new one.
        context = pContext;
    }

    /**
     * Makes the phone vibrate for a pattern of time values expressed with int milliseconds.
     * 
     * @param pattern the array of int milliseconds values for the vibration pattern
     */
    public final void vibratePattern(final long[] pattern) {
        if (getAudioManager().getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            // A repeat index of -1 plays the pattern once. The first value is the wait before
            // starting, so {0, 200, 100, 200} gives two 200 ms pulses.
            getVibrator().vibrate(pattern, -1);
        }
    }

    /**
     * @return la {@link android.content.SharedPreferences} qui contient les préférences 
     * de l'application.
     */
    public final SharedPreferences getPreferences() {
        // Returns null until a context has been set. The first
        // successful load is cached for good.
        if (this.preferences == null) {
            if (context != null) {
                this.preferences = context.getSharedPreferences(context.getString(R.string.BANNERNOTIFICATION_PREFS), Context.MODE_PRIVATE);
            }
        }

        return this.preferences;
    }

    /**
     * @return whether the app version string is "lite" (also when no context is set)
     */
    public final boolean isLiteVersion() {
        String version = "lite";
        if (context != null) {
            version = context.getString(R.string.app_version);
        }
        return version.equals("lite");
    }

    /**
     * @return the lazily created {@link android.media.AudioManager} service
     */
    public final android.media.AudioManager getAudioManager() {
        if (this.audioManager == null) {
            this.audioManager = (android.media.AudioManager) context
                    .getSystemService(android.content.Context.AUDIO_SERVICE);
        }
        return this.audioManager;
    }

    /**
     * @return the lazily created popup manager
     */
    public final PopupManager getPopupManager() {
        if (this.popupManager == null) {
            // Built with whatever context is current on first use; a later setContext does not
            // affect it.
            this.popupManager = new PopupManager(context);
        }
        return this.popupManager;
    }

    /**
     * @return the lazily created banner manager
     */
    public final NotificationBanner getBannerManager() {
        if (this.bannerManager == null) {
            this.bannerManager = new NotificationBanner(context);
        }
        return this.bannerManager;
    }

    /**
     * Schedules a new alarm for showing periodic reminders.
     */
    public final void scheduleReminder() {
        // Cancel the previous reminder
        AlarmReceiver.cancelAlarm(context);
        // The previous alarm is cancelled and the suppression flag set before the new values are
        // read.
        AlarmReceiver.alarmSuppressed = true;
        // Get the new values for both parameters
        final String delay = getPreferences().getString("reminderdelay", "300000");
        // Both values are stored as strings. A non-numeric value throws NumberFormatException
        // before any alarm is set.
        final int number = Integer
                .parseInt(getPreferences().getString("remindernumber", "-1"));
        // The default "300000" is 5 minutes. Values above Integer.MAX_VALUE, about 24.8 days, fail
        // to parse.
        final int delayMillis = Integer.parseInt(delay);
        // Set the static value for pending reminders
        AlarmReceiver.pendingReminders = number;
        // Get the AlarmManager service
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(context, AlarmReceiver.class);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        // ELAPSED_REALTIME does not wake the device. The first reminder fires immediately, then
        // every delayMillis, and the same request code and intent replace any earlier alarm.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(), delayMillis, pendingIntent);
    }

    /**
     * @return current {@link android.content.Context} used by this class.
     */
    public final Context getContext() {
        return context;
    }
}
