package pl.dravenor.fracht.core.model;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The events answer of the Google Calendar API for a holiday calendar; only the fields the holiday
 * screen shows are mapped.
 */
public class HolidayCalendar {

    private List<CalendarItem> items;

    public List<CalendarItem> getItems() {
        return items;
    }

    /**
     * One holiday: its name and its all-day start date.
     */
    public static class CalendarItem implements Comparable<CalendarItem> {

        private String summary;
        private Start start;

        public String getSummary() {
            return summary;
        }

        public Start getStart() {
            return start;
        }

        @Override
        public int compareTo(@NonNull CalendarItem other) {
            // "yyyy-MM-dd" texts sort the same way as the dates they name.
            return start.getDate().compareTo(other.start.getDate());
        }
    }

    /**
     * Start of an all-day event; date is "yyyy-MM-dd".
     */
    public static class Start {

        private String date;

        public String getDate() {
            return date;
        }
    }
}
