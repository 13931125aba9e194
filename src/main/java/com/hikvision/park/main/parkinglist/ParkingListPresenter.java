/*
 * Holds and orders the lots behind ParkingListFragment. setParkingList copies the lots in and
 * sorts them by distance, and attachView hands the list to the view. Each tab selection re-sorts
 * that same list in place and asks the view to redraw, and row clicks are mapped back to a lot by
 * position.
 */
package com.hikvision.park.main.parkinglist;

import android.content.Context;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParkingListPresenter extends BasePresenter<ParkingListContract.ParkingListView> {

    /**
     * The view's adapter binds this same object, so every change must be followed by
     * refreshParkingList.
     */
    private List<ParkingInfo> parkingList = new ArrayList<>();

    @Override
    protected void attachView(ParkingListContract.ParkingListView view) {
        super.attachView(view);
        getView().showParkingList(parkingList);
    }

    public ParkingListPresenter(Context context) {
        super(context);
    }

    public void onParkingItemClick(int position) {
        ParkingInfo parkingInfo = parkingList.get(position);
        getView().showParkingDetail(parkingInfo.getParkId());
    }

    /**
     * Appends rather than replaces, then applies the default distance sort.
     */
    public void setParkingList(List<ParkingInfo> parkingList) {
        this.parkingList.addAll(parkingList);
        sortParkingList(1);
    }

    private void sortParkingList(int sortTp) {
        if (sortTp == 1) {
            Collections.sort(parkingList, new DistanceComparator());
        } else if (sortTp == 2) {
            Collections.sort(parkingList, new LeftSpaceComparator());
            // After the descending free-space sort, offline lots (isOnline 0) are moved to the end
            // in their sorted order. For example, A(5, online), B(3, offline), C(1, online)
            // becomes A, C, B. They are collected first because removing from parkingList while
            // iterating it would throw ConcurrentModificationException.
            List<ParkingInfo> waitMoveList = new ArrayList<>();
            for (ParkingInfo parkingInfo : parkingList) {
                if (parkingInfo.getIsOnline() == 0) {
                    waitMoveList.add(parkingInfo);
                }
            }
            for (ParkingInfo parkingInfo : waitMoveList) {
                parkingList.remove(parkingInfo);
                parkingList.add(parkingInfo);
            }
        }
    }

    public void onDistanceTabSelected() {
        sortParkingList(1);
        getView().refreshParkingList();
    }

    public void onSpaceTabSelected() {
        sortParkingList(2);
        getView().refreshParkingList();
    }
}
