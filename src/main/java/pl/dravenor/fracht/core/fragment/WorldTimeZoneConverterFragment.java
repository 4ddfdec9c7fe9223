/*
 * Shows a main time zone header (city, date, time, zone name with a raw-offset suffix, and current
 * weather) above a list of further zones. Both the list and the main zone are stored as Gson JSON
 * in shared preferences. They are read back in onResume and on refresh, and written again in
 * onPause and right after each add, remove or edit. A new zone comes from the place search, then
 * an online check, then a TimeZoneLoaderTask. That task's result is either appended to the list or
 * replaces the main zone. The backing list and the adapter are updated side by side by hand, and
 * checkEmptines shows or hides the no-data view from the adapter's count.
 */
package pl.dravenor.fracht.core.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.gson.Gson;

import org.joda.time.DateTimeZone;

import pl.dravenor.fracht.core.Constants;
import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.R2;
import pl.dravenor.fracht.core.activity.BaseMainActivity;
import pl.dravenor.fracht.core.activity.CoreBaseActivity;
import pl.dravenor.fracht.core.adapter.TimeZoneAdapter;
import pl.dravenor.fracht.core.model.TimeZoneDto;
import pl.dravenor.fracht.core.model.TimeZoneEntityList;
import pl.dravenor.fracht.core.model.WeatherModel;
import pl.dravenor.fracht.core.task.TimeZoneLoaderTask;
import pl.dravenor.fracht.core.util.WeatherCache;
import pl.dravenor.fracht.core.widget.timer.TimerView;

/**
 * Implements ProgressIndicator so the progress view can be toggled around the time zone download
 * in showFindLocationFragment.
 */
public class WorldTimeZoneConverterFragment extends BaseFragment implements ProgressIndicator {

    public static final String TAG = WorldTimeZoneConverterFragment.class.getSimpleName();

    @BindView(R2.id.weather_main_icon)
    ImageView mainWeatherIcon;

    @BindView(R2.id.weather_main_text)
    TextView mainWeatherText;

    @BindView(R2.id.timezone_date)
    TimerView timezone_date;

    @BindView(R2.id.timezone_time)
    TimerView timezone_time;

    @BindView(R2.id.timezone_town)
    TextView timezone_town;

    @BindView(R2.id.timezone_zone)
    TimerView timezone_zone;

    @BindView(R2.id.progress)
    View progress;

    @BindView(R2.id.no_data_info)
    View no_data_info;

    @BindView(R2.id.list)
    RecyclerView recyclerView;

    @BindView(R2.id.header)
    RecyclerViewHeader header;

    private RecyclerView.LayoutManager layoutManager;

    private TimeZoneAdapter timeZoneAdapter;

    /**
     * The object that saveTimeZoneList serialises. It is replaced wholesale by loadTimeZoneList,
     * while add and remove change its inner list, which must stay in step with the adapter's rows.
     */
    private TimeZoneEntityList timeZoneEntityList = new TimeZoneEntityList();

    /**
     * Null means no main zone is chosen; initMainTimezone then shows the "not set" text on UTC
     * clocks.
     */
    private TimeZoneEntityList.TimeZoneEntity mainTimeZoneEntity;

    private WeatherCache weatherCache;

    private Tracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        FrachtApp application = (FrachtApp) getActivity().getApplication();
        tracker = application.getDefaultTracker();

        // The same cache is handed to the adapter in initAdapter, so the header and the list rows
        // share cached weather.
        weatherCache = new WeatherCache(getCoreNavigationActivity());

