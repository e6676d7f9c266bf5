// Stand-in for an outside interaction (pop-up) ad loader: load() renders a placeholder ad view
// with a "dislike" button; the rendered ad and the dislike reach the activity as LiveData.
package com.elvedex.loader;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import java.util.Map;
import java.util.WeakHashMap;

public class InteractionAdLoader {
    private static final Map<FragmentActivity, InteractionAdLoader> LOADERS = new WeakHashMap<>();

    public static class RenderResult {
        public final View adView;

        public RenderResult(View adView) {
            this.adView = adView;
        }
    }

    public static class DislikeResult {
    }

    public final MutableLiveData<RenderResult> renderSuccess = new MutableLiveData<>();
    public final MutableLiveData<DislikeResult> dislike = new MutableLiveData<>();
    private final FragmentActivity activity;

    private InteractionAdLoader(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One loader per activity. */
    public static synchronized InteractionAdLoader get(FragmentActivity activity) {
        InteractionAdLoader loader = LOADERS.get(activity);
        if (loader == null) {
            loader = new InteractionAdLoader(activity);
            LOADERS.put(activity, loader);
        }
        return loader;
    }

    /** Renders a placeholder ad; call on the main thread. */
    public void load() {
        LinearLayout ad = new LinearLayout(activity);
        ad.setOrientation(LinearLayout.VERTICAL);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(0xFFFFF3C4);
        TextView text = new TextView(activity);
        text.setText("广告");
        text.setTextColor(Color.BLACK);
        ad.addView(text);
        Button close = new Button(activity);
        close.setText("不感兴趣");
        close.setOnClickListener(v -> dislike.setValue(new DislikeResult()));
        ad.addView(close);
        renderSuccess.setValue(new RenderResult(ad));
    }
}
