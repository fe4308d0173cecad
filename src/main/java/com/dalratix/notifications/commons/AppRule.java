package com.dalratix.notifications.commons;

/**
 * The settings of one app (or of "messaging"), stored as its toString() text. The field names
 * differ from their use: mode (0 banner, 1 popup, 2 none), volume = banner timeout (-1 keeps the
 * global one), ringtone = wake mode ("default" keeps the global one), screenTimeout (-1 keeps the
 * global one), repeatCount = sound, repeatDelay = vibrate, ledColor = foreground, snoozeCount =
 * hide name, snoozeMinutes = hide text (each 1 on, 2 off, else global), pattern = vibration
 * pattern, note = ringtone uri ("" keeps the global one), label = banner theme, alertTheme,
 * target = colour accent ("default" keeps the global ones), priority (1 = custom colours),
 * colorA / colorB = custom background / text colour, filter = keywords that hide a notification,
 * reminderEnabled.
 */
public final class AppRule {

    /** Joins the fields; a control character that no value holds. */
    private static final String SEPARATOR = "\u001F";

    private static final int FIELDS = 19;

    private int mode = 0;
    private int volume = -1;
    private String ringtone = "default";
    private int screenTimeout = -1;
    private int repeatCount = 0;
    private int repeatDelay = 0;
    private int ledColor = 0;
    private int snoozeCount = 0;
    private int snoozeMinutes = 0;
    private String pattern = "default";
    private String note = "";
    private String label = "default";
    private String alertTheme = "default";
    private String target = "default";
    private int priority = 0;
    private int colorA = 0;
    private int colorB = 0;
    private boolean reminderEnabled = false;
    private String filter = "";

    /**
     * Reads back what toString() wrote.
     *
     * @return the rule, or the neutral rule for null, "null", "" and anything malformed
     */
    public static AppRule parse(final String text) {
        final AppRule rule = new AppRule();
        final String[] f = text == null ? new String[0] : text.split(SEPARATOR, -1);
        if (f.length != FIELDS || !f[17].matches("true|false")) {
            return rule;
        }
        try {
            rule.mode = Integer.parseInt(f[0]);
            rule.volume = Integer.parseInt(f[1]);
            rule.ringtone = f[2];
            rule.screenTimeout = Integer.parseInt(f[3]);
            rule.repeatCount = Integer.parseInt(f[4]);
            rule.repeatDelay = Integer.parseInt(f[5]);
            rule.ledColor = Integer.parseInt(f[6]);
            rule.snoozeCount = Integer.parseInt(f[7]);
            rule.snoozeMinutes = Integer.parseInt(f[8]);
            rule.pattern = f[9];
            rule.note = f[10];
            rule.label = f[11];
            rule.alertTheme = f[12];
            rule.target = f[13];
            rule.priority = Integer.parseInt(f[14]);
            rule.colorA = Integer.parseInt(f[15]);
            rule.colorB = Integer.parseInt(f[16]);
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
        final Object[] values = { mode, volume, ringtone, screenTimeout, repeatCount, repeatDelay, ledColor,
                snoozeCount, snoozeMinutes, pattern, note, label, alertTheme, target, priority, colorA, colorB,
                reminderEnabled, filter };
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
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

    public int getVolume() {
        return volume;
    }

    public void setVolume(final int volume) {
        this.volume = volume;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(final String ringtone) {
        this.ringtone = ringtone;
    }

    public int getScreenTimeout() {
        return screenTimeout;
    }

    public void setScreenTimeout(final int screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(final int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatDelay() {
        return repeatDelay;
    }

    public void setRepeatDelay(final int repeatDelay) {
        this.repeatDelay = repeatDelay;
    }

    public int getLedColor() {
        return ledColor;
    }

    public void setLedColor(final int ledColor) {
        this.ledColor = ledColor;
    }

    public int getSnoozeCount() {
        return snoozeCount;
    }

    public void setSnoozeCount(final int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    public int getSnoozeMinutes() {
        return snoozeMinutes;
    }

    public void setSnoozeMinutes(final int snoozeMinutes) {
        this.snoozeMinutes = snoozeMinutes;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(final String pattern) {
        this.pattern = pattern;
    }

    public String getNote() {
        return note;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public String getAlertTheme() {
        return alertTheme;
    }

    public void setAlertTheme(final String alertTheme) {
        this.alertTheme = alertTheme;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(final String target) {
        this.target = target;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public int getColorA() {
        return colorA;
    }

    public void setColorA(final int colorA) {
        this.colorA = colorA;
    }

    public int getColorB() {
        return colorB;
    }

    public void setColorB(final int colorB) {
        this.colorB = colorB;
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
