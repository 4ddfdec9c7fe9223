/*
 * Binds WorldHolidayFragment's view fields to views found by id under the given root, and routes
 * clicks on the monthly and annually views to the fragment's handlers. The constructor fills every
 * field; unbind nulls them and removes both click listeners, and calling it a second time throws.
 * Each lookup is required: a missing id or a view of the wrong type fails with the field's name in
 * the message.
 */
package pl.dravenor.fracht.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;

import pl.dravenor.fracht.core.R;

public class WorldHolidayFragment_ViewBinding<T extends WorldHolidayFragment> implements Unbinder {
  protected T target;

  /**
   * monthlyView and annuallyView are kept so unbind can detach their click listeners.
   */
  private View monthlyView;

  private View annuallyView;

  @UiThread
  public WorldHolidayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country_spinner, "field 'countrySpinner'", TextView.class);
    target.monthSpinner = Utils.findRequiredViewAsType(source, R.id.month_spinner, "field 'monthSpinner'", Spinner.class);
    target.yearSpinner = Utils.findRequiredViewAsType(source, R.id.year_spinner, "field 'yearSpinner'", Spinner.class);
    // One view serves both a field and a click handler, so it is found once, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.monthly, "field 'monthlyRadio' and method 'onMonthlyRadioClick'");
    target.monthlyRadio = Utils.castView(view, R.id.monthly, "field 'monthlyRadio'", TextView.class);
    monthlyView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // doesn't call onMonthlyRadioClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMonthlyRadioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.annually, "field 'annuallyRadio' and method 'onAnnuallyRadioClick'");
    target.annuallyRadio = Utils.castView(view, R.id.annually, "field 'annuallyRadio'", TextView.class);
    annuallyView = view;
    // Same wiring as the monthly view, calling onAnnuallyRadioClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAnnuallyRadioClick();
      }
    });
    target.monthContainer = Utils.findRequiredView(source, R.id.month_container, "field 'monthContainer'");
    target.yearContainer = Utils.findRequiredView(source, R.id.year_container, "field 'yearContainer'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RecyclerViewHeader.class);
    target.no_data_info = Utils.findRequiredView(source, R.id.no_data_info, "field 'no_data_info'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countrySpinner = null;
    target.monthSpinner = null;
    target.yearSpinner = null;
    target.monthlyRadio = null;
    target.annuallyRadio = null;
    target.monthContainer = null;
    target.yearContainer = null;
    target.progress = null;
    target.header = null;
    target.no_data_info = null;
    target.recyclerView = null;

    // Listener removal uses the kept view references, so they are nulled only afterwards.
    monthlyView.setOnClickListener(null);
    monthlyView = null;
    annuallyView.setOnClickListener(null);
    annuallyView = null;

    // Cleared last, so a later unbind sees the bindings as gone.
    this.target = null;
  }
}
