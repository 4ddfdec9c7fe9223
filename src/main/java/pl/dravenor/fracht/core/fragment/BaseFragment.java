/*
 * Subclasses give a layout and a title. onCreateView inflates the layout, binds its views and
 * calls onViewBound. The title goes into the host's action bar once the activity exists, and again
 * whenever the fragment is shown after being hidden. Each resume locks or frees rotation as the
 * application decides for this screen, and onDestroyView releases the bindings. The host activity
 * must be a CoreNavigationActivity.
 */
package pl.dravenor.fracht.core.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.activity.CoreNavigationActivity;

/**
 * A screen of the app: its layout is bound with ButterKnife and its title goes into the toolbar.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Built with the fragment, but it shows messages only while the fragment has a view.
     */
    protected SnackBarManager mSnackBarManager = new SnackBarManager(this);

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        onViewBound();
        return view;
    }

    /**
     * Called once the views are bound, before onViewCreated.
     */
    protected void onViewBound() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateTitle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean allowRotate = ((FrachtApp) getActivity().getApplication()).allowRotateScreen(this);
        // UNSPECIFIED lets the system follow the device; otherwise portrait is locked while this
        // screen is resumed.
        getActivity().setRequestedOrientation(allowRotate ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after unbinding makes a second call do nothing.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    protected void updateTitle() {
        // Once detached from its activity, the fragment sets no title.
        ActionBar actionBar = getCoreNavigationActivity() == null ? null : getCoreNavigationActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitle());
        }
    }

    protected CoreNavigationActivity getCoreNavigationActivity() {
        return (CoreNavigationActivity) getActivity();
    }

    protected abstract String getTitle();

    protected abstract int getLayoutRes();
}
