/*
 * Shows a swipeable intro of three images with a row of dot indicators. onCreate builds one dot
 * and one image view per entry of guideImages. It also builds a separate last-page view with a
 * background image and an enter button that closes the activity. The pager adapter serves the
 * image views at every position but the last and that separate view at the last, while
 * onPageSelected moves the focused dot.
 */
package com.hikvision.park.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.park.xiangshan.R;

/**
 * 引导页面。
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

  /**
   * The array length sets the number of pages and dots; the last image is also the background of
   * the enter page.
   */
  private static final int[] guideImages = new int[]{
      R.drawable.guide01,
      R.drawable.guide02,
      R.drawable.guide03
  };
  private ImageView[] pages;
  private ImageView[] indicators;
  private View accessView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_guide);
    ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
    ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
    indicators = new ImageView[guideImages.length];
    for (int i = 0; i < indicators.length; i++) {
      ImageView imageView = new ImageView(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, 0);
      // The margins are in pixels: 10 on each side between the dots and 30 below them.
      params.setMargins(10, 0, 10, 30);
      imageView.setLayoutParams(params);
      indicators[i] = imageView;
      // The first dot starts focused because the pager opens on page 0.
      if (i == 0) {
        indicators[i].setImageResource(R.drawable.page_indicator_focused);
      } else {
        indicators[i].setImageResource(R.drawable.page_indicator_unfocused);
      }
      group.addView(indicators[i]);
    }
    // An image view is also built for the last image, but the adapter shows accessView at that
    // position instead.
    pages = new ImageView[guideImages.length];
    for (int i = 0; i < pages.length; i++) {
      ImageView imageView = new ImageView(this);
      pages[i] = imageView;
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setImageResource(guideImages[i]);
    }
    accessView = View.inflate(this, R.layout.guide_access_layout, null);
    ImageView bgImg = (ImageView) accessView.findViewById(R.id.bg_img);
    bgImg.setImageResource(guideImages[guideImages.length - 1]);
    Button btn = (Button) accessView.findViewById(R.id.access_btn);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    // A limit of 3 keeps every page of the three-image guide attached, so swiping does not destroy
    // and rebuild them.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(new ViewPagerAdapter());
    viewPager.addOnPageChangeListener(this);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Exactly one dot, the one at the selected position, ends up focused.
    for (int i = 0; i < indicators.length; i++) {
      if (i == position) {
        indicators[i].setImageResource(R.drawable.page_indicator_focused);
      } else {
        indicators[i].setImageResource(R.drawable.page_indicator_unfocused);
      }
    }

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  public class ViewPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
      return pages.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      // The items are the page views themselves, as returned from instantiateItem.
      return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
      // This must mirror instantiateItem: the last position owns accessView, and any other
      // position owns its image view.
      if (position == pages.length - 1) {
        ((ViewPager) container).removeView(accessView);
      } else {
        ((ViewPager) container).removeView(pages[position % pages.length]);
      }
    }

    @Override
    public Object instantiateItem(View container, int position) {
      // 最后一页显示带进入按钮的视图
      if (position == pages.length - 1) {
        ((ViewPager) container).addView(accessView, 0);
        return accessView;
      } else {
        ((ViewPager) container).addView(pages[position % pages.length], 0);
        return pages[position % pages.length];
      }
    }
  }
}
