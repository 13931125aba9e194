/*
 * Fetches home-screen data through apiClient and pushes the results to HomeContract.HomeView. Each
 * request is wrapped by newSubscriber and tracked by addSubscription. newSubscriber's third
 * argument is isSilently in loadWxMiniProgram and !showEmptyView in loadRegisteredBerth. The mini
 * program parameters and the customer service phone are kept in fields after a successful fetch,
 * so later taps can skip the network. Successful ad loads are also written to UserSession, where
 * the activity's banner reads them on its next start.
 */
package com.hikvision.park.home;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.AdsConfigInfo;
import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.CustomerServiceInfo;
import com.cloud.api.bean.RegisteredBerthInfo;
import com.cloud.api.bean.VariousPopupInfo;
import com.cloud.api.bean.WxMiniProgramReqParam;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> {

    private WxMiniProgramReqParam wxMiniProgramParam;
    private String customerPhone;

    public HomePresenter(Context context) {
        super(context);
    }

    private void loadWxMiniProgram(boolean isSilently) {
        // When not silent, the loading state is shown first. The only caller, openWxMiniProgram,
        // passes false.
        if (!isSilently) {
            this.getView().showEmptyState();
        }
        addSubscription(this.apiClient.getWxMiniProgramParam()
                .subscribe(newSubscriber(o -> {
                    WxMiniProgramReqParam wxMiniProg = (WxMiniProgramReqParam) o;
                    // Cached so that later openWxMiniProgram calls go straight to showNotice.
                    wxMiniProgramParam = wxMiniProg;
                    this.getView().showNotice(wxMiniProg.getUserName(), wxMiniProg.getPath());
                }, this.getView(), isSilently)));
    }


    @Override
    protected void attachView(HomeContract.HomeView homeView) {
        super.attachView(homeView);
        // The cached mini program parameters are dropped when the view attaches with no logged-in
        // user.
        if (!localStore.isLogin()) {
            wxMiniProgramParam = null;
        }
    }

    public void loadRegisteredBerth(boolean showEmptyView) {
        // With true, the call comes from a tap on the register button, so loading is shown and the
        // result picks a screen. With false, it is the onResume refresh, which only updates the
        // button image.
        if (showEmptyView) {
            getView().showEmptyState();
        }
        addSubscription(apiClient.getRegisteredBerth()
                .subscribe(newSubscriber(o -> {
                    RegisteredBerthInfo registeredPlace = (RegisteredBerthInfo) o;
                    if (showEmptyView) {
                        // Status 1 opens the parking record detail. For any other status, an
                        // affordable result opens registration and an unaffordable one shows the
                        // preset amount.
                        if (registeredPlace.getRegisterStatus() == 1) {
                            getView().showParkingRecord(registeredPlace.getUniqueId(),
                                    registeredPlace.getParkId());
                        } else {
                            if (registeredPlace.getIsAffordable() == 1) {
                                getView().showBadge(registeredPlace.getHasMultiVehicle());
                            } else {
                                getView().showStatusCount(registeredPlace.getPresetAmount());
                            }
                        }
                    } else {
                        getView().showUnreadCount(registeredPlace.getRegisterStatus());
                    }
                }, getView(), !showEmptyView)));
    }

    public void openWxMiniProgram() {
        if (wxMiniProgramParam != null) {
            getView().showNotice(wxMiniProgramParam.getUserName(), wxMiniProgramParam.getPath());
        } else {
            loadWxMiniProgram(false);
        }
    }

    public void callCustomerService() {
        // A non-empty cached phone is reused without a request. An empty one is fetched again on
        // every tap.
        if (!TextUtils.isEmpty(customerPhone)) {
            getView().showMessage2(customerPhone);
        } else {
            getView().showEmptyState();
            addSubscription(apiClient.getCustomerServiceInfo()
                    .subscribe(newSubscriber(o -> {
                        CustomerServiceInfo customerServiceInfo = (CustomerServiceInfo) o;
                        customerPhone = customerServiceInfo.getPhone();
                        if (TextUtils.isEmpty(customerPhone)) {
                            getView().hideLoading2();
                        } else {
                            getView().showMessage2(customerPhone);
                        }
                    }, getView(), false)));
        }

    }

    public void loadAds() {
        UserSession userSession = UserSession.load(getContext());
        String citiesCode = userSession.getLocateCity();
        // Loads ads for the located city, gives up after 3000 ms, and runs the request on the io
        // scheduler with results on the main thread.
        addSubscription(apiClient.getAdsConfig(citiesCode)
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(newSubscriber(o -> {
                    AdsConfigInfo receivedAdvertising = (AdsConfigInfo) o;
                    ArrayList<String> advertising = new ArrayList<>();
                    List<AdvertisingInfo> advertisementsList = receivedAdvertising.getList();
                    int receivedAdsCount = advertisementsList.size();
                    for (int i = 0; i < receivedAdsCount; i++) {
                        advertising.add(advertisementsList.get(i).getPicUrl());
                    }
                    // Zero ads become a single "" entry, matching the placeholder initBanner uses,
                    // so the banner always has one page.
                    if (advertising.isEmpty()) {
                        advertising.add(""); // add default pic
                    }
                    // Persisted so that the next initBanner starts from this list before any
                    // network reply.
                    UserSession.load(getContext()).setAds(advertising);
                    getView().showAdImages(advertising, receivedAdvertising.getTimeInterval());
                }, getView(), false)));
    }

    public void loadPopup() {
        // The popup request is keyed by the device id from DeviceUtils. Its result goes straight
        // to showPopup.
        addSubscription(apiClient.getVariousPopupInfo(DeviceUtils.getDeviceId(getContext()))
                .subscribe(newSubscriber(o -> getView().showPopup((VariousPopupInfo) o), getView(), false)));
    }
}
