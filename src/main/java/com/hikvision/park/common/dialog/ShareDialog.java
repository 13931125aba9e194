/*
 * A bottom-sheet fragment that shares either the app or a parking lot to QQ, WeChat or WeChat
 * Moments through the JShare SDK. onCreate reads the share type, park id and name from the
 * arguments. It then builds a signed web URL and the ShareParams, copying an icon from assets into
 * storage. Each share button hands those params to JShare, and platActionListener either dismisses
 * the dialog or posts an error text to messageHandler, which shows it and dismisses. A contacts
 * flow is also wired in: a granted permission opens the contact picker, and the picked number
 * starts an SMS.
 */
package com.hikvision.park.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.ShareAppMessage;
import com.cloud.api.util.RequestSigner;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.StringUtils;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.xiangshan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import subscription.CompositeSubscription;

/**
 * 分享弹框
 */
public class ShareDialog extends AppCompatDialogFragment {

    /**
     * Argument keys and share-type values; onCreate reads the type, park id and park name from the
     * arguments with these keys.
     */
    public static final String EXTRA_SHARE_TYPE = "share_type";
    public static final int PARK_INFO_SHARE = 1;
    public static final int APP_SHARE = 2;
    private static final String EXTRA_PARK_NAME = "park_name";
    private static final String EXTRA_PARK_ID = "park_id";
    /**
     * Request code passed when pickContact starts the contact picker.
     */
    private static final int CONTACT_REQUEST_CODE = 0;

