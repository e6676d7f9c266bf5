/*
 * Drives HomeActivity under Robolectric through tabs, deep links, push and widget starts, the back
 * key, the left drawer, EventBus events and the add-city screen, checking which fragment is
 * current and what its page_text shows. setUp gives every test the same start: saved cities c0, c1
 * (the located one) and c2 with no cached weather, notifications and class style off, static
 * launcher and ad fields reset. Each activity made by start is kept so tearDown can pause, stop
 * and destroy it. Many steps take effect only after queued main-thread work runs, so idle or
 * idleFor follows them.
 */
package com.beltero.mainstream.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.beltero.mainstream.MainApplication;
import com.beltero.mainstream.R;
import com.beltero.mainstream.events.AqiDetailEvent;
import com.beltero.mainstream.events.JumpCityEvent;
import com.beltero.mainstream.events.PushNotificationEvent;
import com.beltero.mainstream.events.RealTimeWeatherEvent;
import com.beltero.mainstream.events.WeatherDetailEvent;
import com.beltero.mainstream.fragments.AqiQualityFragment;
import com.beltero.mainstream.fragments.LeftMenuFragment;
import com.beltero.mainstream.fragments.MainFragment;
import com.beltero.mainstream.fragments.TabDetailFragment;
import com.beltero.mainstream.model.push.PushModel;
import com.beltero.mainstream.utils.DateIndexUtils;
import com.beltero.mainstream.widgets.notification.NotificationHelper;
import com.beltero.mainstream.widgets.services.NotificationService;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherData;
import com.elvedex.city.CityEntity;
import com.elvedex.common.events.FinishEvent;
import com.elvedex.common.events.HomeActivityEvent;
import com.elvedex.common.events.HomeTab1Event;
import com.elvedex.common.events.ModifyCityEvent;
import com.elvedex.common.utils.CommonUtils;
import com.elvedex.events.ExitChAppEvent;
import com.elvedex.events.ExitDialogDismissEvent;
import com.elvedex.video.VideoPlayerActivity;
import com.haiyan.apptools.HomeAdHelper;
import com.haiyan.apptools.MiniProgramLauncher;
import com.hy.mainui.fragments.CalendarFragment;
import com.qt.common.http.HttpConfig;
import com.qt.common.storage.ObjectCache;
import com.qt.common.storage.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import config.DebugConfig;

