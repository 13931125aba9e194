/*
 * Loads one park record by unique id and park id through apiClient, turns it into a
 * ParkRecordViewModel and drives the detail view. Loading starts when a view attaches. While the
 * record is unfinished, a Timer fires every two minutes. Its ticks are posted through a Handler,
 * so each reload runs on the handler's looper thread rather than the timer thread. One view model
 * and one pay record list are kept across reloads and changed in place, so the view receives them
 * once and afterwards only refreshes. Polling stops when the record is finished or the presenter
 * unsubscribes.
 */
package com.hikvision.park.park;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.api.bean.BillPayRecordInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 停车记录详情Presenter
 */
public class ParkRecordPresenter extends BasePresenter<ParkRecordContract.ParkRecordView> {

    private String uniqueId;
    private Integer parkId;
    private Timer timer;
    private TimerTask timerTask;
    private boolean polling = false;
    /**
     * A Handler made with no looper binds to the thread that constructs the presenter. The message
     * content is ignored; any message triggers a reload.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            loadParkRecord();
        }
    };
    /**
     * Saved only from responses with valid pay info. onComplainClick does nothing while it is
     * still null.
     */
    private ParkRecordInfo parkRecordInfo;
    /**
     * This same instance is handed to the view's adapter, so it is only cleared and refilled,
     * never replaced.
     */
    private List<BillPayRecordInfo> payRecords = new ArrayList<>();

    /**
     * Null until the first response; whether it exists decides between showDetail and an in-place
     * update.
     */
    private ParkRecordViewModel viewModel;

    public ParkRecordPresenter(Context context) {
        super(context);
    }

    @Override
    protected void clearView() {
        super.clearView();
    }

    @Override
    protected void attachView(ParkRecordContract.ParkRecordView view) {
        super.attachView(view);
        // Every attach starts a fresh load.
        loadParkRecord();
    }

    @Override
    protected void unsubscribe() {
        super.unsubscribe();
        // Cancels the timer so no further ticks request reloads after subscriptions end.
        stopPolling();
    }

    private void fillViewModel(ParkRecordViewModel viewModel, ParkRecordInfo data) {
        viewModel.parkingName.set(data.getParkingName());
        viewModel.parkingAddr.set(data.getParkingAddr());
        viewModel.berthNo.set(data.getBerthNo());
        viewModel.lastBerthNo.set(data.getLastBerthNo());
        viewModel.changeBerthFlag.set(null != data.getIsChangeBerthNo()
                && data.getIsChangeBerthNo() == 1);
        viewModel.parkStartTime.set(data.getParkStartTime());
        viewModel.parkOutTime.set(data.getParkEndTime());
        viewModel.parkPeriodTime.set(data.getParkPeriodTime());
        viewModel.plateNo.set(data.getPlateNo());
        viewModel.plateColor.set(data.getPlateColor());
        viewModel.payRuleDesc.set(data.getPayRuleDes());
        // Null amounts become -1, and a null unpaid amount becomes 0. The fee text is hidden
        // through payInfoUnavailable whenever either amount is null or negative.
        viewModel.shouldPayLeft.set(data.getShouldPayLeft() == null ? -1 :
                data.getShouldPayLeft());
        viewModel.shouldPayTotal.set(data.getShouldPayTotal() == null ? -1 :
                data.getShouldPayTotal());
        viewModel.stopPicture.set(data.getStopPicture());
        viewModel.unPayMoney.set(data.getUnPayMoney() == null ? 0 : data.getUnPayMoney());
        boolean payInfoUnavailable = isPayInfoInvalid(data);
        viewModel.payInfoUnavailable.set(payInfoUnavailable);
        boolean payRecordsVisible = null != data.getPayRecords() && data.getPayRecords().size() > 0;
        viewModel.payRecordsVisible.set(payRecordsVisible);
        // 提示状态：4 未缴异常，3 已完成，1 未缴清，2 已缴清，0 免费时段，-1 错误
        final int tipState;
        // Worked cases: a finished record with 200 unpaid gives 4, and with 0 or null unpaid gives
        // 3. An unfinished record with left 0 and total 0 gives 0, left 300 and total 500 gives 1,
        // and left 0 and total 500 gives 2. In the inner branch payInfoUnavailable is false, so
        // both amounts are non-null and not negative when they are unboxed.
        if (data.getIsFinished() == 1) {
            if (null != data.getUnPayMoney() && data.getUnPayMoney() > 0) {
                tipState = 4;
            } else {
                tipState = 3;
            }
        } else {
            if (payInfoUnavailable) {
                tipState = -1;
            } else {
                if ((data.getShouldPayLeft() == 0 && data.getShouldPayTotal() == 0)) {
                    tipState = 0;
                } else {
                    if (data.getShouldPayLeft() > 0) {
                        tipState = 1;
                    } else if (data.getShouldPayLeft() == 0) {
                        tipState = 2;
                    } else {
                        tipState = -1;
                    }
                }
            }
        }
        viewModel.tipState.set(tipState);
        viewModel.complainDueTime.set(data.getComplainDueTime());
    }

