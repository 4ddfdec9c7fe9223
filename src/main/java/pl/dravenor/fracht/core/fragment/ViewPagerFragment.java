/*
 * Hosts a ViewPager whose adapter a subclass supplies, and reports the current page's title as the
 * fragment title. onViewCreated sets the adapter and registers one page-change listener, and
 * selecting a page calls updateTitle. onDestroyView removes that listener and clears the field, so
 * the next created view registers a fresh one. A progress view is shown or hidden through
 * ProgressIndicator.
 */
package pl.dravenor.fracht.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import pl.dravenor.fracht.core.R;

public abstract class ViewPagerFragment extends BaseFragment implements ProgressIndicator {

    protected static final String KEY_PAGE = "page";

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.progress)
    View progress;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager.setAdapter(createAdapter());

        // The null check keeps a single listener per view; because onDestroyView resets the field
        // to null, a recreated view passes this check and registers again.
        if (mOnPageChangeListener == null) {
            mOnPageChangeListener = new PageChangeListener();
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }

    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onViewCreated while mViewPager is still referenced;
        // nulling the field lets the next view register anew.
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
            mOnPageChangeListener = null;
        }
        super.onDestroyView();
    }

    protected abstract PagerAdapter createAdapter();

    @Override
    protected String getTitle() {
        // Returns null if the pager isn't bound yet or the adapter gives no title for the current
        // page; otherwise the current page's title as a String.
        if (mViewPager != null) {
            CharSequence title = mViewPager.getAdapter().getPageTitle(mViewPager.getCurrentItem());
            if (title != null) {
                Log.d(ViewPagerFragment.class.getSimpleName(), title.toString());
                return title.toString();
            }
        }
        Log.d(ViewPagerFragment.class.getSimpleName(), "NULL");
        return null;
    }

    protected void setItemPosition(int position) {
        // The false argument jumps to the page without a smooth scroll; when the page changes, the
        // listener's onPageSelected still fires and refreshes the title.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pager;
    }

    /**
     * Only page selection matters here; scroll progress and scroll-state callbacks are left empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void showProgressIndicator() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressIndicator() {
        progress.setVisibility(View.GONE);
    }
}
