/*
 * Text page that shows the tab name and the DATE_INDEX string argument, which prints as null when
 * the argument is missing.
 */
package com.beltero.mainstream.fragments;

import com.beltero.mainstream.R;

/** The detail tab: shows the DATE_INDEX it was given. */
public class TabDetailFragment extends TextPageFragment {

    public static TabDetailFragment newInstance() {
        return new TabDetailFragment();
    }

    @Override
    protected CharSequence describe() {
        return getString(R.string.tab_2) + " DATE_INDEX=" + argument("DATE_INDEX");
    }
}
