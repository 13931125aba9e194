/*
 * Sends the berth-number change for a parking record. When the API returns the updated record, its
 * unique id and park id go to the view's onChangeSuccess. The loading dialog is shown before the
 * request starts, and the subscription is registered with the base presenter.
 */
package com.hikvision.park.park.changeberth;

import android.content.Context;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 修改泊位号界面
 */
public class ChangeBerthNoPresenter extends BasePresenter<ChangeBerthContract.ChangeBerthNoView> {

	public ChangeBerthNoPresenter(Context context) {
		super(context);
	}

	public void changeBerth(String uniqueId, Integer parkId, String berthNo) {
		// Shows loading first. The base subscriber receives the view so it can report errors.
		getView().showEmptyState();
		addSubscription(apiClient.changeBerth(uniqueId, parkId, berthNo)
				.subscribe(newSubscriber(new rx.functions.Action1<ParkRecordInfo>() {
					@Override
					public void call(ParkRecordInfo record) {
						getView().onChangeSuccess(record.getUniqueId(), record.getParkId());
					}
				}, getView(), false)));
	}
}
