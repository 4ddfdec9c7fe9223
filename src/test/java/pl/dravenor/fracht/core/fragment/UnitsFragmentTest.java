/*
 * Checks the units converter screen under Robolectric through its views. Arrow buttons and taps on
 * the horizontal pickers choose units, text set in the from field drives the to field, the revert
 * button swaps sides, group buttons switch the quantity, and the from field's text watcher
 * rewrites what is typed. open keeps the ActivityController in a field, so the rotation test can
 * recreate the activity and look the fragment up again by tag. Expected numbers follow the
 * converter's own formatting, with commas grouping thousands.
 */
package pl.dravenor.fracht.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.widget.HorizontalPicker;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class UnitsFragmentTest {

    /**
     * Kept so a test can recreate the activity that open built.
     */
    private ActivityController<MainActivity> controller;

    private View open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(13, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Units converter", controller.get().getSupportActionBar().getTitle());
        return controller.get().getSupportFragmentManager().findFragmentByTag(UnitsFragment.TAG).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the same view the given number of times; in the tests below each arrow click moves
     * its picker one unit.
     */
    private static void click(View root, int id, int times) {
        for (int i = 0; i < times; i++) {
            root.findViewById(id).performClick();
        }
    }

    @Test
    public void convertsTypedValueAndSwaps() {
        View root = open();
        // mm to cm at the start: the from picker's left arrow is hidden at its end
        assertEquals(View.INVISIBLE, root.findViewById(R.id.units_from_left_arrow).getVisibility());
        // Showing 0.1 for mm to cm implies a starting from value of 1.
        assertEquals("0.1", text(root, R.id.units_to_value));
        click(root, R.id.units_from_right_arrow, 2);
        click(root, R.id.units_to_right_arrow, 4);
        // 1 m is 1 / 0.3048 ≈ 3.28083989501312 ft.
        assertEquals("3.28083989501312", text(root, R.id.units_to_value));
        assertEquals("metres", text(root, R.id.units_from_unit));
        assertEquals("feet", text(root, R.id.units_to_unit));

        ((TextView) root.findViewById(R.id.units_from_value)).setText("12.5");
        // 12.5 × 3.28083989501312 = 41.010498687664 ft.
        assertEquals("41.010498687664", text(root, R.id.units_to_value));

        click(root, R.id.unit_revert, 1);
        // After the swap, 12.5 ft is converted to metres: 12.5 × 0.3048 = 3.81.
        assertEquals("3.81", text(root, R.id.units_to_value));
        assertEquals("feet", text(root, R.id.units_from_unit));

        // a tap on the to picker's right-hand value steps it from m to km
        HorizontalPicker to = root.findViewById(R.id.unit_to_pager);
        long now = SystemClock.uptimeMillis();
        // Five sixths of the width falls in the picker's right-hand third; down and up at the same
        // time and place form a tap with no drag.
        float x = to.getWidth() * 5 / 6f;
        to.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        to.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        // 3.81 m is 0.00381 km.
        assertEquals("0.00381", text(root, R.id.units_to_value));

        click(root, R.id.group_temperature, 1);
        ((TextView) root.findViewById(R.id.units_from_value)).setText("100");
        // 100 °C is 100 × 9/5 + 32 = 212 °F, and the from picker sits at its first unit again, so
        // its left arrow is hidden.
        assertEquals("212", text(root, R.id.units_to_value));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.units_from_left_arrow).getVisibility());
    }

    @Test
    public void textWatcherRules() {
        View root = open();
        Editable value = ((TextView) root.findViewById(R.id.units_from_value)).getEditableText();
        // Rules checked in turn: a lone point gets a leading 0, a second point and a minus
        // anywhere but the front are dropped, clearing leaves 0 which the next digit replaces, and
        // a comma is dropped while the digits after it stay.
        value.replace(0, value.length(), ".");
        assertEquals("0.", value.toString());
        value.append("5");
        value.append(".");
        assertEquals("0.5", value.toString());
        value.insert(2, "-");
        assertEquals("0.5", value.toString());
        value.insert(0, "-");
        assertEquals("-0.5", value.toString());
        value.clear();
        assertEquals("0", value.toString());
        value.append("7");
        assertEquals("7", value.toString());
        value.append(",25");
        assertEquals("725", value.toString());
        // 725 mm in cm
        assertEquals("72.5", text(root, R.id.units_to_value));
    }

    @Test
    public void rotationKeepsGroupUnitsAndValue() {
        View root = open();
        click(root, R.id.group_weight, 1);
        click(root, R.id.unit_revert, 1);
        ((TextView) root.findViewById(R.id.units_from_value)).setText("2");
        // The revert put kilograms on the from side, so 2 kg reads 2,000 g.
        assertEquals("2,000", text(root, R.id.units_to_value));

        // recreate() builds a new activity from the saved state, so the old root is stale and is
        // looked up again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        root = controller.get().getSupportFragmentManager().findFragmentByTag(UnitsFragment.TAG).getView();
        assertEquals("2", text(root, R.id.units_from_value));
        assertEquals("kilograms", text(root, R.id.units_from_unit));
        assertEquals("grams", text(root, R.id.units_to_unit));
        assertEquals("2,000", text(root, R.id.units_to_value));
    }
}
