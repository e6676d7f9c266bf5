/*
 * Singleton presenter that holds the home activity only weakly and listens on EventBus for
 * RefreshTickEvent while registered. attach records the activity, registers at most once, and adds
 * a lifecycle observer whose ON_RESUME calls attach again. detach clears the reference and
 * unregisters.
 */
package com.beltero.mainstream.presenters;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.beltero.mainstream.widgets.helper.WidgetHelper;
import com.elvedex.city.CityEntity;
import com.elvedex.common.events.AppWidgetNotifiRefreshEvent;
import com.elvedex.events.RefreshTickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * While attached to the home, each refresh tick asks the widget city's widget and notification to refresh. The home
 * attaches it once in onCreate and detaches it in every onStop, so it attaches again on each resume of the home.
 */
public final class HomePresenter {
    private static final HomePresenter INSTANCE = new HomePresenter();

    /**
     * The reference is weak, so a home that goes away without detach can still be collected;
     * onRefreshTick then finds null and does nothing.
     */
    private WeakReference<Activity> home = new WeakReference<>(null);

    private final LifecycleEventObserver reattach = (source, event) -> {
        // The source is the activity itself, because only an Activity that is a LifecycleOwner is
        // given this observer.
        if (event == Lifecycle.Event.ON_RESUME) attach((Activity) source);
    };

    private HomePresenter() {
    }

    public static void attach(Activity activity) {
        INSTANCE.home = new WeakReference<>(activity);
        // isRegistered prevents a second register, which EventBus rejects with an exception for
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(INSTANCE)) EventBus.getDefault().register(INSTANCE);
        // The lifecycle ignores adding the same observer twice, so repeated attaches leave one
        // observer per activity.
        if (activity instanceof LifecycleOwner) ((LifecycleOwner) activity).getLifecycle().addObserver(INSTANCE.reattach);
    }

    public static void detach() {
        INSTANCE.home = new WeakReference<>(null);
        if (EventBus.getDefault().isRegistered(INSTANCE)) EventBus.getDefault().unregister(INSTANCE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTick(RefreshTickEvent event) {
        Activity activity = home.get();
        // A finishing home posts nothing, even while the presenter is still registered.
        if (activity == null || activity.isFinishing()) return;
        CityEntity widgetCity = WidgetHelper.getWidgetCity();
        if (widgetCity != null) {
            EventBus.getDefault().post(new AppWidgetNotifiRefreshEvent(widgetCity.getCityId()));
        }
    }
}
