/*
 * Pages a fixed list of fragments in a ViewPager through FragmentPagerAdapter, which asks getItem
 * for each fragment and keeps it in the fragment manager. An optional parallel list supplies page
 * titles by position.
 */
package com.hikvision.common.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以一组 Fragment 作为页面、带页标题的 ViewPager 适配器
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * The FragmentManager-only constructor of FragmentPagerAdapter is deprecated, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list may be null or shorter than the fragment list; positions without a title
        // give null.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
