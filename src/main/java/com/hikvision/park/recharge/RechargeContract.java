/*
 * Declares the callbacks the recharge presenter drives, adding balance display to the shared
 * presenter view.
 */
package com.hikvision.park.recharge;

import com.cloud.api.bean.BalanceInfo;
import com.hikvision.park.common.base.PresenterView;

public class RechargeContract {

    interface RechargeView extends PresenterView{

        void showBalance(BalanceInfo balance);
    }
}
