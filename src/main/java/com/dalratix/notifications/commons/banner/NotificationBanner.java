/*
 * Shows incoming notifications as overlay banners added straight to the WindowManager, and holds
 * any that arrive while every visible slot is taken in a waiting queue. addNotification first runs
 * vibration, sound and screen wake, then either queues the notification or hands it to
 * showNotification, which inflates a paged banner, animates it in and adds it at the next slot.
 * Every dismissal path (dismissBanner, dismissGroup, dismissAll) removes windows, cancels the
 * pending alarm, refreshes the queue counter, promotes the head of the queue and then relayouts
 * the survivors, in that order. The banners and queue lists are shared by all of these, and each
 * notification's priority field is reused as the size of its matching group.
 */
package com.dalratix.notifications.commons.banner;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.notifications.commons.AlarmReceiver;
import com.dalratix.notifications.commons.AnimationRes;
import com.dalratix.notifications.commons.DrawableRes;
import com.dalratix.notifications.commons.IdRes;
import com.dalratix.notifications.commons.LayoutRes;
import com.dalratix.notifications.commons.NotificationHelper;
import com.dalratix.notifications.commons.ResourceStrings;
import com.dalratix.notifications.commons.image.EmojiTextView;
import com.dalratix.notifications.commons.lock.LockScreenHelper;
import com.dalratix.notifications.commons.lock.LockState;
import com.dalratix.notifications.commons.lock.ScreenReceiver;
import com.dalratix.notifications.commons.model.AppNotificationItem;
import com.dalratix.notifications.commons.model.NotificationInfo;
import com.dalratix.notifications.commons.parse.LongListParser;
import com.dalratix.notifications.commons.service.SettingsManager;
import com.dalratix.notifications.commons.sound.SoundPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads its display options (size, position, mode, shadow, transparency, hide flags and similar)
 * from fields and lookups inherited from BannerSettings. Most methods here both read and write
 * those inherited fields, so their values at any moment depend on the order in which banners were
 * shown and bound.
 */
public final class NotificationBanner extends BannerSettings {

            /**
             * Banners currently attached to the window manager, in slot order. A banner's index in
             * this list is the slot passed to createLayoutParams, so adding and removing must keep
             * the list in step with the windows on screen. Entry 0 is the banner whose counter
             * refreshTopCounter rewrites.
             */
            List banners = new ArrayList();

            /**
             * Notifications waiting for a free slot, first in first out. addNotification appends
             * at the end and showNextQueued takes index 0. dismissAll replaces the whole list
             * rather than clearing it.
             */
            List queue = new ArrayList();

            private WindowManager windowManager;

            /**
             * Emoji size passed to EmojiTextView.setEmojiSize by both fillBannerContent and
             * refreshTopCounter. It starts at 15 and nothing in this class changes it.
             */
            public int textSize;

            /**
             * Set once, in the constructor, from a string resource. When true, bindBanner colours
             * each banner from per-notification colours and skips all theme resources.
             */
            private boolean colorBackground;

            /**
             * Both flags are reset to false at the start of every bindBanner call and then set
             * from the theme, so they describe only the most recently bound banner.
             */
            boolean largeIcon;
            /**
             * Global text switch used only in the lite version; the full version decides this per
             * notification through shouldHideText.
             */
            boolean textOnly;

            /**
             * Reset and set alongside largeIcon in bindBanner, from the theme's border resource.
             */
            boolean showBorder;

            /**
             * Text view inside the separate queue-counter window. updateCounter treats null as "no
             * counter window exists yet", so this must be nulled whenever that window is removed.
             */
            TextView counterText;

            /**
             * Root of the queue-counter overlay window; null when no counter is shown.
             */
            View counterView;

            /**
             * Only sets up defaults. Position, size, mode and the other display options come from
             * the inherited settings, which addNotification refreshes through loadSettings before
             * any banner is shown.
             */
            public NotificationBanner(Context context) {
                        this.context = context;
                        // The window manager is fetched once and used for every addView,
                        // updateViewLayout and removeView, both for banners and for the counter
                        // window.
                        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        textOnly = false;
                        defaultTheme = "default";
                        // Only the exact string "true" turns on colour backgrounds. Any other
                        // value leaves bindBanner on the theme paths.
                        colorBackground = context.getString(ResourceStrings.customColorVariant).equals("true");
                        defaultColor = BannerDefaults.accentColor;
                        defaultTextColor = BannerDefaults.whiteColor;
                        textSize = 15;
            }

            /**
             * Converts a height in dp to pixels as dp * density + 0.5, truncated, which rounds to
             * the nearest pixel. With the shadow flag on, slot 0 can differ from the other slots.
             * For example, at density 2.0 with size "big" and the shadow on, slot 0 gets 55 * 2 +
             * 0.5 = 110.5, which truncates to 110 px, and any other slot gets 60 * 2 + 0.5 =
             * 120.5, which truncates to 120 px. createLayoutParams and getMaxVisibleBanners both
             * depend on this split.
             */
            private int computeBannerHeight(int position) {
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        // The 45 dp default also covers any size string other than "big", "huge"
                        // or "normal".
                        int heightBanner = (int) ((45f * displayMetrics.density) + 0.5f);

                        // With "big" and no shadow every slot is 50 dp. The shadow flag can be
                        // changed as a side effect of bindBanner, so heights can change between
                        // calls.
                        if (size.equals("big")) {
                                    heightBanner = (int) ((50f * displayMetrics.density) + 0.5f);
                                    if (shadow)
                                                if (position == 0)
                                                            heightBanner = (int) ((55f * displayMetrics.density) + 0.5f);
                                                else
                                                            heightBanner = (int) ((60f * displayMetrics.density) + 0.5f);
                        } else if (size.equals("huge")) {
                                    // With "huge", the heights are 55 dp without the shadow, and
                                    // 65 dp for slot 0 or 75 dp for later slots with it.
                                    heightBanner = (int) ((55f * displayMetrics.density) + 0.5f);
                                    if (shadow)
                                                if (position == 0)
                                                            heightBanner = (int) ((65f * displayMetrics.density) + 0.5f);
                                                else
                                                            heightBanner = (int) ((75f * displayMetrics.density) + 0.5f);
                        } else if (size.equals("normal")) {
                                    // With "normal", both shadow branches give 55 dp, so the slot
                                    // position makes no difference here.
                                    heightBanner = (int) ((45f * displayMetrics.density) + 0.5f);
                                    if (shadow)
                                                if (position == 0)
                                                            heightBanner = (int) ((55f * displayMetrics.density) + 0.5f);
                                                else
                                                            heightBanner = (int) ((55f * displayMetrics.density) + 0.5f);
                        }
                        // The slot argument is only compared with 0; every non-zero slot gets the
                        // same height.
                        return heightBanner;
            }

