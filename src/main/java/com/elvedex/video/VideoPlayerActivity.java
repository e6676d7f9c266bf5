/*
 * Activity launched through start(), which packs the URL and title into the intent. onCreate sets
 * the title, makes a VideoView the entire content and begins playback.
 */
package com.elvedex.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

import com.qt.common.app.KiiBaseActivity;

/** Plays one video by URL, titled with the given title. */
public class VideoPlayerActivity extends KiiBaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public static void start(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        VideoView video = new VideoView(this);
        setContentView(video);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // An absent or empty URL leaves an idle player. Otherwise start is called right after the
        // URI is set, and VideoView begins once its media is prepared.
        if (!TextUtils.isEmpty(url)) {
            video.setVideoURI(Uri.parse(url));
            video.start();
        }
    }
}
