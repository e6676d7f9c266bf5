/*
 * Binds the weather_hours_view layout: inflate builds the view tree and hands it to bind. bind
 * looks up two LinearLayouts, aqis and weathers, and the LineChart chart by id, then stores them
 * as final fields. The layout's root must be a HorizontalScrollView, since bind casts it. If a
 * child view is missing, binding stops with a NullPointerException naming that view's resource.
 */
package weather.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;

import app.R;

public final class WeatherHoursChartBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout aqis;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final LinearLayout weathers;

  private WeatherHoursChartBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout aqis, @NonNull LineChart chart, @NonNull LinearLayout weathers) {
    this.rootView = rootView;
    this.aqis = aqis;
    this.chart = chart;
    this.weathers = weathers;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherHoursChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherHoursChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root instead of the
    // parent. The parent, when given, still supplies layout parameters. attachToParent true with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.weather_hours_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherHoursChartBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below names the first missing view.
    int id;
    // A break skips the return and falls through to the throw, with id still set to the lookup
    // that failed.
    missingId: {
      id = R.id.aqis;
      LinearLayout aqis = ViewBindings.findChildViewById(rootView, id);
      if (aqis == null) {
        break missingId;
      }

      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.weathers;
      LinearLayout weathers = ViewBindings.findChildViewById(rootView, id);
      if (weathers == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a HorizontalScrollView.
      return new WeatherHoursChartBinding((HorizontalScrollView) rootView, aqis, chart, weathers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