    /**
     * Read from the arguments; a null value makes onCreate throw.
     */
    private Integer shareType;
    /**
     * Set just before each JShare call, so onError can name the matching app when it is not
     * installed.
     */
    private String platformName;
    private CompositeSubscription subscription;
    private CloudApi cloudApi;
    private ConfirmDialog permissionDialog;
    private TranslateAnimation slideAnimation;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * toast and the dismiss run on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String; onError always puts one there.
            String message = (String) msg.obj;
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        }
    };

    /**
     * A cancel or a completed share closes the dialog at once; errors are routed through
     * messageHandler.
     */
    private PlatActionListener platActionListener = new PlatActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            dismissAllowingStateLoss();
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            dismissAllowingStateLoss();
        }

        @Override
        public void onError(Platform platform, int platId, int errorCode, Throwable cause) {
            if (messageHandler != null) {
                Message message = messageHandler.obtainMessage();
                String tip = "";
                // 客户端未安装
                if (errorCode == 40009) {
                    // If the platform is none of the three, tip stays empty and an empty toast is
                    // shown.
                    if (TextUtils.equals(platformName, QQ.Name)) {
                        tip = getString(R.string.app_not_installed_format, getString(R.string.qq));
                    } else if (TextUtils.equals(platformName, Wechat.Name)
                            || TextUtils.equals(platformName, WechatMoments.Name)) {
                        tip = getString(R.string.app_not_installed_format, getString(R.string.wxchat));
                    }
                } else {
                    // The exception's message is used, or the error-code text when that message is
                    // empty; cause must not be null.
                    String errMsg = TextUtils.isEmpty(cause.getMessage()) ?
                            getString(R.string.error_code, errorCode) : cause.getMessage();
                    tip = getString(R.string.share_fail_with_reason, errMsg);
                }
                message.obj = tip;
                messageHandler.sendMessage(message);
            }
        }
    };
    private ShareParams shareParams;
    private ShareAppMessage shareMessage;

    public ShareDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    /**
     * 拼接泊车信息分享URL
     */
    private String buildParkShareUrl(Integer parkId) {
        // Signs parkId, sr and ts with RequestSigner, then appends those same three values and the
        // signature as query parameters, without URL encoding. Any exception or an empty signature
        // returns null, and prepareShareParams then stops. parkId must not be null, because
        // toString() is called on it.
        StringBuilder urlBuilder = new StringBuilder("http://www.parking-share.example/msp/");
        Map<String, String> signParamters = new HashMap<>();
        // The same sr and ts strings go into both the signature and the URL, so the server can
        // recompute the signature from the query.
        String shareRequestCount = String.valueOf(RequestSigner.generateSr());
        String timestamp = String.valueOf(System.currentTimeMillis());
        signParamters.put("parkId", parkId.toString());
        signParamters.put("sr", shareRequestCount);
        signParamters.put("ts", timestamp);
        String sign = null;
        try {
            sign = RequestSigner.sign(signParamters);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            PLog.e(e);
        }
        if (TextUtils.isEmpty(sign)) {
            PLog.e("sign failed");
            return null;
        } else {
            return urlBuilder.append("v1/mobile/shareParkingLot")
                    .append("?")
                    .append("parkId")
                    .append("=")
                    .append(parkId)
                    .append("&")
                    .append("sr")
                    .append("=")
                    .append(shareRequestCount)
                    .append("&")
                    .append("ts")
                    .append("=")
                    .append(timestamp)
                    .append("&")
                    .append("sign")
                    .append("=")
                    .append(sign)
                    .toString();
        }
    }

    /**
     * 拼接APP分享URL
     */
    private String buildShareAppUrl() {
        // Builds the same signed query as buildParkShareUrl, but with only sr and ts, on the
        // shareApp path.
        StringBuilder urlBuilder = new StringBuilder("http://www.parking-share.example/msp/");

        Map<String, String> signParamters = new HashMap<>();
        String shareRequestCount = String.valueOf(RequestSigner.generateSr());
        String timestamp = String.valueOf(System.currentTimeMillis());

        signParamters.put("sr", shareRequestCount);
        signParamters.put("ts", timestamp);

        String sign = null;
        try {
            sign = RequestSigner.sign(signParamters);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            PLog.e(e);
        }
        if (TextUtils.isEmpty(sign)) {
            PLog.e("sign failed");
            return null;
        } else {
            return urlBuilder.append("v1/mobile/shareApp")
                    .append("?")
                    .append("sr")
                    .append("=")
                    .append(shareRequestCount)
                    .append("&")
                    .append("ts")
                    .append("=")
                    .append(timestamp)
                    .append("&")
                    .append("sign")
                    .append("=")
                    .append(sign)
                    .toString();
        }
    }

    /**
     * 根据URL 从通讯录数据库将电话号码过滤出来
     */
    public static String getPhoneFromContact(Context activity, Uri contactData) {
        // Reads only the first row of the query and scans its column names for Phone.DATA. That
        // value is reduced to its digits and returned. The result is an empty string when the
        // cursor is null or empty, the column is missing, the value is null, or any exception is
        // thrown. The cursor is closed in every case.
        Cursor cursor = null;
        String phone = "";
        try {
            cursor = activity.getContentResolver().query(contactData, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String[] datas = cursor.getColumnNames();
                    for (int i = 0; i < datas.length; i++) {
                        if (TextUtils.equals(datas[i], ContactsContract.CommonDataKinds.Phone.DATA)) {
                            phone = cursor.getString(cursor.getColumnIndex(datas[i]));
                            if (phone == null) {
                                phone = "";
                            } else {
                                phone = StringUtils.getDigitsFromText(phone);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phone;
    }

    /**
     * 准备分享所需参数
     */
    private void prepareShareParams(Integer shareType, Integer parkId, String parkName) {
        // APP_SHARE uses the app name and a helper text, and PARK_INFO_SHARE uses the park name as
        // the title. Any other type leaves url null, so the method returns without creating
        // shareParams.
        String title = null;
        String text = null;
        String url = null;
        if (shareType == APP_SHARE) {//app分享
            title = getString(com.hikvision.common.R.string.app_name);
            text = getString(R.string.parking_good_helper);
            url = buildShareAppUrl();
        } else if (shareType == PARK_INFO_SHARE) {
            title = parkName;//泊车分享
            text = getString(com.hikvision.park.xiangshan.R.string.parking_info_share);
            url = buildParkShareUrl(parkId);
        }
        // When no URL was built, shareParams stays null, and each share button only logs an error.
        if (TextUtils.isEmpty(url)) {
            PLog.e("Share url create fail");
            return;
        }
        shareParams = new ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(text);
        // 网页分享
        shareParams.setShareType(3);
        shareParams.setUrl(url);
        // If the directory cannot be created, shareParams is kept but has no image path.
        File dir = new File(StoragePaths.pushDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                PLog.e("Push icon storage path mkdirs fail");
                return;
            }
        }
        // pushDir is joined by plain concatenation, so it must end with a path separator.
        File icon = new File(StoragePaths.pushDir + "push_icon.png");
        // The icon is copied from assets only once; later shares reuse the stored file.
        if (!icon.exists()) {
            InputStream is = null;
            FileOutputStream os = null;

            try {
                is = getContext().getAssets().open("push_icon.png");
                os = new FileOutputStream(icon);
                int bytesRead;
                byte[] buffer = new byte[4096];
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written icon is deleted so that neither the check below nor a later
                // share uses a truncated file.
                icon.delete();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An image is attached only if the copy succeeded or the file already existed.
        if (icon.exists()) {
            shareParams.setImagePath(icon.getAbsolutePath());
        }
    }

    /**
     * 初始化滑动动画
     */
    private void initSlideAnimation() {
        // Slides the view up from one full height of itself below its place (Y from 1 to 0) over
        // 500 ms; X does not move.
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        slideAnimation.setDuration(500);
    }

    /**
     * QQ好友分享
     */
    private void shareToQq() {
        // platformName is set only after the null check, so a failed setup leaves the previous
        // name in place.
        if (shareParams == null) {
            PLog.e("Share params create fail");
            return;
        }
        platformName = QQ.Name;
        JShareInterface.share(QQ.Name, shareParams, platActionListener);
    }

    /**
     * 微信好友分享
     */
    private void shareToWechat() {
        if (shareParams == null) {
            PLog.e("Share params create fail");
            return;
        }
        platformName = Wechat.Name;
        JShareInterface.share(Wechat.Name, shareParams, platActionListener);
    }

    /**
     * 微信朋友圈分享
     */
    private void shareToWechatMoments() {
        if (shareParams == null) {
            PLog.e("Share params create fail");
            return;
        }
        platformName = WechatMoments.Name;
        JShareInterface.share(WechatMoments.Name, shareParams, platActionListener);
    }

    /**
     * 启动通讯录界面挑选联系人
     */
    private void pickContact() {
        Intent contactIntent = new Intent(Intent.ACTION_PICK);
        // Picking by the phone content type returns a URI to a phone data row, whose Phone.DATA
        // column getPhoneFromContact reads.
        contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactIntent, CONTACT_REQUEST_CODE);
    }

    /**
     * Clicking confirm opens the system permission settings through OpenPermissionSettingHelper;
     * cancel only closes the prompt. It is shown on the child fragment manager, so it is tied to
     * this dialog.
     */
    private void showPermissionDialog() {
        if (permissionDialog != null && !permissionDialog.isHidden()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new ConfirmDialog();
        permissionDialog.setContent(getString(R.string.open_contacts_permission));
        permissionDialog.setButtonTexts(getString(R.string.cancel),
                getString(R.string.open_permission));
        permissionDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean result) {
                if (result) {
                    OpenPermissionSettingHelper helper = new OpenPermissionSettingHelper();
                    helper.openPermissionSetting(getActivity());
                }
            }
        });
        permissionDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not compared, so any OK result with data is treated as a picked contact.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            // 得到 contact 的 Uri
            Uri contactUri = data.getData();
            String phone = getPhoneFromContact(getActivity(), contactUri);
            Intent sms = new Intent();
            sms.setAction(Intent.ACTION_SENDTO);
            // If no number was found, the SMS intent has an empty recipient.
            sms.setData(Uri.parse("smsto:" + phone));
            if (shareMessage != null) {
                sms.putExtra("sms_body", shareMessage.getMessage());
            }
            startActivity(sms);
            // The SMS app takes the foreground, so the dialog is closed in onResume when the user
            // comes back rather than here.
            dismissOnResume = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从Dialog Bundle中获取分享信息
        Bundle bundle = getArguments();
        // Arguments must have been set before the fragment is created; parkId and parkName may be
        // missing for APP_SHARE.
        shareType = (Integer) bundle.get(EXTRA_SHARE_TYPE);
        Integer parkId = (Integer) bundle.get(EXTRA_PARK_ID);
        String parkName = (String) bundle.get(EXTRA_PARK_NAME);
        if (shareType == null) {
            throw new IllegalArgumentException("share type is empty");
        }
        cloudApi = new CloudApi(getContext());
        // The share params are prepared before any view exists, so they are ready before a button
        // can be tapped.
        prepareShareParams(shareType, parkId, parkName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.dialog_fragment_share, container, false);
        fragment.findViewById(R.id.wechat_moments_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToWechatMoments();
                    }
                });
        fragment.findViewById(R.id.wechat_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToWechat();
                    }
                });
        fragment.findViewById(R.id.qq_tv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToQq();
                    }
                });
        fragment.findViewById(R.id.cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // A new animation is created each time the view is built and started on share_layout as it
        // becomes visible.
        initSlideAnimation();
        // 滑动显示分享窗口
        LinearLayout shareLayout = (LinearLayout) fragment.findViewById(R.id.share_layout);
        shareLayout.startAnimation(slideAnimation);
        shareLayout.setVisibility(View.VISIBLE);

        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the subscription made in onStart; it is null only if the dialog is dismissed
        // before onStart has run.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 通讯录权限请求
        if (requestCode == 7) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Set after the SMS app is started, so the next onResume closes this dialog.
     */
    private boolean dismissOnResume = false;

    @Override
    public void onResume() {
        super.onResume();
        if (dismissOnResume) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new CompositeSubscription is created on each start, replacing the old one.
        subscription = new CompositeSubscription();
    }

}
