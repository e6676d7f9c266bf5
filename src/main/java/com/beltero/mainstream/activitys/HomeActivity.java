/*
 * Hosts the app's home screen: a drawer holding the left menu, a tab bar, and a container where
 * one content fragment is shown at a time. Tab taps, launch extras, view intents and EventBus
 * events all lead to showFragment, which finds or creates the fragment and hands it to
 * commitFragment to hide the previous one and add or show the new one. EventBus subscription lasts
 * from onCreate to onDestroy. Between onResume and onStop, keepAliveHandler posts a
 * RefreshTickEvent every 15 seconds. onStop and refresh events push cached weather to home-screen
 * widgets and the notification, and the back button walks from drawer to home tab to the exit ad
 * view.
 */
package com.beltero.mainstream.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import cleanup.ReleaseHelper;
import cn.hyweather.module.bugly.CrashReporter;
import cn.hyweather.module.tts.TtsManager;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.tabs.TabLayout;
import com.haiyan.apptools.HomeAdHelper;
import com.haiyan.apptools.MiniProgramLauncher;
import com.hy.mainui.fragments.CalendarFragment;
import com.elvedex.ModuleManager;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.caiyundata.responses.weather.WeatherData;
import com.elvedex.city.CityEntity;
import com.qt.common.utils.Parsers;
import com.qt.common.utils.ToastUtils;
import com.qt.common.app.KiiBaseActivity;
import com.qt.common.app.BaseFragment;
import com.elvedex.common.events.AddWidgetEvent;
import com.elvedex.common.events.AppWidgetNotifiRefreshEvent;
import com.elvedex.common.events.FinishEvent;
import com.elvedex.common.events.HomeActivityEvent;
import com.elvedex.common.events.HomeTab1Event;
import com.elvedex.common.events.ModifyCityEvent;
import com.elvedex.common.utils.CommonUtils;
import com.elvedex.events.ExitChAppEvent;
import com.elvedex.events.ExitChFailEvent;
import com.elvedex.events.ExitDialogDismissEvent;
import com.elvedex.events.RefreshTickEvent;
import com.elvedex.loader.InteractionAdLoader;
import com.elvedex.location.LocationEvent;
import com.elvedex.location.LocationHelper;
import com.elvedex.video.VideoPlayerActivity;
import com.beltero.mainstream.R;
import com.beltero.mainstream.dialogs.ConfirmDialogs;
import com.beltero.mainstream.dialogs.PushDialogState;
import com.beltero.mainstream.events.AqiDetailEvent;
import com.beltero.mainstream.events.JumpCityEvent;
import com.beltero.mainstream.events.NotificationSetEvent;
import com.beltero.mainstream.events.PushNotificationEvent;
import com.beltero.mainstream.events.RealTimeWeatherEvent;
import com.beltero.mainstream.events.RequestLocationPermissionEvent;
import com.beltero.mainstream.events.WeatherDetailEvent;
import com.beltero.mainstream.fragments.AqiQualityFragment;
import com.beltero.mainstream.fragments.LeftMenuFragment;
import com.beltero.mainstream.fragments.MainFragment;
import com.beltero.mainstream.fragments.TabAqiFragment;
import com.beltero.mainstream.fragments.TabDetailFragment;
import com.beltero.mainstream.model.push.PushModel;
import com.beltero.mainstream.presenters.HomePresenter;
import com.beltero.mainstream.presenters.StartupPresenter;
import com.beltero.mainstream.utils.AppStatsUtils;
import com.beltero.mainstream.utils.DateIndexUtils;
import com.beltero.mainstream.utils.NetworkStateUtils;
import com.beltero.mainstream.views.ExitAdView;
import com.beltero.mainstream.views.InteractionAdView;
import com.beltero.mainstream.views.WeatherAnimationView;
import com.beltero.mainstream.widgets.helper.WidgetHelper;
import com.beltero.mainstream.widgets.notification.NotificationHelper;
import com.beltero.mainstream.widgets.services.AppWidgetUpdateService;
import com.beltero.mainstream.widgets.services.NotificationService;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import push.OppoPushTagEvent;

public class HomeActivity extends KiiBaseActivity  {

    //fragment标签
    private static final String TAB_1_MAIN_FRAGMENT="MAIN_FRAGMENT";
    //详情
    private static final String TAB_2_TAB_DETAIL_FRAGMENT="TabDetailFragment";

    /**
     * Tag for AqiQualityFragment; used by view intents whose tab is neither 0 nor 1, by
     * AqiDetailEvent, and by the air tab when class style is off.
     */
    private static final String TAB_3_AQI_AQALITY_FRAGMENT="AqiAqalityFragment";

    //空气质量详情
    private static final String TAB_3_TAB_AQI_FRAGMENT="TabAqiFragmentClassStyle";

