// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served by any registry):
// a plain View so that layouts and bindings that hold a chart inflate; it draws no chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * MPAndroidChart's LineChart is a ViewGroup; this one is a View.
 */
public class LineChart extends View {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
