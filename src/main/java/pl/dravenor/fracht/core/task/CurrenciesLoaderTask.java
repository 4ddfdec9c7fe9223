/*
 * Builds a list of CurrencyDetails, sorted by id, from a currency JSON response. Each value under
 * the top-level "results" object is read as a CurrencyModel, banned ids are dropped, and a flag
 * resource id is attached when the XML map has one for that id. parseResult is the JsonLoader hook
 * that receives the raw response. A null response yields null, not an empty list.
 */
package pl.dravenor.fracht.core.task;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.CurrencyDetails;
import pl.dravenor.fracht.core.model.CurrencyModel;
import pl.dravenor.fracht.core.util.XmlMapParser;

public class CurrenciesLoaderTask extends JsonLoader<List<CurrencyDetails>> {

    /**
     * Ids in this list are skipped while the list is built. "XDR" is its only entry.
     */
    private final List<String> BANNED_CURRENCIES = Arrays.asList("XDR");

    public CurrenciesLoaderTask(Context context) {
        super(context);
    }

    @Override
    protected List<CurrencyDetails> parseResult(@Nullable String result) {
        List<CurrencyDetails> currencyDetailsList = null;
        if (result != null) {
            final Gson gson = new Gson();

            final JsonParser jsonParser = new JsonParser();
            final JsonObject currencyJsonObj = jsonParser.parse(result).getAsJsonObject();
            // Only the values of "results" are used; each id comes from the value, not from the
            // key. A response without "results" fails here.
            final JsonObject results = currencyJsonObj.get("results").getAsJsonObject();
            final Set<Map.Entry<String, JsonElement>> entries = results.entrySet();

            currencyDetailsList = new ArrayList<>();

            // Loaded on each parse, this maps a currency id to an integer resource. It may be
            // null, and the loop allows for that.
            Map<String, Integer> currencyFlagMap = XmlMapParser.getHashMapResource(getContext(), R.xml.currency_flag_map);

            for (Map.Entry<String, JsonElement> entry : entries) {
                final JsonObject currency = entry.getValue().getAsJsonObject();
                final CurrencyModel currencyModel = gson.fromJson(currency, CurrencyModel.class);

                if (!BANNED_CURRENCIES.contains(currencyModel.getId())) {
                    // The flag id starts at 0 and stays 0 when the map is missing or has no entry
                    // for this id.
                    final CurrencyDetails currencyDetails = new CurrencyDetails(
                            currencyModel.getId(),
                            0,
                            currencyModel.getCurrencySymbol(),
                            currencyModel.getCurrencyName());

                    if (currencyFlagMap != null) {
                        final Integer flagId = currencyFlagMap.get(currencyModel.getId());
                        if (flagId != null) {
                            currencyDetails.setFlagId(flagId);
                        }
                    }

                    currencyDetailsList.add(currencyDetails);
                }
            }

            // Sorted by id in natural String order, so EUR comes before PLN, which comes before
            // USD.
            Collections.sort(currencyDetailsList, (o1, o2) -> o1.getId().compareTo(o2.getId()));
        }
        return currencyDetailsList;
    }
}
