/*
 * Builds the request URLs for a time zone lookup, current weather and public holiday calendars,
 * and picks a drawable for a weather code. Everything is static. The two public calendar methods
 * turn a year, or a year and a month, into a half-open range of UTC timestamps through day(). They
 * hand that range to one private builder that encodes the calendar id and appends the key. The two
 * country arrays are read together by index.
 */
package pl.dravenor.fracht.core;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Web API addresses, weather icons and the holiday calendars of the supported countries.
 */
public class Constants {

    private static final String GOOGLE_API_KEY = "YOUR_API_KEY";
    private static final String WEATHER_API_KEY = "YOUR_API_KEY";

    /**
     * Country names and their public holiday calendars; a name and its calendar share an index.
     */
    public static final String[] calendarsNames = {
            "Poland", "Germany", "France", "Spain", "Italy",
            "United Kingdom", "United States", "Netherlands", "Czech Republic", "Japan"};
    /**
     * Must keep the same length and order as calendarsNames, since one index selects both a
     * country's name and its calendar id.
     */
    public static final String[] calendars = {
            "en.polish#holiday@group.v.calendar.google.com",
            "en.german#holiday@group.v.calendar.google.com",
            "en.french#holiday@group.v.calendar.google.com",
            "en.spain#holiday@group.v.calendar.google.com",
            "en.italian#holiday@group.v.calendar.google.com",
            "en.uk#holiday@group.v.calendar.google.com",
            "en.usa#holiday@group.v.calendar.google.com",
            "en.dutch#holiday@group.v.calendar.google.com",
            "en.czech#holiday@group.v.calendar.google.com",
            "en.japanese#holiday@group.v.calendar.google.com"};

    /**
     * The location goes out as "latitude,longitude", and seconds is sent unchanged as the
     * timestamp parameter.
     */
    public static String getGoogleTimeZoneApiLink(LatLng latLng, long seconds) {
        return "https://maps.googleapis.com/maps/api/timezone/json?location=" + latLng.latitude + "," + latLng.longitude
                + "&timestamp=" + seconds + "&key=" + GOOGLE_API_KEY;
    }

    /**
     * The query is the same "latitude,longitude" pair, in the order LatLng stores them.
     */
    public static String getWeatherLink(LatLng latLng) {
        return "http://api.weatherstack.com/current?access_key=" + WEATHER_API_KEY + "&query=" + latLng.latitude + "," + latLng.longitude;
    }

    /**
     * Events of the calendar in the given month (1-12) of the year.
     */
    public static String getGoogleCalenderApiLink(String calendarId, int year, int month) {
        // December rolls over into January of the next year: year 2024, month 12 gives
        // 2024-12-01T00:00:00Z to 2025-01-01T00:00:00Z, while month 3 gives 2024-03-01 to
        // 2024-04-01; the end is the first instant after the month.
        String timeMax = month == 12 ? day(year + 1, 1) : day(year, month + 1);
        return getGoogleCalenderApiLink(calendarId, day(year, month), timeMax);
    }

    /**
     * Events of the calendar in the whole year.
     */
    public static String getGoogleCalenderApiLink(String calendarId, int year) {
        // The year runs from January 1 to January 1 of the next year, e.g. 2024 gives
        // 2024-01-01T00:00:00Z to 2025-01-01T00:00:00Z.
        return getGoogleCalenderApiLink(calendarId, day(year, 1), day(year + 1, 1));
    }

    private static String getGoogleCalenderApiLink(String calendarId, String timeMin, String timeMax) {
        // The calendar ids contain '#' and '@', and an unencoded '#' would cut the URL short as a
        // fragment, so the id is percent-encoded; the timestamps need no encoding.
        return "https://www.googleapis.com/calendar/v3/calendars/" + Uri.encode(calendarId) + "/events?timeMin=" + timeMin
                + "&timeMax=" + timeMax + "&key=" + GOOGLE_API_KEY;
    }

    private static String day(int year, int month) {
        // Locale.US keeps the digits ASCII whatever the device locale. The result is always
        // midnight UTC on day 1. The month is not range-checked here, which is why the callers do
        // the December rollover themselves.
        return String.format(Locale.US, "%04d-%02d-01T00:00:00Z", year, month);
    }

    /**
     * Icon for a weather code of the current weather API; isDay is "yes" or "no".
     */
    public static int getWeatherIcon(Integer weatherCode, String isDay) {
        // weatherCode is unboxed, so a null code throws a NullPointerException; any code not
        // listed below falls to the cloud icon.
        switch (weatherCode) {
            case 113:
                // Only this code depends on isDay: just the exact string "no" gives the night
                // icon, so "yes", null or any other value gives the day icon.
                return "no".equals(isDay) ? R.drawable.weather_clear_night : R.drawable.weather_clear_day;
            case 143:
            case 248:
            case 260:
                return R.drawable.weather_fog;
            case 176:
            case 263:
            case 266:
            case 281:
            case 284:
            case 293:
            case 296:
            case 299:
            case 302:
            case 305:
            case 308:
            case 311:
            case 314:
            case 353:
            case 356:
            case 359:
                return R.drawable.weather_rain;
            case 179:
            case 182:
            case 185:
            case 227:
            case 230:
            case 317:
            case 320:
            case 323:
            case 326:
            case 329:
            case 332:
            case 335:
            case 338:
            case 350:
            case 362:
            case 365:
            case 368:
            case 371:
            case 374:
            case 377:
                return R.drawable.weather_snow;
            case 200:
            case 386:
            case 389:
            case 392:
            case 395:
                return R.drawable.weather_storm;
            default:
                return R.drawable.weather_cloud;
        }
    }
}
