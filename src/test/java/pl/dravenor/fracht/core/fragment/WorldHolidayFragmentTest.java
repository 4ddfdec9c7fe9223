/*
 * Checks the world holiday screen against calendar event answers that TestApi serves on the
 * calendar path. items builds that JSON from summary and date pairs. Each test opens the screen
 * from the drawer, waits until the adapter holds the expected number of rows, and reads rows or
 * summaries back. Dates are built from the current day, so the tests hold in any month: only the
 * shown month's events are listed, in date order, and the annual radio widens this to the year.
 */
package pl.dravenor.fracht.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dravenor.fracht.TestApi;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.adapter.HolidayAdapter;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WorldHolidayFragmentTest {

    /**
     * Path prefix under which the calendar answer is registered.
     */
    private static final String CALENDAR_API = "/calendar/v3/calendars/";

    /** Opens the holidays screen from the drawer (link type 9). */
    private static WorldHolidayFragment open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(9, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (WorldHolidayFragment) activity.getSupportFragmentManager().findFragmentByTag(WorldHolidayFragment.TAG);
    }

    /** An events answer; the arguments are pairs of summary and start date. */
    private static String items(Object... summaryAndDate) {
        // Arguments must come in pairs, since an odd count reads past the end of the array and
        // throws; dates go in through toString, which for LocalDate gives ISO yyyy-MM-dd.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < summaryAndDate.length; i += 2) {
            items.add("{\"summary\":\"" + summaryAndDate[i] + "\",\"start\":{\"date\":\"" + summaryAndDate[i + 1] + "\"}}");
        }
        return "{\"items\":[" + String.join(",", items) + "]}";
    }

    /**
     * Reads each row's summary through the adapter rather than through views, so rows need not be
     * laid out.
     */
    private static List<String> summaries(HolidayAdapter adapter) {
        List<String> summaries = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            summaries.add(adapter.getCalendarItem(i).getSummary());
        }
        return summaries;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheHolidaysOfTheCurrentMonth() throws Exception {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        try (TestApi api = new TestApi()) {
            api.answer(CALENDAR_API, items("Labour Day", first));
            WorldHolidayFragment fragment = open();
            RecyclerView list = fragment.recyclerView;
            TestApi.waitUntil(() -> list.getAdapter().getItemCount() == 1);

            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // The first of the month shows as MM/01/yyyy, e.g. month 3 gives 03/01/ followed by
            // the year.
            assertEquals(String.format(Locale.US, "%02d/01/%d", first.getMonthValue(), first.getYear()), text(row, R.id.holiday_item_date));
            assertEquals(first.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), text(row, R.id.holiday_item_day));
            assertEquals("Labour Day", text(row, R.id.holiday_item_summary));
            // With a row present, the no-data message stays hidden.
            assertEquals(View.GONE, fragment.no_data_info.getVisibility());
        }
    }

    @Test
    public void keepsOnlyTheSelectedMonthOrYearInDateOrder() throws Exception {
        LocalDate today = LocalDate.now();
        int month = today.getMonthValue();
        // January is used as the other month unless the current month is January, then February,
        // so it always differs from month.
        int otherMonth = month == 1 ? 2 : 1;
        try (TestApi api = new TestApi()) {
            api.answer(CALENDAR_API, items(
                    "Late", today.withDayOfMonth(20),
                    "Next year", today.plusYears(1).withDayOfMonth(5),
                    "Early", today.withDayOfMonth(3),
                    "Other month", LocalDate.of(today.getYear(), otherMonth, 10)));
            WorldHolidayFragment fragment = open();
            HolidayAdapter adapter = (HolidayAdapter) fragment.recyclerView.getAdapter();

            // Only Early on day 3 and Late on day 20 fall in the current month and year, and they
            // come out sorted by date even though Late was served first.
            TestApi.waitUntil(() -> adapter.getItemCount() == 2);
            assertEquals(Arrays.asList("Early", "Late"), summaries(adapter));

            // With the annual choice the other month's event joins while next year's stays out;
            // Other month comes first only when its month is earlier.
            fragment.annuallyRadio.performClick();
            TestApi.waitUntil(() -> adapter.getItemCount() == 3);
            assertEquals(otherMonth < month
                    ? Arrays.asList("Other month", "Early", "Late")
                    : Arrays.asList("Early", "Late", "Other month"), summaries(adapter));
        }
    }
}
