/*
 * Serves weather per location from a cache kept both in memory and as one Gson JSON string in
 * SharedPrefs, and goes to the network only on a miss. Each getWeather first reloads the cache
 * from SharedPrefs and drops expired entries. It then either hands back the cached model or starts
 * a WeatherLoaderTask, whose result is stored with a two-hour expiry and passed to the callbacks.
 * Entries are keyed by LatLng.toString(). The locker guards each reload, add and removal, and
 * error dialogs go on the activity when it is offline.
 */
package pl.dravenor.fracht.core.util;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pl.dravenor.fracht.core.Constants;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.activity.CoreNavigationActivity;
import pl.dravenor.fracht.core.dataaccess.SharedPrefs;
import pl.dravenor.fracht.core.fragment.ProgressIndicator;
import pl.dravenor.fracht.core.model.TimeZoneEntityList;
import pl.dravenor.fracht.core.model.WeatherModel;
import pl.dravenor.fracht.core.task.WeatherLoaderTask;

public class WeatherCache {
    private final CoreNavigationActivity coreNavigationActivity;
    private WeatherCacheData weatherCacheData;
    /**
     * Guards each replacement of weatherCacheData and each write of it back to SharedPrefs.
     */
    private final Object locker = new Object();
    /**
     * Kept so that a second no-connection dialog is not stacked while one is still showing.
     * errorDialog plays the same role for load errors.
     */
    private Dialog noConnection;
    private Dialog errorDialog;

    public WeatherCache(CoreNavigationActivity coreNavigationActivity) {
        this.coreNavigationActivity = coreNavigationActivity;
        // Loads and prunes the stored cache at once, so weatherCacheData is set before any other
        // method runs.
        loadWeatherData();
    }

    public void getWeather(TimeZoneEntityList.TimeZoneEntity timeZoneEntity, Actions.ActionParameter<WeatherModel> onResult, @Nullable Actions.Action onError, @Nullable ProgressIndicator progressIndicator) {
        getWeather(timeZoneEntity.getLatitude(), timeZoneEntity.getLongitude(), onResult, onError, progressIndicator);
    }

    public void getWeather(final Double latitude, final Double longitude, Actions.ActionParameter<WeatherModel> onResult, @Nullable Actions.Action onError, @Nullable ProgressIndicator progressIndicator) {
        loadWeatherData();
        // The key is the LatLng string, so a lookup matches only when the coordinates print
        // identically.
        WeatherModel oldWeatherModel = weatherCacheData.weatherModelHashMap.get(new LatLng(latitude, longitude).toString());
        // A cached model without a weather code counts as a miss and is fetched again.
        if (oldWeatherModel == null || oldWeatherModel.getCurrentObservation().getWeatherCode() == null) {
            String url = Constants.getWeatherLink(new LatLng(latitude, longitude));

            boolean internet = checkInternet();
            // When offline, checkInternet has already shown a dialog, and neither onResult nor
            // onError is called.
            if (internet) {
                new WeatherLoaderTask(coreNavigationActivity) {
                    @Override
                    protected void onPreExecute() {
                        if (progressIndicator != null) {
                            progressIndicator.showProgressIndicator();
                        }
                    }

                    @Override
                    protected void onPostExecute(WeatherModel weatherModel) {
                        if (progressIndicator != null) {
                            progressIndicator.hideProgressIndicator();
                        }
                        // Without onError, any result, null included, goes to onResult, and a
                        // non-null one to the cache. With onError, a result needs a temperature
                        // and an icon.
                        if ((onError == null) || ((weatherModel != null && weatherModel.getCurrentObservation() != null && weatherModel.getCurrentObservation().getTemperatureC() != null && weatherModel.getCurrentObservation().getIcon() != null))) {
                            if (weatherModel != null)
                                addToCache(new LatLng(latitude, longitude), weatherModel);
                            onResult.doIt(weatherModel);
                        } else {
                            // showError shows its dialog only if the device is offline at this
                            // moment. Otherwise only onError runs.
                            onError.doIt();
                            showError();
                        }
                    }
                }.execute(url);
            }
        } else {
            // A cache hit is delivered at once on the calling thread, without touching the
            // progress indicator.
            onResult.doIt(oldWeatherModel);
        }
    }