        // Without this call onCreateOptionsMenu is never invoked and the refresh item handled in
        // onOptionsItemSelected would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.timezone_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter and layout manager are set on the list before the header is attached to it.
        initAdapter();
        header.attachTo(recyclerView);
        // The edit button inside the header gets its listener 200 ms after attachTo, unless the
        // view is gone by then. A tap before then does nothing. Opening the search with edit=true
        // replaces the main zone instead of adding a list entry.
        new Handler().postDelayed(() -> {
            if (getView() != null)
                header.findViewById(R.id.editButton).setOnClickListener(v ->
                        showFindLocationFragment(true));
        }, 200);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh) {
            // Both values are reread from preferences, and loadMainTimeZone redraws the header,
            // which also starts a new weather request. Since every change is saved at once, this
            // does not lose edits.
            loadMainTimeZone();
            loadTimeZoneList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The screen-view hit is sent only when the application returned a tracker.
        if (tracker != null) {
            tracker.setScreenName("Time Zone Converter");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // On the first start mainTimeZoneEntity is still null, so the header shows "not set" on
        // UTC until onResume loads the saved zone.
        initMainTimezone();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTimeZoneList();
        // Runs after the list load and ends in initMainTimezone, so the header is drawn from the
        // stored main zone each time the screen resumes.
        loadMainTimeZone();
        CoreBaseActivity.hideKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        // Writes the current list and main zone back so they survive until the next onResume reads
        // them.
        saveTimeZoneList();
        saveMainTimeZone();
        super.onPause();
    }

    private void initAdapter() {
        timeZoneAdapter = new TimeZoneAdapter(weatherCache);
        recyclerView.setHasFixedSize(true); // Improves performance
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(timeZoneAdapter);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // Order matters: cached weather is evicted by coordinates, the entity is removed from the
        // backing list, and the list is saved before the adapter row goes. checkEmptines reads the
        // adapter count, so it must come after the adapter removal.
        timeZoneAdapter.setOnRemoveLocationListener(timeZoneEntity -> {
            // Remove from cache
            weatherCache.removeFromCache(new LatLng(timeZoneEntity.getLatitude(), timeZoneEntity.getLongitude()));

            timeZoneEntityList.getTimeZoneEntities().remove(timeZoneEntity);

            saveTimeZoneList();

            timeZoneAdapter.remove(timeZoneEntity);
            checkEmptines();
        });

        // The list is still empty here, since nothing is loaded before onResume, so the no-data
        // view shows until then.
        checkEmptines();
    }

    private void loadTimeZoneList() {
        String timeZones = FrachtApp.getSharedPrefs().getTimeZones();

        // A missing or empty stored string gives an empty list.
        if (!TextUtils.isEmpty(timeZones)) {
            try {
                timeZoneEntityList = new Gson().fromJson(timeZones, TimeZoneEntityList.class);
            } catch (Exception e) {
                // Clear old json and create a new list
                FrachtApp.getSharedPrefs().removeTimeZones();
                timeZoneEntityList = new TimeZoneEntityList();
            }
        } else {
            timeZoneEntityList = new TimeZoneEntityList();
        }

        // The adapter is cleared and refilled from the newly read object, so its rows match what
        // saveTimeZoneList will write.
        timeZoneAdapter.clearList();
        timeZoneAdapter.addList(timeZoneEntityList);
        checkEmptines();
    }

    private void saveTimeZoneList() {
        // The whole list is serialised on each call, replacing the previous stored value.
        FrachtApp.getSharedPrefs().putTimeZones(new Gson().toJson(timeZoneEntityList));
    }

    private void loadMainTimeZone() {
        // Same pattern as the list: empty or broken JSON leaves no main zone, and broken JSON is
        // also removed from preferences.
        String mainTimeZoneJSON = FrachtApp.getSharedPrefs().getMainTimeZone();

        if (!TextUtils.isEmpty(mainTimeZoneJSON)) {
            try {
                mainTimeZoneEntity = new Gson().fromJson(mainTimeZoneJSON, TimeZoneEntityList.TimeZoneEntity.class);
            } catch (Exception e) {
                // Clear old json and reset the main time zone
                FrachtApp.getSharedPrefs().removeMainTimeZone();
                mainTimeZoneEntity = null;
            }
        } else {
            mainTimeZoneEntity = null;
        }

        initMainTimezone();
    }

    private void saveMainTimeZone() {
        FrachtApp.getSharedPrefs().putMainTimeZone(new Gson().toJson(mainTimeZoneEntity));
    }

    private void initMainTimezone() {

        // Formats are reapplied on every call, so the header is correct whichever branch below
        // runs.
        timezone_date.setFormat("EEE, dd.MM");
        timezone_zone.setFormat("zzzz, z");

        if (mainTimeZoneEntity != null) {
            timezone_town.setText(mainTimeZoneEntity.getCity());
            timezone_date.setDateTimeZone(mainTimeZoneEntity.getTimeZoneId());
            timezone_time.setDateTimeZone(mainTimeZoneEntity.getTimeZoneId());
            timezone_zone.setDateTimeZone(mainTimeZoneEntity.getTimeZoneId());
            // Raw offset is taken in seconds and split into whole hours and leftover minutes. For
            // -19800: hours = 19800 / 3600 = 5, min = (19800 - 18000) / 60 = 30, giving "(-5h
            // 30m)". For 7200 the zero minutes are dropped, giving "(+2h)". For 0 there is no
            // sign, giving "(0h)".
            int offset = mainTimeZoneEntity.getRawOffset();
            int hours = Math.abs(offset) / 3600;
            int min = (Math.abs(offset) - (hours * 3600)) / 60;
            timezone_zone.setAdditionalTextAfterTime("(" + (offset > 0 ? "+" : (offset == 0 ? "" : "-")) + hours + "h" + (min > 0 ? " " + min + "m" : "") + ")");

            // The weather request starts 200 ms later, and an answer that comes after the view is
            // gone is dropped. On success, the icon is shown only when a weather code is present.
            // When the observation is null, the text view becomes visible but keeps its previous
            // text. On failure, both icon and text are hidden.
            new Handler().postDelayed(() -> weatherCache.getWeather(mainTimeZoneEntity,
                    weatherModel -> {
                        if (getView() == null)
                            return;
                        mainWeatherText.setVisibility(View.VISIBLE);
                        WeatherModel.CurrentObservation currentObservation = weatherModel.getCurrentObservation();
                        if (currentObservation != null && currentObservation.getWeatherCode() != null) {
                            int resource = Constants.getWeatherIcon(currentObservation.getWeatherCode(), currentObservation.getIsDay());
                            Glide.with(requireContext())
                                    .load(resource)
                                    .into(mainWeatherIcon);
                            mainWeatherIcon.setVisibility(View.VISIBLE);
                        } else {
                            mainWeatherIcon.setVisibility(View.GONE);
                        }
                        if (currentObservation != null) {
                            mainWeatherText.setText(getString(R.string.weather_temp_format, currentObservation.getTemperatureC(), currentObservation.getTemperatureF()));
                        }
                    },
                    () -> {
                        if (getView() == null)
                            return;
                        mainWeatherIcon.setVisibility(View.GONE);
                        mainWeatherText.setVisibility(View.GONE);
                    }, null), 200);
        } else {
            // With no main zone the weather views are hidden, the town reads "not set", all three
            // clocks run on UTC, and the offset suffix is cleared.
            mainWeatherIcon.setVisibility(View.GONE);
            mainWeatherText.setVisibility(View.GONE);
            timezone_town.setText(R.string.notset);
            timezone_date.setDateTimeZone(DateTimeZone.UTC);
            timezone_time.setDateTimeZone(DateTimeZone.UTC);
            timezone_zone.setDateTimeZone(DateTimeZone.UTC);
            timezone_zone.setAdditionalTextAfterTime(null);
        }

    }

    private boolean checkInternet() {
        // When offline, an error dialog is shown and false is returned, so the caller skips the
        // download.
        boolean online = getCoreNavigationActivity().isOnline();
        if (!online) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                    .setTitle(R.string.error)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel())
                    .create();

            alertDialog.setMessage(getString(R.string.no_internet_connection));
            alertDialog.show();
        }
        return online;
    }


    private void showFindLocationFragment(boolean edit) {
        ((BaseMainActivity)getActivity()).showFindLocationFragment(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // The request link is built from the chosen place's coordinates and the current
                // time in whole Unix seconds.
                String link = Constants.getGoogleTimeZoneApiLink(place.getLatLng(), System.currentTimeMillis() / 1000);

                if (checkInternet()) {
                    try {
                        // The progress view is shown before the task starts and hidden when its
                        // result arrives.
                        new TimeZoneLoaderTask(getContext()) {
                            @Override
                            protected void onPreExecute() {
                                showProgressIndicator();
                            }

                            @Override
                            protected void onPostExecute(TimeZoneDto timeZoneDto) {
                                hideProgressIndicator();

                                // The entity combines the place's name and coordinates with the
                                // offset, zone id and zone name from the downloaded data.
                                TimeZoneEntityList.TimeZoneEntity timeZoneEntity = new TimeZoneEntityList.TimeZoneEntity(
                                        place.getName().toString(),
                                        place.getLatLng().latitude,
                                        place.getLatLng().longitude,
                                        timeZoneDto.getRawOffset(),
                                        timeZoneDto.getTimeZoneId(),
                                        timeZoneDto.getTimeZoneName());

                                // In add mode the entity goes into both the backing list and the
                                // adapter, then the list is saved. In edit mode it replaces the
                                // main zone, which is saved and redrawn, and the list is reloaded
                                // from preferences, rebuilding the adapter.
                                if (!edit) {
                                    timeZoneEntityList.getTimeZoneEntities().add(timeZoneEntity);
                                    timeZoneAdapter.addItem(timeZoneEntity);
                                    saveTimeZoneList();
                                    checkEmptines();
                                } else {
                                    mainTimeZoneEntity = timeZoneEntity;
                                    saveMainTimeZone();
                                    initMainTimezone();
                                    loadTimeZoneList();
                                }

                            }
                        }.execute(link);
                    } catch (Exception e) {
                        // Reached when creating or starting the task throws; the user gets a data
                        // loading error dialog instead.
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                                .setTitle(R.string.error)
                                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel())
                                .create();

                        alertDialog.setMessage(getString(R.string.data_loading_error));

                        alertDialog.show();
                    }
                }
            }

            @Override
            public void onError(com.google.android.gms.common.api.Status status) {

            }
        });

    }

    private void checkEmptines() {
        // Emptiness is judged by the adapter's row count, not by the backing list.
        if (timeZoneAdapter.getItemCount() == 0)
            showNoDataInfo();
        else
            hideNoDataInfo();
    }

    @SuppressWarnings("unused")
    @OnClick(R2.id.addNewButton)
    protected void onAddNewButtonClick() {
        // The add button opens the place search in add mode, so the result is appended to the
        // list.
        showFindLocationFragment(false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.nav_world_time_zone_converter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_world_time_zone_converter;
    }

    protected void showNoDataInfo() {
        no_data_info.setVisibility(View.VISIBLE);
    }

    protected void hideNoDataInfo() {
        no_data_info.setVisibility(View.GONE);
    }

    @Override
    public void showProgressIndicator() {
        // Shows the progress view while the time zone download runs.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressIndicator() {
        progress.setVisibility(View.GONE);
    }
}