    /**
     * Validation runs at once, so bad ids throw a RuntimeException in the caller (onCreate or
     * onActivityResult) and not later during a load.
     */
    public void setParams(String uniqueId, Integer parkId) {
        this.uniqueId = uniqueId;
        this.parkId = parkId;
        checkArguments();
    }

    public void onComplainClick() {
        if (null == parkRecordInfo) {
            return;
        }
        // Complaint state 4 shows the record's complaint message instead of opening the complaint
        // screen.
        if (4 == parkRecordInfo.getComplainState()) {
            getView().showToast(parkRecordInfo.getComplainMsg());
        } else {
            getView().openComplain(parkId, uniqueId, parkRecordInfo.getParkStartTime());
        }
    }

    public void onChangeBerthClick() {
        getView().openChangeBerth(uniqueId, parkId);
    }

    private boolean isPayInfoInvalid(ParkRecordInfo parkRecordInfo) {
        // True for a null record or when either amount is null or negative; for example, left 0
        // with total -1 is invalid.
        return null == parkRecordInfo ||
                null == parkRecordInfo.getShouldPayLeft() || parkRecordInfo.getShouldPayLeft() < 0 ||
                null == parkRecordInfo.getShouldPayTotal()
                || parkRecordInfo.getShouldPayTotal() < 0;
    }

    private boolean isFinished(ParkRecordInfo parkRecordInfo) {
        return null != parkRecordInfo && 1 == parkRecordInfo.getIsFinished();
    }

    private void checkArguments() {
        if (TextUtils.isEmpty(uniqueId) || null == parkId) {
            throw new RuntimeException("Unique id or park id is null");
        }
    }

    /**
     * Called only from a successful load while polling is off. The timer thread only posts an
     * empty message, leaving the load to the handler. Because the delay equals the period, the
     * first reload comes two minutes after polling starts, not at once.
     */
    private void startPolling() {
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // 2分钟
        timer.schedule(timerTask, 1000 * 60 * 2, 1000 * 60 * 2);
        // While set, later loads do not create a second timer.
        polling = true;
    }

    private void stopPolling() {
        if (null != timer) {
            // Timer.cancel discards the remaining scheduled runs. The fields stay set, but polling
            // is reset so a later load can create a fresh Timer.
            timer.cancel();
            if (null != timerTask) {
                timerTask.cancel();
            }
        }
        polling = false;
    }

    private void loadParkRecord() {
        checkArguments();
        // A tick message already queued before unsubscribe can still arrive; this check drops it
        // without a request.
        if (isUnsubscribed()) {
            return;
        }
        getView().showEmptyState();
        addSubscription(apiClient
                .getParkRecordDetail(uniqueId, parkId)
                .subscribe(newSubscriber(new rx.functions.Action1<ParkRecordInfo>() {
                    @Override
                    public void call(ParkRecordInfo data) {
                        if (null == viewModel) {
                            viewModel = new ParkRecordViewModel();
                            fillViewModel(viewModel, data);
                            getView().showDetail(viewModel);
                        } else {
                            fillViewModel(viewModel, data);
                        }
                        // 填充支付记录
                        if (null != data.getPayRecords() && data.getPayRecords().size() > 0) {
                            if (payRecords.size() == 0) {
                                payRecords.addAll(data.getPayRecords());
                                getView().showPayRecords(payRecords);
                            } else {
                                payRecords.clear();
                                payRecords.addAll(data.getPayRecords());
                                getView().refreshPayRecords();
                            }
                        }
                        // The complaint menu is shown only when a complaint state is present and
                        // it is not 3.
                        getView().setComplainMenuVisible(null != data.getComplainState()
                                && data.getComplainState() != 3);
                        // Invalid pay info returns before the polling decision and before
                        // parkRecordInfo is saved. Polling keeps its current state, and complaint
                        // clicks keep using the previously saved record.
                        if (isPayInfoInvalid(data)) {
                            getView().showRefreshBillFailed();
                            return;
                        }
                        // A finished record stops polling; an unfinished one starts it only if it
                        // is not already running.
                        if (isFinished(data)) {
                            stopPolling();
                        } else if (!polling) {
                            startPolling();
                        }
                        parkRecordInfo = data;
                    }
                }, getView(), false)));
    }
}
