/*
 * Text-only page whose describe() returns the tab_4 label followed by today's date as yyyy-MM-dd,
 * taken from TimeUtils.now so that it follows the server's clock.
 */
package com.hy.mainui.fragments;

import com.beltero.mainstream.R;
import com.beltero.mainstream.fragments.TextPageFragment;
import com.elvedex.common.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The calendar tab: shows today's date by the server's clock. */
public class CalendarFragment extends TextPageFragment {

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Override
    protected CharSequence describe() {
        return getString(R.string.tab_4) + " " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(TimeUtils.now().getTime());
    }
}
