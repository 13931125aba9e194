/*
 * Runs the home screen: an ad banner, shortcut buttons, a side drawer, a register-park button and
 * back-press handling. Network work goes to HomePresenter, which answers through the
 * HomeContract.HomeView methods. initView builds the views, initData counts app opens and creates
 * the IWXAPI, and the lifecycle methods decide what to fetch: onStart asks for location permission
 * until it is answered, and onResume loads the popup once, refreshes berth state when logged in
 * and retries ads until one load succeeds. Permission prompts use codes 1 (call), 2 (camera) and 3
 * (location) throughout.
 */
package com.hikvision.park.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cloud.api.UserSession;
import com.cloud.api.bean.Notice;
import com.cloud.api.bean.VariousPopupInfo;
import com.cloud.api.util.RequestSigner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.admininvoice.AdminInvoiceActivity;
import com.hikvision.park.bag.BagableParkingListActivity;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.CommonWebViewActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.NoticeDialog;
import com.hikvision.park.feedback.FeedbackActivity;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.merchant.coupon.list.MerchantCouponListActivity;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.parkingregist.ParkingRegistActivity;
import com.hikvision.park.recharge.RechargeActivity;
import com.hikvision.park.scanqrcode.ScanQRCodeActivity;
import com.hikvision.park.setting.SettingActivity;
import com.hikvision.park.user.UserActivity;
import com.hikvision.park.user.bag.UserBagListActivity;
import com.hikvision.park.user.book.UserBookOrderListActivity;
import com.hikvision.park.user.collection.UserCollectionListActivity;
import com.hikvision.park.user.coupon.UserCouponListActivity;
import com.hikvision.park.user.message.UserMessageListActivity;
import com.hikvision.park.user.park.UserParkRecordListActivity;
import com.hikvision.park.user.platelist.PlateListActivity;
import com.hikvision.park.withhold.OpenWithholdingActivity;
import com.hikvision.park.xiangshan.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseMvpActivity implements HomeContract.HomeView {

    /**
     * Used only by the double-back exit in onKeyDown to reset pressCount after a delay. It is
     * cancelled in onDestroy so its background thread ends with the activity.
     */
    private Timer backPressTimer = new Timer();
    private DrawerLayout drawerLayout;
    /**
     * True until the end of the first onResume, so the popup is requested at most once per
     * activity instance.
     */
    private boolean firstResume = true;
    /**
     * Set by showAdImages after a successful load. Until then, every onResume asks the presenter
     * for ads again.
     */
    private boolean adsLoaded = false;
    /**
     * Set when the location check calls back or when a code-3 permission result arrives. After
     * that, onStart stops asking.
     */
    private boolean locationPermissionChecked;
    private Banner banner;
    /**
     * Holds the customer service number from showMessage2, so the later dial in callPhone or in
     * the code-1 permission result uses it.
     */
    private String phoneNumber;
    /**
     * volatile because the Timer thread writes 0 here while onKeyDown increments it on the main
     * thread.
     */
    private volatile int pressCount; // back press count
    private ConfirmDialog confirmDialog;
    private ImageButton registerButton;
    private IWXAPI wxApi;

    /**
     * The type picks the text: 1 for call phone, 2 for camera, 3 for location. Any other value
     * keeps the generic check_permission text. The positive button opens the system permission
     * settings through OpenPermissionSettingHelper.
     */
    private void showPermissionDialog(int type) {
        String content = getString(R.string.check_permission);
        switch (type) {
            case 1: // call phone
                content = getString(R.string.open_call_phone_permission);
                break;
            case 2: // camera
                content = getString(R.string.open_camera_permission);
                break;
            case 3: // location
                content = getString(R.string.open_location_permission);
                break;
            default:
                break;
        }
        // An earlier dialog that is still visible is dismissed first, so repeated denials replace
        // the dialog instead of stacking new ones.
        if (confirmDialog != null && !confirmDialog.isHidden()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(content);
        confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.open_permission));
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isPositive) {
                if (isPositive) {
                    OpenPermissionSettingHelper openPermissionSettingHelper = new OpenPermissionSettingHelper();
                    openPermissionSettingHelper.openPermissionSetting(HomeActivity.this);
                }
            }
        });
        confirmDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Callback of the code-1 permission check. Its arguments are ignored, and it dials phoneNumber
     * as stored by showMessage2.
     */
    private void callPhone(int requestCode, int resultCode) {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    /**
     * 请求打电话权限
     *
     * @param position 是否点击了确认
     */
    private void requestCallPermission(boolean position) {
        // Runs as the ConfirmDialog callback set in showMessage2. Only the positive button starts
        // the code-1 check, whose callback is callPhone.
        if (position) {
            PermissionUtils.checkPermissionStatus(this, 1, this::callPhone);
        }
    }

    private void onScanPermissionResult(int requestCode, int resultCode) {
        navigateToScanQRCode();
    }

    private void requestLocationPermission() {
        // The callback only marks the check as done. A denied request is handled in
        // onRequestPermissionsResult case 3 instead.
        PermissionUtils.checkPermissionStatus(this, 3, new PermissionUtils.OnPermissionStateListener() {
            @Override
            public void onPermissionStateListener(int requestCode, int resultCode) {
                locationPermissionChecked = true;
            }
        });
    }

    private void increaseOpenTimes() {
        // Reads the stored open counter, with a default of 0, and writes it back incremented. For
        // example, a stored 4 becomes 5, and the first ever launch stores 1.
        int openTimes = (int) SPUtils.get(this, "APP_OPEN_TIMES", 0);
        SPUtils.put(this, "APP_OPEN_TIMES", ++openTimes);
    }

    private void navigateToScanQRCode() {
        Intent intent = new Intent(this, ScanQRCodeActivity.class);
        startActivity(intent);
    }

    private void initDrawer() {
        final SimpleDraweeView userIcon = (SimpleDraweeView) findViewById(R.id.rcv_article_photo);
        final TextView phoneTv = (TextView) findViewById(R.id.phone_num_tv);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        // Locked closed so the drawer cannot be swiped open. showDrawer opens it in code after a
        // login check, and onKeyDown closes it on back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Avatar and phone are read again on every opening, so any change in localStore
                // since the last opening appears. An empty avatar URL clears the image with
                // resource 0.
                String imgSrc = localStore.getAvatarUrl();
                if (!TextUtils.isEmpty(imgSrc)) {
                    userIcon.setImageURI(Uri.parse(imgSrc));
                } else {
                    userIcon.setActualImageResource(0);
                }
                phoneTv.setText(localStore.getPhone());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void initBanner() {
        banner = (Banner) findViewById(R.id.banner);
        banner.setBannerStyle(1);// 设置小圆点样式
        LinearLayout indicator = (LinearLayout) banner.findViewById(R.id.circleIndicator);
        indicator.setPadding(0, 0, 0,
                DensityUtils.dp2px(getResources(), 24));// 将小点 向上移动一些
        banner.setImageLoader(new BannerImageLoader());
        // Starts from the ad URLs that the presenter's last successful loadAds cached in
        // UserSession, so the banner has content before the network answers.
        List<String> localImages = UserSession.load(this).getAds();
        // An empty cache gets one "" entry so the banner still has a single page. loadAds uses the
        // same placeholder when the server returns no ads.
        if (localImages.isEmpty()) {
            localImages.add("");// 默认一个图片
        }
        banner.setImages(localImages);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // A five-second interval applies until showAdImages replaces it with the server's value.
        banner.setDelayTime(5 * 1000);
        banner.setIndicatorGravity(6);
        banner.start();
    }


    /**
     * Returns true for a logged-in user. Otherwise it starts LoginRegisterActivity as a side
     * effect and returns false, so callers only need to guard their own action with it.
     */
    private boolean checkLoggedIn() {
        if (localStore.isLogin()) {
            return true;
        } else {
            // 跳转到登录注册
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivity(intent);
            return false;
        }
    }


    private void navigateToWxMiniProgram() {
        // The presenter reuses cached mini program parameters or fetches them. Either way it ends
        // in showNotice.
        if (checkLoggedIn()) {
            ((HomePresenter) presenter).openWxMiniProgram();
        }
    }


    private void navigateToFastCharging() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, RechargeActivity.class);
            startActivity(intent);
        }
    }

    private void navigateToParkGuide() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void navigateToCertificate() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, PlateListActivity.class);
            startActivity(intent);
        }
    }

    private void registerPark() {
        // Requires login and a bound plate. Passing true makes the presenter show loading and
        // route the berth result to a screen or a toast, instead of only updating the button
        // image.
        if (checkLoggedIn()) {
            if (!localStore.hasBoundPlate()) {
                ToastUtils.showShortToast(this, R.string.bind_plate_first, false);
            } else {
                ((HomePresenter) presenter).loadRegisteredBerth(true);
            }
        }
    }

    private void navigateToNearbyService() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            String urlString = buildNearbyServiceUrl();
            intent.putExtra("web_url", urlString);
            intent.putExtra("web_title", getString(R.string.nearby_service));
            intent.putExtra("is_intercept", false);
            startActivity(intent);
        }
    }

    /**
     * Signs sr, ts, cityName and phone with RequestSigner. It then appends the same values plus
     * sign as query parameters to the base URL; a stored debug MSP URL takes the place of the
     * default base. Returns null when signing throws or yields an empty sign, and
     * navigateToNearbyService then puts that null into web_url.
     */
    private String buildNearbyServiceUrl() {
        StringBuilder urlStringBuilder = new StringBuilder();
        String serverUrl = UserSession.load(this).getDebugMspUrl();
        urlStringBuilder.append(TextUtils.isEmpty(serverUrl) ? "https://www.service.example/msp/" : serverUrl);
        Map<String, String> params = new HashMap<>();
        String sr = String.valueOf(RequestSigner.generateSr());
        String ts = String.valueOf(System.currentTimeMillis());
        String cityName = UserSession.load(this).getLocateCity();
        params.put("sr", sr);
        params.put("ts", ts);
        params.put("cityName", cityName);
        params.put("phone", localStore.getPhone());
        String sign = null;
        try {
            sign = RequestSigner.sign(params);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            PLog.e(e);
        }
        if (TextUtils.isEmpty(sign)) {
            PLog.w("sign failed");
            return null;
        }
        // The query reuses the sr, ts and cityName variables, so it carries exactly the values
        // that went into the signature.
        urlStringBuilder.append("v1/mobile/viewPeripheralService").append("?")
                .append("phone=").append(localStore.getPhone()).append("&")
                .append("cityName=").append(cityName).append("&")
                .append("sr=").append(sr).append("&")
                .append("ts=").append(ts).append("&")
                .append("sign=").append(sign);
        return urlStringBuilder.toString();
    }

    /**
     * 进入反馈页面
     */
    private void navigateToFeedback() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Shown from showPopup when the popup flags a recharge. The positive button opens
     * RechargeActivity.
     */
    private void showRechargeDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setButtonTexts(getString(R.string.cancel_recharge), getString(R.string.to_recharge));
        dialog.setContent(getString(R.string.balance_less));
        dialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isPositive) {
                if (isPositive) {
                    Intent intent = new Intent(HomeActivity.this, RechargeActivity.class);
                    startActivity(intent);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Builds the drawer and banner first, then wires each shortcut. The customer service
        // button goes straight to the presenter; the others go through local navigate methods,
        // most of which check login.
        setContentView(R.layout.activity_home);
        initDrawer();
        initBanner();
        // 小程序充电
        TextView chargingTv = (TextView) findViewById(R.id.charging_tv_btn);
        chargingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToWxMiniProgram();
            }
        });
        // 充值
        TextView fastChargingTv = (TextView) findViewById(R.id.fast_charging_tv_btn);
        fastChargingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToFastCharging();
            }
        });
        // 客服电话
        TextView customerServiceTv = (TextView) findViewById(R.id.customer_service_tv_btn);
        customerServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePresenter) presenter).callCustomerService();
            }
        });
        // 停车指引
        TextView parkGuideTv = (TextView) findViewById(R.id.park_guide_tv_btn);
        parkGuideTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToParkGuide();
            }
        });
        // 绑定车辆
        TextView certificate = (TextView) findViewById(R.id.certificate_tv);
        certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToCertificate();
            }
        });
        // 通知消息
        FrameLayout message = (FrameLayout) findViewById(R.id.message_rl);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMessage();
            }
        });
        // 周边服务
        FrameLayout nearbyServiceRl = (FrameLayout) findViewById(R.id.nearby_service_rl);
        nearbyServiceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToNearbyService();
            }
        });
        // 意见反馈
        FrameLayout feedbackRl = (FrameLayout) findViewById(R.id.feedback_rl);
        feedbackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToFeedback();
            }
        });
        registerButton = (ImageButton) findViewById(R.id.register_park_btn);
        // Starts with the blank image. onResume and showUnreadCount switch it once login and berth
        // state are known.
        registerButton.setImageResource(R.drawable.btn_park_blank);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerPark();
            }
        });
    }

    /**
     * Banner image loader. Each path is treated as a URL string and set on a SimpleDraweeView
     * inflated from ads_pic_simple_drawee_view.
     */
    public class BannerImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        public void loadImage(Context context, Object path, ImageView img) {
            // The cast relies on the banner list holding Strings, which is what initBanner and
            // showAdImages supply.
            String url = (String) path;
            img.setImageURI(Uri.parse(url));
        }

        @Override
        public ImageView createImageView(Context context) {
            return (SimpleDraweeView) getLayoutInflater().inflate(R.layout.ads_pic_simple_drawee_view, null);
        }

    }

    //region HomeView implementation

    @Override
    public void showPopup(VariousPopupInfo popupInfo) {
        // Only the first notice is shown. When a notice exists, the recharge dialog waits for its
        // dismissal, so the two dialogs appear one after the other; with no notice,
        // getIsRecharge() == 1 shows the recharge dialog immediately. For example, two notices and
        // isRecharge 1 show the first notice, then the recharge dialog once it closes.
        List<Notice> notices = popupInfo.getNoticeList();
        Notice notice;
        if (notices.isEmpty()) {
            notice = null;
        } else {
            notice = notices.get(0);
        }
        if (notice != null) {
            NoticeDialog dialog = new NoticeDialog();
            Bundle argument = new Bundle();
            argument.putString("notice_title", notice.getTitle());
            argument.putString("notice_content", notice.getContent());
            dialog.setDismissListener(new NoticeDialog.NoticeDismissListener() {
                @Override
                public void onDismissed() {
                    if (popupInfo.getIsRecharge() == 1) {
                        showRechargeDialog();
                    }
                }
            });
            dialog.setArguments(argument);
            dialog.show(getSupportFragmentManager(), null);
        } else {
            if (popupInfo.getIsRecharge() == 1) {
                showRechargeDialog();
            }
        }
    }

    @Override
    public void showUnreadCount(Integer count) {
        // Receives the register status from the silent berth load. A value of 1 switches the
        // button to btn_parking_now; any other value switches it to btn_register_park.
        if (count == 1) {
            registerButton.setImageResource(R.drawable.btn_parking_now);
        } else {
            registerButton.setImageResource(R.drawable.btn_register_park);
        }
    }

    @Override
    public void showParkingRecord(String uniqueId, Integer parkId) {
        // Reached when a tapped berth load reports status 1. The detail screen gets unique_id and
        // park_id inside a bundle stored under park_record_detail_bundle.
        Intent intent = new Intent(this, ParkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putInt("park_id", parkId);
        intent.putExtra("park_record_detail_bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showNotice(String userName, String path) {
        // Opens the mini program named by userName at path through the IWXAPI created in initData,
        // so initData must have run first.
        WXLaunchMiniProgram.Req miniReq = new WXLaunchMiniProgram.Req();
        miniReq.userName = userName;
        miniReq.path = path;
        miniReq.miniprogramType = 0;
        wxApi.sendReq(miniReq);
    }

    @Override
    public void showAdImages(ArrayList<String> imageUrls, Integer displayInterval) {
        // The flag stops onResume from reloading ads. The interval arrives in seconds: for
        // example, 3 becomes a 3000 ms banner delay.
        adsLoaded = true;
        banner.update(imageUrls);
        banner.setDelayTime(displayInterval * 1000);
    }

    @Override
    public void showBadge(Integer hasMultiVehicle) {
        // Reached when a tapped berth load reports a status other than 1 and is affordable. The
        // multi-vehicle value is passed on as has_multi_vehicle.
        Intent intent = new Intent(this, ParkingRegistActivity.class);
        intent.putExtra("has_multi_vehicle", hasMultiVehicle);
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(this, msg, false);
    }

    /**
     * Builds a new HomePresenter on each call, separate from the presenter field that the other
     * methods cast and use.
     */
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void showStatusCount(Integer count) {
        // Reached when a tapped berth load is not affordable. The preset amount goes through
        // AmountUtils.fen2yuan into the preset_amount text.
        ToastUtils.showShortToast(this, getString(R.string.preset_amount, AmountUtils.fen2yuan(count)), false);
    }

    @Override
    public void showMessage2(final String phone) {
        // Stored before the dialog opens because the dial happens later, in callPhone or
        // onRequestPermissionsResult, and both read this field.
        phoneNumber = phone;
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.call));
        dialog.setContent(phone);
        dialog.setChooseListener(this::requestCallPermission);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void initData() {
        increaseOpenTimes();
        // wxApi is only created here; showNotice depends on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initListeners() {

    }

    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    public void navigateToMessage() {
        if (checkLoggedIn()) {
            Intent intent = new Intent(this, UserMessageListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void hideLoading2() {
        // Called when the customer service lookup returns an empty phone, so the toast says the
        // number is not configured.
        ToastUtils.showShortToast(this, R.string.customer_service_phone_not_config, false);
    }

    @Override
    public void showEmptyState() {
        // Shows the loading dialog. The presenter calls this before requests that are not silent.
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(this, R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(this, R.string.network_not_connected, false);
    }

    //endregion


    public void navigateToAdminInvoice(View view) {
        Intent intent = new Intent(this, AdminInvoiceActivity.class);
        startActivity(intent);
    }

    public void navigateToCollection(View view) {
        Intent intent = new Intent(this, UserCollectionListActivity.class);
        startActivity(intent);
    }


    public void navigateToCreateBagOrder(View view) {
        // Unlike most shortcuts, this one checks only for a bound plate, not for login.
        if (!localStore.hasBoundPlate()) {
            ToastUtils.showShortToast(this, R.string.bind_plate_first, false);
        } else {
            Intent intent = new Intent(this, BagableParkingListActivity.class);
            startActivity(intent);
        }
    }

    public void navigateToMerchantManagement(View view) {
        // Gated on the merchant flag in localStore. Other users get merchant_permission_tip.
        if (localStore.isMerchant()) {
            Intent intent = new Intent(this, MerchantCouponListActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.showShortToast(this, R.string.merchant_permission_tip, false);
        }
    }

    public void navigateToScanQRCode(View view) {
        // Uses permission code 2. Both the granted callback and case 2 of
        // onRequestPermissionsResult lead to navigateToScanQRCode.
        PermissionUtils.checkPermissionStatus(this, 2, this::onScanPermissionResult);
    }

    public void navigateToSetting(View view) {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    public void navigateToUser(View view) {
        Intent intent = new Intent(this, UserActivity.class);
        startActivity(intent);
    }

    public void navigateToUserBag(View view) {
        Intent intent = new Intent(this, UserBagListActivity.class);
        startActivity(intent);
    }

    public void navigateToUserBill(View view) {
        Intent intent = new Intent(this, UserParkRecordListActivity.class);
        startActivity(intent);
    }

    public void navigateToUserBookOrder(View view) {
        Intent intent = new Intent(this, UserBookOrderListActivity.class);
        startActivity(intent);
    }

    public void navigateToUserCoupon(View view) {
        Intent intent = new Intent(this, UserCouponListActivity.class);
        startActivity(intent);
    }

    public void navigateToUserMessage(View view) {
        Intent intent = new Intent(this, UserMessageListActivity.class);
        startActivity(intent);
    }

    public void navigateToWithhold(View view) {
        Intent intent = new Intent(this, OpenWithholdingActivity.class);
        startActivity(intent);
    }

    public void showDrawer(View view) {
        // The drawer is locked closed, so this is the way it opens, and only for a logged-in user.
        if (localStore.isLogin()) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer. Otherwise the first press shows press_again and
        // schedules pressCount to reset after 1500 ms, and a second press inside that window
        // finishes the activity. For example, presses at 0 ms and 1000 ms exit, while presses at 0
        // ms and 2000 ms show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
            pressCount++;
            if (pressCount >= 2) {
                finish();
            } else {
                Toast.makeText(this, R.string.press_again, Toast.LENGTH_SHORT).show();
                backPressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        pressCount = 0;
                    }
                }, 1500L);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These codes are the values given to PermissionUtils.checkPermissionStatus: 1 from
        // requestCallPermission, 2 from navigateToScanQRCode(View) and 3 from
        // requestLocationPermission. An empty or denied result opens showPermissionDialog with the
        // same code.
        switch (requestCode) {
            case 1: // call phone
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } else {
                    showPermissionDialog(1);
                }
                break;
            case 2: // camera
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    navigateToScanQRCode();
                } else {
                    showPermissionDialog(2);
                }
                break;
            case 3: // location
                // Marked before the result is checked, so a denial does not trigger another
                // request on every onStart.
                locationPermissionChecked = true;
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                } else {
                    showPermissionDialog(3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup loads only if the user is logged in at the first resume; logging in later does
        // not request it. Each logged-in resume refreshes berth state silently to update the
        // button, and a logged-out resume resets the button image.
        if (localStore.isLogin()) {
            if (firstResume) {
                ((HomePresenter) presenter).loadPopup();
            }
            ((HomePresenter) presenter).loadRegisteredBerth(false);
        } else {
            registerButton.setImageResource(R.drawable.btn_register_park);
        }
        // Retries on every resume until showAdImages sets adsLoaded.
        if (!adsLoaded) {
            ((HomePresenter) presenter).loadAds();
        }
        // Cleared whether or not the user is logged in.
        firstResume = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!locationPermissionChecked) {
            requestLocationPermission();
        }
        // Auto-play runs only between onStart and onStop, while the screen is visible.
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer ends its thread and drops any pending pressCount reset.
        backPressTimer.cancel();
        super.onDestroy();
    }


}
