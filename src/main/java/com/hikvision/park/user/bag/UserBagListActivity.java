/*
 * Hosts UserBagListFragment in the ui_container of its layout, while initViews and initListeners
 * do nothing.
 */
package com.hikvision.park.user.bag;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 月租卡列表页
 */
public class UserBagListActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_bag_list);
        UserBagListFragment fragment = new UserBagListFragment();
        // Only a fresh start adds the fragment. After recreation, the fragment manager restores
        // the earlier one, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

}
