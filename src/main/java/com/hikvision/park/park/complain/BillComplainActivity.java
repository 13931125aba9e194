/*
 * Hosts the bill complaint fragment and passes it the "bill_complain_bundle" extra as its
 * arguments. The fragment is added only when there is no saved state, so after recreation the
 * fragment manager's restored instance stays in use.
 */
package com.hikvision.park.park.complain;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

/**
 * 账单申诉界面
 */
public class BillComplainActivity extends BaseActivity {
	@Override
	protected void initViews() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bill_complain);
		Bundle bundle = getIntent().getBundleExtra("bill_complain_bundle");
		BillComplainFragment fragment = new BillComplainFragment();
		fragment.setArguments(bundle);
		if (savedInstanceState == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.ui_container);
		}
	}

	@Override
	protected void initListeners() {

	}
}
