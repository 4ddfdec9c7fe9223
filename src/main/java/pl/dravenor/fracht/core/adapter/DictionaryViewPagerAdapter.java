/*
 * Position 0 is the phrases page and any other position the abbreviations page; getCount limits
 * positions to 0 and 1. The context only serves to read the tab titles.
 */
package pl.dravenor.fracht.core.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pl.dravenor.fracht.core.R;
import pl.dravenor.fracht.core.fragment.DictionaryAbbreviationsFragment;
import pl.dravenor.fracht.core.fragment.DictionaryPhrasesFragment;

/**
 * The dictionary's two pages: phrases, then abbreviations.
 */
public class DictionaryViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public DictionaryViewPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so the
        // new instance is not made again on every swipe.
        return position == 0 ? new DictionaryPhrasesFragment() : new DictionaryAbbreviationsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.dictionary_phrases : R.string.dictionary_abbreviations);
    }
}
