/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each view is added to the container
 * when its page is instantiated and removed when it is destroyed, and the view itself serves as
 * the page key.
 */
package com.hikvision.common.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 以一组现成 View 作为页面的 ViewPager 适配器
 */
public class ViewPageAdapter extends PagerAdapter {
    private final List<View> views;

    public ViewPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so the same view must not already sit in another
        // container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
