/*
 * Wraps an already rendered ad view in a popup that does not take focus. with(activity) supplies
 * the context for the wrapping frame. The caller still has to show the returned popup.
 */
package com.beltero.mainstream.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** Wraps a rendered interaction ad in a popup window. */
public final class InteractionAdView {
    private final Activity activity;

    private InteractionAdView(Activity activity) {
        this.activity = activity;
    }

    public static InteractionAdView with(Activity activity) {
        return new InteractionAdView(activity);
    }

    public PopupWindow createPopup(View adView) {
        // A view can have only one parent, so addView below would throw if the ad view were still
        // attached elsewhere.
        if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(adView);
        PopupWindow popup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(false);
        return popup;
    }
}
