package pl.dravenor.fracht.core.model.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import pl.dravenor.fracht.core.model.WeatherModel;

public class WeatherModelMapperTest {

    private final WeatherModelMapper mapper = new MapperFactory().createWeatherMapper();

    @Test
    public void mapsTheCurrentWeatherAnswer() {
        WeatherModel.CurrentObservation observation = map("{\"current\":{\"temperature\":10,\"weather_code\":116,"
                + "\"weather_icons\":[\"http://x/116.png\",\"http://x/other.png\"],\"is_day\":\"no\"}}");
        assertEquals("http://x/116.png", observation.getIcon());
        assertEquals("10", observation.getTemperatureC());
        assertEquals("50.0", observation.getTemperatureF());
        assertEquals("no", observation.getIsDay());
        assertEquals(Integer.valueOf(116), observation.getWeatherCode());

        // Without a temperature there is no Fahrenheit value.
        observation = map("{\"current\":{\"weather_code\":116,\"weather_icons\":[\"http://x/116.png\"],\"is_day\":\"no\"}}");
        assertNull(observation.getTemperatureF());
    }

    private WeatherModel.CurrentObservation map(String json) {
        return mapper.mapNetworkToDomain(mapper.parseJsonToNet(json)).getCurrentObservation();
    }
}
