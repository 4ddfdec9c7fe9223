package pl.dravenor.fracht.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.dravenor.fracht.core.R;

/**
 * Wires the four link views to their click handlers and removes those handlers again on unbind.
 */
public class UsefulLinksFragment_ViewBinding<T extends UsefulLinksFragment> implements Unbinder {
  protected T target;

  /**
   * Each view is kept so that unbind can remove its listener.
   */
  private View view2131493376;

  private View view2131493377;

  private View view2131493378;

  private View view2131493379;

  @UiThread
  public UsefulLinksFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the text names the handler in
    // that error.
    view = Utils.findRequiredView(source, R.id.useful_link_co2_calculator, "method 'onCo2CalculatorClick'");
    view2131493376 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCo2CalculatorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.useful_link_track_trace, "method 'onTrackTraceClick'");
    view2131493377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrackTraceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.useful_risk_map, "method 'onRiskMapClick'");
    view2131493378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRiskMapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.useful_vessele_tracking, "method 'onVesselTrackingClick'");
    view2131493379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVesselTrackingClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131493376.setOnClickListener(null);
    view2131493376 = null;
    view2131493377.setOnClickListener(null);
    view2131493377 = null;
    view2131493378.setOnClickListener(null);
    view2131493378 = null;
    view2131493379.setOnClickListener(null);
    view2131493379 = null;

    // Clearing target last marks the bindings as cleared.
    this.target = null;
  }
}
