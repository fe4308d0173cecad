/*
 * Holds one app's notification settings and converts them to and from a single string, so a rule
 * can be stored as one value. toString writes nineteen fields in a fixed order and parse reads
 * them back by index, so the two must change together. The field initializers form the neutral
 * rule that parse returns whenever the text can't be read. Getters and setters do no range checks;
 * the meaning of each value is given in the class comment.
 */
package com.dalratix.notifications.commons;

/**
 * The settings of one app (or of "messaging"), stored as its toString() text: mode (0 banner, 1
 * popup, 2 none), banner timeout and screen timeout (-1 keeps the global one), wake mode ("default"
 * keeps the global one), sound, vibrate, foreground, hide name and hide text (each 1 on, 2 off, else
 * global), vibration pattern, ringtone uri ("" keeps the global one), banner theme, alert theme and
 * colour accent ("default" keeps the global ones), customColor (1 = custom colours), the custom
 * background and text colours, the keywords that hide a notification, and reminderEnabled.
 */
public final class AppRule {

    /** Joins the fields; a control character that no value holds. */
    private static final String SEPARATOR = "\u001F";

    /**
     * Number of stored fields. It must equal the length of the values array in toString, or every
     * stored rule reads back as the neutral one.
     */
    private static final int FIELDS = 19;

    /**
     * These initial values are the neutral rule: banner mode, global timeouts, global wake mode,
     * themes and ringtone, the on/off switches at 0 (global), no custom colour, no reminder and no
     * keywords.
     */
    private int mode = 0;
    private int timeout = -1;
    private String wakeMode = "default";
    private int screenTimeout = -1;
    private int sound = 0;
    private int vibrate = 0;
    private int foreground = 0;
    private int hideName = 0;
    private int hideText = 0;
    private String pattern = "default";
    private String ringtone = "";
    private String bannerTheme = "default";
    private String alertTheme = "default";
    private String colorAccent = "default";
    private int customColor = 0;
    private int color = 0;
    private int textColor = 0;
    private boolean reminderEnabled = false;
    private String filter = "";

    /**
     * Reads back what toString() wrote.
     *
     * @return the rule, or the neutral rule for null, "null", "" and anything malformed
     */
    public static AppRule parse(final String text) {
        final AppRule rule = new AppRule();
        // The limit -1 keeps trailing empty fields. The neutral rule's text ends in an empty
        // filter and splits into 19 parts; without -1 that trailing "" would be dropped, giving 18
        // parts and a neutral result. null gives 0 parts and "" or "null" gives 1, so all three
        // fail the count.
        final String[] f = text == null ? new String[0] : text.split(SEPARATOR, -1);
        // Field 17 is checked first because Boolean.parseBoolean turns any other text into false
        // and so would not reject a misaligned string.
        if (f.length != FIELDS || !f[17].matches("true|false")) {
            return rule;
        }
        try {
            rule.mode = Integer.parseInt(f[0]);
            rule.timeout = Integer.parseInt(f[1]);
            rule.wakeMode = f[2];
            rule.screenTimeout = Integer.parseInt(f[3]);
            rule.sound = Integer.parseInt(f[4]);
            rule.vibrate = Integer.parseInt(f[5]);
            rule.foreground = Integer.parseInt(f[6]);
            rule.hideName = Integer.parseInt(f[7]);
            rule.hideText = Integer.parseInt(f[8]);
            rule.pattern = f[9];
            // Text fields are taken as stored, with no check; an empty ringtone stays empty and so
            // keeps the global one.
            rule.ringtone = f[10];
            rule.bannerTheme = f[11];
            rule.alertTheme = f[12];
            rule.colorAccent = f[13];
            rule.customColor = Integer.parseInt(f[14]);
            rule.color = Integer.parseInt(f[15]);
            rule.textColor = Integer.parseInt(f[16]);
            rule.reminderEnabled = Boolean.parseBoolean(f[17]);
            rule.filter = f[18];
        } catch (NumberFormatException e) {
            return new AppRule();
        }
        return rule;
    }

    /**
     * The fields in order, joined by SEPARATOR; the free-text filter comes last.
     */
    @Override
    public String toString() {
        // This order fixes the stored indices that parse reads: reminderEnabled is at 17 and
        // filter at 18, unlike the order of the field declarations.
        final Object[] values = { mode, timeout, wakeMode, screenTimeout, sound, vibrate, foreground, hideName,
                hideText, pattern, ringtone, bannerTheme, alertTheme, colorAccent, customColor, color, textColor,
                reminderEnabled, filter };
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // The separator goes before every value except the first, so 19 values give 18
            // separators. Example: the neutral rule begins 0, SEPARATOR, -1, SEPARATOR, default.
            builder.append(i == 0 ? "" : SEPARATOR).append(values[i]);
        }
        return builder.toString();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(final int mode) {
        this.mode = mode;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    public String getWakeMode() {
        return wakeMode;
    }

    public void setWakeMode(final String wakeMode) {
        this.wakeMode = wakeMode;
    }

    public int getScreenTimeout() {
        return screenTimeout;
    }

    public void setScreenTimeout(final int screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(final int sound) {
        this.sound = sound;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(final int vibrate) {
        this.vibrate = vibrate;
    }

    public int getForeground() {
        return foreground;
    }

    public void setForeground(final int foreground) {
        this.foreground = foreground;
    }

    public int getHideName() {
        return hideName;
    }

    public void setHideName(final int hideName) {
        this.hideName = hideName;
    }

    public int getHideText() {
        return hideText;
    }

    public void setHideText(final int hideText) {
        this.hideText = hideText;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(final String pattern) {
        this.pattern = pattern;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(final String ringtone) {
        this.ringtone = ringtone;
    }

    public String getBannerTheme() {
        return bannerTheme;
    }

    public void setBannerTheme(final String bannerTheme) {
        this.bannerTheme = bannerTheme;
    }

    public String getAlertTheme() {
        return alertTheme;
    }

    public void setAlertTheme(final String alertTheme) {
        this.alertTheme = alertTheme;
    }

    public String getColorAccent() {
        return colorAccent;
    }

    public void setColorAccent(final String colorAccent) {
        this.colorAccent = colorAccent;
    }

    public int getCustomColor() {
        return customColor;
    }

    public void setCustomColor(final int customColor) {
        this.customColor = customColor;
    }

    public int getColor() {
        return color;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(final int textColor) {
        this.textColor = textColor;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(final String filter) {
        this.filter = filter;
    }

    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    public void setReminderEnabled(final boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }
}
