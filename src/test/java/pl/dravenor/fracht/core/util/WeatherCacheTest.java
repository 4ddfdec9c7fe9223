package pl.dravenor.fracht.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.dravenor.fracht.TestApi;
import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.dataaccess.SharedPrefs;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WeatherCacheTest {

    @Test
    public void weatherIsKeptForTwoHours() throws Exception {
        SharedPrefs prefs = FrachtApp.getSharedPrefs();
        prefs.putWeatherData(null);
        WeatherCache cache = new WeatherCache(Robolectric.buildActivity(MainActivity.class).setup().get());
        try (TestApi api = new TestApi()) {
            // A failed request without onError reaches onResult as null and is not cached.
            boolean[] failed = {false};
            cache.getWeather(52.0, 21.0, weather -> failed[0] = weather == null, null, null);
            TestApi.waitUntil(() -> failed[0]);
            assertEquals("{\"weatherModelHashMap\":{}}", prefs.getWeatherData());

            api.answer("/current", weather(5));
            assertEquals("5", temperature(cache));
            long removeTime = Long.parseLong(prefs.getWeatherData().replaceAll(".*\"removeTime\":(\\d+).*", "$1"));
            assertEquals(System.currentTimeMillis() + 7200000, removeTime, 5000);

            api.answer("/current", weather(7));
            assertEquals("5", temperature(cache));
            // Two hours later:
            prefs.putWeatherData(prefs.getWeatherData().replace("" + removeTime, "" + System.currentTimeMillis()));
            assertEquals("7", temperature(cache));
        }
    }

    private static String temperature(WeatherCache cache) {
        String[] result = new String[1];
        cache.getWeather(52.0, 21.0, weather -> result[0] = weather.getCurrentObservation().getTemperatureC(), null, null);
        TestApi.waitUntil(() -> result[0] != null);
        return result[0];
    }

    private static String weather(int temperature) {
        return "{\"current\":{\"temperature\":" + temperature + ",\"weather_code\":113,\"weather_icons\":[\"x\"],\"is_day\":\"yes\"}}";
    }
}
