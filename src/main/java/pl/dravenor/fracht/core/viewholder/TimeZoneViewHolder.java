/*
 * Holds the views of one location row: name, time-zone name, a TimerView for the time, a
 * time-difference text, weather text, temperature and icon, plus a remove control. Each view is
 * found once in the constructor and handed out by a getter, so the adapter binds a row without
 * repeated lookups.
 */
package pl.dravenor.fracht.core.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.widget.timer.TimerView;

/**
 * The views of a listitem_timezone_location row.
 */
public class TimeZoneViewHolder extends RecyclerView.ViewHolder {

    private final TextView locationName;
    /**
     * Typed as a plain View, so the getter offers only View methods, such as setting a click
     * listener.
     */
    private final View removeButton;
    private final TextView locationTimeZoneName;
    private final TimerView locationTime;
    private final TextView locationDifTime;
    private final TextView weatherText;
    private final TextView tempF;
    private final ImageView weatherIcon;

    public TimeZoneViewHolder(View itemView) {
        super(itemView);
        locationName = itemView.findViewById(R.id.location_name);
        removeButton = itemView.findViewById(R.id.location_remove);
        locationTimeZoneName = itemView.findViewById(R.id.location_timezone_name);
        // findViewById's generic result is cast to the field's type here, so a view of another
        // class at this id fails with ClassCastException when the holder is built.
        locationTime = itemView.findViewById(R.id.location_time);
        locationDifTime = itemView.findViewById(R.id.location_dif_time);
        weatherText = itemView.findViewById(R.id.location_weather_text);
        tempF = itemView.findViewById(R.id.location_temp_f);
        weatherIcon = itemView.findViewById(R.id.location_weather_icon);
    }

    public View getRoot() {
        return itemView;
    }

    public TextView getLocationName() {
        return locationName;
    }

    public View getRemoveButton() {
        return removeButton;
    }

    public TextView getLocationTimeZoneName() {
        return locationTimeZoneName;
    }

    public TimerView getLocationTime() {
        return locationTime;
    }

    public TextView getLocationDifTime() {
        return locationDifTime;
    }

    public TextView getWeatherText() {
        return weatherText;
    }

    public TextView getTempF() {
        return tempF;
    }

    public ImageView getWeatherIcon() {
        return weatherIcon;
    }
}
