/*
 * Reads a JSON object whose keys have the form "FROM_TO" and whose values are numbers, and turns
 * it into an ExchangeModel. The part before the underscore becomes the base, and the part after it
 * keys a rate map. parseResult is the JsonLoader hook, and a null response gives null.
 */
package pl.dravenor.fracht.core.task;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.dravenor.fracht.core.model.ExchangeModel;

public class ExchangeLoaderTask extends JsonLoader<ExchangeModel> {

    public ExchangeLoaderTask(Context context) {
        super(context);
    }

    @Override
    protected ExchangeModel parseResult(@Nullable String result) {
        ExchangeModel exchangeModel = null;
        if (result != null) {
            final JsonParser jsonParser = new JsonParser();
            final JsonObject exchangesJson = jsonParser.parse(result).getAsJsonObject();
            final Set<Map.Entry<String, JsonElement>> entries = exchangesJson.entrySet();

            exchangeModel = new ExchangeModel();
            final Map<String, Double> exchangeMap = new HashMap<>();

            for (Map.Entry<String, JsonElement> entry : entries) {
                // For example, "EUR_PLN": 4.3 gives base EUR and rate PLN → 4.3. The base comes
                // from the first key only, and later keys' prefixes are not checked. A key without
                // an underscore fails at split[1].
                String[] split = entry.getKey().split("_");
                if (exchangeModel.getBase() == null) {
                    exchangeModel.setBase(split[0]);
                }
                exchangeMap.put(split[1], entry.getValue().getAsDouble());
            }
            exchangeModel.setRates(exchangeMap);
        }
        return exchangeModel;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