            /**
             * Builds a new list of the banners whose notification matches the given banner's
             * notification. Returning a separate list matters because dismissGroup calls
             * removeBanner on each result, and removeBanner removes entries from the banners list
             * that would otherwise be under iteration.
             */
            private static List filterSameGroup(List list, BannerViews banner) {
                        List result = new ArrayList();
                        Iterator iterator = list.iterator();

                        while (iterator.hasNext()) {
                                    BannerViews element = (BannerViews) iterator.next();
                                    // The grouping rule is whatever NotificationInfo.matches
                                    // decides. This method adds no rule of its own.
                                    if (element.notification.matches(banner.notification))
                                                result.add(element);
                        }

                        return result;
            }

            /**
             * Recomputes group counts, stored as each notification's priority, and redraws the
             * text and counter of the first banner. It does nothing when no banner is shown. For
             * each queued item, the count starts at 1 and gains one for every queued item that
             * matches it, and every counted item gets that value. For example, if matches holds
             * for two queued items, each is set to 3.
             */
            void refreshTopCounter(Context context) {
                        if (banners.size() > 0) {
                                    BannerViews banner = (BannerViews) banners.get(0);

                                    for (Iterator queueIterator = queue.iterator(); queueIterator.hasNext();) {
                                                NotificationInfo qObj = (NotificationInfo) queueIterator.next();
                                                List sameNotifications = new ArrayList();
                                                // Starting at 1 rather than 0 adds one to whatever
                                                // matches finds in the queue. For the top banner
                                                // below, that extra one stands for the banner
                                                // itself.
                                                int samesize = 1;

                                                for (Iterator innerIterator = queue.iterator(); innerIterator.hasNext();) {
                                                            NotificationInfo nn = (NotificationInfo) innerIterator.next();
                                                            if (nn.matches(qObj)) {
                                                                        samesize++;
                                                                        sameNotifications.add(nn);
                                                            }
                                                }

                                                for (Iterator sameIterator = sameNotifications.iterator(); sameIterator.hasNext();) {
                                                            NotificationInfo qObj2 = (NotificationInfo) sameIterator.next();
                                                            qObj2.setPriority(samesize);
                                                }

                                                // qObj is written last, so it ends with this pass's
                                                // count even if it was not among the matched items.
                                                qObj.setPriority(samesize);
                                    }

                                    // Recounts for the top banner alone: 1 for the banner plus one
                                    // per matching queued item. For example, a top banner with two
                                    // matching queued notifications gets 3, which then shows as
                                    // "3" plus the plural string and as the counter value.
                                    List sameNotifications2 = new ArrayList();
                                    int samesize2 = 1;

                                    for (Iterator matchIterator = queue.iterator(); matchIterator.hasNext();) {
                                                NotificationInfo pout = (NotificationInfo) matchIterator.next();

                                                if (banner.notification.matches(pout)) {
                                                            samesize2++;
                                                            sameNotifications2.add(pout);
                                                }
                                    }

                                    for (Iterator sameIterator2 = sameNotifications2.iterator(); sameIterator2.hasNext();) {
                                                NotificationInfo qObj = (NotificationInfo) sameIterator2.next();
                                                qObj.setPriority(samesize2);
                                    }

                                    banner.notification.setPriority(samesize2);

                                    // The pager's first child is the page that fillBannerContent
                                    // and bindBanner populate. If no page has been created yet,
                                    // only the priorities above change and nothing is redrawn.
                                    View contentView = banner.pager.getChildAt(0);

                                    if (contentView != null) {
                                                TextView counter = (TextView) contentView.findViewById(IdRes.counter);
                                                EmojiTextView text = (EmojiTextView) contentView.findViewById(IdRes.text);

                                                text.setEmojiSize(textSize);

                                                boolean textOnlyLocal = textOnly;
                                                // The full version asks shouldHideText per
                                                // notification; the lite version uses the global
                                                // textOnly flag, inverted.
                                                if (!SettingsManager.getInstance().isLiteVersion() ? shouldHideText(banner.notification) : !textOnlyLocal) {
                                                            // A count above 1 shows the number with the plural
                                                            // resource. Otherwise the text is the literal "1"
                                                            // followed by the singular resource.
                                                            if (banner.notification.getPriority() > 1) {
                                                                        text.setEmojiText(banner.notification.getPriority() + " " + context.getString(ResourceStrings.notificationsPlural));
                                                            } else {
                                                                        text.setText("1" + " " + context.getString(ResourceStrings.notificationSingular));

                                                            }
                                                }

                                                // The counter background is reset on every refresh,
                                                // not only when the counter is made visible.
                                                counter.setBackgroundResource(DrawableRes.counterBackground);

                                                // The counter is shown only when the group has more
                                                // than one item and neither counts nor icons are
                                                // hidden. Any exception while updating it is printed
                                                // and swallowed, so a missing view does not stop the
                                                // caller's flow.
                                                try {
                                                            if (banner.notification.getPriority() > 1 && !hideCount) {
                                                                        if (!hideIcon) {
                                                                                    counter.setVisibility(View.VISIBLE);
                                                                                    counter.setText(String.valueOf(banner.notification.getPriority()));
                                                                        } else {
                                                                                    counter.setVisibility(View.GONE);
                                                                        }
                                                            } else {
                                                                        counter.setVisibility(View.GONE);
                                                            }
                                                } catch (Exception e) {
                                                            e.printStackTrace();
                                                }
                                    }
                        }
            }

