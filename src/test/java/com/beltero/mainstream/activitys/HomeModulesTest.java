/*
 * Starts HomeActivity under Robolectric and checks, through the events it posts and the state it
 * leaves in prefs, caches and the shadow system services, how it reacts to permission,
 * notification, widget, lifecycle and ad triggers. It also checks the PushModel, WidgetHelper and
 * NotificationHelper rules without the activity. setUp resets the shared state each time:
 * notifications off, guide marked shown, no submitted push tags, no push dialog, a zero pause time
 * and an empty city list. Recorder is registered on the default EventBus first and counts what is
 * posted. controller keeps the started activity so tearDown can pause, stop and destroy it.
 */
package com.beltero.mainstream.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltero.mainstream.R;
import com.beltero.mainstream.dialogs.ConfirmDialogs;
import com.beltero.mainstream.dialogs.PushDialogState;
import com.beltero.mainstream.events.NotificationSetEvent;
import com.beltero.mainstream.events.RequestLocationPermissionEvent;
import com.beltero.mainstream.model.push.PushModel;
import com.beltero.mainstream.widgets.WeatherWidgetProvider;
import com.beltero.mainstream.widgets.helper.WidgetHelper;
import com.beltero.mainstream.widgets.notification.NotificationHelper;
import com.beltero.mainstream.widgets.services.NotificationService;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherData;
import com.elvedex.city.CityEntity;
import com.elvedex.common.events.AddWidgetEvent;
import com.elvedex.common.events.AppWidgetNotifiRefreshEvent;
import com.elvedex.common.utils.CommonUtils;
import com.elvedex.events.RefreshTickEvent;
import com.elvedex.loader.InteractionAdLoader;
import com.elvedex.location.LocationEvent;
import com.haiyan.apptools.HomeAdHelper;
import com.qt.common.storage.ObjectCache;
import com.qt.common.storage.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Location, notification setting, widgets, resume/pause and ads through HomeActivity, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeModulesTest {

    /**
     * Keeps every LocationEvent, NotificationSetEvent, RefreshTickEvent and
     * AppWidgetNotifiRefreshEvent in arrival order; tests clear events to count only what happens
     * after a given point.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe public void onLocation(LocationEvent e) { events.add(e); }

        @Subscribe public void onNotificationSet(NotificationSetEvent e) { events.add(e); }

        @Subscribe public void onTick(RefreshTickEvent e) { events.add(e); }

        @Subscribe public void onWidgetRefresh(AppWidgetNotifiRefreshEvent e) { events.add(e); }

        /**
         * Counts recorded events that are instances of type, so subclasses count too; for example
         * two ticks and one location event give count(RefreshTickEvent.class) == 2.
         */
        int count(Class<?> type) {
            int n = 0;
            for (Object e : events) if (type.isInstance(e)) n++;
            return n;
        }
    }

    private final Recorder recorder = new Recorder();
    private Application app;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Prefs and caches outlive a single test, so each one is reset here; with KEY_GUIDE_SHOWN
        // true the notification guide stays hidden unless a test clears it.
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, false);
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_GUIDE_SHOWN, true);
        PrefsStore.Companion.putBoolean(CommonUtils.KEY_CLASS_STYLE, false);
        PrefsStore.Companion.remove(PushModel.KEY_SUBMITTED_TAGS);
        // Both fields are static, so a value left by an earlier test would carry into the next
        // one.
        PushDialogState.isShowing = false;
        HomeAdHelper.lastPauseTime = 0;
        CaiyunDataManager.getInstance().release();
        CaiyunDataManager.getInstance().saveCities(new ArrayList<>());
        // Registered before any activity starts, so events posted while the activity is created
        // are recorded too.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        // JUnit makes a new instance for every test, so controller is null unless this test called
        // start().
        if (controller != null) controller.pause().stop().destroy();
    }

    private HomeActivity start() {
        // setup() runs create, start, post-create and resume, so the activity returned is already
        // resumed and visible.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static CityEntity city(String id, boolean located) {
        // Every test city has the same coordinates; only the id, the located flag and the names
        // built from the id differ.
        return new CityEntity(id, located, "省", "城" + id, "区", "地址" + id, "116.4,39.9");
    }

    private static void saveCities(CityEntity... cities) {
        CaiyunDataManager.getInstance().saveCities(Arrays.asList(cities));
    }

    private static void saveWeather(CityEntity city, WeatherData weather) {
        // Weather goes straight into ObjectCache under KEY_WEATHER_PREFIX plus the city id, and
        // release() follows each write, as in setUp.
        ObjectCache.put(CaiyunDataManager.KEY_WEATHER_PREFIX + city.getCityId(), weather);
        CaiyunDataManager.getInstance().release();
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper without moving the clock on; tests use
        // idleFor where delayed ticks must fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Location permission and location
    @Test
    public void locationPermissionIsConfirmedThenTheFixUpdatesPushTags() {
        // Both location permissions start denied, so the request event has to show the confirm
        // dialog; the network provider is enabled so the later simulated fix has a source.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        HomeActivity home = start();
        saveCities(city("101", false), city("102", true));

        EventBus.getDefault().post(new RequestLocationPermissionEvent());
        idle();
        ConfirmDialogs dialog = (ConfirmDialogs) home.getSupportFragmentManager().findFragmentByTag(ConfirmDialogs.TAG);
        assertNotNull(dialog);
        // Permissions are granted before OK is clicked, so the click finds them held and starts
        // locating, which the toast confirms.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        dialog.requireView().findViewById(R.id.data_confirm_ok).performClick();
        idle();
        assertEquals("正在更新位置信息", ShadowToast.getTextOfLatestToast());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix, stamped with the current time, to listeners registered
        // on the shadow LocationManager.
        shadowOf(locations).simulateLocation(fix);
        idle();
        // One LocationEvent, and submitted tags equal to both saved ids, located or not, show that
        // a fix feeds the push tags from the whole city list.
        assertEquals(1, recorder.count(LocationEvent.class));
        assertEquals(new HashSet<>(Arrays.asList("101", "102")), PushModel.getSubmittedTags());

        // Both permissions held: no dialog.
        dialog.dismissAllowingStateLoss();
        idle();
        // The first dialog is gone after the idle above, so any dialog found under the tag now
        // could only come from this second request.
        EventBus.getDefault().post(new RequestLocationPermissionEvent());
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(ConfirmDialogs.TAG));
    }

    // The notification guide comes first, its answer sets the app's setting, then the widget is pinned once.
    @Test
    public void addWidgetShowsTheGuideFirstThenPinsTheWidgetOnce() {
        // Clearing KEY_GUIDE_SHOWN makes start() show the notification guide, and pin support has
        // to be on for AddWidgetEvent to be able to pin anything.
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_GUIDE_SHOWN, false);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        HomeActivity home = start();

        ConfirmDialogs guide = (ConfirmDialogs) home.getSupportFragmentManager().findFragmentByTag(ConfirmDialogs.TAG);
        assertNotNull(guide);
        assertTrue(PushDialogState.isShowing);
        // An AddWidgetEvent posted while the guide is up pins nothing.
        EventBus.getDefault().post(new AddWidgetEvent());
        assertFalse(WidgetHelper.hasWidget(home));

        guide.requireView().findViewById(R.id.data_confirm_ok).performClick();
        idle();
        assertFalse(PushDialogState.isShowing);
        // OK starts the settings screen for a result; the test takes that intent and returns it
        // after turning notifications on at the system level.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        // The result handler copies the system setting into the app setting and posts exactly one
        // NotificationSetEvent.
        assertTrue(NotificationHelper.isNotificationEnabled(home));
        assertEquals(1, recorder.count(NotificationSetEvent.class));

        // Two posts but one widget id: the widget is pinned once even when the event repeats.
        EventBus.getDefault().post(new AddWidgetEvent());
        EventBus.getDefault().post(new AddWidgetEvent());
        assertEquals(1, widgets.getAppWidgetIds(new android.content.ComponentName(home, WeatherWidgetProvider.class)).length);
    }

    // The system's notifications off turn the app's setting off.
    @Test
    public void notificationResultFollowsTheSystemSetting() {
        // The app setting starts on, so delivering a REQUEST_NOTIFICATION result while the system
        // setting is off has to switch it off.
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, true);
        HomeActivity home = start();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        home.onActivityResult(HomeActivity.REQUEST_NOTIFICATION, Activity.RESULT_OK, null);
        assertFalse(NotificationHelper.isNotificationEnabled(home));
        assertEquals(1, recorder.count(NotificationSetEvent.class));
    }

    // Widgets and notification
    @Test
    public void stopAndRefreshEventsUpdateWidgetAndNotificationOfTheWidgetCity() {
        // The located city is saved second, so the widget-city rule has to pick 202 over the first
        // city in the list.
        CityEntity other = city("201", false);
        CityEntity located = city("202", true);
        saveCities(other, located);
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, true);
        start();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The widget is created before the weather is saved, so only the later stop can have drawn
        // that weather.
        int id = shadowOf(widgets).createWidget(WeatherWidgetProvider.class, R.layout.widget_weather);
        saveWeather(located, new WeatherData(21.4, "CLOUDY", "多云"));

        // Going to the background redraws the widget and, with the setting on, posts the
        // notification; the temperature is shown in whole degrees, so 21.4 appears as 21°.
        controller.pause().stop();
        assertEquals("21°", text(shadowOf(widgets).getViewFor(id), R.id.widget_temp));
        assertEquals("城202", text(shadowOf(widgets).getViewFor(id), R.id.widget_city));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID);
        assertEquals("城202", shown.extras.getString(Notification.EXTRA_TITLE));

        saveWeather(located, new WeatherData(25, "RAIN", "小雨"));
        // A refresh for 201, which is not the widget city, leaves the widget at 21° even though
        // new weather is saved; only the refresh for 202 shows 25° and the notification text of
        // description plus temperature.
        EventBus.getDefault().post(new AppWidgetNotifiRefreshEvent("201"));
        assertEquals("21°", text(shadowOf(widgets).getViewFor(id), R.id.widget_temp));
        EventBus.getDefault().post(new AppWidgetNotifiRefreshEvent("202"));
        assertEquals("25°", text(shadowOf(widgets).getViewFor(id), R.id.widget_temp));
        assertEquals("小雨 25°", shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID)
                .extras.getString(Notification.EXTRA_TEXT));
    }

    // Resume and pause
    @Test
    public void resumeReloadsStaleAdsAndTicksWhilePauseIsRecorded() {
        saveCities(city("301", true));
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, true);
        HomeActivity home = start();
        // The loader is fetched once and renderSuccess is compared by identity, so a different
        // object means the ad was loaded again.
        InteractionAdLoader loader = InteractionAdLoader.get(home);

        // Pausing stamps lastPauseTime and logs a stats line under the StatsManager tag whose
        // message begins with home_pause and a space.
        controller.pause();
        assertTrue(HomeAdHelper.lastPauseTime > 0);
        List<ShadowLog.LogItem> stats = ShadowLog.getLogsForTag("StatsManager");
        assertTrue(stats.get(stats.size() - 1).msg.startsWith("home_pause "));
        Object ad = loader.renderSuccess.getValue();
        // Started services are cleared first, so the next started service can only come from this
        // resume, with the setting on.
        shadowOf(app).clearStartedServices();
        controller.resume();
        assertSame(ad, loader.renderSuccess.getValue());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Cleared so that only ticks fired while resumed are counted; 31 seconds of clock give
        // exactly two of them.
        recorder.events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(2, recorder.count(RefreshTickEvent.class));

        controller.pause();
        // Moving the stamp 61 seconds back makes the pause look long enough for resume to reload,
        // so renderSuccess then holds a new object.
        HomeAdHelper.lastPauseTime -= 61_000;
        controller.resume();
        assertNotSame(ad, loader.renderSuccess.getValue());

        // After stop no tick arrives even when the clock moves on 31 seconds, so ticking ends with
        // the activity.
        controller.pause().stop();
        recorder.events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(0, recorder.count(RefreshTickEvent.class));

        // Back from the background, each tick refreshes the widget city's widget and notification again.
        controller.restart().resume();
        // After restart and resume, 16 seconds are enough for one tick, and that tick posts one
        // AppWidgetNotifiRefreshEvent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(1, recorder.count(AppWidgetNotifiRefreshEvent.class));
    }

    // Ads
    @Test
    public void interactionAdPopupShowsAndDislikeDismissesItInfoFlowEveryOtherFocus() {
        HomeActivity home = start();
        // With the test setup, reload() shows the interaction ad popup at once.
        HomeAdHelper.reload(home);
        assertTrue(home.interactionAdPopup.isShowing());
        // The ad view is the first child of the popup content, and its second child acts as the
        // dislike control whose click closes the popup.
        ViewGroup ad = (ViewGroup) ((ViewGroup) home.interactionAdPopup.getContentView()).getChildAt(0);
        ad.getChildAt(1).performClick();
        assertFalse(home.interactionAdPopup.isShowing());

        // Two focus gains add only one info-flow load, so a load happens on every other focus; the
        // container ends with one child view.
        int loads = HomeAdHelper.infoFlowLoads;
        home.onWindowFocusChanged(true);
        home.onWindowFocusChanged(true);
        assertEquals(loads + 1, HomeAdHelper.infoFlowLoads);
        assertEquals(1, ((FrameLayout) home.findViewById(R.id.ad_infoflow_homefirst)).getChildCount());
    }

    // Rule: tags are handed on only when they differ from the set last submitted.
    @Test
    public void pushModelSubmitsOnlyChangedTags() {
        // No submitted set exists yet, because setUp removed KEY_SUBMITTED_TAGS.
        PushModel push = new PushModel();
        saveCities(city("1", false), city("2", true));
        // updateTags reads the saved cities; the first submit hands on {1, 2} and returns true,
        // and the second finds the same set and returns false.
        push.updateTags();
        assertTrue(push.submitTags());
        assertFalse(push.submitTags());
        // Dropping city 1 changes the set to {2}, so the next submit goes through and stores that
        // set.
        saveCities(city("2", true));
        push.updateTags();
        assertTrue(push.submitTags());
        assertEquals(new HashSet<>(Arrays.asList("2")), PushModel.getSubmittedTags());
    }

    // Rule: the located city, else the first saved city, else none.
    @Test
    public void widgetCityIsTheLocatedElseTheFirstCity() {
        // The city list setUp left empty gives no widget city, so null.
        assertNull(WidgetHelper.getWidgetCity());
        saveCities(city("1", false), city("2", true));
        assertEquals("2", WidgetHelper.getWidgetCity().getCityId());
        // Neither city is located, so the first saved one, 3, is chosen.
        saveCities(city("3", false), city("4", false));
        assertEquals("3", WidgetHelper.getWidgetCity().getCityId());
    }

    // Rules: no notification while the setting is off; closing cancels it; the guide shows once, never when on.
    @Test
    public void notificationFollowsTheSettingAndTheGuideShowsOnce() {
        saveCities(city("1", true));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The setting is off from setUp, so updating with weather posts nothing.
        NotificationHelper.updateNotification(app, new WeatherData(3, "SNOW", "雪"));
        assertNull(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID));
        // openNotification posts the notification without any weather passed in, and
        // closeNotification then cancels it.
        NotificationHelper.openNotification(app);
        assertNotNull(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID));
        NotificationHelper.closeNotification(app);
        assertNull(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID));

        HomeActivity home = start();
        // The prefs are changed after start(); the guide is refused while the setting is on, shows
        // once when it is off, and a second call right after returns false.
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_GUIDE_SHOWN, false);
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, true);
        assertFalse(NotificationHelper.showNotificationGuide(home));
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, false);
        assertTrue(NotificationHelper.showNotificationGuide(home));
        assertFalse(NotificationHelper.showNotificationGuide(home));
    }
}
