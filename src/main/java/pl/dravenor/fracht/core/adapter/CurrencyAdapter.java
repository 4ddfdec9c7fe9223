/*
 * Lists CurrencyDetails entries as rows that show a flag icon and the text "id - long name". An
 * optional listener receives the tapped entry itself rather than its position. Entries arrive
 * through addItem, which drops null, or through addList, and each change redraws the whole list.
 */
package pl.dravenor.fracht.core.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.model.CurrencyDetails;
import pl.dravenor.fracht.core.viewholder.CurrencyViewHolder;

public class CurrencyAdapter extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;

    private final List<CurrencyDetails> currencyDetailsList = new ArrayList<>();

    public CurrencyAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addItem(CurrencyDetails currencyDetails) {
        if (currencyDetails != null) {
            currencyDetailsList.add(currencyDetails);
            notifyDataSetChanged();
        }
    }

    /**
     * The argument must be non-null; its entries are appended as given, and any null among them
     * leaves its row unbound.
     */
    public void addList(@NonNull List<CurrencyDetails> currencyDetailsList) {
        this.currencyDetailsList.addAll(currencyDetailsList);
        notifyDataSetChanged();
    }

    public void clearList() {
        currencyDetailsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new CurrencyViewHolder(layoutInflater.inflate(R.layout.listitem_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CurrencyDetails item = currencyDetailsList.get(position);

        if (item != null) {
            CurrencyViewHolder itemHolder = (CurrencyViewHolder) holder;
            if (onItemClickListener != null) {
                // The listener receives the CurrencyDetails object captured at this bind, so it
                // does not depend on the row's position at the time of the tap.
                itemHolder.getRoot().setOnClickListener(v -> {
                    onItemClickListener.onItemClick(item);
                });
            }
            // A flag id of 0 means no flag. The icon is cleared in that case so that a recycled
            // row does not keep the previous currency's flag.
            if (item.getFlagId() != 0) {
                Drawable flag = ContextCompat.getDrawable(itemHolder.getRoot().getContext(), item.getFlagId());
                itemHolder.getFlagIcon().setImageDrawable(flag);
            } else {
                itemHolder.getFlagIcon().setImageDrawable(null);
            }

            // For example, an id of "EUR" with the long name "Euro" is shown as "EUR - Euro".
            itemHolder.getCurrencyName().setText(item.getId() + " - " + item.getCurrencyLongName());
        }
    }


    @Override
    public int getItemCount() {
        return currencyDetailsList.size();
    }


    public interface OnItemClickListener {
        void onItemClick(CurrencyDetails currencyDetails);
    }
}
