/*
 * Hosts the collection list screen: sets its layout and adds the list fragment into its
 * ui_container on first creation only.
 */
package com.hikvision.park.user.collection;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 停车场收藏，存放UserCollectionListFragment。
 *
 */
public class UserCollectionListActivity extends BaseActivity {
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_collection_list);
        UserCollectionListFragment collectionListFragment = new UserCollectionListFragment();
        // When savedInstanceState is present, the fragment manager has already restored the
        // fragment, so the newly built instance is left unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                collectionListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }
}
