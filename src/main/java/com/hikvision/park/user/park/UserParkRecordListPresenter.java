/*
 * Holds the state behind the parking-record screen: one record list, has-more flag and last-used
 * plate number per tab, plus the vehicle list and the current plate filter. Tab selections, filter
 * changes and load-more requests all end in a paged getParkRecordList call built from the current
 * status and filter. The response installs the view's adapter, replaces the list's contents or
 * appends a page. The view's adapters are built over these same list objects, so the lists are
 * only cleared and refilled, never reassigned. Paging uses the last loaded record's id as the
 * cursor, with 0 meaning the first page.
 */
package com.hikvision.park.user.park;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.PlateListInfo;
import com.cloud.api.response.PageResult;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 用户停车记录表Presenter
 */
public class UserParkRecordListPresenter extends BasePresenter<UserParkRecordListContract.UserParkRecordListView> {

    /**
     * Page size sent with every record-list call; the server's hasNextPage flag, not this size,
     * decides whether another page is fetched.
     */
    private static final Integer PAGE_SIZE = 20;

    // 1：未完成，3：待缴费，2：已完成
    private int status = 1;

    /**
     * Each list is handed to the view once and afterwards changed only in place, so the view can
     * redraw it with notifyDataSetChanged.
     */
    private List<ParkRecordInfo> pendingRecords = new ArrayList<>();
    private List<ParkRecordInfo> unpaidRecords = new ArrayList<>();
    private List<ParkRecordInfo> finishedRecords = new ArrayList<>();

    /**
     * hasNextPage from the latest page of each list; loadMore fetches another page only when it
     * equals 1.
     */
    private Integer pendingHasMore = 0;
    private Integer unpaidHasMore = 0;
    private Integer finishedHasMore = 0;

    /**
     * Plate number each list was last loaded with; only the number is compared with the filter,
     * never the colour.
     */
    private String pendingPlateNo = null;
    private String unpaidPlateNo = null;
    private String finishedPlateNo = null;

    private List<PlateInfo> plateList = new ArrayList<>();
    /**
     * Filter applied to every list request; setPlateFilter(null, null) is how the fragment selects
     * all vehicles.
     */
    private PlateInfo plateFilter = new PlateInfo();

    public UserParkRecordListPresenter(Context context) {
        super(context);
    }

    /**
     * Resolves a tapped row against the current tab's list, e.g. status 3 with index 4 opens
     * unpaidRecords.get(4).
     */
    public void onRecordClick(int recordIdx) {
        List<ParkRecordInfo> recordList = status == 1 ? pendingRecords :
                status == 3 ? unpaidRecords : finishedRecords;
        ParkRecordInfo recordInfo = recordList.get(recordIdx);
        getView().openRecordDetail(recordInfo);
    }

    @Override
    protected void attachView(UserParkRecordListContract.UserParkRecordListView view) {
        super.attachView(view);
        // Plates are fetched only while the list is empty, so reattaching after a load with plates
        // makes no new request.
        if (plateList == null || plateList.isEmpty()) {
            loadPlates();
        }
        // Restores the tab of the last status. Tab 0 is already selected when the view is built,
        // so selecting it fires no listener and the first page is requested here directly; the
        // other tabs change selection and their listener loads.
        if (status == 1) {
            getView().selectPendingTab();
            onPendingTabSelected(0);
        } else if (status == 3) {
            getView().selectUnpaidTab();
        } else if (status == 2) {
            getView().selectFinishedTab();
        }
    }

    /**
     * nextOrderId is 0 for the first page or the last loaded record's id for the next one; status
     * is set first so the request and later row taps use this tab.
     */
    public void onPendingTabSelected(Integer nextOrderId) {
        status = 1;
        // 第一页且有数据且车辆筛选项没变，不用请求
        if (nextOrderId == 0 && !pendingRecords.isEmpty() && TextUtils.equals(pendingPlateNo, plateFilter
                .getPlateNo())) {
            return;
        }
        loadPendingRecords(nextOrderId);
    }

    public void onUnpaidTabSelected(Integer nextOrderId) {
        status = 3;
        // 第一页且有数据且车辆筛选项没变，不用请求
        if (nextOrderId == 0 && !unpaidRecords.isEmpty() && TextUtils.equals(unpaidPlateNo,
                plateFilter.getPlateNo())) {
            return;
        }
        loadUnpaidRecords(nextOrderId);
    }

    public void onFinishedTabSelected(Integer nextOrderId) {
        status = 2;
        // 第一页且有数据且车辆筛选项没变，不用请求
        if (nextOrderId == 0 && !finishedRecords.isEmpty() && TextUtils.equals(finishedPlateNo,
                plateFilter.getPlateNo())) {
            return;
        }
        loadFinishedRecords(nextOrderId);
    }

    private void loadPendingRecords(final Integer nextOrderId) {
        getView().showEmptyState();
        // Captured before the request so pendingPlateNo records the filter this page was actually
        // fetched with.
        final String requestPlateNo = plateFilter.getPlateNo();
        addSubscription(apiClient.getParkRecordList(status, nextOrderId, PAGE_SIZE, requestPlateNo,
                plateFilter.getPlateColor()).subscribe(newSubscriber(
                new Action1<PageResult<ParkRecordInfo>>() {
                    @Override
                    public void call(PageResult<ParkRecordInfo> result) {
                        pendingPlateNo = requestPlateNo;
                        pendingHasMore = result.getHasNextPage();
                        List<ParkRecordInfo> recordList = result.getList();
                        // First page into an empty list: the view has no adapter yet, so
                        // showPendingRecords builds one over pendingRecords. First page into a
                        // filled list (filter change): contents are replaced and the existing
                        // adapter redrawn. Later pages are appended, e.g. 20 rows plus 20 more
                        // gives 40. A null page list adds nothing.
                        if (nextOrderId == 0) {
                            if (pendingRecords.isEmpty()) {
                                if (recordList != null) {
                                    pendingRecords.addAll(recordList);
                                }
                                getView().showPendingRecords(pendingRecords);
                            } else {
                                pendingRecords.clear();
                                if (recordList != null) {
                                    pendingRecords.addAll(recordList);
                                }
                                getView().refreshPendingList();
                            }
                        } else {
                            if (recordList != null) {
                                pendingRecords.addAll(recordList);
                            }
                            getView().refreshPendingList();
                        }
                    }
                }, getView(), false)));
    }

