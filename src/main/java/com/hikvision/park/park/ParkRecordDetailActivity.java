/*
 * Hosts the park record detail screen by placing a ParkRecordDetailFragment in the container
 * layout. The fragment's arguments are the bundle that the launching Intent carried under
 * "park_record_detail_bundle".
 */
package com.hikvision.park.park;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 停车记录详情Activity
 */
public class ParkRecordDetailActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_park_record_detail);
        Bundle bundle = getIntent().getBundleExtra("park_record_detail_bundle");
        ParkRecordDetailFragment detailFragment = new ParkRecordDetailFragment();
        detailFragment.setArguments(bundle);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), detailFragment,
                    R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
