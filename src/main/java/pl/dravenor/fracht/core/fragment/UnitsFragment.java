/*
 * Converts a number typed by the user from one unit to another within the group chosen by the five
 * group buttons, and shows the result as the input or the units change. A group button calls
 * changeGroup, which highlights that button and rebuilds both pickers through initPickers. The
 * pickers' item-selected listeners read fromValue and both picker positions, convert through the
 * group's unit enum, and write the unit names and the result text. The input field's watcher
 * cleans each edit, stores the number in fromValue and then re-selects the current from unit to
 * start the conversion. The revert and arrow buttons only move picker positions; the group, both
 * positions and fromValue are saved with the state and re-applied at the end of onViewCreated.
 */
package pl.dravenor.fracht.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.NumberFormat;
import java.util.Locale;

import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.activity.CoreBaseActivity;
import pl.dravenor.fracht.core.util.UnitConverter.AreaUnits;
import pl.dravenor.fracht.core.util.UnitConverter.LinearUnits;
import pl.dravenor.fracht.core.util.UnitConverter.SolidUnits;
import pl.dravenor.fracht.core.util.UnitConverter.TemperatureUnits;
import pl.dravenor.fracht.core.util.UnitConverter.UnitsGroup;
import pl.dravenor.fracht.core.util.UnitConverter.WeightUnits;
import pl.dravenor.fracht.core.widget.HorizontalPicker;

/**
 * Unit converter
 */
public class UnitsFragment extends BaseFragment {

    public static final String TAG = UnitsFragment.class.getSimpleName();

    /**
     * Bundle keys for the group name, both picker positions and the typed number;
     * onSaveInstanceState and onViewCreated must use the same keys.
     */
    private static String STATE_GROUP = "unit_group";
    private static String STATE_FROM = "unit_from";
    private static String STATE_TO = "unit_to";
    private static String STATE_VALUE = "unit_value";

    @BindView(R.id.units_from_value)
    EditText from_value;
    @BindView(R.id.units_to_value)
    TextView to_value;
    @BindView(R.id.units_from_unit)
    TextView from_unit;
    @BindView(R.id.units_to_unit)
    TextView to_unit;
    @BindView(R.id.unit_from_pager)
    HorizontalPicker fromUnitViewPager;
    @BindView(R.id.unit_to_pager)
    HorizontalPicker toUnitViewPager;
    @BindView(R.id.group_linear)
    View group_linear;
    @BindView(R.id.group_solid)
    View group_solid;
    @BindView(R.id.group_square)
    View group_square;
    @BindView(R.id.group_weight)
    View group_weight;
    @BindView(R.id.unit_revert)
    View revert_button;
    @BindView(R.id.units_from_left_arrow)
    View units_from_left_arrow;
    @BindView(R.id.units_from_right_arrow)
    View units_from_right_arrow;
    @BindView(R.id.units_to_left_arrow)
    View units_to_left_arrow;
    @BindView(R.id.units_to_right_arrow)
    View units_to_right_arrow;
    @BindView(R.id.group_temperature)
    View group_temperature;



