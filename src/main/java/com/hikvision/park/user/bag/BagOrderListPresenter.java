/*
 * Loads the user's parking-bag orders as two paged lists, state 1 (pending) and state 2
 * (finished), and pushes them to the view. Each load records which tab is active and requests a
 * page of 20 after a given last id. A last id of 0 replaces the cached list, and any other id
 * appends to it. Load-more calls read the cached has-next flag and pass the last cached item's bag
 * id as the cursor. Deleting an order, or refreshing after a state change, reloads the first page
 * of the matching list.
 */
package com.hikvision.park.user.bag;

import android.content.Context;

import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/** 停车包订单列表 */
public class BagOrderListPresenter extends BasePresenter<BagOrderContract.View> {

  /**
   * Page size sent with every list request; both lists use it.
   */
  private static final Integer pageSize = 20;
  /**
   * Tab that attachView restores: loadPendingBags sets it to 1 and loadFinishedBags sets it to 2,
   * so a reattached view reopens whichever list was loaded last.
   */
  private int tabType = 1;
  /**
   * The same list object is handed to the view on first show, then cleared and refilled in place
   * before refresh calls, so it must never be reassigned to a new list.
   */
  private List<BagOrderInfo> pendingBags = new ArrayList<>();
  private List<BagOrderInfo> finishedBags = new ArrayList<>();
  /**
   * Has-next flags copied from the latest response of each list; only the value 1 lets a load-more
   * request go out.
   */
  private Integer pendingHasMore = 0;
  private Integer finishedHasMore = 0;

  public BagOrderListPresenter(Context context) {
    super(context);
  }

  @Override
  protected void attachView(BagOrderContract.View view) {
    super.attachView(view);
    // Tab 1 triggers a first-page load here, while tab 2 only switches the tab and requests
    // nothing.
    if (tabType == 1) {
      getView().showPendingTab();
      loadPendingBags(0);
    } else if (tabType == 2) {
      getView().showFinishedTab();
    }
  }

  /** 加载待处理停车包 */
  public void loadPendingBags(Integer lastId) {
    this.tabType = 1;
    getView().showEmptyState();
    addSubscription(
        apiClient
            .getBagOrderList(lastId, pageSize, 1)
            .subscribe(
                newSubscriber(
                    (Action1<PageResult<BagOrderInfo>>)
                        bagOrderInfoPageResult -> {
                          pendingHasMore = bagOrderInfoPageResult.getHasNextPage();
                          // Example: the first call with 0 on an empty cache fills it and calls
                          // showPendingBags. A later call with 0, such as after a delete, clears
                          // and refills the cache and calls refreshPendingBags. A call with a bag
                          // id appends the new page.
                          if (lastId == 0) {
                            // 第一次加载分页
                            if (pendingBags.size() == 0) {
                              pendingBags.addAll(bagOrderInfoPageResult.getList());
                              getView().showPendingBags(pendingBags);
                            } else {
                              pendingBags.clear();
                              pendingBags.addAll(bagOrderInfoPageResult.getList());
                              getView().refreshPendingBags();
                            }
                          } else {
                            // 可加载多页
                            pendingBags.addAll(bagOrderInfoPageResult.getList());
                            getView().refreshPendingBags();
                          }
                        },
                    getView(),
                    false)));
  }

  /** 加载更多待处理事件 */
  public void loadMorePendingBags() {
    if (pendingHasMore == 1) {
      // Example: with 20 cached items and a flag of 1, the bag id of the item at index 19 becomes
      // the cursor for the next page.
      loadPendingBags(pendingBags.get(pendingBags.size() - 1).getBagId());
    } else {
      getView().showNoMorePendingBags();
    }
  }

  /**
   * On success the view is told, then the pending first page is reloaded, which replaces the
   * cached pending list.
   */
  public void deleteBag(BagOrderInfo bagOrderInfo) {
    getView().showEmptyState();
    addSubscription(
        apiClient
            .deleteBagOrder(bagOrderInfo.getBagId())
            .subscribe(
                newSubscriber(
                    (Action1<Void>)
                        aVoid -> {
                          getView().showBagDeleted();
                          loadPendingBags(0);
                        },
                    getView(),
                    false)));
  }

  /** 加载已完成的停车包列表 */
  public void loadFinishedBags(Integer lastId) {
    this.tabType = 2;
    getView().showEmptyState();
    addSubscription(
        apiClient
            .getBagOrderList(lastId, pageSize, 2)
            .subscribe(
                newSubscriber(
                    (Action1<PageResult<BagOrderInfo>>)
                        bagOrderInfoPageResult -> {
                          finishedHasMore = bagOrderInfoPageResult.getHasNextPage();
                          // Same first-page versus appended-page handling as the pending list, but
                          // it fills the finished cache and calls the finished view methods.
                          if (lastId.intValue() == 0) {
                            // 第一次加载分页
                            if (finishedBags.size() == 0) {
                              finishedBags.addAll(bagOrderInfoPageResult.getList());
                              getView().showFinishedBags(finishedBags);
                            } else {
                              finishedBags.clear();
                              finishedBags.addAll(bagOrderInfoPageResult.getList());
                              getView().refreshFinishedBags();
                            }
                          } else {
                            // 可加载多页
                            finishedBags.addAll(bagOrderInfoPageResult.getList());
                            getView().refreshFinishedBags();
                          }
                        },
                    getView(),
                    false)));
  }

  /** 停车包列表刷新 */
  public void refreshBags(BagOrderInfo bagOrderInfo) {
    // Returns without requesting anything when no view is attached; otherwise state 1 reloads the
    // pending first page and any other state reloads the finished one.
    if (getView() == null) {
      return;
    }
    if (bagOrderInfo.getBagState().intValue() == 1) {
      loadPendingBags(0);
    } else {
      loadFinishedBags(0);
    }
  }

  /** 加载更多已结束事件 */
  public void loadMoreFinishedBags() {
    if (finishedHasMore == 1) {
      loadFinishedBags(finishedBags.get(finishedBags.size() - 1).getBagId());
    } else {
      getView().showNoMoreFinishedBags();
    }
  }

  public void queryPackages(BagOrderInfo bagOrderInfo) {
    // A state-2 order needs a bound plate before packages are fetched; without one the view is
    // prompted and no request is made.
    if (bagOrderInfo.getBagState().intValue() == 2
        && !localStore.hasBoundPlate()) {
      getView().showPlateNotBound();
      return;
    }
    getView().showEmptyState();
    addSubscription(
        apiClient
            .getBagPackages(bagOrderInfo.getParkId(), bagOrderInfo.getPlateColor())
            .subscribe(
                newSubscriber(
                    (Action1<PageResult<BasePackage>>)
                        basePackagePageResult -> {
                          List<BasePackage> basePackages = basePackagePageResult.getList();
                          // A null or empty package list shows the no-packages state; otherwise
                          // the order is passed along with the packages so the chosen package can
                          // be tied to its park.
                          if (basePackages == null || basePackages.size() == 0) {
                            getView().showNoPackages();
                          } else {
                            getView().showPackages(bagOrderInfo, basePackages);
                          }
                        },
                    getView(),
                    false)));
  }
}