            /**
             * Detaches one banner and cancels its timers. It does not cancel the alarm, promote
             * the queue or relayout; dismissBanner, dismissGroup and dismissAll do those
             * afterwards. Every banner and queued item that matches the removed one has its group
             * count set one below the removed banner's count. For example, removing a banner with
             * priority 3 leaves its matching siblings at 2.
             */
            private void removeBanner(Context context, BannerViews banner) {
                        // Runs first, so the system notification is cancelled even if removing the
                        // window fails further down.
                        cancelSystemNotification(context, banner.notification);
                        // Both timers are cancelled before the view goes away, so a pending timer
                        // no longer has this banner to act on once it is removed.
                        if (banner.getPrimaryTimer() != null)
                                    banner.getPrimaryTimer().cancel();

                        if (banner.getSecondaryTimer() != null)
                                    banner.getSecondaryTimer().cancel();

                        // Exceptions from removeView are ignored, so the rest of the cleanup still
                        // runs when the view is no longer attached.
                        try {
                                    windowManager.removeView(banner.view);
                        } catch (Exception e) {

                        }
                        // The count is read once, before the loop, because the banner being
                        // removed is still in the list and may itself be rewritten inside the
                        // loop. Every match then gets the same prio - 1.
                        int prio = banner.notification.getPriority();

                        for (Iterator bannerIterator = banners.iterator(); bannerIterator.hasNext();) {
                                    BannerViews p = (BannerViews) bannerIterator.next();
                                    if (p.notification.matches(banner.notification))
                                                p.notification.setPriority(prio - 1);
                        }

                        for (Iterator queueIterator = queue.iterator(); queueIterator.hasNext();) {
                                    NotificationInfo nn = (NotificationInfo) queueIterator.next();
                                    if (nn.matches(banner.notification))
                                                nn.setPriority(prio - 1);
                        }

                        // Removal comes last so the loop above still sees the banner. Its old slot
                        // is given up here, and relayoutBanners later moves the survivors up.
                        banners.remove(banner);
            }

            /**
             * Populates the title, text, counter and icon views of one banner page. Icons are
             * requested asynchronously through ImageLoadTask with an ImageHolder that carries the
             * two image views and a size. Text and counter are set directly, using the same
             * visibility rule for the counter as refreshTopCounter.
             */
            void fillBannerContent(Context context, View view, NotificationInfo notification) {
                        TextView title = (TextView) view.findViewById(IdRes.title);
                        EmojiTextView text = (EmojiTextView) view.findViewById(IdRes.text);
                        TextView counter = (TextView) view.findViewById(IdRes.counter);
                        ImageView smallicon = (ImageView) view.findViewById(IdRes.smallIcon);
                        ImageView bigicon = (ImageView) view.findViewById(IdRes.bigIcon);

                        // The icon size follows the banner size setting: "big" gives 75, "huge"
                        // gives 85, and anything else gives 65.
                        int iconSize = size.equals("big") ? 75 : size.equals("huge") ? 85 : 65;

                        // icons are loaded in the background
                        ImageHolder request = new ImageHolder(this);
                        request.notification = notification;
                        request.smallImageView = smallicon;
                        request.largeImageView = bigicon;
                        request.size = iconSize;
                        // A single request is passed as a one-element array, the varargs form that
                        // execute takes.
                        new ImageLoadTask(this).execute(new ImageHolder[] { request });

                        // Whether the app name is hidden is decided per notification by
                        // shouldHideName and passed through to NotificationHelper.getTitle.
                        title.setText(NotificationHelper.getTitle(context, notification, shouldHideName(notification)));

                        // In the full version the flag is the inverse of shouldHideText for this
                        // notification: it is false when the text should be hidden and true
                        // otherwise. The lite version keeps the global textOnly value. The result
                        // is the flag NotificationHelper.getText receives.
                        boolean textOnlyLocal = textOnly;
                        if (!SettingsManager.getInstance().isLiteVersion()) {
                                    if (shouldHideText(notification))
                                                textOnlyLocal = false;
                                    else
                                                textOnlyLocal = true;
                        }

                        text.setEmojiSize(textSize);
                        // Both branches show the same string. The emojis setting only decides
                        // whether it goes through the emoji renderer or plain setText.
                        if (emojis) {
                                    text.setEmojiText(NotificationHelper.getText(notification, textOnlyLocal, context.getString(ResourceStrings.notificationSingular), context.getString(ResourceStrings.notificationsPlural)));
                        } else {
                                    text.setText(NotificationHelper.getText(notification, textOnlyLocal, context.getString(ResourceStrings.notificationSingular), context.getString(ResourceStrings.notificationsPlural)));
                        }

                        // This is the same visibility rule as in refreshTopCounter, so a freshly
                        // filled page and a refreshed top banner show the counter in the same
                        // cases.
                        if (notification.getPriority() > 1 && !hideCount) {
                                    if (!hideIcon) {
                                                counter.setVisibility(View.VISIBLE);
                                                counter.setText(String.valueOf(notification.getPriority()));
                                    } else {
                                                counter.setVisibility(View.GONE);
                                    }
                        } else {
                                    counter.setVisibility(View.GONE);
                        }

                        // selected so that long texts scroll
                        title.setSelected(true);
                        // Both views are selected, not just the title, so both can scroll when
                        // their content is too long.
                        text.setSelected(true);
            }

