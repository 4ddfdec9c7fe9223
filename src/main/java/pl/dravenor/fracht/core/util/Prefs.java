/*
 * Gives the whole process one wrapper over a private SharedPreferences file named after the
 * package plus ".PREFS". The file holds the selected drawer item and a cached currency-exchange
 * JSON string. initialize(Context) must run before getInstance, which otherwise throws
 * IllegalStateException. Calling initialize again replaces the instance. Writes use apply, so they
 * reach disk asynchronously.
 */
package pl.dravenor.fracht.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import pl.dravenor.fracht.core.model.ExchangeModel;

public class Prefs {
    private static final String TAG = Prefs.class.getSimpleName();
    private static final String PREFERENCE_FILE_KEY = ".PREFS";

    private static final String PREF_CURRENT_SELECTED_DRAWER_ITEM = "prefCurrentSelectedDrawerItem";
    private static final String PREF_CURRENCY_EXCHANGE_CACHE = "prefCurrencyExchangeCache";

    private static Prefs sInstance;

    private final SharedPreferences mPref;


    private Prefs(Context context) {
        // For example, package "a.b" gives the file name "a.b.PREFS".
        final String prefFileKey = context.getPackageName() + PREFERENCE_FILE_KEY;
        mPref = context.getSharedPreferences(prefFileKey, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        sInstance = new Prefs(context);
    }

    public static synchronized Prefs getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(TAG + " is not initialized, call initialize(Context) method first.");
        }
        return sInstance;
    }

    public void clearSharedPrefs() {
        // Removes every key in this file, including the drawer item and the exchange cache.
        mPref.edit().clear().apply();
    }

    public void saveCurrentSelectedDrawerItem(int menuId) {
        mPref.edit().putInt(PREF_CURRENT_SELECTED_DRAWER_ITEM, menuId).apply();
    }

    public int getCurrentSelectedDrawerItem() {
        // Returns 4 when nothing has been saved yet.
        return mPref.getInt(PREF_CURRENT_SELECTED_DRAWER_ITEM, 4);
    }

    public void addCurrencyExchange(String currencyExchangeJson, String baseKey) {
        String cachedCurrencies = getCachedCurrenciesExchange();
        if (cachedCurrencies != null) {
            final JsonParser jsonParser = new JsonParser();
            final JsonArray currencyJsonArray = jsonParser.parse(cachedCurrencies).getAsJsonArray();
            final Gson gson = new Gson();

            for (JsonElement jsonElement : currencyJsonArray) {
                ExchangeModel exchangeModel = gson.fromJson(jsonElement, ExchangeModel.class);
                if (exchangeModel.getBase().equals(baseKey)) {

                }
            }
        }
    }

    private void saveCurrencyExchange(String currencyExchangeList) {
        mPref.edit().putString(PREF_CURRENCY_EXCHANGE_CACHE, currencyExchangeList).apply();
    }

    public String getCachedCurrenciesExchange() {
        // Returns null when no exchange cache has been stored.
        return mPref.getString(PREF_CURRENCY_EXCHANGE_CACHE, null);
    }
}
