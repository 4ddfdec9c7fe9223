/*
 * Exercises the world time zone converter, the screen the main activity shows at start, under
 * Robolectric with TestApi answering the time zone and weather requests. Each test writes the
 * stored main zone and list through save, builds a fresh activity with start, and reads the header
 * views and the RecyclerView rows. The stored data lives in static SharedPrefs, so a second start
 * acts as a restart that reloads it. chooseWarsaw picks a place through the autocomplete
 * fragment's search box and list. reset runs before each test to clear static state that would
 * otherwise carry over between tests.
 */
package pl.dravenor.fracht.core.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pl.dravenor.fracht.TestApi;
import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.TimeZoneEntityList;
import pl.dravenor.fracht.core.model.TimeZoneEntityList.TimeZoneEntity;
import pl.dravenor.fracht.core.viewholder.TimeZoneViewHolder;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WorldTimeZoneConverterFragmentTest {

    private MainActivity activity;

    @Before
    public void reset() throws Exception {
        // SharedPrefs and ButterKnife's click debouncing are static and outlive a test.
        save(null);
        FrachtApp.getSharedPrefs().putWeatherData(null);
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Reflection sets ButterKnife's static enabled flag back to true, so a click in this test
        // is not ignored because an earlier test's click left the flag off.
        enabled.set(null, true);
    }

    @Test
    public void editButtonSetsTheMainZoneThatIsBackAfterARestart() throws Exception {
        try (TestApi api = serve()) {
            View view = start();
            // With no stored main zone the header shows "Not set".
            assertEquals("Not set", text(view, R.id.timezone_town));

            chooseWarsaw(view.findViewById(R.id.editButton));
            TestApi.waitUntil(() -> text(view, R.id.timezone_town).equals("Warsaw"));
            // The extra 300 ms let the delayed work after the pick run before the test waits for
            // the weather answer of 3 °C, shown next to 3 × 9/5 + 32 = 37.4 °F.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            TestApi.waitUntil(() -> text(view, R.id.weather_main_text).equals("3 °C / 37.4 °F"));
            assertEquals(View.VISIBLE, view.findViewById(R.id.weather_main_icon).getVisibility());

            View again = start();
            assertEquals("Warsaw", text(again, R.id.timezone_town));
            // Warsaw's raw offset of 3600 s shows as +1h.
            assertTrue(text(again, R.id.timezone_zone).endsWith("(+1h)"));
        }
    }

    @Test
    public void addButtonAddsARow() throws Exception {
        // London at offset 0 is the main zone, so the added Warsaw row differs by +1h.
        save(zone("London", 0, "Europe/London"));
        try (TestApi api = serve()) {
            View view = start();
            chooseWarsaw(view.findViewById(R.id.addNewButton));
            TestApi.waitUntil(() -> row(view, 0) != null);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            TimeZoneViewHolder row = row(view, 0);
            TestApi.waitUntil(() -> text(row.getWeatherText()).equals("3 °C"));
            assertEquals("37.4 °F", text(row.getTempF()));
            assertEquals("Warsaw", text(row.getLocationName()));
            assertEquals("Central European Standard Time", text(row.getLocationTimeZoneName()));
            assertEquals("+1h", text(row.getLocationDifTime()));
            // The added zone is also written to the stored time zones, not only shown.
            assertTrue(FrachtApp.getSharedPrefs().getTimeZones().contains("Europe/Warsaw"));
        }
    }

    @Test
    public void removeButtonDeletesARow() throws Exception {
        save(null, zone("Warsaw", 3600, "Europe/Warsaw"), zone("Tokyo", 32400, "Asia/Tokyo"));
        try (TestApi api = serve()) {
            View view = start();
            // Row 0 is Warsaw, since the list was saved with no main zone.
            row(view, 0).getRemoveButton().performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

            assertEquals(1, ((RecyclerView) view.findViewById(R.id.list)).getAdapter().getItemCount());
            assertEquals("Tokyo", text(row(view, 0).getLocationName()));
            assertFalse(FrachtApp.getSharedPrefs().getTimeZones().contains("Warsaw"));
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void headerShowsTheOffsetAndRowsTheDifferenceToTheMainZone() throws Exception {
        TimeZoneEntity kolkata = zone("Kolkata", 19800, "Asia/Kolkata");
        // Kolkata, +5h 30m (19800 s), is the main zone and also the last row. Dubai at 14400 s
        // (4h) is 1h 30m behind it, Tokyo at 32400 s (9h) is 3h 30m ahead, and Kolkata's own row
        // is 0h.
        save(kolkata, zone("Dubai", 14400, "Asia/Dubai"), zone("Tokyo", 32400, "Asia/Tokyo"), kolkata);
        // Joda's clock moves on by a millisecond at each read, so the rows' two readings differ.
        long[] clock = {System.currentTimeMillis()};
        DateTimeUtils.setCurrentMillisProvider(() -> clock[0]++);
        // With UTC as Joda's default, the check below tells whether the screen changed the default
        // zone.
        DateTimeZone.setDefault(DateTimeZone.UTC);
        try (TestApi api = serve()) {
            View view = start();
            // Rows and ticking timers leave the process-wide default zone alone.
            assertEquals(DateTimeZone.UTC, DateTimeZone.getDefault());
            assertTrue(text(view, R.id.timezone_zone).endsWith("(+5h 30m)"));
            assertEquals("-1h 30m", text(row(view, 0).getLocationDifTime()));
            assertEquals("+3h 30m", text(row(view, 1).getLocationDifTime()));
            assertEquals("0h", text(row(view, 2).getLocationDifTime()));

            // A negative half-hour offset, -12600 s, checks both the sign and the minutes: -3h
            // 30m.
            save(zone("St Johns", -12600, "America/St_Johns"));
            assertTrue(text(start(), R.id.timezone_zone).endsWith("(-3h 30m)"));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void leavingTheScreenBeforeItsDelayedWorkIsSafe() throws Exception {
        save(zone("Warsaw", 3600, "Europe/Warsaw"));
        try (TestApi api = serve()) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(13, 0);
            activity.getSupportFragmentManager().executePendingTransactions();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            // Idling 300 ms runs that delayed work with the converter gone; the wait for a
            // "removeTime" entry in the stored weather data shows the work ran through, and the
            // title shows the other screen is still up.
            TestApi.waitUntil(() -> FrachtApp.getSharedPrefs().getWeatherData().contains("removeTime"));
            assertEquals("Units converter", activity.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void aRowRecycledBeforeItsWeatherArrivesKeepsItsOwnWeather() throws Exception {
        // At latitude 60 and longitude 11, Oslo's request carries query 60.0,11.0 and gets -4 °C,
        // while rows from zone() at 10, 20 get the general 3 °C answer.
        TimeZoneEntity last = new TimeZoneEntity("Oslo", 60, 11, 3600, "Europe/Oslo", "Oslo Time");
        save(null, last);
        try (TestApi api = serve().answer("/current?access_key=YOUR_API_KEY&query=60.0,11.0",
                "{\"current\":{\"temperature\":-4,\"weather_code\":113,\"weather_icons\":[\"x\"],\"is_day\":\"yes\"}}")) {
            View view = start();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            TestApi.waitUntil(() -> text(row(view, 0).getWeatherText()).equals("-4 °C"));

            // Oslo's weather is cached now: its row gets it at once, while the other rows' loads are out.
            TimeZoneEntity[] rows = new TimeZoneEntity[20];
            for (int i = 0; i < 19; i++)
                rows[i] = zone("Town " + i, 0, "Europe/London");
            rows[19] = last;
            // 19 London rows with Oslo last, which the fresh activity below loads.
            save(null, rows);
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.list);
            // Scrolling to the end at once reuses the top rows' holders before their loads start.
            list.scrollBy(0, 100000);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            TestApi.waitUntil(() -> text(row(list, 18).getWeatherText()).equals("3 °C"));
            // Row 19 keeps Oslo's cached -4 °C rather than the 3 °C meant for the row whose holder
            // it took over.
            assertEquals("-4 °C", text(row(list, 19).getWeatherText()));
        }
    }

    /**
     * Answers used by most tests: time zone lookups return Warsaw at +1h, and weather requests
     * return 3 °C.
     */
    private static TestApi serve() throws Exception {
        return new TestApi()
                .answer("/maps/api/timezone/json", "{\"rawOffset\":3600,\"timeZoneId\":\"Europe/Warsaw\",\"timeZoneName\":\"Central European Standard Time\"}")
                .answer("/current", "{\"current\":{\"temperature\":3,\"weather_code\":113,\"weather_icons\":[\"x\"],\"is_day\":\"yes\"}}");
    }

    private static TimeZoneEntity zone(String city, int rawOffset, String id) {
        // Every zone built here has the coordinates 10, 20 and the display name of the city plus "
        // Time".
        return new TimeZoneEntity(city, 10, 20, rawOffset, id, city + " Time");
    }

    /**
     * A null main zone is written by Gson as null; the entries become the stored list in the given
     * order.
     */
    private static void save(TimeZoneEntity main, TimeZoneEntity... entries) {
        FrachtApp.getSharedPrefs().putMainTimeZone(new Gson().toJson(main));
        TimeZoneEntityList list = new TimeZoneEntityList();
        list.getTimeZoneEntities().addAll(Arrays.asList(entries));
        FrachtApp.getSharedPrefs().putTimeZones(new Gson().toJson(list));
    }

    private View start() {
        // Each call builds a new activity over the same static prefs, so a second call acts as a
        // restart.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The edit button gets its listener after 200 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity.getSupportFragmentManager().findFragmentByTag(WorldTimeZoneConverterFragment.TAG).getView();
    }

    /**
     * Opens the place search with the button, types "war" and taps the Warsaw row.
     */
    private void chooseWarsaw(View button) {
        button.performClick();
        shadowOf(getMainLooper()).idle();
        ViewGroup search = null;
        // The loop keeps the last AutocompleteSupportFragment it finds; if there is none, search
        // stays null and the lines below throw.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AutocompleteSupportFragment) {
                search = (ViewGroup) fragment.getView();
            }
        }
        ((EditText) search.getChildAt(0)).setText("war");
        ListView list = (ListView) search.getChildAt(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View warsaw = list.getChildAt(0);
        assertEquals("Warsaw", text((TextView) warsaw));
        // performItemClick fires the list's item click for position 0 with id 0.
        list.performItemClick(warsaw, 0, 0);
    }

    private static TimeZoneViewHolder row(View view, int position) {
        // Null when the position has no laid-out holder, which is why tests wait for row(...) !=
        // null or use a tall screen.
        return (TimeZoneViewHolder) ((RecyclerView) view.findViewById(R.id.list)).findViewHolderForAdapterPosition(position);
    }

    private static String text(View view, int id) {
        return text((TextView) view.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
