/*
 * Shows currencies in an AlertDialog whose content is a RecyclerView backed by a CurrencyAdapter,
 * and reports the tapped CurrencyDetails. create() stores the list and the listener, onCreate
 * gives up on an instance that arrives without a list, and onCreateDialog wires the adapter, the
 * list and the dialog together.
 */
package pl.dravenor.fracht.core.fragmentdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.adapter.CurrencyAdapter;
import pl.dravenor.fracht.core.model.CurrencyDetails;

/**
 * Lists the currencies with their flags; a tap reports the currency and closes the dialog.
 */
public class CurrencyDialog extends DialogFragment {

    public static final String TAG = CurrencyDialog.class.getSimpleName();

    private List<CurrencyDetails> currencies;
    private CurrencyAdapter.OnItemClickListener onItemClickListener;

    public static CurrencyDialog create(List<CurrencyDetails> currencies, CurrencyAdapter.OnItemClickListener onItemClickListener) {
        CurrencyDialog dialog = new CurrencyDialog();
        // The caller's list itself is kept, not a copy.
        dialog.currencies = currencies;
        dialog.onItemClickListener = onItemClickListener;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after a rotation, it has lost its list and listener: it closes instead.
        if (currencies == null) {
            // With showsDialog off the fragment builds no Dialog, so onCreateDialog is not reached
            // with the null list; dismissAllowingStateLoss commits the removal even if the
            // activity's state has already been saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        CurrencyAdapter adapter = new CurrencyAdapter();
        adapter.addList(currencies);
        adapter.setOnItemClickListener(currencyDetails -> {
            // The listener runs before dismiss(), while the fragment is still attached.
            onItemClickListener.onItemClick(currencyDetails);
            dismiss();
        });

        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        // The dialog is styled by R.style.AlertDialogTheme and titled from
        // R.string.currency_choose, with the list as its whole content.
        return new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme).setTitle(R.string.currency_choose).setView(list).create();
    }
}
