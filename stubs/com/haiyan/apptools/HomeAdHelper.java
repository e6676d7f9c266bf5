// Stand-in for the home-screen ad helper of an outside ad SDK: reload asks the placeholder
// interaction ad loader for a new ad, and the info-flow ad is a placeholder view in its frame.
package com.haiyan.apptools;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elvedex.loader.InteractionAdLoader;

public final class HomeAdHelper {
    /** When the home last paused (ms); 0 before the first pause of this process. */
    public static long lastPauseTime = 0;
    /** Flipped on every focus gain of the home. */
    public static boolean focusToggle = false;
    public static boolean infoFlowShown = false;
    public static int infoFlowLoads = 0;

    private HomeAdHelper() {
    }

    public static void reload(Activity activity) {
        if (activity instanceof FragmentActivity) {
            InteractionAdLoader.get((FragmentActivity) activity).load();
        }
    }

    public static void loadInfoFlow(Activity activity, FrameLayout frame) {
        infoFlowLoads++;
        TextView ad = new TextView(activity);
        ad.setText("广告 · 信息流 " + infoFlowLoads);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(0xFFFFF3C4);
        ad.setGravity(Gravity.CENTER);
        frame.removeAllViews();
        frame.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
