/*
 * Hosts the berth-number change fragment inside this activity. initViews builds the fragment from
 * the "bundle" extra, and initData sets the layout and adds that fragment, so initData depends on
 * initViews having run first. The fragment is added only when there is no saved state, so a
 * recreated activity keeps the copy the fragment manager restored.
 */
package com.hikvision.park.park.changeberth;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 修改泊位号
 */
public class ChangeBerthNoActivity extends BaseActivity {

	ChangeBerthNoFragment fragment;

	@Override
	protected void initViews() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			// Fails at once, because the fragment needs the unique id and park id carried in this
			// bundle.
			throw new RuntimeException("Bundle is null");
		}
		fragment = new ChangeBerthNoFragment();
		fragment.setArguments(bundle);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_change_berth_no);
		if (savedInstanceState == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					fragment, R.id.ui_container);
		}
	}

	@Override
	protected void initListeners() {

	}
}
