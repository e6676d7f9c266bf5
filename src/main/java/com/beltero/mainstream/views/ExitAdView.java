/*
 * Full-screen overlay, made new by each create call, that shows itself by joining a parent and
 * hides by removing itself; having a parent is what isShowing means. The constructor wires the
 * listeners once, and show decides on each call whether the ad slot is visible.
 */
package com.beltero.mainstream.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beltero.mainstream.R;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.events.ExitChAppEvent;
import com.elvedex.events.ExitChFailEvent;
import com.elvedex.events.ExitDialogDismissEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The exit view laid over the home: "exit" posts ExitChAppEvent(true), "stay" ExitChAppEvent(false),
 * a tap beside the panel ExitDialogDismissEvent; without the exit ad its slot stays empty and
 * ExitChFailEvent is posted.
 */
public class ExitAdView extends FrameLayout {

    public static ExitAdView create(Activity activity) {
        return new ExitAdView(activity);
    }

    private ExitAdView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.data_exit_view, this, true);
        // A click on the root is the tap beside the panel. The panel below is made clickable so
        // that taps on it are consumed and don't reach this listener.
        setOnClickListener(v -> EventBus.getDefault().post(new ExitDialogDismissEvent()));
        findViewById(R.id.data_exit_panel).setClickable(true);
        findViewById(R.id.data_exit_confirm).setOnClickListener(v -> EventBus.getDefault().post(new ExitChAppEvent(true)));
        findViewById(R.id.data_exit_cancel).setOnClickListener(v -> EventBus.getDefault().post(new ExitChAppEvent(false)));
    }

    public void show(ViewGroup parent) {
        // A null parent, or a second show while already attached, does nothing, so the view is
        // never added twice.
        if (parent == null || isShowing()) return;
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The setting is read on every show, so a change applies the next time the view appears.
        boolean adEnabled = CaiyunDataManager.getInstance().isExitAdEnabled();
        findViewById(R.id.data_exit_ad).setVisibility(adEnabled ? View.VISIBLE : View.GONE);
        if (!adEnabled) EventBus.getDefault().post(new ExitChFailEvent());
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
