/*
 * Shows one park record's detail and acts as the view for ParkRecordPresenter. Its arguments
 * supply the unique id and park id, which go to the presenter in onCreate. The presenter then
 * loads the record and calls back here to bind a ParkRecordViewModel, list pay records, toggle the
 * complaint menu, and show toasts or the loading dialog. User actions such as the complaint menu
 * or change berth go through the presenter or open other screens. The change-berth screen's result
 * feeds new ids back into the presenter.
 */
package com.hikvision.park.park;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cloud.api.bean.BillPayRecordInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.LargeAvatarDialog;
import com.hikvision.park.databinding.FragmentParkRecordDetailBinding;
import com.hikvision.park.park.changeberth.ChangeBerthNoActivity;
import com.hikvision.park.park.complain.BillComplainActivity;
import com.hikvision.park.recharge.RechargeActivity;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 停车记录详情Fragment
 */
public class ParkRecordDetailFragment extends BaseMvpFragment<ParkRecordPresenter>
        implements ParkRecordContract.ParkRecordView {

    /**
     * Set in onCreateView; the presenter callbacks below that use it expect onCreateView to have
     * run first.
     */
    private FragmentParkRecordDetailBinding binding;
    private LargeAvatarDialog photoDialog;
    /**
     * Read by onCreateOptionsMenu and changed only through setComplainMenuVisible, which then
     * rebuilds the menu.
     */
    private boolean complainMenuEnabled = false;

    @Override
    public ParkRecordPresenter createPresenter() {
        return new ParkRecordPresenter(getActivity());
    }

    /**
     * Request code 256 is the code openChangeBerth uses to start the change-berth screen. On
     * success, the returned ids replace the presenter's parameters, so its next load fetches the
     * record under the new ids. A missing park id becomes 0, while a missing unique id makes
     * setParams throw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 256
                && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String uniqueId = data.getStringExtra("unique_id");
                Integer parkId = data.getIntExtra("park_id", 0);
                presenter.setParams(uniqueId, parkId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the complaint item cannot
        // appear.
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // The screen cannot load anything without ids, so missing arguments fail at once.
        if (null == bundle) {
            throw new RuntimeException("Bundle is null");
        }
        // The keys must hold a String and an Integer, or the casts throw ClassCastException. A
        // missing key gives null and an empty unique id is also rejected; setParams throws a
        // RuntimeException in both cases.
        String uniqueId = (String) bundle.get("unique_id");
        Integer parkId = (Integer) bundle.get("park_id");
        presenter.setParams(uniqueId, parkId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first means that turning the flag off really removes the complaint item when
        // the menu is rebuilt after supportInvalidateOptionsMenu.
        menu.clear();
        if (complainMenuEnabled) {
            inflater.inflate(R.menu.bill_complain, menu);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_park_record_detail, container,
                false);
        if (null != binding) {
            // The photo view's tag is expected to hold the plate photo URL. An empty or absent tag
            // shows the no_plate_photo toast instead of opening the dialog.
            binding.platePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String plateImageUrl = (String) v.getTag();
                    if (TextUtils.isEmpty(plateImageUrl)) {
                        ToastUtils.showShortToast(getActivity(), R.string.no_plate_photo, false);
                    } else {
                        showPlatePhoto(plateImageUrl);
                    }
                }
            });
            binding.changeBerthBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onChangeBerthClick();
                }
            });
            // 添加删除线
            binding.strikeThroughTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            binding.rechargeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RechargeActivity.class);
                    startActivity(intent);
                }
            });
            binding.payRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.payRecordRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    0,
                    1,
                    getResources().getColor(R.color.navigation_divider_line_color)));
            // An empty view model gives the layout placeholder values until the presenter's first
            // response replaces it in showDetail: empty texts, -1 amounts and pay info
            // unavailable.
            binding.setViewModel(new ParkRecordViewModel());
            return binding.getRoot();
        } else {
            throw new RuntimeException("Data mBinding inflate return null!");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the complaint item is handled here; returning false leaves any other item to the
        // default handling.
        switch (item.getItemId()) {
            case R.id.bill_complain:
                presenter.onComplainClick();
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume rather than once, so it is applied again whenever this
        // screen comes back to the foreground.
        setToolbarTitle(getString(R.string.bill_detail));
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before every detail request, so each load shows the loading
        // dialog with an empty message, including each polling refresh.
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

    @Override
    public void showDetail(ParkRecordViewModel viewModel) {
        // The presenter calls this only for its first response. Afterwards it changes the same
        // view model's fields, which the binding observes. The parking name view is also set
        // directly from the value current at this moment.
        binding.setViewModel(viewModel);
        ((TextView) binding.getRoot().findViewById(R.id.parking_name_tv)).setText(viewModel.parkingName.get());
    }

    @Override
    public void openComplain(Integer parkId, String uniqueId, String parkStartTime) {
        Intent intent = new Intent(getActivity(), BillComplainActivity.class);
        Bundle bundle = new Bundle();
        // putInt unboxes parkId; the presenter's checkArguments keeps it non-null. The complaint
        // screen reads this bundle under "bill_complain_bundle".
        bundle.putInt("park_id", parkId);
        bundle.putString("unique_id", uniqueId);
        bundle.putString("start_time", parkStartTime);
        intent.putExtra("bill_complain_bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void openChangeBerth(String uniqueId, Integer parkId) {
        Intent intent = new Intent(getActivity(), ChangeBerthNoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putInt("park_id", parkId);
        intent.putExtra("bundle", bundle);
        // Started for a result with code 256, which onActivityResult matches to pick up the new
        // ids.
        startActivityForResult(intent, 256);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showPayRecords(List<BillPayRecordInfo> records) {
        // The adapter wraps the list passed in, which is the presenter's own list. The presenter
        // later clears and refills that same list and calls refreshPayRecords, so this adapter is
        // created only once.
        CommonAdapter<BillPayRecordInfo> adapter =
                new CommonAdapter<BillPayRecordInfo>(getActivity(),
                        R.layout.bill_pay_record_list_item_layout, records) {
                    @Override
                    protected void convert(ViewHolder holder, BillPayRecordInfo record, int
                            position) {
                        holder.setText(R.id.pay_time_tv, record.getPayTime());
                        // A negative amount marks a refund. For example, payMoney -500 takes this
                        // branch and uses the refund formats for trade number, type and amount,
                        // while 0 or more uses the payment formats. In both branches the type line
                        // is hidden when its text is empty.
                        if (record.getPayMoney() < 0) {
                            holder.setText(R.id.trade_no_tv, getString(R.string
                                    .refund_trade_no_format, record.getTradeNo()));
                            holder.setText(R.id.pay_type_tv, getString(R.string.refund_type_format,
                                    record.getRefundType()));
                            holder.setVisible(R.id.pay_type_tv, !TextUtils.isEmpty(record.getRefundType()));
                            holder.setText(R.id.pay_money_tv, getString(R.string.refunded_yuan_format,
                                    AmountUtils.fen2yuan(record.getPayMoney())));
                        } else {
                            holder.setText(R.id.trade_no_tv, getString(R.string.pay_trade_no_format,
                                    record.getTradeNo()));
                            holder.setText(R.id.pay_money_tv, getString(R.string.yuan,
                                    AmountUtils.fen2yuan(record.getPayMoney())));
                            holder.setText(R.id.pay_type_tv, getString(R.string.pay_type_format,
                                    record.getPayType()));
                            holder.setVisible(R.id.pay_type_tv, !TextUtils.isEmpty(record.getPayType()));
                        }
                    }
                };
        binding.payRecordRecyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshPayRecords() {
        // This needs the adapter set by showPayRecords. The presenter calls it only once its list
        // is already non-empty, which is after the first showPayRecords call.
        binding.payRecordRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setComplainMenuVisible(boolean visible) {
        // The menu is rebuilt only when the state actually changes, since the presenter calls this
        // after every load, including each poll.
        if (complainMenuEnabled != visible) {
            complainMenuEnabled = visible;
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void showRefreshBillFailed() {
        ToastUtils.showShortToast(getActivity(), getString(R.string.refresh_bill_for_amount_get_fail), false);
    }

    private void showPlatePhoto(String plateImageUrl) {
        // The dialog is created on the first tap and reused for later taps.
        if (null == photoDialog) {
            photoDialog = new LargeAvatarDialog(getActivity());
        }
        Uri uri = Uri.parse(plateImageUrl);
        photoDialog.setImageUrl(uri.toString());
        photoDialog.show();
    }
}
