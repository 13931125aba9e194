/*
 * Shows a merchant coupon batch as a QR code together with issue statistics. onCreate passes the
 * required batch id to the presenter. When the presenter delivers QR content, generateQrCode
 * encodes it on a worker thread and hands the bitmap to the UI thread, where showQrBitmap swaps it
 * in and recycles the previous one. qrBitmap and displayedBitmap are written only on the UI thread
 * and are recycled when the view is destroyed.
 */
package com.hikvision.park.merchant.coupon.issue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;

public class MerchantCouponIssueFragment
        extends BaseMvpFragment<MerchantCouponIssuePresenter>
        implements MerchantCouponIssueContract.MerchantCouponIssueView {

    private ImageView qrImageView;
    private TextView issueStatsView;

    private Bitmap qrBitmap;
    /**
     * The bitmap currently in qrImageView, kept separately so that it can be recycled once a newer
     * one replaces it.
     */
    private Bitmap displayedBitmap;

    private void recycleBitmap(Bitmap bitmap) {
        // Skips null and already-recycled bitmaps, so the same bitmap can be passed twice.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        bitmap.recycle();
    }

    private void showQrBitmap() {
        // The new bitmap is set before the old one is recycled, so the view never holds a recycled
        // bitmap.
        qrImageView.setImageBitmap(qrBitmap);
        recycleBitmap(displayedBitmap);
        displayedBitmap = qrBitmap;
    }

    private void generateQrCode(final String qrContent) {
        // The size is 220 sp in pixels, read on the calling thread before the worker starts.
        final int qrSize = DensityUtils.sp2px(getResources(), 220.0F);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(qrContent, qrSize);
                Activity activity = getActivity();
                // If the fragment has left its activity by the time encoding ends, the bitmap is
                // recycled and dropped.
                if (activity == null) {
                    recycleBitmap(bitmap);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrBitmap = bitmap;
                        showQrBitmap();
                    }
                });
            }
        }).start();
    }

    @Override
    public MerchantCouponIssuePresenter createPresenter() {
        return new MerchantCouponIssuePresenter(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        int batchId = 0;
        if (arguments != null) {
            batchId = arguments.getInt("batch_id");
        }
        // A missing bundle and a missing key both leave 0, so either case throws here.
        if (batchId == 0) {
            throw new RuntimeException("Coupon batch id is not legal");
        }
        presenter.setBatchId(batchId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_merchant_coupon_issue, container, false);
        qrImageView = layout.findViewById(R.id.qr_code_img);
        issueStatsView = layout.findViewById(R.id.issue_stats_tv);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // qrBitmap and displayedBitmap are normally the same object, and recycleBitmap ignores the
        // second call.
        recycleBitmap(qrBitmap);
        recycleBitmap(displayedBitmap);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.coupon_code));
        super.onResume();
    }

    @Override
    public void showIssueStats(String issueStats) {
        issueStatsView.setText(issueStats);
    }

    @Override
    public void showQrContent(String qrContent) {
        generateQrCode(qrContent);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showEmptyState() {
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }
}
