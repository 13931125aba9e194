/*
 * Declares the view side of the bag order screen: show, refresh and no-more callbacks for the
 * pending and finished lists, plus outcomes for deleting a bag, an unbound plate and choosing
 * packages.
 */
package com.hikvision.park.user.bag;

import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BasePackage;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

/**
 * 月租卡列表契约：有效(待处理)与失效(已结束)两个列表
 */
public class BagOrderContract {

    interface View extends PresenterView {

        void showPendingTab();

        void showFinishedTab();

        void showPendingBags(List<BagOrderInfo> bagOrderInfos);

        void refreshPendingBags();

        void showNoMorePendingBags();

        void showFinishedBags(List<BagOrderInfo> bagOrderInfos);

        void refreshFinishedBags();

        void showNoMoreFinishedBags();

        void showBagDeleted();

        void showPlateNotBound();

        void showNoPackages();

        void showPackages(BagOrderInfo bagOrderInfo, List<BasePackage> packages);
    }
}
