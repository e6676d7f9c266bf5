package com.beltero.mainstream.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qt.common.app.KiiBaseActivity;

/** The add-city screen; showBack tells whether it offers a way back to the home. */
public class AddCityActivity extends KiiBaseActivity {

    public static final String EXTRA_SHOW_BACK = "show_back";

    public static void start(Activity activity, boolean showBack) {
        activity.startActivity(new Intent(activity, AddCityActivity.class).putExtra(EXTRA_SHOW_BACK, showBack));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("添加城市");
        setContentView(text);
    }
}
