/*
 * Shows saved locations with their city, time zone name, a live clock, the offset from a main time
 * zone, and the current weather. On each bind the main zone is read from shared preferences as
 * JSON; when that value is missing the device's default zone is used, and an unreadable value is
 * removed from preferences. Weather comes from the injected WeatherCache after a delay, and the
 * callbacks check the root view's tag so that they only touch a holder still showing the same
 * item. remove takes out a single row with notifyItemRemoved, while adding and clearing redraw the
 * whole list.
 */
package pl.dravenor.fracht.core.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;

import pl.dravenor.fracht.core.Constants;
import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.TimeZoneEntityList;
import pl.dravenor.fracht.core.model.WeatherModel;
import pl.dravenor.fracht.core.util.WeatherCache;
import pl.dravenor.fracht.core.viewholder.TimeZoneViewHolder;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneViewHolder> {

    private final WeatherCache weatherCache;

    /**
     * All locations live in this object's inner entity list, which the add, remove and clear
     * methods change in place.
     */
    private final TimeZoneEntityList timeZoneEntityList = new TimeZoneEntityList();

    private OnRemoveLocationListener onRemoveLocationListener;

    public TimeZoneAdapter(WeatherCache weatherCache) {
        this.weatherCache = weatherCache;
    }

    @Override
    public TimeZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new TimeZoneViewHolder(layoutInflater.inflate(R.layout.listitem_timezone_location, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeZoneViewHolder holder, int position) {
        TimeZoneEntityList.TimeZoneEntity item = timeZoneEntityList.getTimeZoneEntities().get(position);
        if (item != null) {
            Context context = holder.getRoot().getContext();

            holder.getLocationName().setText(item.getCity());
            // Marks the item this holder shows now, so a late weather answer for a former item is
            // dropped.
            holder.getRoot().setTag(item);

            // The button only reports the item to the listener and does not change the list
            // itself.
            holder.getRemoveButton().setOnClickListener(v -> {
                if (onRemoveLocationListener != null)
                    onRemoveLocationListener.onRemove(item);
            });
            holder.getLocationTimeZoneName().setText(item.getTimeZoneName());
            // The clock widget gets the item's zone id and shows the time there.
            holder.getLocationTime().setDateTimeZone(item.getTimeZoneId());
            String mainTimeZoneJSON = FrachtApp.getSharedPrefs().getMainTimeZone();
            TimeZoneEntityList.TimeZoneEntity mainTimeZoneEntity = null;
            if (!TextUtils.isEmpty(mainTimeZoneJSON)) {
                try {
                    mainTimeZoneEntity = new Gson().fromJson(mainTimeZoneJSON, TimeZoneEntityList.TimeZoneEntity.class);
                } catch (Exception ignored) {
                    FrachtApp.getSharedPrefs().removeMainTimeZone();
                }
            }
            // Both times come from the same instant, so their local wall-clock fields differ only
            // by the offsets of the two zones.
            DateTime mainTime = DateTime.now().withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone(mainTimeZoneEntity == null ? TimeZone.getDefault().getID() : mainTimeZoneEntity.getTimeZoneId())));
            DateTime locationTime = mainTime.withZone(DateTimeZone.forTimeZone(TimeZone.getTimeZone(item.getTimeZoneId())));

            LocalDateTime mainDateTime = mainTime.toLocalDateTime();
            LocalDateTime locationDateTime = locationTime.toLocalDateTime();
            // The period between the two local date-times, counted in seconds, is the location's
            // offset from the main zone; a positive value means the location is ahead.
            Period period = new Period(mainDateTime, locationDateTime);
            long dif = period.toStandardSeconds().getSeconds();

            // For example, dif = -19800 gives hours = 5 and min = (19800 - 18000) / 60 = 30, which
            // is shown as "-5h 30m". A dif of 7200 shows "+2h", and a dif of 0 shows "0h".
            long hours = Math.abs(dif) / 3600;
            long min = (Math.abs(dif) - 3600 * hours) / 60;

            holder.getLocationDifTime().setText((dif > 0 ? "+" : dif != 0 ? "-" : "") + hours + "h" + (min > 0 ? " " + min + "m" : ""));
            // Weather is requested 300 ms after bind on this thread's looper, and the callbacks
            // update the holder captured here while it still shows this item.
            new Handler().postDelayed(() -> {
                weatherCache.getWeather(item,
                        weatherModel -> {
                            if (holder.getRoot().getTag() != item)
                                return;
                            // The text is cleared first and then set again with the temperature
                            // once the icon has been chosen.
                            holder.getWeatherText().setText("");
                            WeatherModel.CurrentObservation observation = weatherModel.getCurrentObservation();
                            // With a weather code, the icon resource is chosen by
                            // Constants.getWeatherIcon from the code and the day flag and loaded
                            // through Glide. Without a code, the icon is cleared.
                            if (observation.getWeatherCode() != null) {
                                int resourceId = Constants.getWeatherIcon(observation.getWeatherCode(), observation.getIsDay());
                                Glide
                                        .with(context)
                                        .load(resourceId)
                                        .into(holder.getWeatherIcon());
                            } else {
                                holder.getWeatherIcon().setImageDrawable(null);
                            }
                            holder.getWeatherText().setText(context.getString(R.string.weather_temp_list_format, weatherModel.getCurrentObservation().getTemperatureC()));
                            // The Fahrenheit value goes to its own view, formatted by a separate
                            // string resource.
                            holder.getTempF().setText(context.getString(R.string.weather_temp_F_list_format, weatherModel.getCurrentObservation().getTemperatureF()));
                        },
                        () -> {
                            // Failure callback: it blanks the text and icon, but only if the
                            // holder still shows this item.
                            if (holder.getRoot().getTag() != item)
                                return;
                            holder.getWeatherText().setText("");
                            holder.getWeatherIcon().setImageDrawable(null);
                        }, null);
            }, 300);
        }
    }

    @Override
    public void onViewRecycled(@NonNull TimeZoneViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the icon on recycle keeps the previous location's weather icon from showing
        // until new data arrives.
        holder.getWeatherIcon().setImageDrawable(null);
    }

    public void setOnRemoveLocationListener(OnRemoveLocationListener onRemoveLocationListener) {
        this.onRemoveLocationListener = onRemoveLocationListener;
    }

    public void addItem(TimeZoneEntityList.TimeZoneEntity item) {
        if (item != null) {
            timeZoneEntityList.getTimeZoneEntities().add(item);
            notifyDataSetChanged();
        }
    }

    public void remove(TimeZoneEntityList.TimeZoneEntity item) {
        if (item != null) {
            // The index is read before removal so the view can be told which row went away. An
            // item not in the list gives -1, and no notification is sent.
            int index = timeZoneEntityList.getTimeZoneEntities().indexOf(item);
            timeZoneEntityList.getTimeZoneEntities().remove(item);
            if (index > -1)
                notifyItemRemoved(index);
        }
    }

    public void addList(TimeZoneEntityList timeZoneEntityList) {
        // The entries are appended after the existing ones, and then the whole list is redrawn.
        this.timeZoneEntityList.getTimeZoneEntities().addAll(new ArrayList<>(timeZoneEntityList.getTimeZoneEntities()));
        notifyDataSetChanged();
    }

    public void clearList() {
        timeZoneEntityList.getTimeZoneEntities().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return timeZoneEntityList.getTimeZoneEntities().size();
    }

    public interface OnRemoveLocationListener {
        void onRemove(TimeZoneEntityList.TimeZoneEntity item);
    }
}
