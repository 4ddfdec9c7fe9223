/*
 * Shows a screen of four link entries that each open a fixed web page through Utils.openInBrowser,
 * and reports a screen view to the analytics tracker on every start.
 * UsefulLinksFragment_ViewBinding ties the click handlers to their views and calls them directly.
 */
package pl.dravenor.fracht.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.util.Utils;

/**
 * Display list of useful links
 */

public class UsefulLinksFragment extends BaseFragment {


    public static final String TAG = UsefulLinksFragment.class.getSimpleName();

    private Tracker tracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the application to be a FrachtApp.
        tracker = ((FrachtApp) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public void onStart() {
        super.onStart();
        // No hit is sent when no tracker was obtained.
        if (tracker != null) {
            tracker.setScreenName("Useful links");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.nav_useful_links);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_useful_links;
    }

    @OnClick(R.id.useful_link_co2_calculator)
    protected void onCo2CalculatorClick(){
        Utils.openInBrowser(getContext(), "http://www.carrier.example/en/environment/rubrik.php?WRID=20");
    }

    @OnClick(R.id.useful_link_track_trace)
    protected void onTrackTraceClick(){
        Utils.openInBrowser(getContext(), "https://mvt.myvisibilitytool.com/live/login.aspx");
    }

    @OnClick(R.id.useful_risk_map)
    protected void onRiskMapClick(){
        Utils.openInBrowser(getContext(), "http://www.carrier.example/en/riskmap/index.php");
    }

    @OnClick(R.id.useful_vessele_tracking)
    protected void onVesselTrackingClick(){
        Utils.openInBrowser(getContext(), "http://www.marinetraffic.com/");
    }

}