            /**
             * Runs only when the device is unlocked, or when both this notification's wake setting
             * and wakeUnlock are on, since && binds tighter than ||. It starts a dismiss timer on
             * a new BannerViews wrapper, not on the entry in the banners list, then wakes the
             * screen and tries to open the notification.
             */
            void onBannerClicked(View view, NotificationInfo notification) {
                        if (!LockState.isLocked(context) || shouldWakeScreen(notification) && wakeUnlock) {
                                    BannerViews banner = new BannerViews();
                                    banner.view = view;
                                    banner.notification = notification;
                                    startDismissTimer(banner);
                                    // The shared screen-on flag is set before the wake call, so
                                    // code that reads ScreenReceiver.screenOn (as showNotification
                                    // does) treats the screen as on from here.
                                    ScreenReceiver.screenOn = true;
                                    // 30 is passed as the wake timeout here, while addNotification
                                    // derives its timeout from getScreenTimeout.
                                    LockScreenHelper.wakeScreen(context, wakeUnlock, false, 30, proximity);

                                    if (!NotificationHelper.openNotification(notification, context)) {
                                                // Fall back to the last queued notification of the same app
                                                AppNotificationItem item = (AppNotificationItem) notification;
                                                // Only items whose class is exactly
                                                // AppNotificationItem are compared, because
                                                // getClass().equals excludes subclasses. Of those
                                                // with the same package name, the last one queued is
                                                // opened.
                                                List sameApp = new ArrayList();
                                                for (Iterator queueIterator = queue.iterator(); queueIterator.hasNext();) {
                                                            NotificationInfo queued = (NotificationInfo) queueIterator.next();
                                                            if (queued.getClass().equals(AppNotificationItem.class)
                                                                        && ((AppNotificationItem) queued).getPackageName().equals(item.getPackageName()))
                                                                        sameApp.add(queued);
                                                }

                                                AppNotificationItem lastQueued = null;
                                                if (sameApp.size() > 0)
                                                            lastQueued = (AppNotificationItem) sameApp.get(sameApp.size() - 1);

                                                if (lastQueued != null)
                                                            NotificationHelper.openAppNotification(lastQueued, context);
                                    }
                        }
            }

            /**
             * The listener is always attached, even when clicks are disabled. On Android,
             * setOnClickListener makes a view clickable, so clickability has to be set afterwards
             * from disableClick for the setting to take effect.
             */
            void setBannerClickListener(View view, NotificationInfo notification, View content) {
                        view.setOnClickListener(new BannerClickListener(this, content, notification));
                        if (disableClick)
                                    view.setClickable(false);
                        else
                                    view.setClickable(true);
            }

            /**
             * Returns the fallback theme name set by the constructor or setTheme. bindBanner calls
             * getTheme(notification) instead, which takes the notification as an argument.
             */
            public String getTheme() {
                        return defaultTheme;
            }

            /**
             * Builds full-width overlay window parameters of the slot's height. TYPE_SYSTEM_ERROR
             * places the banner above normal app windows, and FLAG_NOT_FOCUSABLE keeps key focus
             * with the window underneath. "top" adds FLAG_FULLSCREEN, "top2" adds
             * FLAG_LAYOUT_IN_SCREEN instead, and "bottom" and "center" differ only in gravity. The
             * counter window uses the same builder, so it gets a banner-sized slot.
             */
            @SuppressWarnings("deprecation")
            private WindowManager.LayoutParams createLayoutParams(int index) {
                        WindowManager.LayoutParams params = null;

                        // Computed here only for the window height; the y offset below recomputes
                        // slot heights separately.
                        int heightBanner = computeBannerHeight(index);

                        if (position.equals("top")) {
                                    params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, heightBanner,
                                                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        } else if (position.equals("top2")) {
                                    params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, heightBanner,
                                                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        } else if (position.equals("bottom")) {
                                    params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, heightBanner,
                                                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        } else if (position.equals("center")) {
                                    params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, heightBanner,
                                                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                                    params.gravity = Gravity.CENTER;
                        }

                        // The vertical offset stacks slots: slot 0 sits at the edge, slot 1 sits
                        // one first-slot height away, and slot n sits at h0 + (n - 1) * h1,
                        // because the first slot can be a different height. For example, with h0 =
                        // 110 and h1 = 120 px, slot 3 gets y = 110 + 2 * 120 = 350. With BOTTOM
                        // gravity the offset is measured up from the bottom edge, and with CENTER
                        // it is measured from the centre.
                        if (index == 0)
                                    params.y = 0;
                        else if (index == 1)
                                    params.y = computeBannerHeight(0);
                        else
                                    params.y = computeBannerHeight(0) + (index - 1) * computeBannerHeight(1);

                        return params;
            }

            /**
             * Fixed order: detach the banner, cancel the alarm, refresh the queue counter, promote
             * the next queued notification, then relayout. The promoted banner is added at the
             * slot banners.size(), which is only correct after the removal, and relayoutBanners
             * then repositions it together with the rest.
             */
            void dismissBanner(Context context, BannerViews banner) {
                        removeBanner(context, banner);

                        // Cancel any pending alarm
                        AlarmReceiver.cancelAlarm(context);

                        updateCounter();
                        showNextQueued();

                        // relayout banners so the visible ones are at the right
                        // spots
                        relayoutBanners();
            }

