/*
 * Hosts the privacy policy screen. It reads an int "version" extra from the launching intent and
 * passes it to a PrivacyPolicyFragment through its arguments. The fragment is added to
 * ui_container only on first creation. Back presses are ignored, so the fragment's agree button,
 * which finishes this activity, is how the screen closes.
 */
package com.hikvision.park.privacy;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

public class PrivacyPolicyActivity extends BaseActivity {

    private int version;

    @Override
    protected void initViews() {
        // Defaults to 0 when the launching intent has no "version" extra.
        version = getIntent().getIntExtra("version", 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy_policy);
        PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("version", version);
        privacyPolicyFragment.setArguments(bundle);
        // Skipped on restore, because the fragment manager re-adds the earlier fragment with its
        // saved arguments; adding again would stack a second copy over it.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), privacyPolicyFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

    // Back navigation is blocked until the user answers the policy
    @Override
    public void onBackPressed() {
    }
}
