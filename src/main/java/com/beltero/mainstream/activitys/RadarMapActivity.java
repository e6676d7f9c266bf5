/*
 * Activity opened through start with four string extras, which onCreate joins line by line into
 * one TextView that becomes the whole content view.
 */
package com.beltero.mainstream.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qt.common.app.KiiBaseActivity;

/**
 * The radar screen. The map is a host this build can't have: a plain text view stands in for it
 * and shows what the screen was given.
 */
public class RadarMapActivity extends KiiBaseActivity {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_POSITION = "position";

    public static void start(Activity activity, String message, String name, String address, String position) {
        activity.startActivity(new Intent(activity, RadarMapActivity.class)
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_ADDRESS, address).putExtra(EXTRA_POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView map = new TextView(this);
        // The lines appear in the order name, address, position, message. A missing extra shows as
        // the text "null", because string concatenation turns a null reference into "null".
        map.setText(intent.getStringExtra(EXTRA_NAME) + "\n" + intent.getStringExtra(EXTRA_ADDRESS) + "\n"
                + intent.getStringExtra(EXTRA_POSITION) + "\n" + intent.getStringExtra(EXTRA_MESSAGE));
        setContentView(map);
    }
}
