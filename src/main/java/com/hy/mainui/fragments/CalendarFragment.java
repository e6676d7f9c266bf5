package com.hy.mainui.fragments;

import com.beltero.mainstream.R;
import com.beltero.mainstream.fragments.TextPageFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The calendar tab: shows today's date. */
public class CalendarFragment extends TextPageFragment {

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    protected CharSequence describe() {
        return getString(R.string.tab_4) + " " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
