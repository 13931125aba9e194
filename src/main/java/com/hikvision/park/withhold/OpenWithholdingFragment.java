/*
 * Offers a single union-pay entry on the withholding screen. A tap asks WithholdPresenter to
 * prepare union pay; on success the presenter calls openH5Page, which starts the common H5
 * activity with the given URL and a fixed title. The remaining callbacks turn the presenter's
 * loading and error events into a loading indicator or short toasts.
 */
package com.hikvision.park.withhold;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.CommonH5Activity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;

public class OpenWithholdingFragment extends BaseMvpFragment<WithholdPresenter>
    implements WithholdContract.WithholdView {

    @Override
    public WithholdPresenter createPresenter() {
        return new WithholdPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View openView = inflater.inflate(R.layout.fragment_open_withhoding, container, false);
        RelativeLayout unionPayLayout = (RelativeLayout) openView.findViewById(R.id.union_pay_layout);
        unionPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no confirmation step, so each tap starts a new prepare request.
                presenter.openUnionPay();
            }
        });
        return openView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.open_withholding));
    }

    @Override
    public void openH5Page(String url) {
        // Nothing on this screen is refreshed when the user returns from the page.
        Intent it = new Intent(getActivity(), CommonH5Activity.class);
        it.putExtra("url", url);
        it.putExtra("title", getString(R.string.union_pay_deduction));
        startActivity(it);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before its request; it shows a loading indicator with empty
        // text.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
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
