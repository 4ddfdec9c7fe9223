package pl.dravenor.fracht.core.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved locations of the time zone screen, stored as JSON with Gson.
 */
public class TimeZoneEntityList {

    private List<TimeZoneEntity> timeZoneEntities = new ArrayList<>();

    public List<TimeZoneEntity> getTimeZoneEntities() {
        return timeZoneEntities;
    }

    /**
     * A place with its time zone; rawOffset is in seconds.
     */
    public static class TimeZoneEntity {

        private String city;

        private double latitude;

        private double longitude;

        private int rawOffset;

        private String timeZoneId;

        private String timeZoneName;

        public TimeZoneEntity(String city, double latitude, double longitude, int rawOffset, String timeZoneId, String timeZoneName) {
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
            this.rawOffset = rawOffset;
            this.timeZoneId = timeZoneId;
            this.timeZoneName = timeZoneName;
        }

        public String getCity() {
            return city;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getRawOffset() {
            return rawOffset;
        }

        public String getTimeZoneId() {
            return timeZoneId;
        }

        public String getTimeZoneName() {
            return timeZoneName;
        }

        /**
         * Equal by value, so a row's entity removes the same entry from a list that was read
         * again from JSON since the row was bound.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof TimeZoneEntity && Arrays.equals(values(), ((TimeZoneEntity) o).values());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(values());
        }

        private Object[] values() {
            return new Object[]{city, latitude, longitude, rawOffset, timeZoneId, timeZoneName};
        }
    }
}
