/*
 * Fetches the plate list when its view attaches, keeps the plates in one list that it shares with
 * the view, and mirrors the default plate into localStore. Setting a default is a server request;
 * once it returns, each plate's flag is rewritten in the shared list and the view is redrawn.
 */
package com.hikvision.park.user.platelist;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.PlateListInfo;
import com.hikvision.park.common.base.BasePresenter;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class PlateListPresenter extends BasePresenter<PlateListContract.PlateListView> {

    /**
     * This same list instance is passed to showPlates and changed in place by later loads and
     * default changes.
     */
    private List<PlateInfo> plateList = new ArrayList<>();

    public PlateListPresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(PlateListContract.PlateListView view) {
        super.attachView(view);
        // Loading starts right on attach, so each attach fetches the plates again.
        loadPlates();
    }

    public void loadPlates() {
        getView().showEmptyState();
        addSubscription(apiClient.getPlateList().subscribe(newSubscriber(new Action1<PlateListInfo>() {
            @Override
            public void call(PlateListInfo plateListInfo) {
                // Cleared before refilling so repeated loads do not duplicate rows.
                plateList.clear();
                List<PlateInfo> list = plateListInfo.getList();
                if (list == null || list.isEmpty()) {
                    // With no plates the locally stored default is cleared.
                    localStore.saveDefaultPlate((PlateInfo) null);
                } else {
                    plateList.addAll(list);
                    // Only the first plate flagged as default is synced; if none is flagged,
                    // localStore keeps its old default.
                    for (PlateInfo plateInfo : list) {
                        if (plateInfo.getIsDefault() != null && plateInfo.getIsDefault() == 1) {
                            syncDefaultPlate(plateInfo);
                            break;
                        }
                    }
                }
                getView().showPlates(plateList, plateListInfo.getMaxLimit());
            }
        }, getView(), false)));
    }

    private void syncDefaultPlate(PlateInfo plateInfo) {
        PlateInfo defaultPlate = localStore.getDefaultPlate();
        // Writes only when the stored plate differs in number or colour; for example, the same
        // number with stored colour 1 and new colour 2 is saved again.
        if (defaultPlate == null || plateInfo == null
                || !TextUtils.equals(defaultPlate.getPlateNo(), plateInfo.getPlateNo())
                || defaultPlate.getPlateColor().intValue() != plateInfo.getPlateColor().intValue()) {
            localStore.saveDefaultPlate(plateInfo);
        }
    }

    public void setDefaultPlate(final PlateInfo plateInfo) {
        getView().showEmptyState();
        addSubscription(apiClient.setDefaultPlate(plateInfo.getPlateId(), plateInfo.getPlateNo(),
                plateInfo.getPlateColor(), 1).subscribe(newSubscriber(new Action1<PlateInfo>() {
            @Override
            public void call(PlateInfo result) {
                // The flags change only inside this callback, after the request returns, and
                // plates are matched by plateId, so exactly the chosen plate ends up with 1 and
                // every other plate with 0.
                plateInfo.setIsDefault(1);
                getView().showSetDefaultSuccess();
                localStore.saveDefaultPlate(plateInfo);
                for (PlateInfo pi : plateList) {
                    pi.setIsDefault(pi.getPlateId().intValue() == plateInfo.getPlateId().intValue() ? 1 : 0);
                }
                getView().refreshList();
            }
        }, getView(), false)));
    }

}