            /**
             * Creates and attaches one banner window for a notification. In single mode, a
             * notification already grouped with others (priority above 1) first refreshes the top
             * banner's counter. The new banner is added to the window manager at slot
             * banners.size() before it is appended to the list, so its index equals its slot. If
             * the notification has a timeout, its dismiss timer is then started or deferred.
             */
            private void showNotification(Context context, NotificationInfo notification) {
                        if (mode.equals("single") && notification.getPriority() > 1) {
                                    refreshTopCounter(context);
                        }

                        LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View v = localLayoutInflater.inflate(LayoutRes.banner, null);

                        BannerPage notPage = new BannerPage(this);
                        notPage.setNotification(notification);
                        ViewPager vp = (ViewPager) v.findViewById(IdRes.pager);
                        vp.setAdapter(notPage);
                        // The pager starts at page index 1 rather than 0. Page changes after that
                        // go to the SwipeHandler attached below.
                        vp.setCurrentItem(1);

                        BannerViews banner = new BannerViews();
                        banner.view = v;
                        banner.notification = notification;

                        // specify animation based on settings
                        android.view.animation.Animation anim;
                        // At the top positions only the first banner slides in with topIn; banners
                        // stacked below it use centerIn. The 500 ms set afterwards replaces
                        // whatever duration the animation resource defines.
                        if (position.equals("top2") || position.equals("top")) {
                                    if (banners.size() == 0)
                                                anim = AnimationUtils.loadAnimation(this.context, AnimationRes.topIn);

                                    else
                                                anim = AnimationUtils.loadAnimation(this.context, AnimationRes.centerIn);
                        } else if (position.equals("center"))
                                    anim = AnimationUtils.loadAnimation(this.context, AnimationRes.centerIn);
                        else
                                    anim = AnimationUtils.loadAnimation(this.context, AnimationRes.bottomIn);

                        anim.setDuration(500);
                        // animating banner (v)
                        vp.setAnimation(anim);
                        banner.pager = vp;
                        banner.pager.setOnPageChangeListener(new SwipeHandler(this, banner, context));

                        // The slot is taken before banners.add, so a list of two banners puts the
                        // new one in slot 2 and it becomes index 2 once added.
                        windowManager.addView(v, createLayoutParams(banners.size()));

                        // The page adapter gets the window root only after the view is attached.
                        notPage.setView(v);
                        banners.add(banner);

                        // A timeout of 0 means no automatic dismissal. Calling run() executes
                        // DelayedTimerStarter on the current thread. The Thread object also serves
                        // as the runnable that postponeUntilScreenOn receives when the screen is
                        // off or the onlyWhenScreenOff setting is on.
                        if (getTimeout(notification) != 0) {
                                    Thread dismissTimerThread = new Thread(new DelayedTimerStarter(this, notification, banner));

                                    if (ScreenReceiver.screenOn && !onlyWhenScreenOff)
                                                dismissTimerThread.run();
                                    else
                                                ScreenReceiver.postponeUntilScreenOn(dismissTimerThread);
                        }
            }

            /**
             * Each call starts a new NotifyTimer. The timer is not stored on the banner here, so
             * removeBanner's cancel calls reach only what NotifyTimer or other code registers on
             * the banner.
             */
            void startDismissTimer(final BannerViews banner) {
                        NotifyTimer timer = new NotifyTimer(this, banner);
                        timer.start();
            }

            /**
             * Removes every queued notification and every shown banner that matches this banner's
             * notification, then runs the same follow-up as dismissBanner. Matching queued items
             * are collected first and removed afterwards, because removing from a list while
             * iterating it through its iterator would throw ConcurrentModificationException.
             */
            void dismissGroup(BannerViews banner) {
                        NotificationInfo notification = banner.notification;
                        List sameNotifications = new ArrayList();

                        for (Iterator queueIterator = queue.iterator(); queueIterator.hasNext();) {
                                    NotificationInfo nn = (NotificationInfo) queueIterator.next();
                                    if (nn.matches(notification))
                                                sameNotifications.add(nn);
                        }

                        for (Iterator sameIterator = sameNotifications.iterator(); sameIterator.hasNext();) {
                                    NotificationInfo nn = (NotificationInfo) sameIterator.next();
                                    // List.remove(Object) removes the first element equal to nn,
                                    // so each collected item removes one occurrence.
                                    queue.remove(nn);
                        }

                        // filterSameGroup returns a separate list, so removeBanner can change
                        // banners during this loop. Each removal also decrements the counts of the
                        // remaining matches.
                        for (Iterator bannerIterator = filterSameGroup(banners, banner).iterator(); bannerIterator.hasNext();) {
                                    BannerViews p = (BannerViews) bannerIterator.next();
                                    removeBanner(context, p);
                        }

                        AlarmReceiver.cancelAlarm(context);
                        updateCounter();
                        showNextQueued();
                        relayoutBanners();
            }

            /**
             * Keeps a separate queue-size window while in multiple mode and the queue is not
             * empty. The window is created once, at slot getMaxVisibleBanners(), just past the
             * last banner slot, and later calls only rewrite its number. In every other case, such
             * as single mode or an empty queue, the window is torn down and both fields are
             * nulled.
             */
            void updateCounter() {
                        if (mode.equals("multiple") && !queue.isEmpty()) {
                                    if (counterText != null) {
                                                counterText.setText(Integer.toString(queue.size()));
                                    } else {
                                                LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                                counterView = localLayoutInflater.inflate(LayoutRes.counter, null);
                                                counterText = (TextView) counterView.findViewById(IdRes.queueCounter);
                                                counterText.setText(Integer.toString(queue.size()));

                                                // The counter's slot is fixed when it is created;
                                                // relayoutBanners does not move it.
                                                int position = getMaxVisibleBanners();
                                                windowManager.addView(counterView, createLayoutParams(position));
                                    }
                        } else {
                                    counterText = null;
                                    // Exceptions from removeView are ignored, so this branch can
                                    // run when no counter window exists.
                                    try {
                                                windowManager.removeView(counterView);
                                    } catch (Exception e) {

                                    }
                                    counterView = null;
                        }
            }

            /**
             * Cancels a system notification only for a notification of exactly the
             * AppNotificationItem class whose package is this app's own package. The cancel uses
             * id 1 with NotificationManager.cancel(int), so it affects only that id in this app.
             * The method is static because it needs only the passed context.
             */
            static void cancelSystemNotification(Context context, NotificationInfo notification) {
                        // The notification has to be from our app
                        if (notification.getClass().equals(AppNotificationItem.class)
                                    && ((AppNotificationItem) notification).getPackageName() != null
                                    && ((AppNotificationItem) notification).getPackageName().equals(context.getPackageName())) {
                                    // Cancel the system notification
                                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    nm.cancel(1);
                        }
            }

            /**
             * Cancels the alarm first, then detaches every banner. Replacing the queue with an
             * empty list means showNextQueued shows nothing, updateCounter takes its teardown
             * branch and removes the counter window, and relayoutBanners finds no banners to move.
             */
            void dismissAll() {
                        AlarmReceiver.cancelAlarm(context);
                        // iterate over a copy, removeBanner modifies the list
                        for (Iterator bannerIterator = new ArrayList(banners).iterator(); bannerIterator.hasNext();) {
                                    BannerViews p = (BannerViews) bannerIterator.next();
                                    removeBanner(context, p);
                        }
                        queue = new ArrayList();
                        updateCounter();
                        showNextQueued();
                        relayoutBanners();
            }

