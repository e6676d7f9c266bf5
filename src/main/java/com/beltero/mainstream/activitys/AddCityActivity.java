/*
 * Screen that checks a typed city name and appends it to the saved city list. The name is trimmed,
 * then rejected if it is empty or already saved. Otherwise the list is written with saveCities, a
 * ModifyCityEvent is posted so subscribers such as the drawer menu redraw, and the screen closes.
 * start passes whether the back view is visible.
 */
package com.beltero.mainstream.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.beltero.mainstream.R;
import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.CityEntity;
import com.elvedex.common.events.ModifyCityEvent;
import com.qt.common.app.KiiBaseActivity;
import com.qt.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-city screen: the entered name is saved once as a new city (its name and its id, as there is no city
 * database here) and the home hears of it. showBack tells whether it offers a way back to the home.
 */
public class AddCityActivity extends KiiBaseActivity {

    public static final String EXTRA_SHOW_BACK = "show_back";

    public static void start(Activity activity, boolean showBack) {
        activity.startActivity(new Intent(activity, AddCityActivity.class).putExtra(EXTRA_SHOW_BACK, showBack));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_add_city);
        View back = findViewById(R.id.add_city_back);
        // Without the extra, the back view is gone.
        back.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_BACK, false) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> finish());
        EditText name = findViewById(R.id.add_city_name);
        // The text is read and trimmed at tap time, not at creation, so "  Beijing " is stored as
        // "Beijing".
        findViewById(R.id.add_city_add).setOnClickListener(v -> addCity(name.getText().toString().trim()));
    }

    private void addCity(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToastRes(R.string.add_city_empty, this);
            return;
        }
        // A new ArrayList is built from the result of getCities, so the append below does not
        // change that list before it is saved.
        List<CityEntity> cities = new ArrayList<>(CaiyunDataManager.getInstance().getCities());
        for (CityEntity city : cities) {
            // The match is exact and case-sensitive on the name, so "beijing" and "Beijing" are
            // treated as different cities.
            if (name.equals(city.getCityName())) {
                ToastUtils.showShortToastRes(R.string.add_city_exists, this);
                return;
            }
        }
        cities.add(new CityEntity(name, false, "", name, "", "", ""));
        CaiyunDataManager.getInstance().saveCities(cities);
        // Posted before finish, after the save, so subscribers redraw from the updated list.
        EventBus.getDefault().post(new ModifyCityEvent(true));
        finish();
    }
}
