/*
 * Builds one plate card for each color code in the list, taking the background and text color from
 * PlateUtils. It tags each card's text view with its list index, so the fragment can find the card
 * with findViewWithTag. destroyItem removes the card and clears that tag, so a detached card is no
 * longer matched.
 */
package com.hikvision.park.user.platebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.xiangshan.R;

import java.util.List;

public class PlateViewPagerAdapter extends PagerAdapter {

    /**
     * Holds the fragment's own plateTypes list, assigned by reference in the constructor.
     */
    private List<Integer> plates;

    public PlateViewPagerAdapter(List<Integer> plates) {
        this.plates = plates;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (object != null) {
            view.setTag(null);
        }
    }

    @Override
    public int getCount() {
        return plates.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page count as changed when the data set changes, so
        // all cards are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(container.getContext())
            .inflate(R.layout.plate_text_view, null);
        AutoScalingTextView autoScalingTextView =
            (AutoScalingTextView) itemView.findViewById(R.id.plate_tv);
        int plateType = plates.get(position);
        itemView.setBackgroundResource(PlateUtils.getPlateBackground(plateType));
        autoScalingTextView.setTextColor(PlateUtils.getPlateTextColor(container.getResources(), plateType));
        // The tag is the list index from 0 to size - 1, which matches the modulo-reduced indices
        // the fragment searches for.
        autoScalingTextView.setTag(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
