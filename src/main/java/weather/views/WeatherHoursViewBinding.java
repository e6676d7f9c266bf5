/*
 * Binds the weather_hours_view2 layout, whose HorizontalScrollView root holds a single
 * HoursLineView. inflate creates the views and calls bind, which finds that child by id, stores it
 * in myView, and throws a NullPointerException naming the resource if it is absent.
 */
package weather.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvedex.views.WeatherHoursView.HoursLineView;

import app.R;

public final class WeatherHoursViewBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final HoursLineView myView;

  private WeatherHoursViewBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HoursLineView myView) {
    this.rootView = rootView;
    this.myView = myView;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherHoursViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's XML layout parameters unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherHoursViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the binding wraps it rather than the parent. It is added
    // afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.weather_hours_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherHoursViewBinding bind(@NonNull View rootView) {
    // The lookup keeps its id so the error below names the missing view.
    int id;
    // A break here bypasses construction and reaches the throw with the failed id.
    missingId: {
      id = R.id.my_view;
      HoursLineView myView = ViewBindings.findChildViewById(rootView, id);
      if (myView == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a HorizontalScrollView.
      return new WeatherHoursViewBinding((HorizontalScrollView) rootView, myView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
