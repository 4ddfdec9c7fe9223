/*
 * Loads weather JSON through JsonLoader and turns it into a WeatherModel in two steps: the mapper
 * parses the text into a WeatherDto, then maps that DTO to the domain model. A null or empty
 * response skips both steps and yields null.
 */
package pl.dravenor.fracht.core.task;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import pl.dravenor.fracht.core.model.WeatherModel;
import pl.dravenor.fracht.core.model.dto.WeatherDto;
import pl.dravenor.fracht.core.model.mapper.AbstractMapper;
import pl.dravenor.fracht.core.model.mapper.MapperFactory;

public class WeatherLoaderTask extends JsonLoader<WeatherModel> {

    /**
     * Built once in the constructor and reused for both steps of parseResult.
     */
    AbstractMapper<WeatherDto, WeatherModel> weatherModelMapper;

    public WeatherLoaderTask(Context context) {
        super(context);
        weatherModelMapper = new MapperFactory().createWeatherMapper();
    }

    @Override
    protected WeatherModel parseResult(@Nullable String result) {

        WeatherModel weatherModel = null;

        if (!TextUtils.isEmpty(result)) {

            WeatherDto weatherDto = weatherModelMapper.parseJsonToNet(result);

            weatherModel = weatherModelMapper.mapNetworkToDomain(weatherDto);

        }

        return weatherModel;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