    /**
     * The number being converted: it starts at 1, is replaced by each accepted edit and is
     * restored from STATE_VALUE.
     */
    private double fromValue = 1;
    /**
     * Number of units in the current group, set by initPickers. The arrow buttons use unitsLenght
     * - 1 as the last index, so the value is 0 until a group has been loaded.
     */
    private int unitsLenght = 0;
    /**
     * Picker positions read from the saved state; they are applied only after initPickers has
     * reset both pickers.
     */
    private int initFrom = 0, initTo = 0;
    private Tracker tracker;
    /**
     * Null until initGroups runs; it decides which unit enum initPickers and both picker listeners
     * index into.
     */
    private UnitsGroup selectedGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the instance retained, onCreate is not repeated when the activity is recreated, so
        // the tracker is looked up once per fragment; the cast requires the application to be a
        // FrachtApp.
        tracker = ((FrachtApp) getActivity().getApplication()).getDefaultTracker();

        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends one screen-view hit per start, and nothing when no tracker was returned.
        if (tracker != null) {
            tracker.setScreenName("Units Converter");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Positions are indexes into the selected group's enum values, so they only mean something
        // together with STATE_GROUP.
        outState.putInt(STATE_FROM, fromUnitViewPager.getSelectedItem());
        outState.putInt(STATE_TO, toUnitViewPager.getSelectedItem());
        outState.putDouble(STATE_VALUE, fromValue);
        // Stored as text and read back with UnitsGroup.valueOf in onViewCreated, so the stored
        // text must match the enum constant's name.
        outState.putString(STATE_GROUP, selectedGroup.toString());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // disable actions on edittext : cut|copy|paste
        from_value.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            // Returning false here stops the action mode from starting, so the cut, copy and paste
            // bar never appears and the other callbacks have nothing to do.
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // Restored values only reach the fields here. A missing or empty group name leaves
        // selectedGroup as it was, and initGroups falls back to LINEAR when it is null.
        if (savedInstanceState != null) {
            fromValue = savedInstanceState.getDouble(STATE_VALUE, 1);
            initFrom = savedInstanceState.getInt(STATE_FROM, 0);
            initTo = savedInstanceState.getInt(STATE_TO, 0);
            String groupName = savedInstanceState.getString(STATE_GROUP, null);
            if (!TextUtils.isEmpty(groupName)) {
                selectedGroup = UnitsGroup.valueOf(groupName);
            }
        }

        // Order matters here. initGroups loads the pickers and sets unitsLenght,
        // initNavigationButtons needs that value to decide which arrows to show, and the restored
        // positions can only be applied once the pickers hold values.
        initEditText();
        initGroups(selectedGroup);
        initRevertButton();
        initNavigationButtons();

        // From index 0 is what initPickers selected already; the to side starts at 1, so a restored
        // 0 (after a swap) must be re-applied too.
        if (initFrom > 0) {
            fromUnitViewPager.setSelectedItem(initFrom, true);
        }

        if (savedInstanceState != null) {
            toUnitViewPager.setSelectedItem(initTo, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CoreBaseActivity) getActivity()).setupUI(fromUnitViewPager);
        ((CoreBaseActivity) getActivity()).setupUI(toUnitViewPager);
    }

    /**
     * Shows fromValue in the field and installs the watcher that checks every edit. The text is
     * set before the watcher is added, so this first value skips the watcher's rules.
     */
    private void initEditText() {
        // English format (a "." before the fraction, as the rules below read it) with grouping on
        // and up to 50 fraction digits. So 0.0001 shows as 0.0001 instead of being rounded to 0 at
        // the default three digits.
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        f.setGroupingUsed(true);
        f.setMaximumFractionDigits(50);
        // A restored 1500 shows as 1,500 here. The comma branch in afterTextChanged strips such
        // grouping commas on the next edit, because Double.valueOf cannot parse them.
        from_value.setText(f.format(fromValue));
        from_value.addTextChangedListener(new TextWatcher() {
            // Text as it was before the current change, taken in beforeTextChanged and checked in
            // onTextChanged.
            String old = null;
            // set when the character just typed has to be removed again
            boolean prevent = false;
            // Position of the character to delete, or -1 when there is none.
            int preventIndex = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                old = from_value.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only an insertion of exactly one character can match these checks. Example: with
                // old text 1.5, typing . at position 3 inserts "." while old already holds one, so
                // preventIndex becomes 3. Typing - at position 0 of 12 passes and gives -12.
                try {
                    // reject a second "." and a "-" that is repeated or not at the start
                    if (
                            (s.toString().subSequence(start, start + count).equals(".") && old.indexOf(".") >= 0)
                            || (s.toString().subSequence(start, start + count).equals("-") && (old.indexOf("-") >= 0 || start != 0))
                    ) {
                        prevent = true;
                        preventIndex = start;
                    } else {
                        prevent = false;
                        preventIndex = -1;
                    }
                } catch (Exception e) {
                    //swallow
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each fixing branch edits s and leaves fromValue alone. Editable.replace and
                // append run this watcher again, and the value is only taken on the pass where no
                // branch applies. Examples: an emptied field becomes 0, 07 becomes 7, .5 becomes
                // 0.5, and 0 or 0.5 are kept. A lone 0 is excluded first, so the check at index 1
                // only runs on text of two or more characters.
                if (prevent) {
                    prevent = false;
                    // Deletes only the rejected character, so 1.5. goes back to 1.5.
                    s.replace(preventIndex, preventIndex + 1, "");
                    preventIndex = -1;
                } else if (TextUtils.isEmpty(s)) {
                    //prohibit empty string
                    s.append("0");
                } else if (!s.toString().equals("0") && s.toString().subSequence(0, 1).equals("0")
                        && !s.toString().subSequence(1, 2).equals(".")
                        ) {
                    //0 is only allowed before .
                    s.replace(0, 1, "");
                } else if (s.toString().subSequence(0, 1).equals(".")) {
                    //prefix . with 0
                    s.replace(0, 1, "0.");
                } else if (s.toString().length() > 1 && s.toString().subSequence(0, 2).equals("-.")) {
                    // Keeps the sign and inserts the zero, so -.5 becomes -0.5.
                    s.replace(1, 2, "0.");
                } else if (s.toString().indexOf(",") >= 0) {
                    // Removes one comma per pass; the edit re-enters the watcher, so 1,234,5 loses
                    // its commas over two passes before the value is parsed as 12345.
                    int index = s.toString().indexOf(",");
                    s.replace(index, index + 1, "");
                } else {
                    //real work - set new value
                    fromValue = s.toString().equals("-") ? 0.0 : Double.valueOf(s.toString());
                    // A lone - counts as 0.0. The result is not computed here: the current from
                    // position is re-selected so the from picker's listener runs the conversion
                    // again with the new fromValue.
                    fromUnitViewPager.setSelectedItem(fromUnitViewPager.getSelectedItem(), true);
                }
            }

        });
    }

