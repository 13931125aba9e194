/*
 * Declares the view side of the parking-record list screen, which UserParkRecordListFragment
 * implements and UserParkRecordListPresenter drives. Each of the three lists (unfinished, unpaid,
 * finished) gets a show callback that installs an adapter over the presenter's list, a refresh
 * callback for later in-place changes, and a no-more callback for the end of paging.
 */
package com.hikvision.park.user.park;

import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

/**
 * 用户停车记录表契约类
 */
public class UserParkRecordListContract {

    /**
     * Package-private, so only classes in this package can implement or call it.
     */
    interface UserParkRecordListView extends PresenterView {

        void refreshPendingList();

        void refreshUnpaidList();

        void refreshFinishedList();

        void showPlateFilter(List<PlateInfo> plateList);

        void openRecordDetail(ParkRecordInfo record);

        /**
         * 列出未完成的记录
         */
        void showPendingRecords(List<ParkRecordInfo> recordList);

        /**
         * 显示未完成列表无更多数据了
         */
        void showPendingNoMore();

        /**
         * 列出待缴费的记录
         */
        void showUnpaidRecords(List<ParkRecordInfo> recordList);

        /**
         * 显示待缴费记录列表无更多数据了
         */
        void showUnpaidNoMore();

        /**
         * 列出已完成的记录
         */
        void showFinishedRecords(List<ParkRecordInfo> recordList);

        /**
         * 显示已完成记录列表无更多数据了
         */
        void showFinishedNoMore();

        /**
         * Select the matching tab from code; in the fragment, a change of selection fires the tab
         * listener, which asks the presenter for that tab's first page.
         */
        void selectPendingTab();

        void selectUnpaidTab();

        void selectFinishedTab();

    }
}
