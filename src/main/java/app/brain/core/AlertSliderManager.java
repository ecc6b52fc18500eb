/*
 * Shows a one-line alert bar pinned to the bottom of an activity's root layout. The bar holds a
 * message and a close button, and when the alert has a link the whole bar is a tap target that
 * opens the advertised app's store listing. show builds and attaches the bar, tags it so a second
 * one is not added, and records it in sliders. dismissAll removes every recorded bar and sets
 * dismissing. While that flag is set, showDelayed waits DISMISS_ALERT_TIME and slides the next bar
 * in, and the end of that slide-in clears the flag again.
 */
package app.brain.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import media.AlertAd;
import app.core.DeviceInfo;
import util.DisplayUtil;
import app.core.MainThreadPoster;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AlertSliderManager {
    /**
     * Stored as the view tag of each bar; show scans the root's direct children for it to avoid
     * adding a duplicate.
     */
    private static final String TAG = "appbrain.internal.AppAlertSliderManager";
    /**
     * Duration in milliseconds of both the slide-in and slide-out animations, and also the delay
     * showDelayed waits after a dismissal.
     */
    private static final long DISMISS_ALERT_TIME = 200L;

    /**
     * Bound to the main looper so the delayed show runs on the UI thread, where views may be
     * touched.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak references to the bars added by show, created lazily; dismissAll skips references whose
     * view was already collected and then empties the list.
     */
    public static List sliders;
    /**
     * Set by dismissAll and cleared when a slide-in animation ends; showDelayed uses it to choose
     * between an immediate, unanimated show and a delayed, animated one.
     */
    public static boolean dismissing;

    public static void showDelayed(final Activity activity, final AlertAd alert) {
        // The flag is sampled now, at posting time, so a later reset does not change the delay or
        // animation already chosen.
        boolean animate = dismissing;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have started finishing during the delay; no bar is attached
                // then.
                if (!activity.isFinishing()) {
                    show(activity, alert, animate);
                }
            }
        }, animate ? DISMISS_ALERT_TIME : 0);
    }

    /**
     * Builds a background that shows the pressed color while the view is pressed and the normal
     * color otherwise.
     */
    public static Drawable createStateDrawable(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{ android.R.attr.state_pressed }, new ColorDrawable(pressed));
        // Must come after the pressed entry: a StateListDrawable uses the first entry whose state
        // set matches, and this empty set matches every state, so reversing the order would never
        // show the pressed color.
        drawable.addState(new int[]{ }, new ColorDrawable(normal));
        return drawable;
    }

    public static void show(Activity activity, AlertAd alert, boolean animate) {
        FrameLayout rootLayout = MainThreadPoster.findRootLayout(activity);
        if (rootLayout == null) {
            // If root layout is not found, do nothing
            return;
        }
        // Only direct children of the root are checked, which is where show adds its bar.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            Object tag = rootLayout.getChildAt(i).getTag();
            if (tag != null && tag.equals(TAG)) {
                // The alert is already showing
                return;
            }
        }

        // The byte argument is ignored; all three colors start at 0 and stay 0, fully transparent
        // in ARGB, for any style other than 0 or 1.
        ColorScheme colors = new ColorScheme((byte) 0);
        // Style 0: light text on a dark background, style 1: dark text on a light background
        switch (alert.getStyle()) {
            case 0: {
                ColorScheme.setTextColor(colors, 0xffffffff);
                // Alpha 0xcc is 204 of 255, so the background is about 80 percent opaque and the
                // activity shows through slightly.
                ColorScheme.setBackgroundColor(colors, 0xcc000000);
                ColorScheme.setButtonColor(colors, 0xcc444444);
                break;
            }
            case 1: {
                ColorScheme.setTextColor(colors, 0xff000000);
                ColorScheme.setBackgroundColor(colors, 0xccffffff);
                ColorScheme.setButtonColor(colors, 0xccbbbbbb);
                break;
            }
        }
        // The 50 dp bar height in pixels also sets the close button's width, so the button is
        // square while the bar is at its minimum height.
        int barHeight = DisplayUtil.toPixels(50);

        TextView label = new TextView(activity);
        label.setPadding(DisplayUtil.toPixels(16), DisplayUtil.toPixels(4), DisplayUtil.toPixels(16), DisplayUtil.toPixels(4));
        label.setText(alert.getMessage());
        label.setTextColor(ColorScheme.getTextColor(colors));

        TextView closeButton = new TextView(activity);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        closeButton.setTextColor(ColorScheme.getTextColor(colors));
        DeviceInfo.getInstance().setBackground(closeButton, createStateDrawable(
                Color.TRANSPARENT, ColorScheme.getButtonColor(colors)));
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setText("×");
        closeButton.setOnClickListener(new DismissClickListener(alert));

        LinearLayout cont = new LinearLayout(activity);
        cont.setTag(TAG);
        cont.setOrientation(LinearLayout.HORIZONTAL);
        DeviceInfo.getInstance().setBackground(cont, createStateDrawable(
                ColorScheme.getBackgroundColor(colors), ColorScheme.getButtonColor(colors)));
        cont.setBaselineAligned(false);
        cont.setGravity(Gravity.CENTER_VERTICAL);
        cont.setMinimumHeight(barHeight);
        // Zero width with weight 1 lets the label take all the space left after the fixed-width
        // close button.
        cont.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // MATCH_PARENT as height makes the close button fill the bar height.
        cont.addView(closeButton, new LinearLayout.LayoutParams(barHeight, LinearLayout.LayoutParams.MATCH_PARENT));
        // Without a link the bar itself gets no click listener, so only the close button reacts to
        // taps.
        if (alert.hasLink()) {
            cont.setOnClickListener(new OpenAdClickListener(alert, activity));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width with bottom gravity pins the bar to the bottom edge; added last, it is drawn
        // above the root's other children.
        params.gravity = Gravity.BOTTOM;
        rootLayout.addView(cont, params);

        if (sliders == null) {
            sliders = new ArrayList();
        }
        // A weak reference keeps this list from holding the view, and through it the activity,
        // alive after the bar is gone.
        sliders.add(new WeakReference(cont));
        if (animate) {
            // Y moves from 1 to 0 of the bar's own height: a 50 dp bar starts 50 dp below its
            // place and slides up into view.
            TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            anim.setDuration(DISMISS_ALERT_TIME);
            // Clearing dismissing when this slide-in ends lets the next showDelayed run
            // immediately and without animation.
            anim.setAnimationListener(new DismissAnimationListener());
            cont.startAnimation(anim);
        }
    }

    /**
     * Removes every recorded bar, sets dismissing and reports the dismissal with gotClicked, true
     * when the bar was tapped to open the ad and false when it was closed. The report and the flag
     * happen even when no bar was ever shown.
     */
    public static void dismissAll(AlertAd alert, boolean gotClicked) {
        if (sliders != null) {
            for (Object reference : sliders) {
                View slider = (View) ((WeakReference) reference).get();
                if (slider == null) {
                    continue;
                }
                // A slide-in still running is cancelled before the bar is removed.
                if (slider.getAnimation() != null) {
                    slider.getAnimation().cancel();
                }

                if (slider.getParent() != null) {
                    // A slide-out is started only on a bar currently visible; in either case the
                    // bar is detached from its parent right after.
                    if (slider.isShown()) {
                        TranslateAnimation anim = new TranslateAnimation(
                                TranslateAnimation.RELATIVE_TO_SELF, 0,
                                TranslateAnimation.RELATIVE_TO_SELF, 0,
                                TranslateAnimation.RELATIVE_TO_SELF, 0,
                                TranslateAnimation.RELATIVE_TO_SELF, 1);
                        anim.setDuration(DISMISS_ALERT_TIME);
                        slider.startAnimation(anim);
                    }
                    ((ViewGroup) slider.getParent()).removeView(slider);
                }
            }
            // Emptying the list after the loop leaves no stale references for the next dismissal.
            sliders.clear();
        }
        dismissing = true;
        AlertDismisser.onDismissed(alert, gotClicked);
    }

    /**
     * The assignment expression makes the return value always false.
     */
    public static boolean resetDismissing() {
        return dismissing = false;
    }

    /**
     * Close button handler: dismisses with gotClicked false.
     */
    public static final class DismissClickListener implements View.OnClickListener {
        public final AlertAd alert;

        public DismissClickListener(AlertAd alert) {
            this.alert = alert;
        }

        @Override
        public final void onClick(View v) {
            dismissAll(alert, false);
        }
    }

    /**
     * Attached only to the slide-in animation; only the end callback does anything.
     */
    public static final class DismissAnimationListener implements Animation.AnimationListener {

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            resetDismissing();
        }
    }

    /**
     * Mutable holder for the three bar colors, read and written through static accessors that take
     * the instance; each setter returns the value it stored.
     */
    public static final class ColorScheme {
        public int textColor;
        public int backgroundColor;
        public int buttonColor;

        public ColorScheme() {}

        /**
         * Behaves like the no-argument constructor.
         */
        public ColorScheme(byte unused) {
            this();
        }

        public static int getTextColor(ColorScheme scheme) {
            return scheme.textColor;
        }

        public static int setTextColor(ColorScheme scheme, int textColor) {
            scheme.textColor = textColor;
            return textColor;
        }

        public static int getButtonColor(ColorScheme scheme) {
            return scheme.buttonColor;
        }

        public static int setBackgroundColor(ColorScheme scheme, int backgroundColor) {
            scheme.backgroundColor = backgroundColor;
            return backgroundColor;
        }

        public static int getBackgroundColor(ColorScheme scheme) {
            return scheme.backgroundColor;
        }

        public static int setButtonColor(ColorScheme scheme, int buttonColor) {
            scheme.buttonColor = buttonColor;
            return buttonColor;
        }
    }

    /**
     * Handles a tap on the whole bar: it dismisses first with gotClicked true, then opens the
     * store listing for the alert's package, passing its tracking data.
     */
    public static final class OpenAdClickListener implements View.OnClickListener {
        public final Activity activity;
        public final AlertAd alert;

        // Constructor
        public OpenAdClickListener(AlertAd alert, Activity activity) {
            this.alert = alert;
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            AlertSliderManager.dismissAll(alert, true);
            com.appbrain.a.StoreListing.open(activity, alert.getAppPackage(), alert.getTrackingData());
        }
    }
}
