/*
 * Looks up the row's country-name text once, at construction, so binding code reuses it through
 * the getter; getRoot returns the whole row, the itemView passed in.
 */
package pl.dravenor.fracht.core.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import pl.dravenor.fracht.core.R;

/**
 * The views of a listitem_country row.
 */
public class CountryViewHolder extends RecyclerView.ViewHolder {

    private final TextView countryName;

    public CountryViewHolder(View itemView) {
        super(itemView);
        countryName = itemView.findViewById(R.id.country_item_name);
    }

    public View getRoot() {
        return itemView;
    }

    public TextView getCountryName() {
        return countryName;
    }
}
