/*
 * Application subclass that configures the shared core for this app. It initializes Prefs after
 * the base setup, allows screen rotation for every fragment and never hides the toolbar. It makes
 * WorldTimeZoneConverterFragment the home screen, hosted in MainActivity.
 */
package pl.dravenor.fracht.worldtimezoneconverter;

import android.support.v4.app.Fragment;

import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.activity.BaseMainActivity;
import pl.dravenor.fracht.core.fragment.BaseFragment;
import pl.dravenor.fracht.core.fragment.WorldTimeZoneConverterFragment;
import pl.dravenor.fracht.core.util.Prefs;
import pl.dravenor.fracht.worldtimezoneconverter.activity.MainActivity;

public class FrachtWorldTimeZoneConverterApp extends FrachtApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() and before any activity starts, so preferences are ready by
        // the time screens read them.
        Prefs.initialize(this);
    }

    @Override
    public boolean allowRotateScreen(BaseFragment baseFragment) {
        return true;
    }

    @Override
    public boolean shouldHideToolbar(Fragment currentFragment, boolean landscape) {
        return false;
    }

    @Override
    public String getHomeScreenTag() {
        return WorldTimeZoneConverterFragment.TAG;
    }

    @Override
    public BaseFragment getHomeFragment() {
        return new WorldTimeZoneConverterFragment();
    }

    @Override
    public Class<? extends BaseFragment> getHomeFragmentClass() {
        return WorldTimeZoneConverterFragment.class;
    }

    @Override
    public Class<? extends BaseMainActivity> getMainActivityClass() {
        return MainActivity.class;
    }

}
