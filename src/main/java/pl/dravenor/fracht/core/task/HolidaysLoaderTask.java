/*
 * Deserializes a holiday-calendar JSON response into a HolidayCalendar with Gson. parseResult, the
 * JsonLoader hook, returns null for a null or empty response without parsing it.
 */
package pl.dravenor.fracht.core.task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

import pl.dravenor.fracht.core.model.HolidayCalendar;

public class HolidaysLoaderTask extends JsonLoader<HolidayCalendar> {

    public HolidaysLoaderTask(Context context) {
        super(context);
    }

    @Override
    protected HolidayCalendar parseResult(@Nullable String result) {
        return !TextUtils.isEmpty(result) ? new Gson().fromJson(result, HolidayCalendar.class) : null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
