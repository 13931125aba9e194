/*
 * Declares the view side of the balance-change list: showBargains takes the first page,
 * notifyDataChanged signals appended pages, and showNoMoreData reports the end.
 */
package com.hikvision.park.recharge.detail;

import com.hikvision.park.common.base.PresenterView;

import java.util.List;

public class BargainListContract {

    /**
     * 余额变更契约view
     *
     */
    interface BargainListView extends PresenterView {

        /**
         * 展示余额变更
         *
         * @param items 数据项
         */
        void showBargains(List<BargainItem> items);

        /**
         * 更新数据通过notify
         */
        void notifyDataChanged();

        /**
         * 没有更多数据了
         */
        void showNoMoreData();
    }
}