    /**
     * Same three cases as loadPendingRecords, for the unpaid list.
     */
    public void loadUnpaidRecords(final Integer nextOrderId) {
        getView().showEmptyState();
        addSubscription(apiClient.getParkRecordList(status, nextOrderId, PAGE_SIZE, plateFilter.getPlateNo(),
                plateFilter.getPlateColor()).subscribe(newSubscriber(
                new Action1<PageResult<ParkRecordInfo>>() {
                    @Override
                    public void call(PageResult<ParkRecordInfo> result) {
                        // Unlike the pending load, the plate number is read when the response
                        // arrives, not when the request was sent.
                        unpaidPlateNo = plateFilter.getPlateNo();
                        unpaidHasMore = result.getHasNextPage();
                        List<ParkRecordInfo> recordList = result.getList();
                        if (nextOrderId == 0) {
                            if (unpaidRecords.isEmpty()) {
                                if (recordList != null) {
                                    unpaidRecords.addAll(recordList);
                                }
                                getView().showUnpaidRecords(unpaidRecords);
                            } else {
                                unpaidRecords.clear();
                                if (recordList != null) {
                                    unpaidRecords.addAll(recordList);
                                }
                                getView().refreshUnpaidList();
                            }
                        } else {
                            if (recordList != null) {
                                unpaidRecords.addAll(recordList);
                            }
                            getView().refreshUnpaidList();
                        }
                    }
                }, getView(), false)));
    }

    /**
     * Same three cases as loadPendingRecords, for the finished list.
     */
    public void loadFinishedRecords(final Integer nextOrderId) {
        getView().showEmptyState();
        addSubscription(apiClient.getParkRecordList(status, nextOrderId, PAGE_SIZE, plateFilter.getPlateNo(),
                plateFilter.getPlateColor()).subscribe(newSubscriber(
                new Action1<PageResult<ParkRecordInfo>>() {
                    @Override
                    public void call(PageResult<ParkRecordInfo> result) {
                        finishedPlateNo = plateFilter.getPlateNo();
                        finishedHasMore = result.getHasNextPage();
                        List<ParkRecordInfo> recordList = result.getList();
                        if (nextOrderId == 0) {
                            if (finishedRecords.isEmpty()) {
                                if (recordList != null) {
                                    finishedRecords.addAll(result.getList());
                                }
                                getView().showFinishedRecords(finishedRecords);
                            } else {
                                finishedRecords.clear();
                                if (recordList != null) {
                                    finishedRecords.addAll(result.getList());
                                }
                                getView().refreshFinishedList();
                            }
                        } else {
                            if (recordList != null) {
                                finishedRecords.addAll(result.getList());
                            }
                            getView().refreshFinishedList();
                        }
                    }
                }, getView(), false)));
    }

    /**
     * Reloads only the current tab's first page; other tabs reload on their next selection because
     * their stored plate number no longer matches.
     */
    public void setPlateFilter(String plateNo, Integer plateColor) {
        plateFilter.setPlateNo(plateNo);
        plateFilter.setPlateColor(plateColor);
        if (status == 1) {
            loadPendingRecords(0);
        } else if (status == 3) {
            loadUnpaidRecords(0);
        } else if (status == 2) {
            loadFinishedRecords(0);
        }
    }

    /**
     * Replaces the plate list with the server's list, left empty when none come back, and rebuilds
     * the drop-down each time.
     */
    public void loadPlates() {
        getView().showEmptyState();
        addSubscription(apiClient.getPlateList().subscribe(newSubscriber(new Action1<PlateListInfo>() {
            @Override
            public void call(PlateListInfo result) {
                plateList.clear();
                List<PlateInfo> list = result.getList();
                if (list != null && !list.isEmpty()) {
                    plateList.addAll(result.getList());
                }
                getView().showPlateFilter(plateList);
            }
        }, getView(), false)));
    }

    /**
     * Pages forward from the last loaded record, e.g. 20 records whose last recordId is 7345 lead
     * to onPendingTabSelected(7345), whose non-zero id bypasses the cache check and appends the
     * next page; any other flag shows the no-more footer.
     */
    public void loadMorePending() {
        if (pendingHasMore == 1) {
            onPendingTabSelected(pendingRecords.get(pendingRecords.size() - 1).getRecordId());
        } else {
            getView().showPendingNoMore();
        }
    }

    /**
     * Same as loadMorePending for the unpaid list; it also sets status to 3 through
     * onUnpaidTabSelected.
     */
    public void loadMoreUnpaid() {
        if (unpaidHasMore == 1) {
            onUnpaidTabSelected(unpaidRecords.get(unpaidRecords.size() - 1).getRecordId());
        } else {
            getView().showUnpaidNoMore();
        }
    }

    /**
     * Same as loadMorePending for the finished list; it also sets status to 2 through
     * onFinishedTabSelected.
     */
    public void loadMoreFinished() {
        if (finishedHasMore == 1) {
            onFinishedTabSelected(finishedRecords.get(finishedRecords.size() - 1).getRecordId());
        } else {
            getView().showFinishedNoMore();
        }
    }

}
