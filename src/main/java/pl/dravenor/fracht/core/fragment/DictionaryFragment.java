/*
 * Shows the transport dictionary as tabbed pages in a ViewPager. The pager adapter is built once
 * per fragment instance and reattached each time the view is created, with tabs linked to the
 * pager afterwards. The keyboard is hidden whenever pages scroll or change, and the last selected
 * page index is kept. A screen view is sent to analytics on each start when a tracker exists.
 */
package pl.dravenor.fracht.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.BindView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.dravenor.fracht.core.FrachtApp;
import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.activity.CoreNavigationActivity;
import pl.dravenor.fracht.core.adapter.DictionaryViewPagerAdapter;

public class DictionaryFragment extends BaseFragment {

    public static final String TAG = DictionaryFragment.class.getSimpleName();
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private DictionaryViewPagerAdapter dictionaryViewPagerAdapter;
    private Tracker tracker;
    /**
     * Index of the last page the user selected; it starts at the first page.
     */
    private int currentSelectedTab = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the dictionary menu is inflated.
        setHasOptionsMenu(true);
        tracker = ((FrachtApp) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
        // Runs after setupViewPager so the tabs are built from an adapter that is already
        // attached.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dictionary_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tracker comes from the application object in onCreate; analytics is skipped when it
        // is null.
        if (tracker != null) {
            tracker.setScreenName("Transport Dictionary");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private void setupViewPager() {
        // Kept across view recreation. It uses the child fragment manager, so the pages belong to
        // this fragment rather than to the activity.
        if (dictionaryViewPagerAdapter == null) {
            dictionaryViewPagerAdapter = new DictionaryViewPagerAdapter(getContext(), getChildFragmentManager());
        }

        viewPager.setAdapter(dictionaryViewPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Hides the keyboard as soon as a swipe starts, not only when the new page
                // settles.
                CoreNavigationActivity.hideKeyboard(getCoreNavigationActivity());
            }

            @Override
            public void onPageSelected(int position) {
                CoreNavigationActivity.hideKeyboard(getCoreNavigationActivity());
                currentSelectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.nav_dictionary);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dictionary;
    }
}
