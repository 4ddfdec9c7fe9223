/*
 * Shows country names in a dialog whose view is a bare RecyclerView and reports the tapped row's
 * position. create() copies the names and stores the listener, onCreate closes an instance that
 * has no listener, and onCreateView binds the copy to a CountryAdapter whose click callback
 * forwards the position and then dismisses.
 */
package pl.dravenor.fracht.core.fragmentdialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.dravenor.fracht.core.adapter.CountryAdapter;

/**
 * Lists country names; a tap hands the row's position to the listener and closes the dialog.
 */
public class CountryDialog extends DialogFragment {

    /**
     * Filled only by create(), as a copy, so later changes to the caller's list do not reach the
     * dialog; an instance the system rebuilds starts with it empty.
     */
    private final List<String> countries = new ArrayList<>();
    private CountryAdapter.OnItemClickListener onCountryClickListener;

    public static CountryDialog create(List<String> countries, CountryAdapter.OnItemClickListener listener) {
        CountryDialog dialog = new CountryDialog();
        dialog.countries.addAll(countries);
        dialog.onCountryClickListener = listener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (after a rotation) the dialog has lost its listener: close it.
        if (onCountryClickListener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CountryAdapter adapter = new CountryAdapter();
        // The listener gets the row index, not the name; the copy keeps the caller's order, so
        // index 2 is the caller's third entry.
        adapter.setOnItemClickListener(position -> {
            onCountryClickListener.onItemClick(position);
            // Called after the listener, so the listener runs while the fragment is still
            // attached.
            dismiss();
        });
        adapter.addList(countries);

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
