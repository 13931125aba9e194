/*
 * Shows search results by hosting a SearchParkingResultFragment. The fragment's arguments are the
 * Bundle stored in the launching intent under "bundle".
 */
package com.hikvision.park.bookparking.searchparkingresult;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 搜索结果列表
 *
 */
public class SearchParkingResultActivity extends BaseActivity {
    private SearchParkingResultFragment resultFragment;


    @Override
    protected void initVariables() {
        //初始化查询结果列表
        resultFragment = new SearchParkingResultFragment();
        // The launching intent must carry this extra. The fragment's onCreate reads
        // "location_search" and "locate_city" from these arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        resultFragment.setArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_parking_result);
        // Skipped on recreation, because the fragment manager restores the earlier fragment
        // itself.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), resultFragment, R.id.ui_container);
        }
    }

    @Override
    protected void loadData() {

    }
}
