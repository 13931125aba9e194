/*
 * Hosts a single message detail screen. initData reads the Message2 and the notification flag from
 * the launching intent, updates the badge only when the flag is set, and passes both values to a
 * new MessageDetailFragment as arguments. A later intent delivered to the same instance is
 * forwarded to that fragment through showMessage. Back presses and the toolbar home button share
 * one path: the selected back-handling fragment gets the first chance, then the back stack is
 * popped, and the activity finishes only if nothing was popped.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BackHandlerInterface;
import com.hikvision.park.common.base.BackHandledFragment;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.third.greendao.message.Message2;
import com.hikvision.park.user.message.badge.BadgeUtils;
import com.hikvision.park.xiangshan.R;

/**
 * An activity representing a single Message detail screen.
 */
public class MessageDetailActivity extends BaseActivity implements BackHandlerInterface {
    /**
     * Kept so that onNewIntent can show a newly delivered message in the existing fragment instead
     * of adding another one.
     */
    private MessageDetailFragment detailFragment;
    /**
     * Set through setSelectedFragment; while it is null, back goes straight to popping the back
     * stack or finishing.
     */
    private BackHandledFragment backHandledFragment;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_message_detail);
        Message2 message = (Message2) getIntent().getSerializableExtra("message");
        //是否通知栏打开消息标志
        boolean notificationFlag = getIntent().getBooleanExtra("notification_flag", false);
        if (notificationFlag) {
            BadgeUtils.updateBadge(1, this);
        }

        Bundle arguments = new Bundle();
        arguments.putSerializable("message", message);
        arguments.putBoolean("notification_flag", notificationFlag);
        detailFragment = new MessageDetailFragment();
        detailFragment.setArguments(arguments);
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), detailFragment, R.id.ui_container);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment fragment) {
        this.backHandledFragment = fragment;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onBackPressed() {
        // MessageDetailFragment.onBackPressed always returns false, so with that fragment selected
        // this check never stops the pop-or-finish step.
        if (backHandledFragment == null || !backHandledFragment.onBackPressed()) {
            if (getFragmentManager().popBackStackImmediate()) {
                return;
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (detailFragment != null) {
            Message2 message2 = (Message2) intent.getSerializableExtra("message");
            if (message2 != null) {
                detailFragment.showMessage(message2);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (backHandledFragment == null || !backHandledFragment.onBackPressed()) {
                if (getFragmentManager().popBackStackImmediate()) {
                    return true;
                }
                finish();
            }
            return true;
        }
        return false;
    }
}
