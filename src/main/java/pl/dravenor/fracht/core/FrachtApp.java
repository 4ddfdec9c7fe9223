package pl.dravenor.fracht.core;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import pl.dravenor.fracht.core.activity.BaseMainActivity;
import pl.dravenor.fracht.core.dataaccess.SharedPrefs;
import pl.dravenor.fracht.core.fragment.BaseFragment;

/**
 * Base application of the Fracht apps: shared preferences, the analytics tracker and what each app
 * decides for itself (home screen, main activity, rotation and toolbar).
 */
public abstract class FrachtApp extends Application {

    private static final String TRACKING_ID = "YOUR_API_KEY";

    private static FrachtApp sInstance;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static SharedPrefs getSharedPrefs() {
        return SharedPrefs.get(sInstance);
    }

    /**
     * The one Tracker of the app, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }

    public abstract boolean allowRotateScreen(BaseFragment baseFragment);

    public abstract boolean shouldHideToolbar(Fragment currentFragment, boolean landscape);

    public abstract String getHomeScreenTag();

    public abstract BaseFragment getHomeFragment();

    public abstract Class<? extends BaseFragment> getHomeFragmentClass();

    public abstract Class<? extends BaseMainActivity> getMainActivityClass();
}