    /**
     * For this tag showFragment always uses the calendarFragment field and ignores any fragment
     * the manager already holds under the tag.
     */
    private static final String TAB_4_TAB_CALENDAR_FRAGMENT="CalendarFragment";

    //是否来自闪屏
    private static final String INTENT_FROM_FLASH_KEY="INTENT_FROM_FLASH";

    private static final String VIDEO_CHECK_PERMISSION_KEY="VIDEO_CHECK_PERMISSION";

    private static final String HOME_CHECK_PERMISSION_TIME_KEY="home_check_permiss_time";

    /**
     * Each message clears whatever is still queued, re-arms itself 15000 ms later and posts a
     * RefreshTickEvent, so at most one tick is pending. onResume starts the cycle, and onStop and
     * onDestroy stop it.
     */
    Handler keepAliveHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            keepAliveHandler.removeCallbacksAndMessages(null);
            keepAliveHandler.sendEmptyMessageDelayed(0,15000);
            EventBus.getDefault().post(new RefreshTickEvent());
        }
    };


    /**
     * Receives the boolean returned by the TTS manager's speak call; speakText invokes it
     * synchronously on the caller's thread.
     */
    public interface TtsCompletionListener {
        void onFinished(boolean success);
    }

    DrawerLayout drawerLayout;
    /**
     * Created lazily in showFragment; getCurrentCity, getCurrentWeather and the city handlers cast
     * it to MainFragment.
     */
    BaseFragment mainFragment;
    BaseFragment tabDetailFragment;
    /**
     * Shared by both air-quality tags: whichever variant is created first, AqiQualityFragment or
     * TabAqiFragment, is reused when the other tag finds nothing in the manager.
     */
    BaseFragment aqiFragment;
    BaseFragment unusedFragment;
    Fragment pendingFragment;
    Fragment secondaryFragment;
    BaseFragment calendarFragment;

    /**
     * The fragment last passed to commitFragment. It is hidden at the next switch and compared by
     * identity in the tab listener and in onBackPressed.
     */
    Fragment currentFragment;
    TabLayout tabLayout;
    private LeftMenuFragment leftMenuFragment;
    ViewGroup fragmentHolder;


    /**
     * Saved fragment state is discarded, so a recreated activity starts with an empty fragment
     * manager and showFragment builds fresh fragments. Queued detail-tab switches from
     * onWeatherDetail are also cancelled so they don't run after state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //清空所有 Fragment 的状态
        super.onSaveInstanceState(outState);
        outState.putParcelable("android:support:fragments", null);
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Obtained in setupAdObservers; its LiveData fields are observed with this activity as
     * lifecycle owner.
     */
    InteractionAdLoader interactionAdLoader;
    /**
     * Its tags are refreshed with updateTags then submitTags on location updates, city list
     * changes and push-tag events.
     */
    private PushModel pushManager = new PushModel();

    /**
     * 启动首页
     */
    public static void start(Activity activity){
        // Finishing the caller removes it from the back stack, so back from home does not return
        // to it.
        Intent intent=new Intent(activity,HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 带推送信息启动
     */
    public static void startWithPush(Activity activity, PushNotificationEvent event){
        // The event travels as a Serializable extra under "PushNotification"; onCreate copies it
        // into the main fragment's arguments.
        Intent intent=new Intent(activity,HomeActivity.class);
        intent.putExtra("PushNotification",event);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 带action启动
     */
    public static void startWithAction(Activity activity,String action){
        // The extra is put only when non-empty. onCreate forwards it to the main fragment only for
        // "action_widget" or "action_notification".
        Intent intent=new Intent(activity,HomeActivity.class);
        if(!TextUtils.isEmpty(action)){
            intent.putExtra("action",action);
        }
        activity.startActivity(intent);
        activity.finish();
    }


    /**
     * Unlike the other starters, this one leaves the calling activity running; onHomeActivityEvent
     * calls it with this activity itself.
     */
    public static void startFromFlash(Activity activity) {
        Intent intent=new Intent(activity,HomeActivity.class);
        intent.putExtra(INTENT_FROM_FLASH_KEY,true);
        activity.startActivity(intent);
    }

    public static void playVideo(FragmentActivity home, String url, String title){
        VideoPlayerActivity.start(home,url,title);
    }

    /**
     * Speech runs synchronously and the listener gets the result at once; the listener must not be
     * null, since speakText calls it directly.
     */
    public static void playTts(FragmentActivity activity, String title, String tag, final TtsCompletionListener listener) {
        speakText(activity,title,tag,listener);
    }
    /**
     * Handles deep links of the form ...?tab=N&cityid=X. It maps the tab, builds optional
     * arguments and switches through showFragment. Any exception during parsing or switching is
     * printed and the current screen is kept. Intents without ACTION_VIEW are only logged.
     */
    private void handleViewIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    LOGGER.debug("urlImpl:{}", uri.toString());
                    String tab = uri.getQueryParameter("tab");
                    String cityid = uri.getQueryParameter("cityid");
                    LOGGER.debug("urlImpl,参数解析，tab:{},cityid:{}", tab, cityid);
                    if (!TextUtils.isEmpty(tab)) {
                        int tabInt = Parsers.parseInt(tab, 0);
                        // Tab 0 goes to home, tab 1 to the detail tab, and every other number goes
                        // to the AQI quality fragment; for example tab=2 or tab=7 both open it.
                        String fragmentTag = tabInt == 0 ? TAB_1_MAIN_FRAGMENT : (tabInt == 1 ? TAB_2_TAB_DETAIL_FRAGMENT : TAB_3_AQI_AQALITY_FRAGMENT);
                        Bundle bundle = null;
                        if(tabInt==1){
                            bundle = new Bundle();
                            bundle.putString("DATE_INDEX",DateIndexUtils.getDateIndex(0));
                        }
                        // A matching cityid replaces any earlier bundle and sets DATE_INDEX to the
                        // city's position in the saved list, for any tab. For example, if the city
                        // is the third saved one, the value is "2". If no city matches, the tab-1
                        // date bundle or null stays.
                        if (!TextUtils.isEmpty(cityid) && CommonUtils.isNotEmpty(CaiyunDataManager.getInstance().getCities())) {
                            for (int i = 0; i < CaiyunDataManager.getInstance().getCities().size(); i++) {
                                if (cityid.equals(CaiyunDataManager.getInstance().getCities().get(i).getCityId())) {
                                    bundle = new Bundle();
                                    bundle.putString("DATE_INDEX", "" + i);
                                    LOGGER.debug("urlImpl,bundle putIndx:{}", i);
                                    break;
                                }
                            }
                        }
                        showFragment(fragmentTag,bundle);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            LOGGER.info("不是Intent.ACTION_VIEW，action：{} ", intent.getAction());
        }
        intent.getBooleanExtra(INTENT_FROM_FLASH_KEY, false);
    }
    /**
     * Passes the speak result straight to the listener; there is no asynchronous completion
     * callback.
     */
    private static void  speakText(FragmentActivity activity, String title, String tag, final TtsCompletionListener listener){
        listener.onFinished(TtsManager.get(activity).speak(title,tag));
    }
    static Logger LOGGER = LoggerFactory.getLogger("HomeActivity");

    /**
     * Request code that onActivityResult checks for the return from the notification settings
     * screen.
     */
    public static final int REQUEST_NOTIFICATION = 1;

    /**
     * The order matters: setContentView must come before initView, and initView must fill
     * tabLayout and drawerLayout before the tab listener and showFragment use them. The home
     * fragment is shown first so that a view intent handled afterwards can switch to another tab.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // lastPauseTime is 0 only until onPause first records a time, so home ads are reloaded
        // here on a cold start, and onResume handles later reloads.
        if(HomeAdHelper.lastPauseTime==0){
            HomeAdHelper.reload(this);
        }
        actionExtra = getIntent().getStringExtra("action");

        WeatherAnimationView.initResources();

        registerEventBus();
        enableBdNews();
        initView();
        setupAdObservers();
        setupStatusBar();
        setupLeftMenu();
        setupTabListener();
        Bundle bundle=null;

        // Widget and notification launches tell the main fragment where the user came from through
        // an "action" argument.
        if("action_widget".equals(actionExtra) || "action_notification".equals(actionExtra)){
            bundle=new Bundle();
            bundle.putString("action",actionExtra);
            LOGGER.info("widget city");
        }
        // A push payload replaces the action bundle, so when both are present the main fragment
        // receives only the push event.
        Serializable push = getIntent().getSerializableExtra("PushNotification");
        if(push!=null && push instanceof PushNotificationEvent){
            bundle=new Bundle();
            bundle.putSerializable("PushNotification",push);
            LOGGER.info("push city");
        }
        showFragment(TAB_1_MAIN_FRAGMENT,bundle);
        handleViewIntent(getIntent());
        // This activity is already registered and subscribes to this event, so posting it runs
        // onOppoPushTagEvent and submits push tags at startup.
        EventBus.getDefault().post(new OppoPushTagEvent());
        isBdNews();

        ModuleManager.getInstance().attach(this);
        StartupPresenter.init();
        HomePresenter.attach(this);


    }

/**
 * A failure to make the status bar transparent is printed and startup continues.
 */
private void setupStatusBar() {
    try {
         //初始化状态栏
        ImmersionBar.with(this).transparentStatusBar().init();
    } catch (Exception e) {
        e.printStackTrace();
    }
}
    /**
     * 设置左侧菜单
     */
    private void setupLeftMenu() {

        // commitNow attaches the menu fragment synchronously, so it is in place before onCreate
        // goes on to show the first content fragment.
        leftMenuFragment = LeftMenuFragment.newInstance();
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction t=sfm.beginTransaction();
        t.add(R.id.left_menu, leftMenuFragment);
        t.commitNow();
    }

    /**
     * Set only by onAddWidgetEvent from autoAddWidget's result; once true, further AddWidgetEvents
     * are ignored.
     */
    boolean widgetAdded=false; // 只弹一次
    /**
     * Returns true only when WidgetHelper allows auto-adding and the device runs API 26 (O) or
     * newer; otherwise nothing is attempted and false is returned.
     */
    private boolean autoAddWidget() {
        if (WidgetHelper.canAutoAddWidget(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LOGGER.info("WidgetHelper.autoAddWidget is called");
                WidgetHelper.autoAddWidget(this);
                return true;
            }
        }
        return false;
    }

    /**
     * executePendingTransactions flushes earlier commitAllowingStateLoss calls, which are
     * asynchronous, so findFragmentByTag sees fragments added moments before. A fragment already
     * registered under the tag is reused; otherwise the matching field is created or reused. An
     * unknown tag leaves tabName empty and commits whatever the lookup returned, which
     * commitFragment skips when it is null.
     */
    private void showFragment(String tag, Bundle bundle) {
        try{
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.executePendingTransactions();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            String tabName = "";
            switch (tag) {
                case TAB_1_MAIN_FRAGMENT:
                    if (fragment == null) {
                        if (mainFragment == null) mainFragment = MainFragment.newInstance();
                        fragment = mainFragment;
                    }
                    tabName = getString(R.string.tab_1);
                    break;
                case TAB_2_TAB_DETAIL_FRAGMENT:
                    if (fragment == null) {
                        if (tabDetailFragment == null) tabDetailFragment = TabDetailFragment.newInstance();
                        fragment = tabDetailFragment;
                    }
                    tabName = getString(R.string.tab_2);
                    break;
                case TAB_3_AQI_AQALITY_FRAGMENT:
                    if (fragment == null) {
                        if (aqiFragment == null) aqiFragment = AqiQualityFragment.newInstance();
                        fragment = aqiFragment;
                    }
                    tabName = getString(R.string.tab_3);
                    break;
                case TAB_4_TAB_CALENDAR_FRAGMENT:
                    if (calendarFragment == null) calendarFragment = CalendarFragment.newInstance();
                    fragment = calendarFragment;
                    tabName = "万年历";
                    break;
                case TAB_3_TAB_AQI_FRAGMENT:
                    if (fragment == null) {
                        if (aqiFragment == null) aqiFragment = TabAqiFragment.newInstance();
                        fragment = aqiFragment;
                    }
                    tabName = getString(R.string.tab_3);
                    break;
            }
            commitFragment(fragment, bundle, tag);

            // Swiping the drawer open is allowed only on the home tab; every other tab locks it
            // closed.
            if (tabName != null && tabName.equals(getString(R.string.tab_1))) {
                //开启滑动
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                //关闭滑动
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            // Tabs are matched by title, not by index, because initView may remove tabs and shift
            // indices. select() fires onTabSelected, but commitFragment has already set
            // currentFragment, so when the fragment came from its field the listener's identity
            // check skips a second switch. The calendar's literal title selects a tab only if one
            // carries exactly that text.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) continue;
                if (tab.getText() != null && tab.getText().equals(tabName) && !tab.isSelected()) {
                    tab.select();
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.report("showFragment:" + e.getMessage());
        }

    }
    /**
     * tab切换监听
     */
    private void setupTabListener() {
        //tab文字
        final String tab1Title = getString(R.string.tab_1);
        final String tab2Title = getString(R.string.tab_2);
        final String tab3Title = getString(R.string.tab_3);
        final String tab4Title = getString(R.string.tab_4);
        final String tab5Title = getString(R.string.tab_5);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String tabTitle = tab.getText().toString();
                //首页
                if (tab1Title.equals(tabTitle)) {
                    if (currentFragment != mainFragment || currentFragment == null)
                        showFragment(TAB_1_MAIN_FRAGMENT, null);
                    //天气
                } else if (tab2Title.equals(tabTitle)) {
                    if (currentFragment != tabDetailFragment || currentFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("DATE_INDEX", DateIndexUtils.getDateIndex(0));
                        showFragment(TAB_2_TAB_DETAIL_FRAGMENT, bundle);
                    }
                    //空气
                } else if (tab3Title.equals(tabTitle)) {
                    // Class style uses the TabAqiFragment tag; otherwise the AqiQualityFragment
                    // tag is used. Both store into aqiFragment.
                    if(CommonUtils.isClassStyle()){
                        if (currentFragment != aqiFragment || currentFragment == null) {
                            showFragment(TAB_3_TAB_AQI_FRAGMENT, null);
                        }
                    }else {
                        if (currentFragment != aqiFragment || currentFragment == null) {
                            showFragment(TAB_3_AQI_AQALITY_FRAGMENT, null);
                        }
                    }

                } else if (tab5Title.equals(tabTitle)) {
                    // 第五个标签不切换页面
                } else if(tab4Title.equals(tabTitle)){
                    if (currentFragment != calendarFragment || calendarFragment == null) {
                         // The mini program is launched each time the calendar tab is entered from
                         // another page, before the calendar fragment is shown.
                         MiniProgramLauncher.launch();
                        showFragment(TAB_4_TAB_CALENDAR_FRAGMENT, null);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Hides the previous fragment and records the new one as current before committing. The
     * fragment is added to fragment_holder under its tag only if it is neither added nor already
     * tagged; otherwise it is just shown. setArguments runs outside the try, so an exception there
     * reaches showFragment's catch instead. commitAllowingStateLoss lets switches requested after
     * state is saved go through.
     */
    private void commitFragment(Fragment fragment, Bundle bundle, String tag) {
        if (fragment == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) transaction.hide(currentFragment);

        currentFragment = fragment;
        if (bundle != null) {
            currentFragment.setArguments(bundle);
        }
            try {
                if (!currentFragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null)
                    transaction.add(R.id.fragment_holder, currentFragment, tag)
                            .setMaxLifecycle(currentFragment, Lifecycle.State.RESUMED)
                            .show(currentFragment)
                            .commitAllowingStateLoss();
                else
                    transaction
                            .show(currentFragment)
                            .commitAllowingStateLoss();

            } catch (Exception e) {
                CrashReporter.report("doShowFragment exception: " + e.getMessage());
            }
    }

    /**
     * Both observers are bound to this activity's lifecycle. A rendered ad is shown as a popup
     * centred over the drawer layout unless the activity is finishing. A dislike result dismisses
     * that popup if it is still showing.
     */
    private void setupAdObservers() {
        interactionAdLoader = InteractionAdLoader.get(this);

        interactionAdLoader.renderSuccess.observe(this, new Observer<InteractionAdLoader.RenderResult>() {
            @Override
            public void onChanged(InteractionAdLoader.RenderResult result) {
                LOGGER.info("loadInteractionAd onRenderSuccess");
                try {
                    if (!isFinishing()) {
                        interactionAdPopup = InteractionAdView.with(HomeActivity.this).createPopup(result.adView);
                        interactionAdPopup.showAtLocation((ViewGroup) findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        interactionAdLoader.dislike.observe(this, new Observer<InteractionAdLoader.DislikeResult>() {
            @Override
            public void onChanged(InteractionAdLoader.DislikeResult result) {
                LOGGER.info("loadInteractionAd onDislike");
                if (interactionAdPopup != null && interactionAdPopup.isShowing() && !isFinishing()) {
                    interactionAdPopup.dismiss();
                }

            }
        });


    }

    /**
     * Set when an interstitial ad renders; dismissed on dislike and in onDestroy.
     */
    PopupWindow interactionAdPopup;

    /**
     * Looks up the main views and trims tabs to match the configuration; any exception is logged
     * so the activity still starts.
     */
    private void initView() {

        try {

            fragmentHolder = findViewById(R.id.fragment_holder);
            drawerLayout = findViewById(R.id.drawer_layout);
            tabLayout = findViewById(R.id.tab_layout);
            if (!MiniProgramLauncher.isEnabled() && !CommonUtils.isClassStyle()) {
                // Without the mini program and outside class style, the fourth tab (index 3) is
                // removed.
                tabLayout.removeTabAt(3);
            }
            if(CommonUtils.isClassStyle()) {
                // Index 1 is removed twice: after the first removal the former third tab slides
                // into index 1. So tabs 1,2,3,4,... become 1,4,....
                tabLayout.removeTabAt(1);
                tabLayout.removeTabAt(1);
            }

        } catch (Exception e) {
            LOGGER.error(".................initView 报错,{}", e);

        }
    }


    /**
     * The check avoids a second registration, which EventBus rejects with an exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            LOGGER.info("businfo home register");
        }
    }

    /**
     * Any FinishEvent closes this activity.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void dieWidthDignity(FinishEvent evt) {
        LOGGER.info("自行了断了");
        this.finish();
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void location(LocationEvent message) {
        pushManager.updateTags();
        pushManager.submitTags();
    }




    /**
     * Main-thread handler for delayed tab switches. It is cleared when state is saved and nulled
     * in onDestroy.
     */
    Handler delayHandler = new Handler(Looper.getMainLooper());

    /**
     * The switch to the detail tab runs 60 ms later on the main thread, with the event's date as
     * DATE_INDEX. Any Throwable is printed, not rethrown.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onWeatherDetail(WeatherDetailEvent evt) {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("DATE_INDEX", evt.getDate());
                    showFragment(TAB_2_TAB_DETAIL_FRAGMENT, bundle);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }, 60);

    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onAqiDetail(AqiDetailEvent evt) {
        showFragment(TAB_3_AQI_AQALITY_FRAGMENT, null);

    }

    /**
     * The display name is filled only for a located city, as province, city and district joined
     * without separators. A non-located city gives an empty name, and a null city gives empty
     * name, address and position.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onRealTimeDetail(RealTimeWeatherEvent evt) {

        CityEntity cityEntity = evt.getmCityEntity();
        String name="";
        if(cityEntity!=null) {
            if (cityEntity.isLocated()) {
                name=cityEntity.getProvince()+cityEntity.getCityName()+cityEntity.getDistrict();
            }
        }
        String address=cityEntity!=null?cityEntity.getAddress():"";
        String position=cityEntity!=null?cityEntity.getPosition():"";
        RadarMapActivity.start(this, evt.getMessage(),name,address,position);

    }

    private boolean bdNewsEnabled = true;

    /**
     * Called from onCreate before isBdNews logs the flag, so the flag is true from startup.
     */
    public void enableBdNews() {
            bdNewsEnabled = true; // 默认启用
    }
    /**
     * The main page keeps its city while it is still saved, else it switches to the first saved
     * city (none when the list is empty); either way it is drawn again.
     */
    private void onCityListChanged() {
        if (mainFragment == null) return;
        MainFragment main = (MainFragment) mainFragment;
        List<CityEntity> cities = CaiyunDataManager.getInstance().getCities();
        CityEntity city = main.getCity();
        CityEntity shown = CommonUtils.isNotEmpty(cities) ? cities.get(0) : null;
        if (city != null && cities != null) {
            for (CityEntity saved : cities) {
                // Cities are matched by id rather than by reference, and a saved city with a null
                // id never matches. For example, with saved [A, B] and B on screen, shown stays B;
                // if B was deleted, shown becomes A.
                if (saved.getCityId() != null && saved.getCityId().equals(city.getCityId())) shown = city;
            }
        }
        main.switchCity(shown);
    }

    /**
     * Redraws the home city, opens AddCityActivity when no city is left, and restarts the
     * notification service or, failing that, the widget update service, never both. It then
     * resubmits push tags and closes the drawer if the event asks for it.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onModifyCityEvent(ModifyCityEvent modifyCityEvt) {
        LOGGER.info("oNModifyCity begin:{}",System.currentTimeMillis());
        onCityListChanged();

        LOGGER.info("修改城市列表");
        if(!CommonUtils.isNotEmpty(CaiyunDataManager.getInstance().getCities())) {
            AddCityActivity.start(this, false);
        }
        LOGGER.info("oNModifyCity end:{}",System.currentTimeMillis());

        if(NotificationHelper.isNotificationEnabled(this)){
            Log.e("LXL", "启动NotificationService 城市列表更新触发");
            NotificationService.start(this);
        }else if (WidgetHelper.hasWidget(this)) {
            AppWidgetUpdateService.start(this);
        }

        //更新push
        pushManager.updateTags();
        pushManager.submitTags();
        //关闭菜单
        if(modifyCityEvt.isCloseMenu()) {
            setDrawerOpen(false);
        }
    }



    /**
     * Only closes the drawer, and only once the home fragment exists.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onJumpCityEvent(JumpCityEvent evt) {
            //关闭菜单
            if(mainFragment!=null){
                LOGGER.info("closeMenu2");
                setDrawerOpen(false);
            }
    }

    /**
     * With at least one saved city, the activity relaunches itself with the flash flag, returns to
     * the home tab, switches it to the first saved city and closes the drawer. With no cities
     * nothing happens, and exceptions are ignored.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onHomeActivityEvent(HomeActivityEvent evt) {
        try {
            if (CaiyunDataManager.getInstance() != null && CommonUtils.isNotEmpty(CaiyunDataManager.getInstance().getCities())) {
                HomeActivity.startFromFlash(this);
                showFragment(TAB_1_MAIN_FRAGMENT, null);
                if(mainFragment!=null){
                    MainFragment fragment=(MainFragment) mainFragment;
                    fragment.switchCity(CaiyunDataManager.getInstance().getCities().get(0));
                    LOGGER.info("closeMenu1");
                    setDrawerOpen(false);
                }
            }

        }catch (Exception e) {
        }
    }

    /**
     * A failed switch is printed and reported with its message, not rethrown.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onHomeTab1Event(HomeTab1Event evt) {
        try {
            showFragment(TAB_1_MAIN_FRAGMENT, null);
        }catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report("onHomeTab1Event:" + e.getMessage());
        }
    }

    /**
     * Launch action read in onCreate; used only there to build the home fragment's arguments.
     */
    String actionExtra;

    /**
     * focusToggle is static and flips only when focus is gained, because the && skips the flip
     * otherwise. The info-flow ad loads when the flipped value is true: starting from false, the
     * first focus gain loads, the second skips and the third loads again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && (HomeAdHelper.focusToggle ^= true)) {
            FrameLayout frameLayout = findViewById(R.id.ad_infoflow_homefirst);
            if (frameLayout != null) {
                HomeAdHelper.loadInfoFlow(this, frameLayout);
                HomeAdHelper.infoFlowShown=true;
            }
        }
    }

    /**
     * 切换左侧菜单布局
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawer(Gravity.LEFT);
        else
            drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Acts only when the drawer's state differs from the requested one, so repeated calls are
     * harmless.
     */
    public void setDrawerOpen(boolean status) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT) && !status) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (!drawerLayout.isDrawerOpen(Gravity.LEFT) && status) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }


    /**
     * After returning from notification settings, the app's notification setting is synced to the
     * system's actual state, and NotificationSetEvent is posted in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOGGER.info("onActivityResult,requestCode:{},resultCode{}",requestCode,resultCode);
        if(requestCode==REQUEST_NOTIFICATION){
            //判断权限  true or false显示系统的开启通知消息 true则为用户开启了通知  false则为用户关闭了通知
            if(NotificationManagerCompat.from(this).areNotificationsEnabled()){
                LOGGER.info("onActivityResult,requestCode  openNotification");
                NotificationHelper.openNotification(this);
            } else {
                //用户拒绝了通知权限
                NotificationHelper.closeNotification(this);
            }
            EventBus.getDefault().post(new NotificationSetEvent());
        }

    }


    /**
     * Back handling has three steps: close an open drawer, else return to the home tab from any
     * other tab, else replace any showing exit view with a fresh one over the drawer layout.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            LOGGER.info("exit -1");
        } else if (currentFragment != mainFragment) {
            LOGGER.info("exit -2");
            showFragment(TAB_1_MAIN_FRAGMENT, null);
        } else {
            if(exitAdView!=null && exitAdView.isShowing()){
                exitAdView.dismiss();
                exitAdView=null;
            }
            if(!CaiyunDataManager.getInstance().isExitAdEnabled()){
                LOGGER.info("============================不加载插屏退出");
            }
            exitAdView= ExitAdView.create(this);
            exitAdView.show((ViewGroup) findViewById(R.id.drawer_layout));

        }
    }
    /**
     * Cleared after dismissal by the exit-app and dialog-dismiss events, so a new back press
     * always creates a new view.
     */
    ExitAdView exitAdView;
    /**
     * The exit view is dismissed first; the activity finishes only when the event reports an exit.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onExitChAppEvent(ExitChAppEvent evt) {
        if(exitAdView!=null && exitAdView.isShowing()){
            exitAdView.dismiss();
            exitAdView=null;
        }
        if(evt.isExit()){
            this.finish();            //退出应用
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onExitChFailEvent(ExitChFailEvent evt) {
        if(exitAdView!=null){
            exitAdView.isShowing();
        }
    }

    /**
     * Dismisses and forgets the exit view only while it is showing.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onExitDialogDismiss(ExitDialogDismissEvent evt) {
        if(exitAdView!=null && exitAdView.isShowing()){
            exitAdView.dismiss();
            exitAdView=null;
        }
    }


    /**
     * The pause time drives the ad reload checks in onResume and onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        HomeAdHelper.lastPauseTime= System.currentTimeMillis();
        AppStatsUtils.recordPause();
    }

    /**
     * Releases helpers, cancels and nulls both handlers, releases the data manager and TTS, and
     * unregisters from EventBus so no subscriber runs on a destroyed activity. Errors are printed
     * so teardown never throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            ReleaseHelper.release();
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
            CaiyunDataManager.getInstance().release();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
                LOGGER.info("businfo home unregister");
            }

            if (interactionAdPopup != null && interactionAdPopup.isShowing()) {
                interactionAdPopup.dismiss();
            }
            TtsManager.get(this).release();
            keepAliveHandler.removeCallbacksAndMessages(null);
            keepAliveHandler = null;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the view-intent deep link is handled here; push and action extras on a new intent are
     * not read again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleViewIntent(intent);
    }

    /**
     * Posted by onCreate and by other senders; it refreshes and submits push tags.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onOppoPushTagEvent(OppoPushTagEvent evt) {
        pushManager.updateTags();
        pushManager.submitTags();
    }

    private boolean isAdDisabled() {
        return false;
    }


    /**
     * Home ads reload when more than 60000 ms have passed since the last pause; for example 90 s
     * away reloads and 30 s does not. abs() covers a clock set backwards. The keep-alive tick is
     * then restarted with its first tick 15 s later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(HomeAdHelper.lastPauseTime!=0) {
            long diff = System.currentTimeMillis()- HomeAdHelper.lastPauseTime;
            long s = Math.abs(diff);
            if(s>1000*60) {
                HomeAdHelper.reload(this);
            }
        }
        if(NotificationHelper.isNotificationEnabled(this)){
            Log.e("LXL", "启动NotificationService onResume");
            NotificationService.start(this);
        }
        keepAliveHandler.removeCallbacksAndMessages(null);

        keepAliveHandler.sendEmptyMessageDelayed(0,15000);
    }

    /**
     * When the widget city has cached weather, widgets and, if enabled, the notification are
     * refreshed as the app leaves the foreground. Ticks stop and the presenter is detached.
     */
    @Override
    protected void onStop() {
        super.onStop();
        CityEntity widgetCity = WidgetHelper.getWidgetCity();
        if (widgetCity != null) {
            WeatherData weatherData = CaiyunDataManager.getInstance().getWeather(widgetCity);
            if (weatherData != null) {
                WidgetHelper.updateWidgets(this, widgetCity, weatherData);
                if (NotificationHelper.isNotificationEnabled(this)) {
                    NotificationHelper.refreshNotification(this);
                }
            }
        }
        keepAliveHandler.removeCallbacksAndMessages(null);
        HomePresenter.detach();
    }

    /**
     * Only events whose cityId equals the widget city's id trigger updates. Widgets are refreshed
     * only if any exist, and the notification only when enabled, each using the cached weather.
     * Exceptions are printed.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onAppWidgetNotifiRerreshEvent(AppWidgetNotifiRefreshEvent event) {
        CityEntity widgetCity = WidgetHelper.getWidgetCity();
        if (widgetCity == null) return;

        try {
            if ((widgetCity.getCityId() != null
                    && widgetCity.getCityId().equals(event.cityId))) {
                if (WidgetHelper.hasWidget(this)) {
                    WeatherData weatherRealTime = CaiyunDataManager.getInstance().getWeather(widgetCity);
                    WidgetHelper.updateWidgets(this, widgetCity, weatherRealTime);
                }

                //通知栏刷新
                if(NotificationHelper.isNotificationEnabled(this)){
                    WeatherData weatherRealTime = CaiyunDataManager.getInstance().getWeather(widgetCity);
                    NotificationHelper.updateNotification(this,weatherRealTime);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void onAddWidgetEvent(AddWidgetEvent event) {
        // The attempt flag is only set once an attempt is made, so after the notification guide,
        // below API 26 or while the widget can't be added, a later event can try again.
        if (widgetAdded) return;

        // While the push dialog is showing the event is only logged, and widgetAdded stays false
        // so a later event can retry.
        if (!PushDialogState.isShowing) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LOGGER.info("onAddWidgetEvent  showAutoAddWidget");

                    // When the notification guide is shown, the method returns before attempting
                    // the widget, leaving widgetAdded false.
                    if (NotificationHelper.showNotificationGuide(this)) return;

                    widgetAdded = autoAddWidget();
                }
            } catch (Exception ignored) {
            }
        } else {
            LOGGER.info("onAddWidgetEvent  notifi is showing");
        }

    }

    /**
     * Returns null until the home fragment has been created; otherwise it returns that fragment's
     * city.
     */
    public CityEntity getCurrentCity() {
        if(mainFragment!=null) {
            MainFragment main = (MainFragment) mainFragment;
            return main.getCity();
        }
        return null;
    }

    // 获取当前天气；
    public WeatherData getCurrentWeather() {
        if(mainFragment!=null) {
            MainFragment main = (MainFragment) mainFragment;
            return main.getWeather();
        }
        return null;
    }
    /**
     * Does nothing when both fine and coarse location are granted. Otherwise the user confirms a
     * dialog, then both permissions are requested. On grant, a toast is shown and location starts
     * only if the network is available; denial and cancel take no action.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void requestLocationPermission(RequestLocationPermissionEvent event) {
        boolean permissionGranted = PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionGranted) return;

        ConfirmDialogs.show(getSupportFragmentManager(),
                true,
                false, false,
                new ConfirmDialogs.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions) {
                                ToastUtils.showShortToast("正在更新位置信息", HomeActivity.this);
                                if (NetworkStateUtils.isNetworkAvailable()) {
                                    LocationHelper.getInstance().startLocation("RequestLocationPermissionEvent");
                                }
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {

                            }
                        }).request();

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Logs and returns the flag set in enableBdNews.
     */
    public boolean isBdNews() {
        LOGGER.info("isBdNews:{}",bdNewsEnabled);
        return bdNewsEnabled;
    }

    private void initEmptyHook() {
    }

}
