/*
 * Keeps a list of country names and shows each one as a single text row. An optional listener is
 * told the adapter position of a tapped row. Every add or clear changes the list and then redraws
 * it in full with notifyDataSetChanged.
 */
package pl.dravenor.fracht.core.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.viewholder.CountryViewHolder;

public class CountryAdapter extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;

    private final List<String> countryList = new ArrayList<>();

    public CountryAdapter() {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addItem(String country) {
        // Null names are dropped here, but addList adds its entries as given.
        if (country != null) {
            countryList.add(country);
            notifyDataSetChanged();
        }
    }

    /**
     * The argument must be non-null; its entries are appended after the existing ones.
     */
    public void addList(@NonNull List<String> countryList) {
        this.countryList.addAll(countryList);
        notifyDataSetChanged();
    }

    public void clearList() {
        countryList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new CountryViewHolder(layoutInflater.inflate(R.layout.listitem_country, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = countryList.get(position);

        // A null entry leaves the recycled row with its previous text and click handler.
        if (item != null) {
            CountryViewHolder itemHolder = (CountryViewHolder) holder;
            // The handler is attached only if a listener exists at bind time, so a listener set
            // later reaches a row only after that row is bound again. The position passed to it is
            // the one captured at this bind.
            if (onItemClickListener != null) {
                itemHolder.getRoot().setOnClickListener(v -> {
                    onItemClickListener.onItemClick(position);
                });
            }

            itemHolder.getCountryName().setText(item);
        }
    }


    @Override
    public int getItemCount() {
        return countryList.size();
    }


    public interface OnItemClickListener {
        void onItemClick(Integer position);
    }
}
