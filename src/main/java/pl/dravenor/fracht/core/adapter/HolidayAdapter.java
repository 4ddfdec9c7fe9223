/*
 * Shows holiday calendar entries as rows with a date, a weekday and a summary, all taken from each
 * CalendarItem's start date string and summary. addItem, addList and clearList change the list,
 * and each one redraws everything. getCalendarItem lets callers read the entry behind a row
 * position.
 */
package pl.dravenor.fracht.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.HolidayCalendar;
import pl.dravenor.fracht.core.util.Utils;
import pl.dravenor.fracht.core.viewholder.HolidayViewHolder;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayViewHolder> {

    private final List<HolidayCalendar.CalendarItem> calendarItems = new ArrayList<>();

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new HolidayViewHolder(layoutInflater.inflate(R.layout.listitem_holiday_row, parent, false));
    }

    @Override
    public void onBindViewHolder(HolidayViewHolder holder, int position) {
        HolidayCalendar.CalendarItem item = calendarItems.get(position);

        if (item != null) {
            // The start date is read as year-month-day and shown as month/day/year. If parsing
            // fails, the stack trace is printed and the raw string is shown unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = sdf.parse(item.getStart().getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

            holder.getDate().setText(d == null ? item.getStart().getDate() : dateFormat.format(d));
            // The weekday comes from Utils.parseDate, not from d, and is always an English
            // abbreviation.
            String dayOfTheWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(Utils.parseDate(item.getStart().getDate()));
            holder.getDay().setText(dayOfTheWeek);
            holder.getSummary().setText(item.getSummary());
        }

    }

    public void addItem(HolidayCalendar.CalendarItem item) {
        if (item != null) {
            calendarItems.add(item);
            notifyDataSetChanged();
        }
    }

    /**
     * itemList must be non-null. Its entries are added as given, and a null entry leaves its row
     * unbound in onBindViewHolder.
     */
    public void addList(List<HolidayCalendar.CalendarItem> itemList) {
        calendarItems.addAll(itemList);
        notifyDataSetChanged();
    }

    public void clearList() {
        calendarItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return calendarItems.size();
    }

    /**
     * Returns the entry at a row position and throws IndexOutOfBoundsException outside 0 to
     * getItemCount() - 1.
     */
    public HolidayCalendar.CalendarItem getCalendarItem(int position) {
        return calendarItems.get(position);
    }
}
