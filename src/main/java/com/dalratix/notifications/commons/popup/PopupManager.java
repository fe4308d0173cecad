package com.dalratix.notifications.commons.popup;

import android.content.Context;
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
 * layout and styled with the bundled alert theme resources that AlertThemeSelector previews. One
 * popup is on screen at a time; a new one replaces it.
 */
public final class PopupManager {

    private final Context context;
    private WindowManager windowManager;

    /** The popup window on screen, or null. */
    private View popupView;

    public PopupManager(final Context context) {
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
     * The theme is the app's rule alertTheme, else the global "al_theme", else the default. A
     * theme without bundled resources (such as an installed package) is shown in the default one.
     */
    public void show(final NotificationInfo notification) {
        dismiss();
        // Built before the service set SettingsManager's context (the alert theme selector asks
        // for the default theme), the manager has none: then it takes the current one.
        final Context context = this.context != null ? this.context : SettingsManager.getInstance().getContext();

        String theme = SettingsManager.getInstance().getSettingsFor(notification).getAlertTheme();
        if (theme.equals("default")) {
            theme = SettingsManager.getInstance().getPreferences().getString("al_theme", getDefaultTheme());
        }
        final Resources res = context.getResources();
        final String prefix = context.getString(R.string.defaultThemePackage) + ":";
        if (res.getIdentifier(prefix + "drawable/" + theme + "_back", null, null) == 0) {
            theme = getDefaultTheme();
        }

        final View view = LayoutInflater.from(context).inflate(R.layout.alert_popup, null);
        view.findViewById(R.id.alertBack).setBackgroundResource(
                res.getIdentifier(prefix + "drawable/" + theme + "_back", null, null));
        view.findViewById(R.id.alertMain).setBackgroundResource(
                res.getIdentifier(prefix + "drawable/" + theme + "_main", null, null));
        view.findViewById(R.id.alertHeader).setBackgroundResource(
                res.getIdentifier(prefix + "drawable/" + theme + "_header", null, null));
        view.findViewById(R.id.alertFooter).setBackgroundResource(
                res.getIdentifier(prefix + "drawable/" + theme + "_footer", null, null));
        final int textColor = res.getColor(
                res.getIdentifier(prefix + "color/" + theme + "_textColor", null, null));
        final int buttonTextColor = res.getColor(
                res.getIdentifier(prefix + "color/" + theme + "_buttonTextColor", null, null));

        final TextView title = (TextView) view.findViewById(R.id.alertTitle);
        final TextView message = (TextView) view.findViewById(R.id.alertMessage);
        final TextView date = (TextView) view.findViewById(R.id.alertDate);
        title.setText(notification.getTitle());
        message.setText(notification.getSubText());
        date.setText(notification.getText());
        title.setTextColor(textColor);
        message.setTextColor(textColor);
        date.setTextColor(textColor);
        ((ImageView) view.findViewById(R.id.alertPicture)).setImageDrawable(
                ContactImageLoader.loadIcon(context, notification, false, false));

        final Button positive = (Button) view.findViewById(R.id.alertPositiveButton);
        final Button negative = (Button) view.findViewById(R.id.alertNegativeButton);
        positive.setBackgroundResource(R.drawable.clic);
        negative.setBackgroundResource(R.drawable.dismiss);
        positive.setTextColor(buttonTextColor);
        negative.setTextColor(buttonTextColor);
        // Open sends the notification's intent, and both buttons close the popup.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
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

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        popupView = view;
    }

    /**
     * Removes the popup window, if one is on screen.
     */
    private void dismiss() {
        if (popupView != null) {
            windowManager.removeView(popupView);
            popupView = null;
        }
    }
}
