/*
 * Shows one notification at a time as an overlay window and removes it again. show first removes
 * any popup already up, then picks a theme key: the notification's app rule, else the global
 * "al_theme", else the default. It styles the inflated alert layout from an installed theme
 * package's resources or from bundled resources named after the key, fills in the texts and icon,
 * wires both buttons and adds the view to the window manager. popupView and windowManager are the
 * shared state: show sets both, dismiss removes the window and clears popupView, and canShow reads
 * it.
 */
package com.dalratix.notifications.commons.popup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.notifications.commons.NotificationHelper;
import com.dalratix.notifications.commons.R;
import com.dalratix.notifications.commons.image.ContactImageLoader;
import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.service.SettingsManager;

/**
 * Shows a notification as an alert popup: an overlay window, like a banner, built from the alert
 * layout and styled as AlertThemeSelector previews the theme: with the bundled alert theme
 * resources, or with those of an installed theme package. One popup is on screen at a time; a new
 * one replaces it.
 */
public final class PopupManager {

    private final Context context;
    /**
     * Set in show before popupView is set; dismiss only uses it when popupView is non-null, so it
     * is set whenever it is used.
     */
    private WindowManager windowManager;

    /** The popup window on screen, or null. */
    private View popupView;

    public PopupManager(final Context context) {
        // The context may be null here; show then uses SettingsManager's context for every lookup
        // and for the button handlers.
        this.context = context;
    }

    /**
     * @return the key of the bundled default alert theme
     */
    public String getDefaultTheme() {
        return "default";
    }

    /**
     * @return whether no popup is on screen
     */
    public boolean canShow() {
        return popupView == null;
    }

