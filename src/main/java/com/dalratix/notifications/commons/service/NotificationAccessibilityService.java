/*
 * An abstract accessibility service that turns notification-state events into banners or popups.
 * onCreate sets up the shared SettingsManager context, an optional license check, telephony, the
 * proximity sensor and a screen-state receiver, then runs the subclass's onFirstLaunch once per
 * install. Each event reloads the settings, passes the license, call and quiet-hours gates, and
 * builds a short StatusNotification to classify. The event becomes "popup", "banner" or nothing,
 * based on per-app rules, foreground state and keyword filters. A banner is rebuilt from the event
 * at full length before it is handed to the banner manager. A static connected flag follows the
 * service lifecycle.
 */
package com.dalratix.notifications.commons.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;

import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.LicenseChecker;
import com.dalratix.notifications.commons.NotificationHelper;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.lock.ScreenReceiver;
import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.model.StatusNotification;
import com.dalratix.notifications.commons.preference.AppRuleStore;
import com.dalratix.notifications.commons.preference.KeywordMatcher;
import com.dalratix.notifications.commons.process.ProcessChecker;
import com.dalratix.notifications.commons.schedule.QuietHours;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * This class implements an {@link android.accessibilityservice.AccessibilityService} 
 * in order to monitor notifications bar and reacts to changes.
 */
public abstract class NotificationAccessibilityService extends AccessibilityService {

    /**
     * Holds the application context after onCreate, but each event replaces it with the service
     * itself.
     */
    protected Context context;
    /**
     * When true, banners are added only while ScreenReceiver reports the screen as off.
     */
    protected boolean onlyWhenScreenOff;
    protected boolean notWhenInCall;
    protected String timeFormat;
    private boolean quietHoursEnabled;
    private boolean firstLaunch;
    private String quietHoursStart;
    private String quietHoursEnd;
    /**
     * Reads the call state for the "not when in call" gate. It is created in onCreate only if
     * still null.
     */
    public TelephonyManager telephonyManager;
    private boolean foreground;
    /**
     * Static, so it is shared across instances. A new DistanceSensorListener is assigned on every
     * onCreate and unregistered in onDestroy.
     */
    public static SensorEventListener proximityListener;
    public static SensorManager sensorManager;
    private ActivityManager activityManager;
    private ScreenReceiver screenReceiver;
    /**
     * Static lifecycle flag read through isConnected(). Create, rebind, low memory and every event
     * set it; interrupt and destroy clear it.
     */
    private static boolean connected = false;

    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        // The service must finish its own creation before getApplicationContext and the system
        // services are used.
        super.onCreate();
        this.context = getApplicationContext();
        // This context is replaced a few lines below by setContext(this), so SettingsManager ends
        // up holding the service itself.
        SettingsManager.getInstance().setContext(this.context);
        final SharedPreferences settings = getSharedPreferences(getString(R.string.BANNERNOTIFICATION_PREFS), 
                Context.MODE_PRIVATE);
        // When this flag is true, the pro license check is skipped.
        boolean abc = settings.getBoolean("abc", false);

        // Licensing control
        SettingsManager.getInstance().setContext(this);
        // The license is checked only for the "pro" build. Until LicenseChecker.licensed is true,
        // onAccessibilityEvent returns right away.
        if (this.context.getString(R.string.app_version).equals("pro") && !abc) {
            SettingsManager.getInstance();
            LicenseChecker.checkLicense(this);
        }

