/*
 * Finds the row's flag image and currency-name text once, when the holder is built, and exposes
 * them with the row itself, so an adapter can fill and reuse the row without searching its views
 * again.
 */
package pl.dravenor.fracht.core.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.dravenor.fracht.core.R;

/**
 * The views of a listitem_currency row.
 */
public class CurrencyViewHolder extends RecyclerView.ViewHolder {

    private final ImageView flagIcon;
    private final TextView currencyName;

    public CurrencyViewHolder(View itemView) {
        super(itemView);
        flagIcon = itemView.findViewById(R.id.currency_item_flag);
        currencyName = itemView.findViewById(R.id.currency_item_name);
    }

    public View getRoot() {
        return itemView;
    }

    public ImageView getFlagIcon() {
        return flagIcon;
    }

    public TextView getCurrencyName() {
        return currencyName;
    }
}
