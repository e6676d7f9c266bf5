/*
 * Base for pages whose whole view is one TextView filled from describe. Subclasses supply
 * describe. refresh redraws when the view is created, on resume, when the page is shown again, and
 * when it gets new arguments.
 */
package com.beltero.mainstream.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beltero.mainstream.R;
import com.qt.common.app.BaseFragment;

/** A home page drawn as one text view that shows what the page was given. */
public abstract class TextPageFragment extends BaseFragment {

    private TextView textView;

    protected abstract CharSequence describe();

    @Override
    protected int getLayoutId() {
        return R.layout.home_page;
    }

    @Override
    protected void initView(View view) {
        textView = view.findViewById(R.id.page_text);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** A page handed new arguments while it is shown draws them at once. */
    @Override
    public void setArguments(Bundle args) {
        // setArguments may run before the view exists. refresh then does nothing, because textView
        // is still null.
        super.setArguments(args);
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page that is shown again may have been handed new arguments.
        if (!hidden) refresh();
    }

    protected void refresh() {
        if (textView != null) textView.setText(describe());
    }

    /**
     * Returns null when there are no arguments or no string under the key.
     */
    protected String argument(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(key);
    }
}
