package pl.dravenor.fracht.core.model;

/**
 * Answer of the Google Time Zone API, read with Gson; rawOffset is the zone's offset from UTC in
 * seconds, without daylight saving time.
 */
public class TimeZoneDto {

    private int rawOffset;

    private String timeZoneId;

    private String timeZoneName;

    public int getRawOffset() {
        return rawOffset;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }
}
