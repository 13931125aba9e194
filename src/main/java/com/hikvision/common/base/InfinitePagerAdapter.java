/*
 * Wraps another PagerAdapter so a ViewPager can keep paging. getCount multiplies the real count,
 * and each virtual position is reduced modulo the real count before the call goes to the wrapped
 * adapter. Views, item positions and view matching are all left to the wrapped adapter.
 */
package com.hikvision.common.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 循环翻页适配器：把真实适配器的页面重复很多遍，位置对真实数量取模
 */
public class InfinitePagerAdapter extends PagerAdapter {
    /**
     * How many times the real pages are repeated. Even, so that half the count (the start page)
     * is real page 0.
     */
    private static final int REPEAT = 1000;

    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : realCount * REPEAT;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 real pages, position 1502 maps to 1502 % 3 = 2.
        return adapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realCount = getRealCount();
        // With no real pages, position 0 is passed on instead of taking a remainder by zero.
        adapter.destroyItem(container, realCount == 0 ? 0 : position % realCount, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }
}
