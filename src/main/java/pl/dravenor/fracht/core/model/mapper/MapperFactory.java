package pl.dravenor.fracht.core.model.mapper;

/**
 * Creates the mappers of the loader tasks.
 */
public class MapperFactory {

    public WeatherModelMapper createWeatherMapper() {
        return new WeatherModelMapper();
    }
}
