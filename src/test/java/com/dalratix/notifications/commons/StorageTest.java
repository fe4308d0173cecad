/*
 * Checks persistence. HexSerializer round trips bytes and handles its empty cases, and AppRule
 * text survives parse and toString with every field set. Bad rule text falls back to a neutral
 * rule, and AppRuleStore keeps rules in the shared settings map that SettingsManager and
 * NotificationHelper read.
 */
package com.dalratix.notifications.commons;

import static com.dalratix.notifications.commons.TestSupport.app;
import static com.dalratix.notifications.commons.TestSupport.settings;
import static org.junit.Assert.*;

import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.preference.AppRuleStore;
import com.dalratix.notifications.commons.serial.HexSerializer;
import com.dalratix.notifications.commons.service.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HexSerializer and AppRule round trips, the neutral rule, the rule store. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void hexSerializerRoundTrip() throws Exception {
        // All 256 byte values, so every nibble and both signs pass through the serializer.
        final byte[] bytes = new byte[256];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        final String hex = HexSerializer.serialize(bytes);
        // Only the sixteen letters a to p appear in the encoded text.
        assertTrue(hex.matches("[a-p]+"));
        assertArrayEquals(bytes, (byte[]) HexSerializer.deserialize(hex));
        // null serializes to the empty string and the empty string deserializes to null, so that
        // pair round trips too.
        assertEquals("", HexSerializer.serialize(null));
        assertNull(HexSerializer.deserialize(""));
    }

    @Test
    public void appRuleRoundTrip() {
        // Every field is set away from its default, so a field lost in either direction changes
        // the text.
        final AppRule rule = new AppRule();
        rule.setMode(1);
        rule.setTimeout(5);
        rule.setWakeMode("wakeunlock");
        rule.setScreenTimeout(7);
        rule.setSound(2);
        rule.setVibrate(1);
        rule.setForeground(2);
        rule.setHideName(1);
        rule.setHideText(2);
        rule.setPattern("0,200,100");
        rule.setRingtone("content://media/internal/audio/media/3");
        rule.setBannerTheme("dark");
        rule.setAlertTheme("com.example.notifications.theme.blue");
        rule.setColorAccent("bleu");
        rule.setCustomColor(1);
        rule.setColor(0xFF112233);
        rule.setTextColor(-4);
        rule.setReminderEnabled(true);
        // The filter holds commas, a semicolon, a colon and a pipe, which must survive the rule's
        // text form unchanged.
        rule.setFilter("spam, offer,;:|");
        // The parsed rule prints the same text as the original, so nothing is lost or reordered.
        assertEquals(rule.toString(), AppRule.parse(rule.toString()).toString());
        assertEquals("spam, offer,;:|", AppRule.parse(rule.toString()).getFilter());
    }

    /** Missing, "null", empty and malformed text all give the neutral rule. */
    @Test
    public void neutralRule() {
        // The neutral rule is whatever a fresh AppRule prints; every bad input must parse to
        // exactly this text.
        final String neutral = new AppRule().toString();
        final AppRule popup = new AppRule();
        popup.setMode(1);
        final String text = popup.toString();
        // Cases: null, the text "null", empty, a lone "1", the popup text with its first 1 turned
        // into x, the popup text cut before its last U+001F, and the popup text with "false"
        // replaced by "maybe". Even partly readable text must give the neutral rule, not mode 1.
        for (String bad : new String[] {null, "null", "", "1", text.replaceFirst("1", "x"),
                text.substring(0, text.lastIndexOf('\u001F')), text.replace("false", "maybe")}) {
            // String.valueOf(bad) names the failing case in the message, "null" for the null one.
            assertEquals(String.valueOf(bad), neutral, AppRule.parse(bad).toString());
        }
    }

    /** Rules live in the "choixApplis" map that the service reads; reset drops them; a broken map reads as none. */
    @Test
    public void ruleStore() {
        final AppRule popup = new AppRule();
        popup.setMode(1);
        final AppRule none = new AppRule();
        none.setMode(2);
        AppRuleStore.saveRule(popup, "com.example.chat", settings());
        AppRuleStore.saveRule(none, "messaging", settings());
        // Rules are read back per key; any key works, "messaging" included, not only package
        // names.
        assertEquals(1, AppRuleStore.loadRule("com.example.chat", settings()).getMode());
        assertEquals(2, AppRuleStore.loadRule("messaging", settings()).getMode());
        // An unsaved package gets the neutral rule, mode 0.
        assertEquals(0, AppRuleStore.loadRule("com.example.other", settings()).getMode());
        final String file = app().getString(R.string.BANNERNOTIFICATION_PREFS);
        // The stored value is the rule's toString, under the package name inside the "choixApplis"
        // map of the shared settings file.
        assertEquals(popup.toString(), NotificationHelper.loadHashMap(app(), file, "choixApplis").get("com.example.chat"));
        // the settings manager reads them once it has a context
        SettingsManager.getInstance().setContext(app());
        final AppNotificationItem chat = new AppNotificationItem();
        chat.setPackageName("com.example.chat");
        // getSettingsFor finds the rule through the item's package name.
        assertEquals(1, SettingsManager.getInstance().getSettingsFor(chat).getMode());

        AppRuleStore.reset(app());
        // After reset the whole map reads as empty.
        assertTrue(NotificationHelper.loadHashMap(app(), file, "choixApplis").isEmpty());

        // A value that does not decode as a map reads as no rules, and saving afterwards replaces
        // it with a working map.
        settings().edit().putString("choixApplis", "abcdefgh").commit();
        assertEquals(0, AppRuleStore.loadRule("com.example.chat", settings()).getMode());
        AppRuleStore.saveRule(popup, "com.example.chat", settings());
        assertEquals(1, AppRuleStore.loadRule("com.example.chat", settings()).getMode());
    }
}