    /**
     * Wires the four arrows and shows or hides them for the current positions. It runs from
     * onViewCreated and again from both item-selected listeners, so visibility follows each move
     * and the click listeners are set again each time.
     */
    private void initNavigationButtons() {
        // Each arrow moves its picker one step by sending it a D-pad key event and hides the
        // keyboard; at the end of the range it does nothing.
        units_from_left_arrow.setOnClickListener(view -> {
            int from = fromUnitViewPager.getSelectedItem();
            if (from > 0) {
                fromUnitViewPager.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                CoreBaseActivity.hideKeyboard(getActivity());
            }
        });
        units_from_right_arrow.setOnClickListener(view -> {
            int from = fromUnitViewPager.getSelectedItem();
            if (from < unitsLenght - 1) {
                fromUnitViewPager.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                CoreBaseActivity.hideKeyboard(getActivity());
            }
        });

        units_to_left_arrow.setOnClickListener(view -> {
            int to = toUnitViewPager.getSelectedItem();
            if (to > 0) {
                toUnitViewPager.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                CoreBaseActivity.hideKeyboard(getActivity());
            }
        });
        units_to_right_arrow.setOnClickListener(view -> {
            int to = toUnitViewPager.getSelectedItem();
            if (to < unitsLenght - 1) {
                toUnitViewPager.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                CoreBaseActivity.hideKeyboard(getActivity());
            }
        });

        // Arrows at the ends become INVISIBLE rather than GONE, so they keep their space. Example:
        // with unitsLenght 5 and from at 4, the from right arrow hides and the left one shows.
        // With a single unit, both arrows of a side hide.
        int from = fromUnitViewPager.getSelectedItem();
        int to = toUnitViewPager.getSelectedItem();
        if (from == 0) {
            units_from_left_arrow.setVisibility(View.INVISIBLE);
        } else {
            units_from_left_arrow.setVisibility(View.VISIBLE);
        }

        if (from == unitsLenght - 1) {
            units_from_right_arrow.setVisibility(View.INVISIBLE);
        } else {
            units_from_right_arrow.setVisibility(View.VISIBLE);
        }

        if (to == 0) {
            units_to_left_arrow.setVisibility(View.INVISIBLE);
        } else {
            units_to_left_arrow.setVisibility(View.VISIBLE);
        }

        if (to == unitsLenght - 1) {
            units_to_right_arrow.setVisibility(View.INVISIBLE);
        } else {
            units_to_right_arrow.setVisibility(View.VISIBLE);
        }
    }

    private void initRevertButton() {
        revert_button.setOnClickListener(view -> {

            // The from picker is moved first, so the to picker's listener reads the already
            // swapped from position. Example: from 0 and to 2 become from 2 and to 0.
            int from = fromUnitViewPager.getSelectedItem();
            int to = toUnitViewPager.getSelectedItem();

            fromUnitViewPager.setSelectedItem(to, false);
            toUnitViewPager.setSelectedItem(from, true);

        });
    }

    private void initGroups(UnitsGroup preSelect) {
        // Loads the restored group, or LINEAR when none was restored, before the group buttons get
        // their listeners.
        changeGroup(preSelect == null ? UnitsGroup.LINEAR : preSelect);

        group_linear.setOnClickListener((view) -> changeGroup(UnitsGroup.LINEAR));
        group_solid.setOnClickListener((view) -> changeGroup(UnitsGroup.SOLID));
        group_square.setOnClickListener((view) -> changeGroup(UnitsGroup.SQUARE));
        group_weight.setOnClickListener((view) -> changeGroup(UnitsGroup.WEIGHT));
        group_temperature.setOnClickListener((view) -> changeGroup(UnitsGroup.TEMPERATURE));
    }


