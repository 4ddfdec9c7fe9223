/*
 * Sets up the toolbar, drawer toggle and navigation menu, then opens either the screen saved from
 * the last drawer choice or the app's home screen. Menu items are built from three parallel
 * arrays, and each item's id is its link type; picking one instantiates the matching fragment
 * class and tags it with its simple name. Screens replace each other in content_frame without a
 * back stack, so back from a non-home screen returns home; only the place search is stacked on
 * top. The subclass supplies the drawer header, which link types appear, and how the location and
 * news screens open. The application supplies the home fragment, its tag and the toolbar
 * visibility rule.
 */
package pl.dravenor.fracht.core.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.fragment.CurrencyConverterFragment;
import pl.dravenor.fracht.core.fragment.DictionaryFragment;
import pl.dravenor.fracht.core.fragment.UnitsFragment;
import pl.dravenor.fracht.core.fragment.UsefulLinksFragment;
import pl.dravenor.fracht.core.fragment.WorldHolidayFragment;
import pl.dravenor.fracht.core.fragment.WorldTimeZoneConverterFragment;
import pl.dravenor.fracht.core.model.LocationItem;
import pl.dravenor.fracht.core.model.NewsItem;
import pl.dravenor.fracht.core.util.Prefs;

/**
 * Toolbar, drawer and content of the main screen. The drawer lists the screens whose link type
 * the app shows; a menu item's id is its link type.
 */
public abstract class BaseMainActivity extends CoreNavigationActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String FIND_LOCATION_TAG = "FindLocation";

    /**
     * The three arrays are read by the same index: type 12 sits at index 2, so it gets the
     * currency converter title and fragment class. A new screen needs an entry in all three, and
     * the types must stay distinct because they become menu item ids.
     */
    private static final int[] LINK_TYPES = {8, 9, 12, 13, 14, 19};
    private static final int[] LINK_TITLES = {R.string.nav_world_time_zone_converter, R.string.nav_world_holiday,
            R.string.nav_currency_converter, R.string.nav_units_converter, R.string.nav_dictionary, R.string.nav_useful_links};
    private static final Class<?>[] LINK_FRAGMENTS = {WorldTimeZoneConverterFragment.class, WorldHolidayFragment.class,
            CurrencyConverterFragment.class, UnitsFragment.class, DictionaryFragment.class, UsefulLinksFragment.class};

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer);
        mDrawerLayout.addDrawerListener(toggle);
        // Syncs the toggle icon with the drawer's current open or closed state.
        toggle.syncState();

        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.inflateHeaderView(getDrawerHeaderResource());
        Menu menu = mNavigationView.getMenu();
        // Only types the subclass accepts get an item, so later findItem calls also tell whether a
        // type is shown.
        for (int i = 0; i < LINK_TYPES.length; i++) {
            if (shouldShowInDrawer(LINK_TYPES[i])) {
                menu.add(Menu.NONE, LINK_TYPES[i], Menu.NONE, LINK_TITLES[i]).setCheckable(true);
            }
        }
        mNavigationView.setNavigationItemSelectedListener(this);

        // Each resumed fragment re-runs the toolbar rule, since the app decides by fragment and
        // orientation; false limits this to fragments of this manager, not their children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                updateToolbarVisibility();
            }
        }, false);

        // After recreation the fragment manager restores the content on its own, so a screen is
        // chosen only on a fresh start.
        if (savedInstanceState == null) {
            int linkType = Prefs.getInstance().getCurrentSelectedDrawerItem();
            // A saved type with no item here, such as one this app hides from the drawer, falls
            // back to the home screen.
            if (menu.findItem(linkType) != null) {
                showLinkType(linkType);
            } else {
                showHomeFragment();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        showLinkType(item.getItemId());
        // Remembers the choice so the next fresh start opens the same screen.
        Prefs.getInstance().saveCurrentSelectedDrawerItem(item.getItemId());
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        FrachtApp app = (FrachtApp) getApplication();
        Fragment current = getCurrentFragment();
        // Order matters: an open drawer closes first. With an empty back stack, a screen other
        // than home goes home instead of leaving. Otherwise the default runs, which pops the place
        // search or finishes from home.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && current != null
                && !app.getHomeScreenTag().equals(current.getTag())) {
            showHomeFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the place search over the content; back closes it, and a chosen place closes it before
     * it reaches the listener.
     */
    public void showFindLocationFragment(PlaceSelectionListener placeSelectionListener) {
        AutocompleteSupportFragment fragment = new AutocompleteSupportFragment();
        fragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // Removes the search before the caller's listener runs, on success and on error
                // alike; the pop is queued rather than done at once.
                getSupportFragmentManager().popBackStack();
                placeSelectionListener.onPlaceSelected(place);
            }

            @Override
            public void onError(Status status) {
                getSupportFragmentManager().popBackStack();
                placeSelectionListener.onError(status);
            }
        });
        // add keeps the current screen beneath the search, and the back stack entry lets back
        // remove it; while the search is there the count is 1, so onBackPressed takes the default
        // branch.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment, FIND_LOCATION_TAG)
                .addToBackStack(FIND_LOCATION_TAG)
                .commit();
    }

    private void showLinkType(int linkType) {
        for (int i = 0; i < LINK_TYPES.length; i++) {
            if (LINK_TYPES[i] == linkType) {
                // A fresh fragment is made on each call, and a type not in LINK_TYPES matches
                // nothing and shows nothing. The simple class name becomes the tag that
                // showFragment compares.
                showFragment(Fragment.instantiate(this, LINK_FRAGMENTS[i].getName()), LINK_FRAGMENTS[i].getSimpleName());
            }
        }
    }

    private void showHomeFragment() {
        FrachtApp app = (FrachtApp) getApplication();
        showFragment(app.getHomeFragment(), app.getHomeScreenTag());
    }

    private void showFragment(Fragment fragment, String tag) {
        Fragment current = getCurrentFragment();
        // If the screen already showing has the same tag, the new instance is dropped, so picking
        // the current item again keeps its state. The commit is carried out later, not at once.
        if (current == null || !tag.equals(current.getTag())) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
        }
        // Checks the drawer item whose fragment class is exactly the shown fragment's class; the
        // home fragment, or a subclass of a listed class, matches no entry and checks nothing.
        for (int i = 0; i < LINK_FRAGMENTS.length; i++) {
            MenuItem item = mNavigationView.getMenu().findItem(LINK_TYPES[i]);
            if (item != null && LINK_FRAGMENTS[i] == fragment.getClass()) {
                item.setChecked(true);
            }
        }
    }

    private Fragment getCurrentFragment() {
        // Null until the first content commit has been carried out.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void updateToolbarVisibility() {
        // Orientation is read from the current configuration on every fragment resume, so the rule
        // follows rotations.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean hide = ((FrachtApp) getApplication()).shouldHideToolbar(getCurrentFragment(), landscape);
        mToolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    protected abstract int getDrawerHeaderResource();

    /**
     * Called in onCreate once for each entry of LINK_TYPES.
     */
    protected abstract boolean shouldShowInDrawer(int currentLinkType);

    public abstract void showLocationsFragment();

    public abstract void showLocationDetailsFragment(LocationItem locationItem);

    public abstract void showBigMapFragment(LocationItem locationItem);

    public abstract void showNewsFragment();

    public abstract void showNewsDetailsFragment(NewsItem newsItem);
}