/** The home screen through HomeActivity, and the deep-link rule. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * start adds each controller here; tearDown destroys them all, including extra activities a
     * test starts.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * c1 is the only city flagged located; the tests rely on the order c0, c1, c2 for positions 0,
     * 1, 2.
     */
    private final CityEntity c0 = city("c0", false), c1 = city("c1", true), c2 = city("c2", false);

    @Before
    public void setUp() {
        // Notifications off and the guide flag set; the ModifyCityEvent test turns notifications
        // on itself.
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, false);
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_GUIDE_SHOWN, true);
        PrefsStore.Companion.putBoolean(CommonUtils.KEY_CLASS_STYLE, false);
        // The runner does not reset static fields between tests, so these are set back here.
        MiniProgramLauncher.enabled = false;
        HomeAdHelper.lastPauseTime = 0;
        // The data manager is a process-wide singleton; it is released before the three cities are
        // saved again.
        CaiyunDataManager.getInstance().release();
        saveCities(c0, c1, c2);
        // A null cache entry per city keeps getCurrentWeather null until a test puts weather, as
        // the last test does.
        for (CityEntity c : Arrays.asList(c0, c1, c2)) ObjectCache.put(CaiyunDataManager.KEY_WEATHER_PREFIX + c.getCityId(), null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
    }

    private static CityEntity city(String id, boolean located) {
        // Province "省", name "城"+id, district "区", address "地址"+id and a fixed position; the radar
        // test reads these back.
        return new CityEntity(id, located, "省", "城" + id, "区", "地址" + id, "116.4,39.9");
    }

    private static void saveCities(CityEntity... cities) {
        CaiyunDataManager.getInstance().saveCities(Arrays.asList(cities));
    }

    private HomeActivity start(Intent intent) {
        // setup takes the activity through create, start and resume, so its views and first
        // fragment exist.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static Intent link(String query) {
        // A VIEW intent whose data URI carries query, as a deep link would; the tests pass the
        // keys tab and cityid.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mainstream://home" + query));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> tabs(HomeActivity home) {
        List<String> names = new ArrayList<>();
        // Tab texts in display order.
        for (int i = 0; i < home.tabLayout.getTabCount(); i++) names.add(home.tabLayout.getTabAt(i).getText().toString());
        return names;
    }

    private static void selectTab(HomeActivity home, String name) {
        // Selects by text; a name not present gives index -1, getTabAt returns null and this
        // throws.
        home.tabLayout.getTabAt(tabs(home).indexOf(name)).select();
        idle();
    }

    private static String dateIndex(Fragment page) {
        // The page's DATE_INDEX argument, or null when it has no arguments.
        return page.getArguments() == null ? null : page.getArguments().getString("DATE_INDEX");
    }

    private static String shownText(Fragment page) {
        return ((TextView) page.requireView().findViewById(R.id.page_text)).getText().toString();
    }

    private static boolean unlocked(HomeActivity home) {
        // The drawer can be swiped open only while its left lock mode is unlocked, which these
        // tests expect on the main tab alone.
        return home.drawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    private static boolean drawerOpen(HomeActivity home) {
        // Nothing draws here, so the drawer's slide is stepped on by hand until it settles.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.drawerLayout.computeScroll();
        }
        return home.drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    private static List<String> menuCities(HomeActivity home) {
        ViewGroup list = home.findViewById(R.id.menu_cities);
        List<String> names = new ArrayList<>();
        // Each child of menu_cities is one city row shown as a TextView.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i)).getText().toString());
        return names;
    }

    private static AddCityActivity addCity(Intent intent, String name) {
        // These screens are not added to controllers, so tearDown does not destroy them.
        AddCityActivity screen = Robolectric.buildActivity(AddCityActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.add_city_name)).setText(name);
        screen.findViewById(R.id.add_city_add).performClick();
        return screen;
    }

    private static MainFragment main(HomeActivity home) {
        // mainFragment is cast, so this fails if the main page is not a MainFragment.
        return (MainFragment) home.mainFragment;
    }

    // Start, and the tab rule: tab_4 only with the mini program or class style; class style drops tab_2 and tab_3.
    @Test
    public void startOpensTheMainPageWithMenuTabsAndAnOpenDrawer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // The application has installed itself into DebugConfig, and HttpConfig's base URL is the
        // local one the tests use.
        assertSame(RuntimeEnvironment.getApplication(), DebugConfig.INSTANCE.getContext());
        assertEquals("http://localhost:8088/", HttpConfig.getBASE_URL());

        HomeActivity home = start(null);
        // Defaults: no mini program and no class style give four tabs, without 万年历.
        assertEquals(Arrays.asList("首页", "天气", "空气", "我的"), tabs(home));
        assertTrue(home.currentFragment instanceof MainFragment && home.currentFragment.isVisible());
        // The main page opens the first saved city, c0, shown as "首页 城c0".
        assertEquals("首页 城c0", shownText(home.currentFragment));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.left_menu) instanceof LeftMenuFragment);
        assertTrue(unlocked(home));

        MiniProgramLauncher.enabled = true;
        // With the mini program on, 万年历 appears before 我的.
        assertEquals(Arrays.asList("首页", "天气", "空气", "万年历", "我的"), tabs(start(null)));
        MiniProgramLauncher.enabled = false;
        PrefsStore.Companion.putBoolean(CommonUtils.KEY_CLASS_STYLE, true);
        // Class style alone gives three tabs: 天气 and 空气 are dropped and 万年历 appears even with the
        // mini program off.
        assertEquals(Arrays.asList("首页", "万年历", "我的"), tabs(start(null)));
    }

    // Tabs
    @Test
    public void tabsShowTheirPagesAndLockTheDrawerOffTheMainTab() {
        MiniProgramLauncher.enabled = true;
        HomeActivity home = start(null);
        selectTab(home, "天气");
        assertTrue(home.currentFragment instanceof TabDetailFragment);
        // 天气 opens TabDetailFragment for day 0's date index and locks the drawer.
        assertEquals(DateIndexUtils.getDateIndex(0), dateIndex(home.currentFragment));
        assertEquals("天气 DATE_INDEX=" + DateIndexUtils.getDateIndex(0), shownText(home.currentFragment));
        assertFalse(unlocked(home));

        selectTab(home, "空气");
        assertTrue(home.currentFragment instanceof AqiQualityFragment);
        Fragment aqi = home.currentFragment;
        selectTab(home, "我的");
        // Selecting 我的 does not replace the page: the air-quality fragment stays current.
        assertSame(aqi, home.currentFragment);

        // The count is taken first so the next selection can be shown to add exactly one
        // mini-program launch.
        int launches = MiniProgramLauncher.launches;
        selectTab(home, "万年历");
        assertTrue(home.currentFragment instanceof CalendarFragment && home.currentFragment.isVisible());
        // The calendar page is shown and the air page hidden, with the drawer still locked.
        assertFalse(aqi.isVisible());
        assertEquals(launches + 1, MiniProgramLauncher.launches);
        assertFalse(unlocked(home));

        selectTab(home, "首页");
        // Back on 首页, the same mainFragment instance returns and the drawer unlocks.
        assertSame(home.mainFragment, home.currentFragment);
        assertTrue(unlocked(home));
    }

    // Deep link
    @Test
    public void deepLinkOpensTheTabWithTheCityPositionAsDateIndex() {
        // c2 is the third saved city, so its position 2 becomes DATE_INDEX "2"; the drawer is
        // locked off the main tab.
        HomeActivity home = start(link("?tab=1&cityid=c2"));
        assertTrue(home.currentFragment instanceof TabDetailFragment);
        assertEquals("2", dateIndex(home.currentFragment));
        assertFalse(unlocked(home));
        // A new deep link to the running activity switches to c1's position 1.
        home.onNewIntent(link("?tab=1&cityid=c1"));
        idle();
        assertEquals("天气 DATE_INDEX=1", shownText(home.currentFragment));
    }

    // Rule: tab=0 main, 1 detail (today without a saved city), anything else past 1 air quality; no tab nothing.
    @Test
    public void deepLinkTabRule() {
        // The controller's newIntent delivers each link to the same running activity.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        controllers.add(c);
        HomeActivity home = c.get();
        c.newIntent(link("?tab=1&cityid=nowhere"));
        idle();
        assertEquals(DateIndexUtils.getDateIndex(0), dateIndex(home.currentFragment));
        c.newIntent(link("?tab=0"));
        idle();
        assertSame(home.mainFragment, home.currentFragment);
        c.newIntent(link("?tab=5&cityid=c1"));
        idle();
        assertTrue(home.currentFragment instanceof AqiQualityFragment);
        // The air page also takes c1's position, 1, as its DATE_INDEX.
        assertEquals("1", dateIndex(home.currentFragment));
        c.newIntent(link("?cityid=c1"));
        idle();
        assertTrue(home.currentFragment instanceof AqiQualityFragment);
    }

    // Start with a push payload or an action
    @Test
    public void pushPayloadOrWidgetActionOpensItsCity() {
        // A bare Activity plays the launcher; startWithPush starts HomeActivity from it and
        // finishes it.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.startWithPush(launcher, new PushNotificationEvent("c2"));
        assertTrue(launcher.isFinishing());
        // The intent it started is run as the home activity, so its push extras reach the main
        // page, which opens c2.
        HomeActivity home = start(shadowOf(launcher).getNextStartedActivity());
        assertEquals("c2", main(home).getCity().getCityId());

        HomeActivity.startWithAction(launcher, "action_widget");
        home = start(shadowOf(launcher).getNextStartedActivity());
        // The action reaches the main fragment's arguments, and the main page opens c1, the
        // located city.
        assertEquals("action_widget", home.mainFragment.getArguments().getString("action"));
        assertEquals("c1", main(home).getCity().getCityId());
    }

    // Back
    @Test
    public void backClosesDrawerThenReturnsToMainThenShowsTheExitView() {
        HomeActivity home = start(null);
        home.setDrawerOpen(true);
        assertTrue(drawerOpen(home));
        // First back closes the open drawer and nothing else; no exit view is made.
        home.onBackPressed();
        assertFalse(drawerOpen(home));
        assertNull(home.exitAdView);
        selectTab(home, "空气");
        // Off the main tab, back returns to the main page.
        home.onBackPressed();
        idle();
        assertSame(home.mainFragment, home.currentFragment);

        home.onBackPressed();
        // On the main page with the drawer closed, back shows the exit view; a dismiss event drops
        // it again.
        assertTrue(home.exitAdView.isShowing());
        EventBus.getDefault().post(new ExitDialogDismissEvent());
        assertNull(home.exitAdView);
        home.onBackPressed();
        // ExitChAppEvent(false) also drops the view without finishing the activity.
        EventBus.getDefault().post(new ExitChAppEvent(false));
        assertNull(home.exitAdView);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // The exit view's confirm button is what finishes the activity.
        home.findViewById(R.id.data_exit_confirm).performClick();
        assertTrue(home.isFinishing());
    }

    // Drawer
    @Test
    public void drawerTogglesOpensAndClosesOnJumpCity() {
        HomeActivity home = start(null);
        home.toggleDrawer();
        assertTrue(drawerOpen(home));
        home.toggleDrawer();
        assertFalse(drawerOpen(home));
        home.setDrawerOpen(true);
        // Opening an open drawer keeps it open, and JumpCityEvent closes it.
        home.setDrawerOpen(true);
        assertTrue(drawerOpen(home));
        EventBus.getDefault().post(new JumpCityEvent());
        assertFalse(drawerOpen(home));
    }

    // ModifyCityEvent, and the rule: the main page keeps its city while it is saved, else takes the first saved city.
    @Test
    public void modifyCityKeepsOrSwitchesTheCityAndUpdatesServicesAndTags() {
        // Notifications on, so a city change also starts NotificationService.
        PrefsStore.Companion.putBoolean(NotificationHelper.KEY_ENABLED, true);
        HomeActivity home = start(null);
        main(home).switchCity(c1);
        // c1 stays saved, at position 1, so the main page keeps it; the false flag leaves the
        // drawer open.
        saveCities(c2, c1);
        home.setDrawerOpen(true);
        EventBus.getDefault().post(new ModifyCityEvent(false));
        assertSame(c1, home.getCurrentCity());
        assertTrue(drawerOpen(home));

        // Drains services started so far, so the next getNextStartedService sees only what the
        // next event starts.
        while (shadowOf(home.getApplication()).getNextStartedService() != null) { }
        // c1 is gone now, so the main page takes the first saved city, c2, and the true flag
        // closes the drawer.
        saveCities(c2, c0);
        EventBus.getDefault().post(new ModifyCityEvent(true));
        assertSame(c2, home.getCurrentCity());
        assertEquals("首页 城c2", shownText(home.mainFragment));
        assertFalse(drawerOpen(home));
        assertEquals(NotificationService.class.getName(),
                shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
        // The submitted push tags are exactly the saved city ids.
        assertEquals(new HashSet<>(Arrays.asList("c2", "c0")), PushModel.getSubmittedTags());

        // With no saved city there is no current city, and AddCityActivity opens with its back
        // button GONE.
        saveCities();
        EventBus.getDefault().post(new ModifyCityEvent(true));
        assertNull(home.getCurrentCity());
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddCityActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(View.GONE, Robolectric.buildActivity(AddCityActivity.class, add).setup().get()
                .findViewById(R.id.add_city_back).getVisibility());
    }

    // The menu's "添加城市" adds a city through the add-city screen; a tapped city opens on the main page.
    @Test
    public void menuAddsACityThroughTheAddScreenAndOpensATappedCity() {
        // With no cities saved, the menu's add button starts AddCityActivity with EXTRA_SHOW_BACK
        // true.
        saveCities();
        HomeActivity home = start(null);
        home.setDrawerOpen(true);
        assertTrue(drawerOpen(home));
        home.findViewById(R.id.menu_add_city).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertTrue(add.getBooleanExtra(AddCityActivity.EXTRA_SHOW_BACK, false));

        // A blank name is rejected with a toast, leaves the screen open and saves nothing.
        AddCityActivity screen = addCity(add, " ");
        assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(CaiyunDataManager.getInstance().getCities().isEmpty());
        // A new name closes the screen; the main page shows it and the drawer closes.
        assertTrue(addCity(add, "北京").isFinishing());
        assertEquals("首页 北京", shownText(home.mainFragment));
        assertFalse(drawerOpen(home));

        // Adding the same name again gives a toast; this screen's back button then finishes it.
        screen = addCity(add, "北京");
        assertEquals("该城市已添加", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.add_city_back).performClick();
        assertTrue(screen.isFinishing());
        addCity(add, "上海");
        // The menu lists cities in the order added, and the main page stays on the first one.
        assertEquals(Arrays.asList("北京", "上海"), menuCities(home));
        assertEquals("首页 北京", shownText(home.mainFragment));

        home.setDrawerOpen(true);
        assertTrue(drawerOpen(home));
        ((ViewGroup) home.findViewById(R.id.menu_cities)).getChildAt(1).performClick();
        assertEquals("首页 上海", shownText(home.mainFragment));
        assertFalse(drawerOpen(home));
    }

    // HomeActivityEvent, HomeTab1Event and FinishEvent
    @Test
    public void homeEventsReturnToTheMainTabAndFinishEventFinishes() {
        HomeActivity home = start(null);
        main(home).switchCity(c2);
        selectTab(home, "天气");
        // HomeActivityEvent returns to the main tab, and the current city is c0 again, the first
        // saved one, after the switch to c2.
        EventBus.getDefault().post(new HomeActivityEvent());
        idle();
        assertSame(home.mainFragment, home.currentFragment);
        assertSame(c0, home.getCurrentCity());

        selectTab(home, "空气");
        // HomeTab1Event also returns to the main tab, which unlocks the drawer.
        EventBus.getDefault().post(new HomeTab1Event());
        idle();
        assertSame(home.mainFragment, home.currentFragment);
        assertTrue(unlocked(home));
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(home.isFinishing());
    }

    // Detail, air-quality and radar events
    @Test
    public void detailAqiAndRadarEventsOpenTheirScreens() {
        HomeActivity home = start(null);
        // The detail page opens only after a delay: the main page is still current right after the
        // post, and 60 ms of looper time later the detail page carries the posted value as
        // DATE_INDEX.
        EventBus.getDefault().post(new WeatherDetailEvent("2026-12-20"));
        assertSame(home.mainFragment, home.currentFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertTrue(home.currentFragment instanceof TabDetailFragment);
        assertEquals("2026-12-20", dateIndex(home.currentFragment));
        // A second detail event updates the index the detail page shows.
        EventBus.getDefault().post(new WeatherDetailEvent("2026-12-21"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("天气 DATE_INDEX=2026-12-21", shownText(home.currentFragment));

        EventBus.getDefault().post(new AqiDetailEvent());
        idle();
        assertTrue(home.currentFragment instanceof AqiQualityFragment);

        // For c1, the located city, the radar intent carries the message, province+name+district,
        // address and position; for c2, which is not located, the name extra is empty.
        EventBus.getDefault().post(new RealTimeWeatherEvent(c1, "雷达"));
        Intent radar = shadowOf(home).getNextStartedActivity();
        assertEquals(RadarMapActivity.class.getName(), radar.getComponent().getClassName());
        assertEquals("雷达", radar.getStringExtra(RadarMapActivity.EXTRA_MESSAGE));
        assertEquals("省城c1区", radar.getStringExtra(RadarMapActivity.EXTRA_NAME));
        assertEquals("地址c1", radar.getStringExtra(RadarMapActivity.EXTRA_ADDRESS));
        assertEquals("116.4,39.9", radar.getStringExtra(RadarMapActivity.EXTRA_POSITION));
        EventBus.getDefault().post(new RealTimeWeatherEvent(c2, "雷达"));
        assertEquals("", shadowOf(home).getNextStartedActivity().getStringExtra(RadarMapActivity.EXTRA_NAME));
    }

    // Video, TTS, current city and weather
    @Test
    public void videoTtsAndTheCurrentCityWeather() {
        HomeActivity home = start(null);
        // playVideo starts VideoPlayerActivity with the URL and title as extras.
        HomeActivity.playVideo(home, "http://localhost:8088/files/a.mp4", "视频");
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://localhost:8088/files/a.mp4", video.getStringExtra(VideoPlayerActivity.EXTRA_URL));
        assertEquals("视频", video.getStringExtra(VideoPlayerActivity.EXTRA_TITLE));

        List<Boolean> results = new ArrayList<>();
        // Both callbacks arrive before the assertion without idling: true for text, false for an
        // empty string.
        HomeActivity.playTts(home, "今天晴", "tag", results::add);
        HomeActivity.playTts(home, "", "tag", results::add);
        assertEquals(Arrays.asList(true, false), results);

        assertSame(c0, home.getCurrentCity());
        // Weather is read from ObjectCache under KEY_WEATHER_PREFIX plus the current city id; the
        // null entry from setUp gives null until one is put.
        assertNull(home.getCurrentWeather());
        ObjectCache.put(CaiyunDataManager.KEY_WEATHER_PREFIX + "c0", new WeatherData(18, "CLEAR_DAY", "晴"));
        assertEquals("晴", home.getCurrentWeather().getDescription());
    }
}