    /**
     * Clears the background of every group button and highlights only the chosen one. It then
     * rebuilds both pickers, which moves them back to positions 0 and 1.
     */
    private void changeGroup(UnitsGroup group) {
        this.selectedGroup = group;

        group_linear.setBackground(null);
        group_solid.setBackground(null);
        group_square.setBackground(null);
        group_weight.setBackground(null);
        group_temperature.setBackground(null);

        switch (group) {
            case LINEAR:
                group_linear.setBackgroundResource(R.drawable.unit_type_bg);
                break;
            case SOLID:
                group_solid.setBackgroundResource(R.drawable.unit_type_bg);
                break;
            case SQUARE:
                group_square.setBackgroundResource(R.drawable.unit_type_bg);
                break;
            case WEIGHT:
                group_weight.setBackgroundResource(R.drawable.unit_type_bg);
                break;
            case TEMPERATURE:
                group_temperature.setBackgroundResource(R.drawable.unit_type_bg);
                break;
        }

        //reinitialize pickers here

        initPickers();
    }

    private void showTemperature(boolean show) {
    }

    /**
     * Fills both pickers with the group's unit shortcuts in enum declaration order, so picker
     * position i stands for values()[i]; both listeners rely on that mapping. It also sets
     * unitsLenght to the number of units.
     */
    private void initPickers() {
        String[] shortcuts = null;
        switch (selectedGroup) {
            case LINEAR:
                LinearUnits[] lenghtUnits = LinearUnits.values();
                shortcuts = new String[lenghtUnits.length];
                unitsLenght = lenghtUnits.length;
                for (int i = 0; i < lenghtUnits.length; i++) {
                    shortcuts[i] = lenghtUnits[i].getShortcut();
                }
                break;
            case SOLID:
                SolidUnits[] volumeUnits = SolidUnits.values();
                shortcuts = new String[volumeUnits.length];
                unitsLenght = volumeUnits.length;
                for (int i = 0; i < volumeUnits.length; i++) {
                    shortcuts[i] = volumeUnits[i].getShortcut();
                }
                break;
            case SQUARE:
                AreaUnits[] areaUnits = AreaUnits.values();
                shortcuts = new String[areaUnits.length];
                unitsLenght = areaUnits.length;
                for (int i = 0; i < areaUnits.length; i++) {
                    shortcuts[i] = areaUnits[i].getShortcut();
                }
                break;
            case WEIGHT:
                WeightUnits[] weightUnits = WeightUnits.values();
                shortcuts = new String[weightUnits.length];
                unitsLenght = weightUnits.length;
                for (int i = 0; i < weightUnits.length; i++) {
                    shortcuts[i] = weightUnits[i].getShortcut();
                }
                break;
            case TEMPERATURE:
                TemperatureUnits[] temperatureUnits = TemperatureUnits.values();
                shortcuts = new String[temperatureUnits.length];
                unitsLenght = temperatureUnits.length;
                for (int i = 0; i < temperatureUnits.length; i++) {
                    shortcuts[i] = temperatureUnits[i].getShortcut();
                }
                break;

        }

        fromUnitViewPager.setValues(shortcuts);
        toUnitViewPager.setValues(shortcuts);

        // Refreshes the arrows, then converts fromValue from the unit at index to the unit at the
        // to picker's current position and writes both long names and the result.
        fromUnitViewPager.setOnItemSelectedListener((index) -> {
            initNavigationButtons();
            try {
                // The result is formatted with the default locale's separators, with grouping and
                // up to 50 fraction digits, while the input field uses the English format.
                NumberFormat f = NumberFormat.getInstance();
                f.setGroupingUsed(true);
                f.setMaximumFractionDigits(50);
                switch (selectedGroup) {
                    case LINEAR:
                        LinearUnits from = LinearUnits.values()[index];
                        LinearUnits to = LinearUnits.values()[toUnitViewPager.getSelectedItem()];
                        from_unit.setText(from.getLongName());
                        to_unit.setText(to.getLongName());
                        to_value.setText(f.format(from.convertTo(to, fromValue)));
                        break;
                    case SOLID:
                        SolidUnits fromVolume = SolidUnits.values()[index];
                        SolidUnits toVolume = SolidUnits.values()[toUnitViewPager.getSelectedItem()];
                        from_unit.setText(fromVolume.getLongName());
                        to_unit.setText(toVolume.getLongName());
                        to_value.setText(f.format(fromVolume.convertTo(toVolume, fromValue)));
                        break;
                    case SQUARE:
                        AreaUnits fromArea = AreaUnits.values()[index];
                        AreaUnits toArea = AreaUnits.values()[toUnitViewPager.getSelectedItem()];
                        from_unit.setText(fromArea.getLongName());
                        to_unit.setText(toArea.getLongName());
                        to_value.setText(f.format(fromArea.convertTo(toArea, fromValue)));
                        break;
                    case WEIGHT:
                        WeightUnits fromWeight = WeightUnits.values()[index];
                        WeightUnits toWeight = WeightUnits.values()[toUnitViewPager.getSelectedItem()];
                        from_unit.setText(fromWeight.getLongName());
                        to_unit.setText(toWeight.getLongName());
                        to_value.setText(f.format(fromWeight.convertTo(toWeight, fromValue)));
                        break;
                    case TEMPERATURE:
                        TemperatureUnits fromTemperature = TemperatureUnits.values()[index];
                        TemperatureUnits toTemperature = TemperatureUnits.values()[toUnitViewPager.getSelectedItem()];
                        from_unit.setText(fromTemperature.getLongName());
                        to_unit.setText(toTemperature.getLongName());
                        to_value.setText(f.format(fromTemperature.convertTo(toTemperature, fromValue)));
                        break;
                }
            } catch (Exception e) {
            }
        });

        // Mirror of the from listener: index picks the to unit and the from unit comes from the
        // from picker, so both listeners give the same result for the same pair of positions.
        toUnitViewPager.setOnItemSelectedListener((index) -> {
            initNavigationButtons();
            try {
                NumberFormat f = NumberFormat.getInstance();
                f.setGroupingUsed(true);
                f.setMaximumFractionDigits(50);
                switch (selectedGroup) {
                    case LINEAR:
                        LinearUnits from = LinearUnits.values()[fromUnitViewPager.getSelectedItem()];
                        LinearUnits to = LinearUnits.values()[index];
                        from_unit.setText(from.getLongName());
                        to_unit.setText(to.getLongName());
                        to_value.setText(f.format(from.convertTo(to, fromValue)));
                        break;
                    case SOLID:
                        SolidUnits fromVolume = SolidUnits.values()[fromUnitViewPager.getSelectedItem()];
                        SolidUnits toVolume = SolidUnits.values()[index];
                        from_unit.setText(fromVolume.getLongName());
                        to_unit.setText(toVolume.getLongName());
                        to_value.setText(f.format(fromVolume.convertTo(toVolume, fromValue)));
                        break;
                    case SQUARE:
                        AreaUnits fromArea = AreaUnits.values()[fromUnitViewPager.getSelectedItem()];
                        AreaUnits toArea = AreaUnits.values()[index];
                        from_unit.setText(fromArea.getLongName());
                        to_unit.setText(toArea.getLongName());
                        to_value.setText(f.format(fromArea.convertTo(toArea, fromValue)));
                        break;
                    case WEIGHT:
                        WeightUnits fromWeight = WeightUnits.values()[fromUnitViewPager.getSelectedItem()];
                        WeightUnits toWeight = WeightUnits.values()[index];
                        from_unit.setText(fromWeight.getLongName());
                        to_unit.setText(toWeight.getLongName());
                        to_value.setText(f.format(fromWeight.convertTo(toWeight, fromValue)));
                        break;
                    case TEMPERATURE:
                        TemperatureUnits fromTemperature = TemperatureUnits.values()[fromUnitViewPager.getSelectedItem()];
                        TemperatureUnits toTemperature = TemperatureUnits.values()[index];
                        from_unit.setText(fromTemperature.getLongName());
                        to_unit.setText(toTemperature.getLongName());
                        to_value.setText(f.format(fromTemperature.convertTo(toTemperature, fromValue)));
                        break;
                }
            } catch (Exception e) {
            }
        });

        // Every group change starts with the first unit converted to the second. The to picker is
        // set last, so its listener reads the from position already set to 0.
        fromUnitViewPager.setSelectedItem(0, true);
        toUnitViewPager.setSelectedItem(1, true);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.units_title);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_units;
    }
}
