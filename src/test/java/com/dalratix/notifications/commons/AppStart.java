/*
 * Runs the app inside Robolectric and prints its screens in order: the launcher activity resolved
 * from the package manager, then the service created and connected, then any activity that
 * connection started. Each screen prints its title, its preference tree and the dialogs it opened,
 * and show dismisses each dialog after printing it.
 */
package com.dalratix.notifications.commons;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalratix.notifications.commons.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host, Robolectric: launches the launcher activity, creates the
 * accessibility service the way Android does, and prints what the screen shows. Run it by name
 * (see the README); it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the manifest's launcher entry; with none declared it
        // returns null and the next line throws.
        final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== Launcher: " + launcher.getComponent().getShortClassName());
        // asSubclass throws ClassCastException unless the launcher is a PreferenceActivity, which
        // show needs for its preference screen.
        final Class<? extends PreferenceActivity> main = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(PreferenceActivity.class);
        // setup takes the activity through create, start, resume and visible, so dialogs opened at
        // start-up are already showing when show reads them.
        show(Robolectric.buildActivity(main, launcher).setup().get());

        System.out.println("== The accessibility service is turned on");
        final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Building the service only runs onCreate, so the connection is made by hand; it sets the
        // connected flag printed below and may start the first-launch screen.
        service.onServiceConnected();
        System.out.println("connected: " + NotificationService.isConnected() + ", licensed: " + LicenseChecker.licensed);
        // Returns and removes the oldest activity intent started through the application; null
        // means the connection opened nothing.
        final Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            System.out.println("== First launch opens " + started.getComponent().getShortClassName());
            show(Robolectric.buildActivity(main, started).setup().get());
        }
    }

    private static void show(final PreferenceActivity activity) {
        System.out.println("[" + activity.getTitle() + "]");
        print(activity.getPreferenceScreen(), "  ");
        // getShownDialogs keeps every dialog shown so far, including ones an earlier show
        // dismissed; the isShowing check skips those, so each dialog prints once.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            // An AlertDialog prints its title through the shadow, then the message; a dialog
            // without android.R.id.message prints an empty message.
            System.out.println("  dialog: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() + " | " : "")
                    + text(dialog.findViewById(android.R.id.message)));
            if (dialog instanceof AlertDialog) {
                for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                    final Button button = ((AlertDialog) dialog).getButton(which);
                    if (button != null && button.getVisibility() == Button.VISIBLE) {
                        System.out.println("    [" + button.getText() + "]");
                    }
                }
            }
            // Dismissing here is what lets the isShowing check skip this dialog when show runs for
            // the next screen.
            dialog.dismiss();
        }
    }

    /**
     * Depth-first walk: each preference is one line of title, " - summary" when it has one and "
     * (disabled)" when disabled. Groups recurse with two more spaces, so a category's children
     * print under it.
     */
    private static void print(final PreferenceGroup group, final String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            final Preference preference = group.getPreference(i);
            System.out.println(indent + preference.getTitle()
                    + (preference.getSummary() != null ? " - " + preference.getSummary() : "")
                    + (preference.isEnabled() ? "" : " (disabled)"));
            if (preference instanceof PreferenceGroup) {
                print((PreferenceGroup) preference, indent + "  ");
            }
        }
    }

    private static String text(final android.view.View view) {
        // Anything that is not a TextView, including null from a missing view, gives an empty
        // string.
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    }
}
