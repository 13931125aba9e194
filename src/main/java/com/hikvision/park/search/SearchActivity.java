/*
 * Hosts the search screen by copying the locate_city and business_type extras from the starting
 * Intent into the arguments of a new SearchFragment, then setting the layout and adding that
 * fragment to ui_container. initData relies on initViews having already created searchFragment.
 */
package com.hikvision.park.search;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class SearchActivity extends BaseActivity {

    private SearchFragment searchFragment;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String city = intent.getStringExtra("locate_city");
        int businessType = intent.getIntExtra("business_type", 0);
        Bundle bundle = new Bundle();
        bundle.putString("locate_city", city);
        bundle.putInt("business_type", businessType);
        searchFragment = new SearchFragment();
        searchFragment.setArguments(bundle);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), searchFragment, R.id.ui_container);
        }
    }
}