            /**
             * Moves every banner to the slot of its current index and rebinds its look. This is
             * needed after any removal, because bindBanner hides the arrow only for index 0 and
             * the shadow flag can change slot heights. Each banner's exceptions are swallowed
             * separately, so one failing view does not stop the others.
             */
            void relayoutBanners() {
                        for (Iterator bannerIterator = banners.iterator(); bannerIterator.hasNext();) {
                                    BannerViews p = (BannerViews) bannerIterator.next();
                                    try {
                                                windowManager.updateViewLayout(p.view, createLayoutParams(banners.indexOf(p)));
                                                // The page (the pager's one child) as BannerPage binds it; the
                                                // window root would take the transparency a second time.
                                                bindBanner(context, p.pager.getChildAt(0), p.notification);
                                    } catch (Exception e) {

                                    }
                        }
            }

            /**
             * Vibrates only when vibration is enabled and LockState does not report the device as
             * locked. vibrateShort below is the same without the lock check.
             */
            void vibrateIfUnlocked() {
                        if (vibrate && !LockState.isLocked(context)) {
                                    SettingsManager sm = SettingsManager.getInstance();
                                    sm.vibrate(100L);
                        }
            }

            /**
             * Promotes the oldest queued notification. It is shown before it is removed, so during
             * showNotification, including any refreshTopCounter call it makes, the item is still
             * at index 0 of the queue.
             */
            void showNextQueued() {
                        if (!queue.isEmpty()) {
                                    showNotification(context, (NotificationInfo) queue.get(0));
                                    queue.remove(0);
                        }
            }

            /**
             * The same 100L vibration as vibrateIfUnlocked, but run whether or not the device is
             * locked.
             */
            void vibrateShort() {
                        if (vibrate) {
                                    SettingsManager sm = SettingsManager.getInstance();
                                    sm.vibrate(100L);
                        }
            }

			/**
			 * Single mode allows one banner. In multiple mode the limit is the shorter display
			 * side divided by the non-first slot height, minus one when that gives more than 1.
			 * For example, 1080 x 1920 at density 3 with "normal" size and no shadow gives 1080 /
			 * 135 = 8, so 7 banners and the counter at slot 7. A quotient of 0 stays 0, and then
			 * addNotification queues every notification.
			 */
			private int getMaxVisibleBanners() {
                        int howManyVisible = 1;
                        if (mode.equals("multiple")) {
                                    Display display = windowManager.getDefaultDisplay();
                                    // This local Point named size hides the inherited size field
                                    // only inside this block; computeBannerHeight still reads the
                                    // field.
                                    Point size = new Point();
                                    display.getSize(size);
                                    int width = size.x;
                                    int height = size.y;

                                    // The shorter side is used so the limit does not depend on the
                                    // current orientation.
                                    howManyVisible = (height < width ? height : width) / computeBannerHeight(1);
                        }
                        if (howManyVisible > 1)
                                    howManyVisible--;

                        return howManyVisible;
            }

            /**
             * Uses the fixed BannerDefaults pattern instead of the per-notification pattern that
             * addNotification parses.
             */
            void vibrateLong() {
                        if (vibrate) {
                                    SettingsManager sm = SettingsManager.getInstance();
                                    sm.vibratePattern(BannerDefaults.vibratePattern);
                        }
            }

