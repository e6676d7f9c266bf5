/*
 * Paints the view's background in a colour chosen by the weather's sky condition code. Colours
 * come from two parallel resource arrays, one of codes and one of colours. They are loaded once
 * into a static map shared by every instance; setWeather loads them on first use and falls back to
 * gray.
 */
package com.beltero.mainstream.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.beltero.mainstream.R;
import com.elvedex.caiyundata.responses.weather.WeatherData;

import java.util.HashMap;
import java.util.Map;

import config.DebugConfig;

/** The weather backdrop: one colour per sky condition, read from resources once. */
public class WeatherAnimationView extends View {
    private static final Map<String, Integer> SKY_COLORS = new HashMap<>();

    public WeatherAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static synchronized void initResources() {
        // A non-empty map means loading has already run, and synchronized keeps two views from
        // loading at the same time.
        if (!SKY_COLORS.isEmpty()) return;
        Resources res = DebugConfig.INSTANCE.getContext().getResources();
        String[] codes = res.getStringArray(R.array.data_skycon_codes);
        TypedArray colors = res.obtainTypedArray(R.array.data_skycon_colors);
        // Codes and colours are paired by index, stopping at the shorter array, so an unmatched
        // entry is dropped rather than read out of bounds.
        for (int i = 0; i < codes.length && i < colors.length(); i++) {
            SKY_COLORS.put(codes[i], colors.getColor(i, Color.GRAY));
        }
        colors.recycle();
    }

    public void setWeather(WeatherData weather) {
        initResources();
        Integer color = weather == null ? null : SKY_COLORS.get(weather.getSkycon());
        setBackgroundColor(color == null ? Color.GRAY : color);
    }
}
