/*
 * Shows the holidays of a chosen country for one month or a whole year in a list with a header.
 * onViewCreated builds the adapter, then the month, year and country pickers and the mode toggle;
 * initSpinners sets defaults from today's date and the saved country, calls loadData once, and
 * attaches change listeners 500 ms later. Every change first passes checkInternet, which shows an
 * error dialog when offline, and a rejected spinner change is reverted. loadData builds a request
 * link from selectedCountry, selectedYear, selectedMonth and monthMode, runs HolidaysLoaderTask,
 * then filters and sorts the result into the adapter or shows the no-data view.
 */
package pl.dravenor.fracht.core.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pl.dravenor.fracht.core.Constants;
import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.activity.CoreBaseActivity;
import pl.dravenor.fracht.core.activity.CoreNavigationActivity;
import pl.dravenor.fracht.core.adapter.HolidayAdapter;
import pl.dravenor.fracht.core.adapter.TextSpinnerAdapter;
import pl.dravenor.fracht.core.fragmentdialog.CountryDialog;
import pl.dravenor.fracht.core.model.HolidayCalendar;
import pl.dravenor.fracht.core.task.HolidaysLoaderTask;

public class WorldHolidayFragment extends BaseFragment implements ProgressIndicator {

    public static final String TAG = WorldHolidayFragment.class.getSimpleName();

    @BindView(R.id.country_spinner)
    TextView countrySpinner;

    @BindView(R.id.month_spinner)
    Spinner monthSpinner;

    @BindView(R.id.year_spinner)
    Spinner yearSpinner;

    @BindView(R.id.monthly)
    TextView monthlyRadio;

    @BindView(R.id.annually)
    TextView annuallyRadio;

    @BindView(R.id.month_container)
    View monthContainer;