    /**
     * Removes the entry with the same string key and rewrites the whole cache to SharedPrefs.
     */
    public void removeFromCache(LatLng latLng) {
        synchronized (locker) {
            weatherCacheData.weatherModelHashMap.remove(latLng.toString());
            SharedPrefs.get(coreNavigationActivity).putWeatherData(new Gson().toJson(weatherCacheData));
        }
    }

    /**
     * Returns the activity's online state. When it is offline, a no-internet dialog appears unless
     * one is already showing.
     */
    private boolean checkInternet() {
        boolean isOnline = coreNavigationActivity.isOnline();
        if (!isOnline) {
            if (noConnection == null || !noConnection.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(coreNavigationActivity, R.style.AlertDialogTheme)
                        .setTitle(R.string.error)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
                AlertDialog alertDialog = builder.create();
                alertDialog.setMessage(coreNavigationActivity.getString(R.string.no_internet_weather));
                noConnection = alertDialog;
                alertDialog.show();
            }
        }
        return isOnline;
    }

    /**
     * Follows the same pattern as checkInternet but uses the weather_error message, and shows
     * nothing while the device is online.
     */
    private boolean showError() {
        boolean isOnline = coreNavigationActivity.isOnline();
        if (!isOnline) {
            if (errorDialog == null || !errorDialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(coreNavigationActivity, R.style.AlertDialogTheme)
                        .setTitle(R.string.error)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
                AlertDialog alertDialog = builder.create();
                alertDialog.setMessage(coreNavigationActivity.getString(R.string.weather_error));
                errorDialog = alertDialog;
                alertDialog.show();
            }
        }
        return isOnline;
    }

    private void addToCache(LatLng latLng, WeatherModel weatherModel) {
        synchronized (locker) {
            // Expiry is now plus 1000 × 60 × 60 × 2 = 7,200,000 ms, which is two hours. The int
            // product fits without overflow.
            weatherModel.setRemoveTime(System.currentTimeMillis() + (1000 * 60 * 60 * 2));
            weatherCacheData.weatherModelHashMap.put(latLng.toString(), weatherModel);
            // The whole map is serialized again on every add, so storage matches the in-memory
            // state.
            SharedPrefs.get(coreNavigationActivity).putWeatherData(new Gson().toJson(weatherCacheData));
        }
    }

    private void loadWeatherData() {
        synchronized (locker) {
            String data = SharedPrefs.get(coreNavigationActivity).getWeatherData();
            // Missing or empty stored data starts an empty cache.
            if (data == null || TextUtils.isEmpty(data)) {
                weatherCacheData = new WeatherCacheData();
            } else {
                weatherCacheData = new Gson().fromJson(data, WeatherCacheData.class);
            }
            // Drops each entry whose removeTime is at or before now. Removal goes through the
            // iterator so the loop does not hit ConcurrentModificationException.
            for (Iterator<Map.Entry<String, WeatherModel>> it = weatherCacheData.weatherModelHashMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, WeatherModel> entry = it.next();
                if (entry.getValue().getRemoveTime() <= System.currentTimeMillis()) {
                    it.remove();
                }
            }
            // Writes the pruned map back, so expired entries are removed from storage as well.
            SharedPrefs.get(coreNavigationActivity).putWeatherData(new Gson().toJson(weatherCacheData));
        }
    }

    /**
     * Holds the map, keyed by LatLng string, that Gson stores as one JSON object. The constructor
     * gives a fresh cache an empty map.
     */
    class WeatherCacheData {
        private HashMap<String, WeatherModel> weatherModelHashMap;

        WeatherCacheData() {
            weatherModelHashMap = new HashMap<>();
        }
    }
}
