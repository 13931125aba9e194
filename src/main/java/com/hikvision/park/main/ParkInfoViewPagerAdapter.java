/*
 * Builds one data-bound page for each ParkingItemViewModel in the park info pager and forwards
 * taps on five views to a ParkInfoClickListener along with a park id. Views removed by destroyItem
 * go into a pool of up to four, and instantiateItem reuses them before inflating new ones.
 * getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages
 * from the current list.
 */
package com.hikvision.park.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pools;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.xiangshan.R;

import java.util.List;

/**
 * Adapter for park info view pager.
 *
 */

public class ParkInfoViewPagerAdapter extends PagerAdapter {

    /**
     * Stored by reference, so getCount and instantiateItem always read the caller's list as it is
     * now.
     */
    private List<ParkingItemViewModel> parkInfoList;

    private ParkInfoClickListener itemClickListener;

    /**
     * SimplePool keeps at most four released views. A release into a full pool is dropped.
     */
    private Pools.Pool<View> viewPool = new Pools.SimplePool<>(4);

    public ParkInfoViewPagerAdapter(List<ParkingItemViewModel> list) {
        this.parkInfoList = list;
    }

    public void setItemClickListener(ParkInfoClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view leaves its container before it is pooled, because instantiateItem adds a reused
        // view back and it must have no parent.
        viewPool.release(view);
    }

    @Override
    public int getCount() {
        return parkInfoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A pooled view is reused when available; otherwise the layout is inflated without being
        // attached, since addView attaches it below.
        View view = viewPool.acquire();
        if (view == null) {
            ViewDataBinding b = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                    R.layout.main_park_info_view_pager_item_layout, container, false);
            if (b == null) {
                throw new RuntimeException("Data binding inflate return null!");
            }
            view = b.getRoot();
        }
        // bind returns the binding already attached to a reused view, so pooled views keep their
        // generated binding.
        ViewDataBinding bindView = DataBindingUtil.bind(view);
        ParkingItemViewModel parkInfo = parkInfoList.get(position);
        // Pass the view model object to generated binding by variable id
        bindView.setVariable(14, parkInfo);
        ComposeTextView nameTv = view.findViewById(R.id.parking_name_tv);
        // The name is also set by hand on the ComposeTextView, in addition to the binding.
        nameTv.setMText(parkInfo.parkingName.get());

        // Set click listener
        view.findViewById(R.id.navi_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The park id comes from the clicked view's tag, not from position. Each of these
                // five views needs an Integer tag before it is clicked, because unboxing a null
                // tag throws.
                int parkId = (Integer) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onNaviClick(parkId);
                }
            }
        });
        view.findViewById(R.id.bag_tv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parkId = (Integer) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onBagClick(parkId);
                }
            }
        });
        view.findViewById(R.id.coupon_tv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parkId = (Integer) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onCouponClick(parkId);
                }
            }
        });
        view.findViewById(R.id.book_tv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parkId = (Integer) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onBookClick(parkId);
                }
            }
        });
        view.findViewById(R.id.park_info_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int parkId = (Integer) v.getTag();
                if (itemClickListener != null) {
                    itemClickListener.onDetailClick(parkId);
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * MainActivity implements this interface. Each callback receives the park id read from the
     * tapped view's tag.
     */
    public interface ParkInfoClickListener {

        void onCouponClick(Integer parkId);

        void onBagClick(Integer parkId);

        void onBookClick(Integer parkId);

        void onDetailClick(Integer parkId);

        void onNaviClick(Integer parkId);
    }
}
