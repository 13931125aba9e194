/*
 * Hosts UserMessageListFragment in ui_container and updates the badge with argument 2 every time
 * the screen starts.
 */
package com.hikvision.park.user.message;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.user.message.badge.BadgeUtils;
import com.hikvision.park.xiangshan.R;

/**
 * An activity representing a list of Messages. Touching an item leads to a
 * {@link MessageDetailActivity} representing item details.
 */
public class UserMessageListActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_message_list);
        // On recreation the fragment manager restores the earlier fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new UserMessageListFragment(),
                    R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Placed in onStart rather than initData, so it also runs when the user returns to this
        // screen.
        BadgeUtils.updateBadge(2, this);
    }
}