    /**
     * The theme is the app's rule alertTheme, else the global "al_theme", else the default. An
     * installed theme package styles the popup with its own drawables back, main, header, footer,
     * clic and dismiss and colours textcolor and buttontextcolor; a drawable it lacks keeps the
     * layout's own, its buttons fall back to the shared clic and dismiss, its button text to its
     * text colour. Any other theme without bundled resources (such as a package no longer
     * installed) is shown in the default one.
     */
    public void show(final NotificationInfo notification) {
        // Removing the old window first keeps at most one popup added; otherwise the reference to
        // the earlier window would be overwritten and dismiss could never remove it.
        dismiss();
        // Built before the service set SettingsManager's context (the alert theme selector asks
        // for the default theme), the manager has none: then it takes the current one.
        final Context context = this.context != null ? this.context : SettingsManager.getInstance().getContext();

        // A rule theme of "default" means "follow the global setting"; for example, a rule
        // "default" with no "al_theme" stored falls through to getDefaultTheme(), giving
        // "default".
        String theme = SettingsManager.getInstance().getSettingsFor(notification).getAlertTheme();
        if (theme.equals("default")) {
            theme = SettingsManager.getInstance().getPreferences().getString("al_theme", getDefaultTheme());
        }
        final Resources res = context.getResources();
        // Bundled theme resources are looked up by fully qualified names such as prefix +
        // "drawable/" + theme + "_back", in the package named by defaultThemePackage.
        final String prefix = context.getString(R.string.defaultThemePackage) + ":";
        Resources themeRes = null;
        try {
            // This succeeds only when the key is an installed package name; themeRes then stays
            // non-null and selects the package branch below.
            themeRes = context.createPackageContext(theme, Context.CONTEXT_IGNORE_SECURITY).getResources();
        } catch (PackageManager.NameNotFoundException e) {
            // Not an installed package: a bundled theme's key, or a package since removed.
        }
        // A bundled theme is recognised by its _back drawable alone, so every bundled theme with
        // _back must also ship _main, _header, _footer, _textColor and _buttonTextColor, because
        // the else branch looks them up without checking for 0.
        if (themeRes == null && res.getIdentifier(prefix + "drawable/" + theme + "_back", null, null) == 0) {
            theme = getDefaultTheme();
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.alert_popup, null);
        final Button positive = (Button) view.findViewById(R.id.alertPositiveButton);
        final Button negative = (Button) view.findViewById(R.id.alertNegativeButton);
        final int textColor;
        final int buttonTextColor;
        if (themeRes != null) {
            // Names here are qualified with the theme package itself, because themeRes holds that
            // package's resources and not this app's.
            setBackground(view.findViewById(R.id.alertBack), themeRes, theme + ":drawable/back", 0);
            setBackground(view.findViewById(R.id.alertMain), themeRes, theme + ":drawable/main", 0);
            setBackground(view.findViewById(R.id.alertHeader), themeRes, theme + ":drawable/header", 0);
            setBackground(view.findViewById(R.id.alertFooter), themeRes, theme + ":drawable/footer", 0);
            setBackground(positive, themeRes, theme + ":drawable/clic", R.drawable.clic);
            setBackground(negative, themeRes, theme + ":drawable/dismiss", R.drawable.dismiss);
            // The fallback is read from the freshly inflated title before any setTextColor call,
            // so it is the layout's own text colour.
            textColor = getColor(themeRes, theme + ":color/textcolor",
                    ((TextView) view.findViewById(R.id.alertTitle)).getCurrentTextColor());
            // When the package has no buttontextcolor, buttons use the text colour just resolved,
            // which is itself the package's colour or the layout's.
            buttonTextColor = getColor(themeRes, theme + ":color/buttontextcolor", textColor);
        } else {
            // Bundled branch: each part is the resource named <theme>_<part>; after the fallback
            // above, theme is either a key with a _back drawable or "default".
            view.findViewById(R.id.alertBack).setBackgroundResource(
                    res.getIdentifier(prefix + "drawable/" + theme + "_back", null, null));
            view.findViewById(R.id.alertMain).setBackgroundResource(
                    res.getIdentifier(prefix + "drawable/" + theme + "_main", null, null));
            view.findViewById(R.id.alertHeader).setBackgroundResource(
                    res.getIdentifier(prefix + "drawable/" + theme + "_header", null, null));
            view.findViewById(R.id.alertFooter).setBackgroundResource(
                    res.getIdentifier(prefix + "drawable/" + theme + "_footer", null, null));
            textColor = res.getColor(
                    res.getIdentifier(prefix + "color/" + theme + "_textColor", null, null));
            buttonTextColor = res.getColor(
                    res.getIdentifier(prefix + "color/" + theme + "_buttonTextColor", null, null));
            // Bundled themes have no button drawables of their own, so both buttons always take
            // the shared clic and dismiss backgrounds.
            positive.setBackgroundResource(R.drawable.clic);
            negative.setBackgroundResource(R.drawable.dismiss);
        }

        final TextView title = (TextView) view.findViewById(R.id.alertTitle);
        final TextView message = (TextView) view.findViewById(R.id.alertMessage);
        final TextView date = (TextView) view.findViewById(R.id.alertDate);
        // The notification's title, sub text and text go to the title, message and date views
        // respectively.
        title.setText(notification.getTitle());
        message.setText(notification.getSubText());
        date.setText(notification.getText());
        title.setTextColor(textColor);
        message.setTextColor(textColor);
        date.setTextColor(textColor);
        ((ImageView) view.findViewById(R.id.alertPicture)).setImageDrawable(
                ContactImageLoader.loadIcon(context, notification, false, false));

        positive.setTextColor(buttonTextColor);
        negative.setTextColor(buttonTextColor);
        // Open sends the notification's intent, and both buttons close the popup.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the resolved local context, so opening works even when the field was null
                // at construction.
                NotificationHelper.openNotification(notification, context);
                dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });

        // Full width and content height, centred. FLAG_NOT_FOCUSABLE leaves key input with the
        // window behind, and TRANSLUCENT lets transparent parts of theme drawables show through.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        // Recorded only after addView returns, so if adding fails, canShow stays true and dismiss
        // never tries to remove a view that was never added.
        popupView = view;
    }

    /**
     * Sets the view's background to the theme package's drawable of that name, else to the
     * fallback resource; with no fallback (0) the view keeps the layout's own.
     */
    private static void setBackground(final View view, final Resources themeRes, final String name,
            final int fallback) {
        // getIdentifier returns 0 when the package has no resource of that name, which selects the
        // fallback.
        final int id = themeRes.getIdentifier(name, null, null);
        if (id != 0) {
            view.setBackgroundDrawable(themeRes.getDrawable(id));
        } else if (fallback != 0) {
            view.setBackgroundResource(fallback);
        }
    }

    /**
     * @return the theme package's colour of that name, else the fallback
     */
    private static int getColor(final Resources themeRes, final String name, final int fallback) {
        final int id = themeRes.getIdentifier(name, null, null);
        return id != 0 ? themeRes.getColor(id) : fallback;
    }

    /**
     * Removes the popup window, if one is on screen.
     */
    private void dismiss() {
        if (popupView != null) {
            // The window is removed before the reference is cleared, so a repeated dismiss does
            // nothing.
            windowManager.removeView(popupView);
            popupView = null;
        }
    }
}
