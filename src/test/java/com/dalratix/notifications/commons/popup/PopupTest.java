/*
 * Tests the popup window that a delivered notification opens: its title and message, its theme
 * colour and how that theme is chosen, what its two buttons do, and its app icon. popup() saves a
 * rule for CHAT with mode 1 and the given alert theme, delivers one event and insists on exactly
 * one open window. Because of that check, each test closes a popup with a button before it
 * delivers the next one.
 */
package com.dalratix.notifications.commons.popup;

import static com.dalratix.notifications.commons.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.notifications.commons.AppLists;
import com.dalratix.notifications.commons.AppRule;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.TestSupport;
import com.dalratix.notifications.commons.preference.AppRuleStore;
import com.dalratix.notifications.commons.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The popup. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    private static final String CHAT = "com.example.chat";
    private NotificationService service;

    @Before
    public void setUp() throws Exception {
        service = startWithApp(CHAT, "Chat");
    }

    /** Shows a popup for the app with the given alert theme in its rule; returns the window. */
    private View popup(String alertTheme) {
        AppRule rule = new AppRule();
        rule.setMode(1);
        rule.setAlertTheme(alertTheme);
        AppRuleStore.saveRule(rule, CHAT, settings());
        deliver(service, event(CHAT, "Ann", "hi"));
        // A popup that an earlier step left open would make this fail, and it also makes get(0)
        // the new popup.
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private static int titleColor(View popup) {
        // The title's text colour shows which theme was applied; tests compare it with
        // dark_textColor or default_textColor.
        return ((TextView) popup.findViewById(R.id.alertTitle)).getCurrentTextColor();
    }

    @Test
    public void popupShowsInItsThemeAndItsButtonsOpenOrClose() {
        View popup = popup("dark");
        assertEquals("Ann", ((TextView) popup.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("hi", ((TextView) popup.findViewById(R.id.alertMessage)).getText().toString());
        assertEquals(app().getColor(R.color.dark_textColor), titleColor(popup));
        // The positive button starts AppLists and closes the window.
        popup.findViewById(R.id.alertPositiveButton).performClick();
        assertEquals(AppLists.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, windows().size());

        // getNextStartedActivity removed the AppLists intent above, so null here shows that the
        // negative button only closes the popup.
        popup("dark").findViewById(R.id.alertNegativeButton).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(0, windows().size());
    }

    @Test
    public void themeFallsBackToGlobalThenDefault() {
        // With the global theme dark and the rule set to "default", the popup is dark, so
        // "default" in a rule defers to the global setting.
        settings().edit().putString("al_theme", "dark").commit();
        assertEquals(app().getColor(R.color.dark_textColor), titleColor(popup("default")));
        // a theme package that is not installed shows in the default one
        settings().edit().putString("al_theme", "com.example.notifications.theme1").commit();
        assertEquals(app().getColor(R.color.default_textColor), titleColor(popup("default")));
    }

    /** The app's icon shows whatever its kind, such as an adaptive icon, also without a content intent. */
    @Test
    public void popupShowsAnyKindOfAppIcon() {
        shadowOf(app().getPackageManager()).setApplicationIcon(CHAT,
                new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)));
        // The first popup is closed so that the next window is Bob's.
        popup("dark").findViewById(R.id.alertNegativeButton).performClick();
        final AccessibilityEvent event = event(CHAT, "Bob", "hey");
        ((Notification) event.getParcelableData()).contentIntent = null;
        deliver(service, event);
        assertNotNull(((ImageView) windows().get(0).findViewById(R.id.alertPicture)).getDrawable());
    }
}
