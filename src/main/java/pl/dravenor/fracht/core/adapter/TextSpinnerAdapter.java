package pl.dravenor.fracht.core.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner of plain texts; layoutRes is a layout whose root is a TextView, used for the closed
 * spinner and its drop-down rows.
 */
public class TextSpinnerAdapter extends ArrayAdapter<String> {

    public TextSpinnerAdapter(Context context, int layoutRes, List<String> items) {
        super(context, layoutRes, items);
    }
}
