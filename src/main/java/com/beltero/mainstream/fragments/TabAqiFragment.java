/*
 * Subclass that changes nothing except the type its factory returns.
 */
package com.beltero.mainstream.fragments;

/** The air-quality tab of the class style. */
public class TabAqiFragment extends AqiQualityFragment {

    public static TabAqiFragment newInstance() {
        return new TabAqiFragment();
    }
}
