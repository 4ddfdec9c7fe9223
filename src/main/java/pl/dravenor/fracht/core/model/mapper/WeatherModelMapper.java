/*
 * Turns a weather JSON string into a WeatherDto with Gson, then copies that DTO's current
 * observation into a new WeatherModel and derives a Fahrenheit temperature from the Celsius one.
 * mapNetworkToDomain takes the DTO that parseJsonToNet produces.
 */
package pl.dravenor.fracht.core.model.mapper;

import com.google.gson.Gson;

import pl.dravenor.fracht.core.model.WeatherModel;
import pl.dravenor.fracht.core.model.dto.WeatherDto;
import pl.dravenor.fracht.core.util.UnitConverter;

public class WeatherModelMapper implements AbstractMapper<WeatherDto, WeatherModel> {
    @Override
    public WeatherModel mapNetworkToDomain(WeatherDto networkModel) {
        WeatherModel domainModel = new WeatherModel();

        // Only the first icon is kept. An empty icon list fails here, and so does a null
        // currentWeatherDto.
        domainModel.getCurrentObservation().setIcon(networkModel.currentWeatherDto.weatherIcons.get(0));
        // Both the plain and the Celsius fields get the same number. A null temperature becomes
        // the text "null" here, not null.
        domainModel.getCurrentObservation().setTemperature(String.valueOf(networkModel.currentWeatherDto.temperature));
        domainModel.getCurrentObservation().setTemperatureC(String.valueOf(networkModel.currentWeatherDto.temperature));
        domainModel.getCurrentObservation().setIsDay(networkModel.currentWeatherDto.isDay);
        domainModel.getCurrentObservation().setWeatherCode(networkModel.currentWeatherDto.weatherCode);
        // Fahrenheit is computed only from a non-null temperature, because floatValue would fail
        // on null. Otherwise the field is set to null.
        if (networkModel.currentWeatherDto.temperature != null) {
            domainModel.getCurrentObservation()
                    .setTemperatureF(String.valueOf(UnitConverter.TemperatureUnits.CELSIUS.convertTo(
                            UnitConverter.TemperatureUnits.FAHRENHEIT,
                            networkModel.currentWeatherDto.temperature.floatValue())));
        } else {
            domainModel.getCurrentObservation()
                    .setTemperatureF(null);
        }

        return domainModel;
    }

    @Override
    public WeatherDto parseJsonToNet(String json) {
        return new Gson().fromJson(json, WeatherDto.class);
    }
}
