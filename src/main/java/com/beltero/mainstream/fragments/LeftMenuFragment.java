/*
 * Drawer fragment that rebuilds its list of city rows on every resume and on each ModifyCityEvent,
 * such as the one the add-city screen posts. It registers with EventBus in onCreate, before any
 * view exists, and unregisters in onReleaseResources. Tapping a row hands the city to every
 * MainFragment in the same fragment manager and then posts JumpCityEvent.
 */
package com.beltero.mainstream.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltero.mainstream.R;
import com.beltero.mainstream.activitys.AddCityActivity;
import com.beltero.mainstream.events.JumpCityEvent;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.CityEntity;
import com.elvedex.common.events.ModifyCityEvent;
import com.qt.common.app.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The drawer's menu: lists the saved cities as they are now; a tapped city is shown on the main page, and
 * "添加城市" opens the add-city screen with a back button.
 */
public class LeftMenuFragment extends BaseFragment {

    private LinearLayout cityList;

    public static LeftMenuFragment newInstance() {
        return new LeftMenuFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_left_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view exists, so events can arrive while cityList is
        // still null; showCities returns early in that case.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        cityList = view.findViewById(R.id.menu_cities);
        view.findViewById(R.id.menu_add_city).setOnClickListener(v -> AddCityActivity.start(requireActivity(), true));
    }

    @Override
    public void onResume() {
        super.onResume();
        showCities();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyCity(ModifyCityEvent event) {
        showCities();
    }

    @Override
    protected void onReleaseResources() {
        EventBus.getDefault().unregister(this);
    }

    private void showCities() {
        if (cityList == null) return;
        // All rows are dropped and re-inflated, so repeated events never leave duplicate rows.
        cityList.removeAllViews();
        for (CityEntity city : CaiyunDataManager.getInstance().getCities()) {
            // Inflated with attachToRoot false so the parent's layout params apply; addView below
            // then attaches the row exactly once.
            TextView item = (TextView) LayoutInflater.from(cityList.getContext()).inflate(R.layout.home_menu_city, cityList, false);
            item.setText(city.getCityName());
            item.setOnClickListener(v -> jumpTo(city));
            cityList.addView(item);
        }
    }

    private void jumpTo(CityEntity city) {
        // Only fragments in the parent fragment manager are searched. If no MainFragment is there,
        // no city is switched, but the event is still posted.
        for (Fragment page : getParentFragmentManager().getFragments()) {
            if (page instanceof MainFragment) ((MainFragment) page).switchCity(city);
        }
        EventBus.getDefault().post(new JumpCityEvent());
    }
}
