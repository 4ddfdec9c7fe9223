package pl.dravenor.fracht.core.model;

/**
 * Current weather of a place, as the app shows and caches it (Gson); removeTime is when the cached
 * copy expires, in epoch milliseconds.
 */
public class WeatherModel {

    private CurrentObservation currentObservation = new CurrentObservation();

    private long removeTime;

    public CurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public long getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(long removeTime) {
        this.removeTime = removeTime;
    }

    /**
     * Temperatures are texts; isDay is "yes" or "no"; weatherCode is the weather API's condition
     * code.
     */
    public static class CurrentObservation {

        private String icon;

        private String temperature;

        private String temperatureC;

        private String temperatureF;

        private String isDay;

        private Integer weatherCode;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getTemperatureC() {
            return temperatureC;
        }

        public void setTemperatureC(String temperatureC) {
            this.temperatureC = temperatureC;
        }

        public String getTemperatureF() {
            return temperatureF;
        }

        public void setTemperatureF(String temperatureF) {
            this.temperatureF = temperatureF;
        }

        public String getIsDay() {
            return isDay;
        }

        public void setIsDay(String isDay) {
            this.isDay = isDay;
        }

        public Integer getWeatherCode() {
            return weatherCode;
        }

        public void setWeatherCode(Integer weatherCode) {
            this.weatherCode = weatherCode;
        }
    }
}
