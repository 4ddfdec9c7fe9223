/*
 * Wraps one private preference file named after the package plus a suffix. Each get() builds a new
 * wrapper, but all of them read and write the same file. The string getters return null when
 * nothing is stored, and the country getter returns 0. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background.
 */
package pl.dravenor.fracht.core.dataaccess;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored JSON of the time zone screen, the weather cache and the chosen holiday country.
 */
public class SharedPrefs {
    private static final String PREFERENCE_FILE_KEY = ".SHARED_PREFS";

    /**
     * These key strings are what sits on disk; changing one orphans the values saved under the old
     * key, so MAIN_TIME_ZONE keeps "mineTimeZone".
     */
    private static final String WEATHER_DATA = "weatherData";
    private static final String MAIN_TIME_ZONE = "mineTimeZone";
    private static final String TIME_ZONES = "timeZones";
    private static final String SELECTED_COUNTRY = "selectedCountry";

    private final SharedPreferences mPref;

    private SharedPrefs(Context context) {
        mPref = context.getSharedPreferences(context.getPackageName() + PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    public static SharedPrefs get(Context context) {
        return new SharedPrefs(context);
    }

    public String getWeatherData() {
        return mPref.getString(WEATHER_DATA, null);
    }

    public void putWeatherData(String weatherData) {
        mPref.edit().putString(WEATHER_DATA, weatherData).apply();
    }

    public String getMainTimeZone() {
        return mPref.getString(MAIN_TIME_ZONE, null);
    }

    public void putMainTimeZone(String mainTimeZone) {
        mPref.edit().putString(MAIN_TIME_ZONE, mainTimeZone).apply();
    }

    public void removeMainTimeZone() {
        mPref.edit().remove(MAIN_TIME_ZONE).apply();
    }

    public String getTimeZones() {
        return mPref.getString(TIME_ZONES, null);
    }

    public void putTimeZones(String timeZones) {
        mPref.edit().putString(TIME_ZONES, timeZones).apply();
    }

    public void removeTimeZones() {
        mPref.edit().remove(TIME_ZONES).apply();
    }

    public int getSelectedCountry() {
        return mPref.getInt(SELECTED_COUNTRY, 0);
    }

    public void putSelectedCountry(int position) {
        mPref.edit().putInt(SELECTED_COUNTRY, position).apply();
    }
}
