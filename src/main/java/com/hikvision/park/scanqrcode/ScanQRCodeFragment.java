/*
 * Runs the camera preview that decodes QR codes and hands each decoded string to the presenter to
 * claim a coupon. The ZXingView camera opens in onStart, scanning starts in onResume, and the
 * camera stops in onPause, which also unchecks the flash box. Every outcome ends the screen:
 * server, network and message errors toast and finish the activity, as does a camera failure,
 * while success shows a full-screen toast before finishing.
 */
package com.hikvision.park.scanqrcode;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;

/**
 * 扫一扫
 * @see ScanQRCodePresenter
 * @see ScanQRCodeContract
 */
public class ScanQRCodeFragment extends BaseMvpFragment<ScanQRCodePresenter> implements QRCodeView.Delegate,
                ScanQRCodeContract.ScanQRCodeView {

    private ZXingView zxingView;
    private CheckBox flashCheckBox;

    @Override
    public void showEmptyState() {
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
        getActivity().finish();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
        getActivity().finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
        getActivity().finish();
    }

    @Override
    public ScanQRCodePresenter createPresenter() {
        return new ScanQRCodePresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
        zxingView = (ZXingView) view.findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
        flashCheckBox = ((CheckBox) view.findViewById(R.id.flash_state_chk));
        // The check box drives both the flashlight and its own label: checked turns the light on
        // and shows the close text, unchecked turns it off and shows the open text.
        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    zxingView.openFlashlight();
                    flashCheckBox.setText(getString(R.string.flash_close));
                } else {
                    zxingView.closeFlashlight();
                    flashCheckBox.setText(getString(R.string.flash_open));
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.scan_qrcode));
        super.onResume();
        // Scanning starts after the toolbar title is set and the base onResume runs; the camera
        // itself was opened in onStart.
        zxingView.startSpot();
    }

    @Override
    public void onPause() {
        super.onPause();
        zxingView.stopCamera();
        // Unchecking fires the listener set in onCreateView, which closes the flashlight and
        // resets the label to the open text.
        flashCheckBox.setChecked(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        zxingView.startCamera();
        zxingView.showScanRect();
    }

    /**
     * The decoded text is sent unchanged as the code to redeem. The result comes back through
     * showCouponSuccess or one of the error methods.
     */
    @Override
    public void onScanQRCodeSuccess(String s) {
        presenter.getCoupon(s);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShortToast(getActivity(), R.string.scan_qrcode_open_camera_error, false);
        getActivity().finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean b) {

    }

    @Override
    public void showCouponSuccess() {
        // The toast uses a custom layout with Gravity.FILL so it covers the screen, and it is
        // shown before the activity finishes.
        View toastView = LayoutInflater.from(activity).inflate(R.layout.toast_dialog_scan_qrcode_get_coupon_success, null);
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
        getActivity().finish();
    }
}
