/*
 * Deserializes a time-zone JSON response into a TimeZoneDto with Gson. parseResult, the JsonLoader
 * hook, returns null for a null or empty response without parsing it.
 */
package pl.dravenor.fracht.core.task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import pl.dravenor.fracht.core.model.TimeZoneDto;

public class TimeZoneLoaderTask extends JsonLoader<TimeZoneDto> {

    public TimeZoneLoaderTask(Context context) {
        super(context);
    }

    @Override
    protected TimeZoneDto parseResult(@Nullable String result) {
        return !TextUtils.isEmpty(result) ? new Gson().fromJson(result, TimeZoneDto.class) : null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
