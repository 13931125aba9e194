/*
 * A ViewPager that turns each requested page index into the remainder of the index divided by the
 * adapter count. When the adapter is an InfinitePagerAdapter, it also adds half that adapter's
 * count. Setting an adapter jumps straight to the page computed for index 0.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.common.base.InfinitePagerAdapter;

/**
 * 支持无限循环的ViewPager
 */
public class InfiniteViewPager extends ViewPager {

  public InfiniteViewPager(Context context) {
    super(context);
  }

  public InfiniteViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Example: an InfinitePagerAdapter with count 1000 gives 500, and any other adapter gives 0.
   */
  public int getOffsetAmount() {
    if (getAdapter() instanceof InfinitePagerAdapter) {
      return ((InfinitePagerAdapter) getAdapter()).getCount() / 2;
    }
    return 0;
  }

  @Override
  public void setAdapter(PagerAdapter adapter) {
    super.setAdapter(adapter);
    setCurrentItem(0);
  }

  @Override
  public void setCurrentItem(int item) {
    int realPos = 0;
    int cnt = getAdapter() == null ? 0 : getAdapter().getCount();
    if (cnt != 0) {
       // Example: count 1000 and item 1203 give 203 + 500 = 703. A plain adapter with count 5 and
       // item 7 gives page 2. With no adapter or a count of 0, page 0 is used.
       realPos = item % cnt;
       realPos = realPos + getOffsetAmount();
    }
    super.setCurrentItem(realPos);
  }
}
