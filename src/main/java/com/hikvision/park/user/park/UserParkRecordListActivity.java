/*
 * Hosts the parking-record list screen: initData sets the layout and places a
 * UserParkRecordListFragment into ui_container, while the dependency and view hooks do nothing.
 */
package com.hikvision.park.user.park;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class UserParkRecordListActivity extends BaseActivity {

    @Override
    protected void initDependencies() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_park_record_list);
        UserParkRecordListFragment fragment = new UserParkRecordListFragment();
        // On recreation the fragment manager restores the fragment added earlier, so adding again
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }
}
