/*
 * Binds the weather_hours_item layout, which represents one hour: an ImageView and two TextViews
 * under a LinearLayout root. inflate creates the views and passes the root to bind. bind resolves
 * each child by id in a fixed order and keeps them as final public fields. Binding stops at the
 * first absent child, throwing a NullPointerException that names its resource; a root of another
 * type fails the cast instead.
 */
package weather.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class WeatherHoursItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHourWeather;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHourWeather;

  private WeatherHoursItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHourWeather,
      @NonNull TextView tvHour, @NonNull TextView tvHourWeather) {
    this.rootView = rootView;
    this.ivHourWeather = ivHourWeather;
    this.tvHour = tvHour;
    this.tvHourWeather = tvHourWeather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherHoursItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout parameters declared on the item's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherHoursItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind always receives the item root.
    // Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.weather_hours_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherHoursItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below names the first missing view.
    int id;
    // Leaving this block early reaches the shared throw below with id holding the lookup that
    // failed.
    missingId: {
      id = R.id.iv_hour_weather;
      ImageView ivHourWeather = ViewBindings.findChildViewById(rootView, id);
      if (ivHourWeather == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_hour_weather;
      TextView tvHourWeather = ViewBindings.findChildViewById(rootView, id);
      if (tvHourWeather == null) {
        break missingId;
      }

      // Throws ClassCastException unless the inflated root is a LinearLayout.
      return new WeatherHoursItemBinding((LinearLayout) rootView, ivHourWeather, tvHour,
          tvHourWeather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
