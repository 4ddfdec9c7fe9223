/*
 * Finds each of the four link views in the bound view and attaches a click listener that forwards
 * to the matching handler on the fragment. unbind detaches the listeners again. The views are kept
 * in fields so that unbind can reach them.
 */
package pl.dravenor.fracht.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.dravenor.fracht.core.R;

public class UsefulLinksFragment_ViewBinding<T extends UsefulLinksFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  protected T target;

  private View co2CalculatorView;

  private View trackTraceView;

  private View riskMapView;

  private View vesselTrackingView;

  @UiThread
  public UsefulLinksFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // When the id is missing from source, findRequiredView fails with an error that names the
    // handler given in the description text.
    view = Utils.findRequiredView(source, R.id.useful_link_co2_calculator, "method 'onCo2CalculatorClick'");
    co2CalculatorView = view;
    // The click reaches the fragment through doClick; the clicked view itself is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCo2CalculatorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.useful_link_track_trace, "method 'onTrackTraceClick'");
    trackTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTrackTraceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.useful_risk_map, "method 'onRiskMapClick'");
    riskMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRiskMapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.useful_vessele_tracking, "method 'onVesselTrackingClick'");
    vesselTrackingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVesselTrackingClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener drops its reference to the fragment, and nulling the fields releases
    // the views.
    co2CalculatorView.setOnClickListener(null);
    co2CalculatorView = null;
    trackTraceView.setOnClickListener(null);
    trackTraceView = null;
    riskMapView.setOnClickListener(null);
    riskMapView = null;
    vesselTrackingView.setOnClickListener(null);
    vesselTrackingView = null;

    this.target = null;
  }
}
