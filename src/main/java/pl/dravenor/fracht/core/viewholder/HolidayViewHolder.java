/*
 * Caches three text views of a holiday row (date, day and summary), found once in the constructor,
 * plus the row itself, so binding code only sets their contents on each reuse.
 */
package pl.dravenor.fracht.core.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import pl.dravenor.fracht.core.R;

/**
 * The views of a listitem_holiday_row row.
 */
public class HolidayViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each field is null if the inflated layout lacks its id, and the getter passes that null on.
     */
    private final TextView date;
    private final TextView day;
    private final TextView summary;

    public HolidayViewHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.holiday_item_date);
        day = itemView.findViewById(R.id.holiday_item_day);
        summary = itemView.findViewById(R.id.holiday_item_summary);
    }

    public View getRoot() {
        return itemView;
    }

    public TextView getDate() {
        return date;
    }

    public TextView getDay() {
        return day;
    }

    public TextView getSummary() {
        return summary;
    }
}
