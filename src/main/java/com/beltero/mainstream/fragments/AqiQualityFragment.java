/*
 * Text page whose describe reads the city from the hosting HomeActivity on every refresh, so it
 * picks up a change of city at the next refresh.
 */
package com.beltero.mainstream.fragments;

import com.beltero.mainstream.R;
import com.beltero.mainstream.activitys.HomeActivity;
import com.elvedex.city.CityEntity;

/** The air-quality tab: shows the home's city and any DATE_INDEX it was given. */
public class AqiQualityFragment extends TextPageFragment {

    public static AqiQualityFragment newInstance() {
        return new AqiQualityFragment();
    }

    @Override
    protected CharSequence describe() {
        // Outside a HomeActivity, or before attach, the city part is empty. A missing DATE_INDEX
        // prints as null.
        CityEntity city = getActivity() instanceof HomeActivity ? ((HomeActivity) getActivity()).getCurrentCity() : null;
        return getString(R.string.tab_3) + " " + (city == null ? "" : city.getCityName())
                + " DATE_INDEX=" + argument("DATE_INDEX");
    }
}
