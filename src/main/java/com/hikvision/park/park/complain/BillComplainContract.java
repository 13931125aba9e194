/*
 * Defines the callbacks the complaint presenter uses to switch its screen between refusal, the
 * entry form, a read-only view of an existing complaint, and submission success.
 */
package com.hikvision.park.park.complain;

import com.cloud.api.bean.BillComplainInfo;
import com.hikvision.park.common.base.PresenterView;

public class BillComplainContract {

    interface BillComplainView extends PresenterView {
        /**
         * 显示有正在处理中的申诉
         */
        void showComplainInProgress(BillComplainInfo complainInfo);

        /**
         * Switches the screen to the form for choosing a leave time and writing a complaint
         * reason.
         */
        void showChooseLeaveTime();

        /**
         * 提交成功
         */
        void onSubmitSuccess();

        /**
         * 不能申诉
         */
        void onCannotComplain();
    }

}
