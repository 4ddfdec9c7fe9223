/*
 * The constructor looks up each view by id in the given tree and writes it straight into the
 * fragment's fields, which must therefore be visible within this package. unbind writes null into
 * the same fields and drops the target. Text fields and pickers are checked against their types,
 * while the unit groups, arrows and revert button are bound as plain views. A field added to the
 * fragment needs a line in both methods.
 */
package pl.dravenor.fracht.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.widget.HorizontalPicker;

/**
 * Binds UnitsFragment's view fields to a view tree; unbind() clears them. The fragment sets its
 * click listeners itself.
 */
public class UnitsFragment_ViewBinding<T extends UnitsFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Marked for the main thread, the only thread where views may be touched.
   */
  @UiThread
  public UnitsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or has the wrong type.
    target.from_value = Utils.findRequiredViewAsType(source, R.id.units_from_value, "field 'from_value'", EditText.class);
    target.to_value = Utils.findRequiredViewAsType(source, R.id.units_to_value, "field 'to_value'", TextView.class);
    target.from_unit = Utils.findRequiredViewAsType(source, R.id.units_from_unit, "field 'from_unit'", TextView.class);
    target.to_unit = Utils.findRequiredViewAsType(source, R.id.units_to_unit, "field 'to_unit'", TextView.class);
    // Field names and ids differ here: fromUnitViewPager reads unit_from_pager and toUnitViewPager
    // reads unit_to_pager, and both must be a HorizontalPicker.
    target.fromUnitViewPager = Utils.findRequiredViewAsType(source, R.id.unit_from_pager, "field 'fromUnitViewPager'", HorizontalPicker.class);
    target.toUnitViewPager = Utils.findRequiredViewAsType(source, R.id.unit_to_pager, "field 'toUnitViewPager'", HorizontalPicker.class);
    // Plain lookups do no type check, so these fields accept any view type found at their ids.
    target.group_linear = Utils.findRequiredView(source, R.id.group_linear, "field 'group_linear'");
    target.group_solid = Utils.findRequiredView(source, R.id.group_solid, "field 'group_solid'");
    target.group_square = Utils.findRequiredView(source, R.id.group_square, "field 'group_square'");
    target.group_weight = Utils.findRequiredView(source, R.id.group_weight, "field 'group_weight'");
    // The field revert_button reads the id unit_revert.
    target.revert_button = Utils.findRequiredView(source, R.id.unit_revert, "field 'revert_button'");
    target.units_from_left_arrow = Utils.findRequiredView(source, R.id.units_from_left_arrow, "field 'units_from_left_arrow'");
    target.units_from_right_arrow = Utils.findRequiredView(source, R.id.units_from_right_arrow, "field 'units_from_right_arrow'");
    target.units_to_left_arrow = Utils.findRequiredView(source, R.id.units_to_left_arrow, "field 'units_to_left_arrow'");
    target.units_to_right_arrow = Utils.findRequiredView(source, R.id.units_to_right_arrow, "field 'units_to_right_arrow'");
    target.group_temperature = Utils.findRequiredView(source, R.id.group_temperature, "field 'group_temperature'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view tree.
    target.from_value = null;
    target.to_value = null;
    target.from_unit = null;
    target.to_unit = null;
    target.fromUnitViewPager = null;
    target.toUnitViewPager = null;
    target.group_linear = null;
    target.group_solid = null;
    target.group_square = null;
    target.group_weight = null;
    target.revert_button = null;
    target.units_from_left_arrow = null;
    target.units_from_right_arrow = null;
    target.units_to_left_arrow = null;
    target.units_to_right_arrow = null;
    target.group_temperature = null;

    // Clearing target is what makes the next call hit the check above.
    this.target = null;
  }
}
