package pl.dravenor.fracht.core.model.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current weather API's answer, read with Gson: {"current": {"temperature": 3,
 * "weather_code": 116, "weather_icons": ["http://..."], "is_day": "yes"}}.
 */
public class WeatherDto {

    @SerializedName("current")
    public CurrentWeatherDto currentWeatherDto;

    /**
     * Temperature in degrees Celsius; isDay is "yes" or "no".
     */
    public static class CurrentWeatherDto {

        @SerializedName("temperature")
        public Integer temperature;

        @SerializedName("weather_code")
        public Integer weatherCode;

        @SerializedName("weather_icons")
        public List<String> weatherIcons;

        @SerializedName("is_day")
        public String isDay;
    }
}
