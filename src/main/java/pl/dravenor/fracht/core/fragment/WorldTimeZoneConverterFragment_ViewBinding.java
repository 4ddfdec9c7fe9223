/*
 * Fills the fragment's view fields with views found by id under the given root, and wires the add
 * button to onAddNewButtonClick. The constructor must run before the fragment touches these
 * fields. unbind sets every field back to null and detaches the click listener. It can run once
 * only, and a second call throws IllegalStateException.
 */
package pl.dravenor.fracht.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.widget.timer.TimerView;

/**
 * The type parameter lets the same binder fill subclasses of the fragment.
 */
public class WorldTimeZoneConverterFragment_ViewBinding<T extends WorldTimeZoneConverterFragment> implements Unbinder {
  protected T target;

  private View addNewButton;

  @UiThread
  public WorldTimeZoneConverterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.mainWeatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_main_icon, "field 'mainWeatherIcon'", ImageView.class);
    target.mainWeatherText = Utils.findRequiredViewAsType(source, R.id.weather_main_text, "field 'mainWeatherText'", TextView.class);
    target.timezone_date = Utils.findRequiredViewAsType(source, R.id.timezone_date, "field 'timezone_date'", TimerView.class);
    target.timezone_time = Utils.findRequiredViewAsType(source, R.id.timezone_time, "field 'timezone_time'", TimerView.class);
    target.timezone_town = Utils.findRequiredViewAsType(source, R.id.timezone_town, "field 'timezone_town'", TextView.class);
    target.timezone_zone = Utils.findRequiredViewAsType(source, R.id.timezone_zone, "field 'timezone_zone'", TimerView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.no_data_info = Utils.findRequiredView(source, R.id.no_data_info, "field 'no_data_info'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RecyclerViewHeader.class);
    view = Utils.findRequiredView(source, R.id.addNewButton, "method 'onAddNewButtonClick'");
    // The button is kept so unbind can remove its listener later.
    addNewButton = view;
    // The debouncing listener drops a repeated tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddNewButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainWeatherIcon = null;
    target.mainWeatherText = null;
    target.timezone_date = null;
    target.timezone_time = null;
    target.timezone_town = null;
    target.timezone_zone = null;
    target.progress = null;
    target.no_data_info = null;
    target.recyclerView = null;
    target.header = null;

    // Removing the listener means the button no longer calls into the fragment after unbinding.
    addNewButton.setOnClickListener(null);
    addNewButton = null;

    this.target = null;
  }
}
