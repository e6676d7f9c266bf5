package com.beltero.mainstream.fragments;

import com.elvedex.caiyundata.CaiyunDataManager;
import com.elvedex.city.CityEntity;

import java.util.List;

/** The drawer's menu: lists the saved cities. */
public class LeftMenuFragment extends TextPageFragment {

    public static LeftMenuFragment newInstance() {
        return new LeftMenuFragment();
    }

    @Override
    protected CharSequence describe() {
        StringBuilder names = new StringBuilder();
        List<CityEntity> cities = CaiyunDataManager.getInstance().getCities();
        if (cities != null) {
            for (CityEntity city : cities) names.append(city.getCityName()).append('\n');
        }
        return names;
    }
}
