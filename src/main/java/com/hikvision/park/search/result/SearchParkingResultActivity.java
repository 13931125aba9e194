/*
 * Hosts the parking search result screen. It builds the result fragment with the 'bundle' intent
 * extra as its arguments, inflates the container layout and adds the fragment into it.
 */
package com.hikvision.park.search.result;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 搜索停车场结果页面
 */
public class SearchParkingResultActivity extends BaseActivity {

    private SearchParkingResultFragment resultFragment;

    @Override
    protected void initViews() {
        resultFragment = new SearchParkingResultFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        resultFragment.setArguments(bundle);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_parking_result);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing fragment, and adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    resultFragment, R.id.ui_container);
        }
    }
}