            /**
             * Applies the visual theme to one banner page: icon visibility, background, text
             * colours, shadow and arrow, transparency and the time view. Colours come from one of
             * three sources: per-notification colours when colorBackground is set, an installed
             * package whose name starts with "com.dalratix.", or resources in this app named after
             * the theme, falling back to defaultTheme. As a side effect it writes largeIcon,
             * showBorder and the inherited shadow field. Heights computed later depend on that
             * shadow field.
             */
            @SuppressWarnings("deprecation")
			public void bindBanner(Context context, View v, NotificationInfo notification) {
                        ImageView imageview = (ImageView) v.findViewById(IdRes.background);
                        ImageView separator = (ImageView) v.findViewById(IdRes.separator);
                        ImageView smallicon = (ImageView) v.findViewById(IdRes.smallIcon);
                        ImageView bigicon = (ImageView) v.findViewById(IdRes.bigIcon);
                        LinearLayout container = (LinearLayout) v.findViewById(IdRes.container);
                        ImageView arrow = (ImageView) v.findViewById(IdRes.arrow);
                        ImageView shadow = (ImageView) v.findViewById(IdRes.shadow);
                        TextView counter = (TextView) v.findViewById(IdRes.counter);
                        TextView time = (TextView) v.findViewById(IdRes.time);

                        // The theme name is chosen per notification, so banners shown at the same
                        // time can use different themes.
                        String nameOfTheme = getTheme(notification);

                        int textColor = 0;
                        int subTextColor = 0;
                        largeIcon = false;
                        showBorder = false;

                        if (hideIcon) {
                                    smallicon.setVisibility(View.GONE);
                                    bigicon.setVisibility(View.GONE);
                        } else {
                                    smallicon.setVisibility(View.VISIBLE);
                                    bigicon.setVisibility(View.VISIBLE);
                        }

                        // The counter background is set here as well as in refreshTopCounter, so a
                        // rebound page keeps it.
                        counter.setBackgroundResource(DrawableRes.counterBackground);
                        // next thing is to check the background color option
                        if (colorBackground) {
                                    largeIcon = true;
                                    imageview.setBackgroundColor(getColor(notification));
                                    textColor = getTextColor(notification);
                                    subTextColor = textColor;
                        } else {
                                    // get res and start theme extraction
                                    // Then check on the background
                                    if (nameOfTheme.startsWith("com.dalratix.")) {
                                                Context otherContext = null;
                                                try {
                                                            // If the package is not installed, the exception is
                                                            // printed, otherContext stays null, the backgrounds
                                                            // are left untouched and both text colours stay 0.
                                                            otherContext = context.getApplicationContext().createPackageContext(nameOfTheme, Context.CONTEXT_IGNORE_SECURITY);
                                                } catch (PackageManager.NameNotFoundException e) {

                                                            e.printStackTrace();
                                                }
                                                if (otherContext != null) {
                                                            // getIdentifier is given fully qualified
                                                            // "package:type/name" strings with null type and
                                                            // package arguments, and returns 0 when the resource
                                                            // does not exist. Every lookup below checks for 0
                                                            // and falls back to a default.
                                                            int backId = otherContext.getResources().getIdentifier(nameOfTheme + ":drawable/back", null, null);
                                                            if (backId != 0) {
                                                                        imageview.setBackgroundDrawable(otherContext.getResources().getDrawable(backId));
                                                            } else {
                                                                        imageview.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.defaultBackground));
                                                            }

                                                            // The theme's "main" drawable is drawn as the image
                                                            // content, stretched with FIT_XY over the "back"
                                                            // background.
                                                            backId = otherContext.getResources().getIdentifier(nameOfTheme + ":drawable/main", null, null);
                                                            if (backId != 0) {
                                                                        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                                                                        imageview.setImageDrawable(otherContext.getResources().getDrawable(backId));
                                                            } else {
                                                                        imageview.setImageDrawable(context.getResources().getDrawable(DrawableRes.defaultBackground));
                                                            }

                                                            // A missing text colour defaults to white, and a
                                                            // missing sub-text colour defaults to the text
                                                            // colour.
                                                            backId = otherContext.getResources().getIdentifier(nameOfTheme + ":color/textcolor", null, null);
                                                            if (backId != 0)
                                                                        textColor = otherContext.getResources().getColor(backId);
                                                            else
                                                                        textColor = Color.WHITE;

                                                            backId = otherContext.getResources().getIdentifier(nameOfTheme + ":color/subtextcolor", null, null);
                                                            if (backId != 0)
                                                                        subTextColor = otherContext.getResources().getColor(backId);
                                                            else
                                                                        subTextColor = textColor;

                                                            // The theme's "ombre" string sets the inherited
                                                            // shadow field only when that resource exists.
                                                            // Otherwise the field keeps whatever an earlier
                                                            // banner or the settings left in it.
                                                            backId = otherContext.getResources().getIdentifier(nameOfTheme + ":string/ombre", null, null);
                                                            if (backId != 0) {
                                                                        String value = otherContext.getResources().getString(backId);
                                                                        if (value.equals("true"))
                                                                                    this.shadow = true;
                                                                        else
                                                                                    this.shadow = false;
                                                            }
                                                            // The bigIcon and border strings are also optional.
                                                            // When present, exactly "true" turns the flag on and
                                                            // any other value turns it off.
                                                            backId = otherContext.getResources().getIdentifier(nameOfTheme + ":string/bigIcon", null, null);
                                                            if (backId != 0) {
                                                                        String value = otherContext.getResources().getString(backId);
                                                                        if (value.equals("true"))
                                                                                    largeIcon = true;
                                                                        else
                                                                                    largeIcon = false;
                                                            }

                                                            backId = otherContext.getResources().getIdentifier(nameOfTheme + ":string/border", null, null);
                                                            if (backId != 0) {
                                                                        String value = otherContext.getResources().getString(backId);
                                                                        if (value.equals("true"))
                                                                                    showBorder = true;
                                                                        else
                                                                                    showBorder = false;
                                                            }
                                                }

                                    } else {
                                                // That's an internal theme
                                                int res = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + nameOfTheme + "_fond", null, null);
                                                if (res != 0) {
                                                            imageview.setBackgroundResource(res);

                                                            res = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + nameOfTheme + "_separateur", null, null);
                                                            separator.setBackgroundResource(res);

