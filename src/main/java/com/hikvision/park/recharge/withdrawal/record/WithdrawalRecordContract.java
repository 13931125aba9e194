/*
 * Declares the view calls the withdrawal record presenter makes: show the first records, refresh
 * after later pages, and signal that no pages remain.
 */
package com.hikvision.park.recharge.withdrawal.record;

import com.cloud.api.bean.WithdrawalRecord;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class WithdrawalRecordContract {

    interface WithdrawalRecordView extends PresenterView {
        void showRecords(List<WithdrawalRecord> records);

        void refreshList();

        void showNoMore();
    }
}