        if (this.telephonyManager == null) {
            this.telephonyManager = (TelephonyManager) 
                    this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        // The sensor manager is static and created once per process, then reused by later service
        // instances.
        if (NotificationAccessibilityService.sensorManager == null) {
            NotificationAccessibilityService.sensorManager = (SensorManager) 
                    this.context.getSystemService(Context.SENSOR_SERVICE);
        }

        // Add proximity listener
        NotificationAccessibilityService.proximityListener = new DistanceSensorListener(this);

        // Register the proximity listener if enabled in preferences
        if (settings.getBoolean("proximity", false)) {
            // The listener is attached only when the "proximity" preference is on. It writes each
            // reading into LockScreenHelper.distance.
            NotificationAccessibilityService.sensorManager.registerListener(proximityListener,
                    NotificationAccessibilityService.sensorManager.getDefaultSensor(
                            Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        }

        // SettingsManager opens the same preferences file by name as the settings read above.
        final SharedPreferences.Editor editor = SettingsManager.getInstance().getPreferences().edit();
        // "firstactivation" is reset to false on every creation, not only the first.
        editor.putBoolean("firstactivation", false);
        editor.commit();
        // This must run before the firstLaunch check below, because loadSettings is what sets that
        // field.
        loadSettings();

        // Create a new ScreenReceiver to track display events
        final IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);

        // An existing receiver is reused rather than replaced.
        if (this.screenReceiver == null) {
            this.screenReceiver = new ScreenReceiver();
        }

        // Register the screen receiver
        registerReceiver(this.screenReceiver, screenStateFilter);

        // Do first launch specific actions if necessary
        if (this.firstLaunch) {
            // "firstlaunch" defaults to true, so a fresh install calls onFirstLaunch once. The
            // flag is cleared only after the call returns.
            onFirstLaunch();
            editor.putBoolean("firstlaunch", false);
            editor.commit();
        }

        // Service is created, set connected
        NotificationAccessibilityService.connected = true;
    }

    /**
     * Loads settings for the current service.
     */
    private void loadSettings() {
        // Load quiet hours first
        this.quietHoursEnabled = SettingsManager.getInstance().getPreferences().getBoolean("quiethours", false);
        // A missing key counts as a first launch.
        this.firstLaunch = SettingsManager.getInstance().getPreferences().getBoolean("firstlaunch", true);
        // Default window is 02:00 to 05:00. Both strings go to QuietHours.isNowBetween.
        this.quietHoursStart = SettingsManager.getInstance().getPreferences().getString("quiethoursstart", "02:00");
        this.quietHoursEnd = SettingsManager.getInstance().getPreferences().getString("quiethoursend", "05:00");

        // Is foreground notification enabled ?
        this.foreground = SettingsManager.getInstance().getPreferences().getBoolean("foreground", false);

        // Load everything else
        this.timeFormat = SettingsManager.getInstance().getPreferences().getString("timeformat", "");
        // The empty default for timeformat above means events keep the StatusNotification's own
        // date format.
        this.notWhenInCall = SettingsManager.getInstance().getPreferences().getBoolean("notwhenincall", false);
        this.onlyWhenScreenOff = SettingsManager.getInstance().getPreferences().getBoolean("onlywhenscreenoff", false);
    }

    /**
     * Callback for first startup of the Accessibility service. Should be 
     * implemented by each subclass.
     */
    public abstract void onFirstLaunch();

    /**
     * Reports the static lifecycle flag; any instance's callbacks can change it.
     */
    public static boolean isConnected() {
        return connected;
    }

    @Override
    public void onInterrupt() {
        // Interruption marks the service as disconnected.
        NotificationAccessibilityService.connected = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration done in onCreate.
        unregisterReceiver(this.screenReceiver);
        // Removes the static listener from the shared sensor manager.
        sensorManager.unregisterListener(proximityListener);
        NotificationAccessibilityService.connected = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory leaves the service marked as connected.
        NotificationAccessibilityService.connected = true;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onRebind(android.content.Intent)
     */
    @Override
    public void onRebind(final Intent intent) {
        super.onRebind(intent);
        // A rebound service counts as connected again.
        NotificationAccessibilityService.connected = true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onServiceConnected() {
        // Before Ice Cream Sandwich, the event types and feedback are set here in code: only
        // notification-state changes, generic feedback and no batching delay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
            info.notificationTimeout = 0;
            info.flags = AccessibilityServiceInfo.DEFAULT;
            info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            setServiceInfo(info);
        }

        // Turns on the ComponentToggler component for this app's own package each time the service
        // connects.
        ComponentToggler.setComponentEnabled(this.context, this.context.getPackageName(), true);
    }

    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event) {
        // Any incoming event marks the service as connected.
        NotificationAccessibilityService.connected = true;

        // From here on, system services and string lookups in this method use the service itself.
        this.context = this;

        // Stop here unless the license check has passed
        if (!LicenseChecker.licensed) {
            // Without a passed license, no banner or popup is ever produced.
            return;
        }

        // Reload the settings
        loadSettings();

        // Because && binds tighter than ||, processing goes on when the in-call option is off, or
        // when it is on and the phone is idle.
        if (this.notWhenInCall && this.telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE
                || !this.notWhenInCall) {

            // With quiet hours on, events that fall inside the start–end window are dropped.
            if (!this.quietHoursEnabled || !QuietHours.isNowBetween(this.quietHoursStart, this.quietHoursEnd)) {

                // Notification pre-processing
                // Length limit for this first pass
                int maxLength = 20;

                // Populate the status notification from information contained in the 
                // accessibility event
                final StatusNotification statusNotification = new StatusNotification();
                // The short length (20) is used only to classify the event and for popups; banners
                // are rebuilt at 1000.
                statusNotification.setEvent(event);
                statusNotification.setMaxLength(maxLength);

                // Extract and store information about the current notification and the 
                // current application
                statusNotification.build();

                // An empty format string keeps the default date format.
                if (!this.timeFormat.equals("")) {
                    statusNotification
                            .setDateFormat(new SimpleDateFormat(this.timeFormat));
                }

                // Now we check if we have to trigger a popup for the current application...
                final NotificationInfo myNotification = NotificationHelper.buildNotification(
                        SettingsManager.getInstance().getContext(), statusNotification);

                // An empty string means nothing is shown. Only "popup" and "banner" lead to output
                // at the end.
                String uiNature = "";

                // Load app lists
                final HashMap<String, ?> applis = NotificationHelper
                        .loadHashMap(getApplicationContext(), 
                                getString(R.string.BANNERNOTIFICATION_PREFS), "choixApplis");

                // If buildNotification returns null, uiNature stays empty and nothing is shown.
                if (myNotification != null) {
                    // Groupable notifications are AppNotificationItem instances, which makes the
                    // cast below valid.
                    if (myNotification.isGroupable()) { // App notification
                        final AppNotificationItem app = (AppNotificationItem) myNotification;

                        // The activity manager is created lazily on the first app notification and
                        // then kept.
                        if (this.activityManager == null) {
                            this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                        }

                        boolean foregroundForUi = false;
                        boolean isBannerNotForeground = false;
                        // For the app's own notifications, the foreground check is skipped.
                        // foregroundForUi stays false, so only the normal path below runs, and
                        // isBannerNotForeground later overrides its result.
                        if (!app.getPackageName().equals(this.context.getPackageName())) {
                            // Not current package
                            foregroundForUi = ProcessChecker
                                    .isProcessInForeground(app.getPackageName(), this.activityManager);
                        } else { // Current package
                            isBannerNotForeground = true;
                        }

                        boolean directNotify = false;

                        // The foreground branch applies only when the source app is in front and
                        // the user has unlocked the device.
                        if (foregroundForUi && ScreenReceiver.userPresent) {
                            // App in foreground
                            final AppRule rule = SettingsManager.getInstance()
                                    .getSettingsFor(myNotification);

                            // If specified, we override the default setting
                            boolean tempForeground = this.foreground;

                            // Rule value 1 forces foreground handling on and 2 forces it off; any
                            // other value keeps the global "foreground" setting. Example: global
                            // off and rule 1 gives tempForeground true.
                            if (rule.getForeground() == 1) {
                                tempForeground = true;
                            } else if (rule.getForeground() == 2) {
                                tempForeground = false;
                            }

                            // Foreground handling applies when enabled, and always for Skype
                            if (tempForeground || myNotification.isGroupable() 
                                    && ((AppNotificationItem) myNotification).getPackageName()
                                    .equals("com.skype.raider")

                                    ) {
                                // Setting this skips the normal rule path below, so a foreground
                                // app can end up showing nothing.
                                directNotify = true;
                                final AppRule setting = AppRule.parse(String.valueOf(
                                    applis.get(((AppNotificationItem) myNotification).getPackageName())));
                                // Mode 0 means banner and mode 1 means popup; any other mode
                                // leaves uiNature empty.
                                if (setting.getMode() == 0) {
                                    uiNature = "banner";
                                } else if (setting.getMode() == 1) {
                                    uiNature = "popup";
                                }
                                // App is in foreground, we check the UI preferences
                                if (uiNature.equals("banner")) {
                                    // Banner preference, cancel any current notification
                                    uiNature = "";
                                } else if (uiNature.equals("popup")) {
                                    if (SettingsManager.getInstance().getPopupManager()
                                            .canShow()) {
                                        // Popup preference, shown only if the popup manager allows it
                                        uiNature = "popup";
                                    } else {
                                        // Show nothing
                                        uiNature = "";
                                    }
                                }
                            }
                        }
                        // Reached when the app is not in front, the user is not present, or
                        // foreground handling is off for this app.
                        if (!directNotify) {
                            // Retrieve the Compatibility mode setting
                            final boolean compatibility = SettingsManager.getInstance()
                                    .getPreferences().getBoolean("smscompatibility", false);
                            // Try to load the "messaging" global setting first
                            AppRule settings = AppRuleStore.loadRule("messaging", 
                                    SettingsManager.getInstance().getPreferences());
                            // The "messaging" setting is kept only for the Messaging app in 
                            // compatibility mode, and only when its mode is not 2; otherwise 
                            // the app's own setting is used
                            if (settings.getMode() == 2 || !compatibility 
                                    || !app.getPackageName().equals("com.android.mms")) {
                                // Loads the setting with the package name as ID
                                settings = AppRuleStore.loadRule(app.getPackageName(), 
                                        SettingsManager.getInstance().getPreferences());
                            }
                            // Then we check whether the notification should be filtered
                            if (!KeywordMatcher.containsKeyword(myNotification.getSubText(), 
                                    settings.getFilter())) {
                                // This is reached only when no filter keyword appears in the
                                // subtext; if one does, uiNature stays empty.
                                if (settings.getMode() == 0) {
                                    uiNature = "banner";
                                } else if (settings.getMode() == 1) {
                                    uiNature = "popup";
                                }
                            }
                            // For the app's own package, this replaces whatever the rule chose.
                            if (isBannerNotForeground) {
                                // A title that is a prefix of the test notification subtitle
                                // counts as the app's own test notification. An empty title would
                                // also match.
                                if (this.context
                                        .getString(R.string.test_notification_subtitle)
                                        .startsWith(myNotification.getTitle())) {
                                    // Own test notification
                                    uiNature = "banner";
                                } else {
                                    uiNature = "popup";
                                }
                            }
                        }
                    } else if (myNotification.isContact()) { // Message notification
                        // Contact notifications use the "messaging" entry of the choixApplis map
                        // directly, not AppRuleStore.
                        final AppRule settings = AppRule
                                .parse(String.valueOf(applis.get("messaging")));
                        if (!KeywordMatcher.containsKeyword(myNotification.getSubText(), 
                                settings.getFilter())) {
                            if (settings.getMode() == 0) {
                                uiNature = "banner";
                            } else if (settings.getMode() == 1) {
                                uiNature = "popup";
                            }
                        }
                    }
                }

                // The popup receives the short, 20-character first-pass notification.
                if (uiNature.equals("popup")) {
                    SettingsManager.getInstance().getPopupManager().show(myNotification);
                } else if (uiNature.equals("banner")) {
                    // Show notification !
                    final StatusNotification statusNotification2 = new StatusNotification();
                    statusNotification2.setEvent(event);
                    // The event is rebuilt with a limit of 1000 so the banner gets fuller text
                    // than the classification pass.
                    statusNotification2.setMaxLength(1000);

                    statusNotification2.build();
                    if (!this.timeFormat.equals("")) {
                        statusNotification2.setDateFormat(new SimpleDateFormat(this.timeFormat));
                    }

                    final AppNotificationItem myNotification2 = 
                            NotificationHelper.buildNotification(
                                    SettingsManager.getInstance().getContext(), statusNotification2);

                    // Banners are added when the screen is off, or at any time if "only when
                    // screen off" is disabled.
                    if (!ScreenReceiver.screenOn || !this.onlyWhenScreenOff) {
                        SettingsManager.getInstance().getBannerManager()
                                .addNotification(myNotification2);
                    }
                }
            }
        }
    }
}