                                                            res = context.getResources().getIdentifier(context.getPackageName() + ":color/" + nameOfTheme + "_bannerTextColor", null, null);
                                                            textColor = context.getResources().getColor(res);

                                                } else {
                                                            // Everything unsuccessfull, take the default
                                                            // theme
                                                            imageview.setBackgroundResource(context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + defaultTheme + "_fond", null, null));

                                                            separator.setBackgroundResource(context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + defaultTheme + "_separateur", null, null));

                                                            textColor = context.getResources().getColor(context.getResources().getIdentifier(context.getPackageName() + ":color/" + defaultTheme + "_bannerTextColor", null, null));
                                                }

                                                // This lookup uses nameOfTheme even when the default
                                                // theme was used above; when the resource is
                                                // missing, the sub-text colour falls back to the
                                                // text colour.
                                                res = context.getResources().getIdentifier(context.getPackageName() + ":color/" + nameOfTheme + "_bannerSubTextColor", null, null);
                                                if (res != 0)
                                                            subTextColor = context.getResources().getColor(res);
                                                else
                                                            subTextColor = textColor;

                                                // In this branch the bigIcon and border flags can
                                                // only be switched on. Since both were reset to
                                                // false at the top, a missing resource leaves them
                                                // off.
                                                res = context.getResources().getIdentifier(context.getPackageName() + ":string/" + nameOfTheme + "_bigIcon", null, null);
                                                if (res != 0) {
                                                            String value = context.getResources().getString(res);
                                                            if (value.equals("true"))
                                                                        largeIcon = true;
                                                }

                                                res = context.getResources().getIdentifier(context.getPackageName() + ":string/" + nameOfTheme + "_border", null, null);
                                                if (res != 0) {
                                                            String value = context.getResources().getString(res);
                                                            if (value.equals("true"))
                                                                        showBorder = true;
                                                }
                                                // The hideShadow string only ever turns the shared
                                                // shadow field off; nothing in this branch sets it
                                                // back to true.
                                                res = context.getResources().getIdentifier(context.getPackageName() + ":string/" + nameOfTheme + "_hideShadow", null, null);
                                                if (res != 0) {
                                                            String value = context.getResources().getString(res);
                                                            if (value.equals("true"))
                                                                        this.shadow = false;
                                                }
                                    }
                        }

                        // At the top positions the arrow is hidden only for the banner at index 0.
                        // The last banner whose notification equals this one wins the search. A
                        // notification not yet in banners leaves bview null, and then the arrow is
                        // shown.
                        if (position.equals("top") || position.equals("top2")) {
                                    shadow.setVisibility(View.VISIBLE);

                                    BannerViews bview = null;
                                    for (Iterator bannerIterator = banners.iterator(); bannerIterator.hasNext();) {
                                                BannerViews p = (BannerViews) bannerIterator.next();
                                                if (p.notification.equals(notification))
                                                            bview = p;

                                    }

                                    if (bview != null && banners.indexOf(bview) == 0)
                                                arrow.setVisibility(View.GONE);
                                    else
                                                arrow.setVisibility(View.VISIBLE);

                                    container.setGravity(Gravity.TOP);
                        } else if (position.equals("center")) {
                                    shadow.setVisibility(View.VISIBLE);
                                    arrow.setVisibility(View.VISIBLE);
                                    container.setGravity(Gravity.CENTER);
                        } else {
                                    shadow.setVisibility(View.GONE);
                                    arrow.setVisibility(View.VISIBLE);
                                    container.setGravity(Gravity.BOTTOM);
                        }

                        // A disabled shadow hides both the shadow and the arrow, overriding every
                        // position branch above.
                        if (!this.shadow) {
                                    shadow.setVisibility(View.GONE);
                                    arrow.setVisibility(View.GONE);
                        }

                        TextView title = (TextView) v.findViewById(IdRes.title);
                        TextView body = (TextView) v.findViewById(IdRes.text);

                        title.setTextColor(textColor);
                        body.setTextColor(subTextColor);

                        // Transparency is treated as a percentage and applied as a zero-length
                        // AlphaAnimation from and to the same alpha. fillAfter keeps that alpha
                        // after the animation ends; for example, 80 gives alpha 0.8.
                        AlphaAnimation alpha1 = new AlphaAnimation(transparency / 100.0f, transparency / 100.0f);
                        alpha1.setDuration(0);
                        alpha1.setFillAfter(true);
                        v.startAnimation(alpha1);

                        // The time view is set only when the text position is "left". It shows the
                        // notification's getText value when timeFormat is not empty, and is hidden
                        // otherwise.
                        if (textPosition.equals("left")) {
                                    time.setTextColor(subTextColor);
                                    if (!timeFormat.equals("")) {
                                                time.setText(notification.getText());
                                                time.setVisibility(View.VISIBLE);
                                    } else {
                                                time.setVisibility(View.GONE);
                                    }
                        }
            }

            /**
             * In single mode the banner plays its exit animation, and a DelayedDismissTimer,
             * stored as the banner's secondary timer, finishes the dismissal later. Storing it
             * lets removeBanner cancel it if the banner goes away another way. In any other mode
             * dismissBanner runs at once, with no exit animation.
             */
            public void animateBanner(BannerViews banner) {
                        if (mode.equals("single")) {
                                    ViewPager pager = banner.pager;

                                    android.view.animation.Animation anim;
                                    if (position.equals("top2") || position.equals("top"))
                                                anim = AnimationUtils.loadAnimation(context, AnimationRes.topOut);
                                    else if (position.equals("center"))
                                                anim = AnimationUtils.loadAnimation(context, AnimationRes.centerOut);
                                    else
                                                anim = AnimationUtils.loadAnimation(context, AnimationRes.bottomOut);

                                    // The 500 ms duration matches the entry animation in
                                    // showNotification.
                                    anim.setDuration(500);
                                    pager.startAnimation(anim);

                                    banner.setSecondaryTimer(new DelayedDismissTimer(this, banner));

                                    banner.getSecondaryTimer().start();
                        } else
                                    dismissBanner(context, banner); // dismiss the banner
            }

            /**
             * Entry point for each new notification. loadSettings runs first, so every check after
             * it, including the slot limit and mode, sees the current settings. Vibration, sound
             * and screen wake happen whether the notification is shown or queued.
             */
            public void addNotification(NotificationInfo notification) {
                        loadSettings();

                        if (shouldVibrate(notification)) {
                                    SettingsManager sm = SettingsManager.getInstance();

                                    // Play vibration
                                    sm.vibratePattern(LongListParser.parseLongList(getVibratePattern(notification)));
                        }

                        // The sound call has no condition in this method, unlike vibration and
                        // screen wake.
                        SoundPlayer.playNotificationSound(context, notification);

                        if (shouldWakeScreen(notification)) {
                                    // A positive timeout is raised by one before being passed on;
                                    // 0 or a negative value goes through unchanged.
                                    int timeout = getScreenTimeout(notification);
                                    if (timeout > 0)
                                                ++timeout;

                                    LockScreenHelper.wakeScreen(context, wakeUnlock, false, timeout, proximity);
                        }

                        // Queues once every visible slot is taken, also when more banners than the
                        // maximum show, as after a switch from multiple to single mode.
                        if (banners.size() >= getMaxVisibleBanners()) {
                                    // In single mode a queued notification updates the top
                                    // banner's group counter; in multiple mode it updates the
                                    // separate queue-size window.
                                    queue.add(notification);

                                    if (mode.equals("single"))
                                                refreshTopCounter(context);
                                    else
                                                updateCounter();
                        } else {
                                    // Schedule a reminder if enabled for this notification
                                    if (SettingsManager.getInstance().getSettingsFor(notification).isReminderEnabled())
                                                SettingsManager.getInstance().scheduleReminder();
                                    showNotification(context, notification);
                        }
            }

            /**
             * Sets the name that getTheme returns and that bindBanner uses as the fallback
             * internal theme. Banners already shown change only when they are next rebound, for
             * example by relayoutBanners.
             */
            public void setTheme(final String nameOfTheme) {
                        defaultTheme = nameOfTheme;
            }
}
