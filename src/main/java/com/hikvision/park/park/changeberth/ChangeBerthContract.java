/*
 * Declares the callback the berth-number change presenter uses to tell its screen that a change
 * succeeded.
 */
package com.hikvision.park.park.changeberth;

import com.hikvision.park.common.base.PresenterView;

public class ChangeBerthContract {


	interface ChangeBerthNoView extends PresenterView {
		/**
		 * 泊位号更改成功
		 */
		void onChangeSuccess(String uniqueId, Integer parkId);
	}

}
