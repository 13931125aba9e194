/*
 * Hosts the account-deletion flow. It sets the common single-container layout and places
 * AccountDeleteCheckListFragment in that container; the list fragment later swaps itself for the
 * result fragment.
 */
package com.hikvision.park.setting.logoff;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * @description 注销账号Activity
 */
public class AccountDeleteActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Adds the fragment only when the container is empty, so a fragment restored after
        // recreation is not duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.ui_container) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    new AccountDeleteCheckListFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