    @BindView(R.id.year_container)
    View yearContainer;

    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.header)
    RecyclerViewHeader header;

    @BindView(R.id.no_data_info)
    View no_data_info;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    TextSpinnerAdapter monthSpinnerAdapter;
    TextSpinnerAdapter yearSpinnerAdapter;

    /**
     * countryList holds the display names in sorted order; holidays maps each name to the entry of
     * Constants.calendars at the same index, and that entry becomes selectedCountry.
     */
    final List<String> countryList = new ArrayList<>();
    final HashMap<String, String> holidays = new HashMap<>();
    /**
     * True loads a single month, false loads the whole selected year.
     */
    boolean monthMode = true;

    private HolidayAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private Tracker tracker;
    /**
     * selectedMonth is 1-based (1 to 12), unlike Calendar.MONTH and spinner positions;
     * selectedYear is the year number itself. initSpinners replaces these initial values before
     * the first load.
     */
    private String selectedCountry = "";
    private int selectedYear = 0;
    private int selectedMonth = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the hosting application to be a FrachtApp, or the cast fails.
        tracker = ((FrachtApp) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a tracker the screen-view hit is skipped.
        if (tracker != null) {
            tracker.setScreenName("World Holiday");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter has to exist before initSpinners, whose loadData callback clears and fills
        // it.
        initAdapter();

        // The no-data view stays visible until a load returns at least one item.
        showNoDataInfo();

        initSpinners();
        initRadio();
        initRecyclerView();

        // Runs after initRecyclerView, so the list already has its layout manager and adapter when
        // the header attaches.
        header.attachTo(recyclerView);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.nav_world_holiday);
    }

    private void initAdapter() {
        adapter = new HolidayAdapter();
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(mDividerItemDecoration);
    }

    private void initRadio() {
        // In monthly mode the month picker shows and the year container takes weight 1 of the row;
        // in annual mode the month picker is gone and the year container takes weight 3. The
        // active option gets the highlight background.
        monthContainer.setVisibility(monthMode ? View.VISIBLE : View.GONE);
        if (monthMode) {
            monthlyRadio.setBackgroundResource(R.drawable.unit_type_bg);
            annuallyRadio.setBackground(null);
            yearContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        } else {
            annuallyRadio.setBackgroundResource(R.drawable.unit_type_bg);
            monthlyRadio.setBackground(null);
            yearContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f));
        }
    }

    private void initSpinners() {

        List<String> monthList = new ArrayList<>();
        Collections.addAll(monthList, getResources().getStringArray(R.array.months));

        monthSpinnerAdapter =
                new TextSpinnerAdapter(getContext(), R.layout.listitem_text, monthList);
        monthSpinner.setAdapter(monthSpinnerAdapter);

        // Calendar.MONTH is 0-based, so the fourth month gives 3: selectedMonth becomes 4 and the
        // spinner selects position 3.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        selectedMonth = month + 1;
        monthSpinner.setSelection(month);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> yearList = new ArrayList<>();
        // Lists five years, from two before the current year to two after, so the current year
        // sits at index 2.
        for (int i = -2; i <= 2; i++) {
            yearList.add("" + (year + i));
        }

        yearSpinnerAdapter =
                new TextSpinnerAdapter(getContext(), R.layout.listitem_text, yearList);
        yearSpinner.setAdapter(yearSpinnerAdapter);

        yearSpinner.setSelection(2);
        // Index 2 is the current year, matching the selection made just above.
        selectedYear = Integer.parseInt(yearSpinnerAdapter.getItem(2));

        countryList.clear();

        Collections.addAll(countryList, Constants.calendarsNames);

        holidays.clear();

        // Pairs the two arrays by index; the name array and the value array must line up entry for
        // entry.
        for (int i = 0; i < Constants.calendarsNames.length; i++) {
            holidays.put(Constants.calendarsNames[i], Constants.calendars[i]);
        }

        // Sorts case-insensitively with a US collator at primary strength, which also ignores
        // accents. The map is keyed by name, so lookups survive the reordering, but a saved
        // country index refers to this sorted order.
        Collections.sort(countryList, (o1, o2) -> {
            Collator usCollator = Collator.getInstance(Locale.US);
            usCollator.setStrength(Collator.PRIMARY);
            return usCollator.compare(o1.toLowerCase(), o2.toLowerCase());
        });

        // The saved preference is a position in the sorted countryList and must be within its
        // bounds.
        countrySpinner.setText(countryList.get(FrachtApp.getSharedPrefs().getSelectedCountry()));
        selectedCountry = holidays.get(countryList.get(FrachtApp.getSharedPrefs().getSelectedCountry()));

        // The first load runs before any listener is attached.
        loadData();
        // Listeners attach after 500 ms, so selection callbacks from the setSelection calls above,
        // if delivered by then, don't start a second load. Until then, picker changes do nothing.
        new Handler(getContext().getMainLooper()).postDelayed(() -> {
                    monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // ignore marks the next callback as coming from this listener's own revert
                        // to selectedMonth.
                        boolean ignore = false;

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (!ignore) {
                                // While offline the change is not applied: selectedMonth and the
                                // loaded list keep their previous values, and the spinner goes
                                // back to selectedMonth. Its own callback for that is ignored.
                                if (checkInternet()) {
                                    // Spinner positions are 0-based, so position 0 gives month 1.
                                    selectedMonth = position + 1;
                                    loadData();
                                } else {
                                    ignore = true;
                                    monthSpinner.setSelection(selectedMonth - 1);
                                }
                            } else {
                                // Callback from the revert: if still offline, selectedMonth is
                                // reselected with the listener detached so this reselection
                                // doesn't reach it, then reattached. ignore is reset either way so
                                // the next user choice is handled.
                                if (!getCoreNavigationActivity().isOnline()) {
                                    monthSpinner.setOnItemSelectedListener(null);
                                    monthSpinner.setSelection(selectedMonth - 1);
                                    monthSpinner.setOnItemSelectedListener(this);
                                }
                                ignore = false;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        boolean ignore = false;

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (!ignore) {
                                if (checkInternet()) {
                                    // The year is read from the adapter item, so position 0 gives
                                    // the current year minus two.
                                    selectedYear = Integer.parseInt(yearSpinnerAdapter.getItem(position));
                                    loadData();
                                } else {
                                    ignore = true;
                                    // Reverts by looking up the position of the previous year's
                                    // string in the adapter, mirroring the month revert.
                                    yearSpinner.setSelection(yearSpinnerAdapter.getPosition("" + selectedYear));
                                }
                            } else {
                                if (!getCoreNavigationActivity().isOnline()) {
                                    yearSpinner.setOnItemSelectedListener(null);
                                    yearSpinner.setSelection(yearSpinnerAdapter.getPosition("" + selectedYear));
                                    yearSpinner.setOnItemSelectedListener(this);
                                }
                                ignore = false;
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // The country is chosen in a dialog; an offline choice is dropped after
                    // checkInternet's alert, leaving the label, preference and selectedCountry
                    // unchanged.
                    countrySpinner.setOnClickListener(v -> {
                                CountryDialog.
                                        create(countryList, position -> {
                                            if (checkInternet()) {
                                                // Stores the position in the sorted list, the same
                                                // index initSpinners reads back.
                                                FrachtApp.getSharedPrefs().putSelectedCountry(position);
                                                countrySpinner.setText(countryList.get(position));
                                                selectedCountry = holidays.get(countryList.get(position));
                                                loadData();
                                                // Hides the soft keyboard 100 ms after the choice is
                                                // applied.
                                                new Handler().postDelayed(() -> {
                                                    CoreNavigationActivity.hideKeyboard(getCoreNavigationActivity());
                                                }, 100);
                                            }
                                        }).show(((CoreBaseActivity) getContext()).getSupportFragmentManager(), "CountryDialog");
                            }
                    );
                }
                , 500);
    }

    /**
     * Returns whether the host activity reports being online; when offline it also shows an error
     * dialog, so callers need no message of their own.
     */
    private boolean checkInternet() {
        boolean hasNetwork = getCoreNavigationActivity().isOnline();
        if (!hasNetwork) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                    .setTitle(R.string.error)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        dialogInterface.cancel();
                    }).create();
            alertDialog.setMessage(getString(R.string.no_internet_connection_holiday));
            alertDialog.show();
        }
        return hasNetwork;
    }

    public void loadData() {

        // The monthly link carries the month as well; the annual link only country and year.
        String link;
        if (monthMode) {
            link = Constants.getGoogleCalenderApiLink(selectedCountry, selectedYear, selectedMonth);
        } else {
            link = Constants.getGoogleCalenderApiLink(selectedCountry, selectedYear);
        }

        // Offline, the list is emptied and the no-data view shown, with no request made.
        if (checkInternet()) {

            try {
                // The task's callbacks show the progress view before loading and hide it once a
                // result arrives.
                new HolidaysLoaderTask(getContext()) {

                    @Override
                    protected void onPreExecute() {
                        showProgressIndicator();
                    }

                    @Override
                    protected void onPostExecute(HolidayCalendar holidayCalendar) {
                        hideProgressIndicator();

                        // A null calendar, a null item list and an empty list all count as no
                        // data.
                        if (holidayCalendar == null || holidayCalendar.getItems() == null || holidayCalendar.getItems().size() == 0) {
                            adapter.clearList();
                            showNoDataInfo();
                            return;
                        }

                        hideNoDataInfo();
                        adapter.clearList();

                        // Drop items outside the selected year (and month, in monthly mode)
                        for (HolidayCalendar.CalendarItem calendarItem : new ArrayList<>(holidayCalendar.getItems())) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = null;
                            try {
                                // A date that fails to parse is only logged, leaving d null for
                                // the Calendar below.
                                d = sdf.parse(calendarItem.getStart().getDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(d);
                            int year = calendar.get(Calendar.YEAR);
                            // Adds one to compare with the 1-based selectedMonth: a date whose MM
                            // part is 07 gives MONTH 6, hence month 7.
                            int month = calendar.get(Calendar.MONTH) + 1;
                            // In monthly mode with selectedMonth 5, an item falling in month 6 is
                            // removed; in annual mode only the year is compared.
                            if (selectedYear != year || (monthMode && selectedMonth != month)) {
                                // Removing from the calendar's own list is allowed here because
                                // the loop walks a copy of it.
                                holidayCalendar.getItems().remove(calendarItem);
                            }
                        }

                        List<HolidayCalendar.CalendarItem> calendarItems = holidayCalendar.getItems();
                        // Orders the remaining items by CalendarItem's natural ordering before
                        // handing them to the adapter.
                        Collections.sort(calendarItems);
                        adapter.addList(calendarItems);

                    }
                }.execute(link);
            } catch (Exception e) {
                // An exception thrown while creating or starting the task shows a loading-error
                // dialog and leaves the list empty with the no-data view.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                        .setTitle(R.string.error)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                            dialogInterface.cancel();
                        }).create();
                alertDialog.setMessage(getString(R.string.data_loading_error));
                alertDialog.show();
                adapter.clearList();
                showNoDataInfo();
            }
        } else {
            adapter.clearList();
            showNoDataInfo();
        }
    }

    @OnClick(R.id.monthly)
    protected void onMonthlyRadioClick() {
        // The click does nothing when offline or already in monthly mode, so the same mode is
        // never reloaded.
        if (checkInternet() && !monthMode) {
            monthMode = true;
            initRadio();
            loadData();
        }
    }

    @OnClick(R.id.annually)
    protected void onAnnuallyRadioClick() {
        // Same rule as the monthly click: only a real switch while online changes the mode and
        // reloads.
        if (checkInternet() && monthMode) {
            monthMode = false;
            initRadio();
            loadData();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_world_holiday;
    }

    @Override
    public void showProgressIndicator() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressIndicator() {
        progress.setVisibility(View.GONE);
    }

    protected void showNoDataInfo() {
        no_data_info.setVisibility(View.VISIBLE);
    }

    protected void hideNoDataInfo() {
        no_data_info.setVisibility(View.GONE);
    }

}
