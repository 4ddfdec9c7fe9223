package pl.dravenor.fracht.core.fragment;

import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;

/**
 * Shows short messages of a fragment at the bottom of its view.
 */
public class SnackBarManager {

    private final Fragment mFragment;

    public SnackBarManager(Fragment fragment) {
        mFragment = fragment;
    }

    public void showSnack(int stringRes) {
        if (mFragment.getView() != null) {
            Snackbar.make(mFragment.getView(), stringRes, Snackbar.LENGTH_LONG).show();
        }
    }
}
