/*
 * Keeps the parking record under complaint and drives the complaint screen. Once a record and a
 * view both exist, it fetches the complaint info, caches it, and routes the view by state code. It
 * also submits a new complaint for the same record. Loading starts from setParkRecord when a view
 * is already attached, or from attachView otherwise. Because the info is cached, attaching again
 * after a successful fetch does not reload it.
 */
package com.hikvision.park.park.complain;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.BillComplainInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 账单申诉界面
 */
public class BillComplainPresenter extends BasePresenter<BillComplainContract.BillComplainView> {

    private String uniqueId;
    private Integer parkId;
    /**
     * Set on the first successful fetch. While it is non-null, attachView skips loading.
     */
    private BillComplainInfo complainInfo;

    public BillComplainPresenter(Context context) {
        super(context);
    }

    private void loadComplainInfo() {
        getView().showEmptyState();
        addSubscription(apiClient.fetchComplainInfo(uniqueId, parkId)
                .subscribe(newSubscriber(new rx.functions.Action1<BillComplainInfo>() {
                    @Override
                    public void call(BillComplainInfo complainInfo) {
                        BillComplainPresenter.this.complainInfo = complainInfo;
                        // 申诉状态: 3 不能申诉, 1 可申诉, 2 申诉处理中
                        if (complainInfo.getComplainState() == null) {
                            PLog.e("bill complain state is null!");
                        } else if (complainInfo.getComplainState().intValue() == 3) {
                            getView().onCannotComplain();
                        } else if (complainInfo.getComplainState().intValue() == 1) {
                            getView().showChooseLeaveTime();
                        } else if (complainInfo.getComplainState().intValue() == 2) {
                            getView().showComplainInProgress(complainInfo);
                        }
                    }
                }, getView(), false))
        );
    }

    @Override
    protected void attachView(BillComplainContract.BillComplainView view) {
        super.attachView(view);
        // Loads only when nothing is cached yet and setParkRecord has already supplied a non-empty
        // unique id and a park id.
        if (complainInfo == null && !TextUtils.isEmpty(uniqueId) && parkId != null) {
            loadComplainInfo();
        }
    }

    public void setParkRecord(String uniqueId, Integer parkId) {
        this.uniqueId = uniqueId;
        this.parkId = parkId;
        // Without a view the load is deferred, and attachView starts it later.
        if (getView() != null) {
            loadComplainInfo();
        }
    }

    public void submitComplain(String leaveTime, String complainContent) {
        getView().showEmptyState();
        // The request uses the unique id and park id stored by setParkRecord, together with the
        // compact leave time from the fragment.
        addSubscription(apiClient.submitComplain(uniqueId, parkId, leaveTime, complainContent)
                .subscribe(newSubscriber(new rx.functions.Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getView().onSubmitSuccess();
                    }
                }, getView(), false))
        );
    }
}
