/*
 * Shows the coupons a parking lot sells and starts their purchase. onCreate takes park_id from the
 * arguments and gives it to the CouponListPresenter. The presenter loads coupons and calls
 * showCoupons, which builds one row per coupon. Tapping a row's buy button passes the row position
 * back to the presenter, which calls showBuyDialog to run a PaymentController with a
 * CouponPayRequest. The options menu opens the rule page for the same park.
 */
package com.hikvision.park.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Coupon;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.third.payment.CouponPayRequest;
import com.hikvision.park.common.third.payment.PaymentController;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

public class ParkingLotCouponListFragment extends BaseMvpFragment implements CouponContract.CouponView {
    private Integer parkId;
    /**
     * Assigned in onCreateView; showCoupons needs it, so coupons can only be shown after the view
     * exists.
     */
    private RecyclerView recyclerView;

    @Override
    public BasePresenter createPresenter() {
        // Returns a CouponListPresenter, which the casts in onCreate and in the click listener
        // depend on.
        return createCouponPresenter();
    }

    public CouponListPresenter createCouponPresenter() {
        return new CouponListPresenter(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        // Arguments must be set by the host, as ParkingLotCouponListActivity does; the cast yields
        // null if park_id is absent.
        parkId = (Integer) arguments.get("park_id");
        ((CouponListPresenter) presenter).setParkId(parkId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the rule item in this fragment's menu.
        menu.clear();
        inflater.inflate(R.menu.rule, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The view is inflated without attaching it to the container, as onCreateView requires.
        View root = inflater.inflate(R.layout.fragment_parking_lot_coupon_list, container, false);
        recyclerView = root.findViewById(R.id.parking_coupon_list_recycler_view);
        return root;
    }

    @Override
    public void showCoupons(List<Coupon> coupons) {
        // The layout manager and divider are set here rather than in onCreateView, each time
        // coupons arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        CommonAdapter<Coupon> commonAdapter = new CommonAdapter<Coupon>
                (getActivity(), R.layout.parking_coupon_list_item_layout, coupons) {

            @Override
            protected void convert(ViewHolder holder, Coupon coupon, int position) {
                ComposeTextView parkNameTv = holder.getView(R.id.parking_name_tv);
                parkNameTv.setMText(coupon.getParkingName());
                // Valid date and price go through Long.valueOf; the price is passed through
                // AmountUtils.fen2yuan before formatting.
                holder.setText(R.id.due_date_tv, getString(R.string
                .due_to_format, DateUtils.formatDate(Long.valueOf(coupon.getValidDate()))));
                holder.setText(R.id.pay_amount_or_coupon_code_tv, getString(R.string
                .should_pay_amount_format, AmountUtils.fen2yuan(Long.valueOf(coupon.getPrice()))));
                holder.setText(R.id.right_btn_tv, getString(R.string.to_buy));
                // The row position is stored as the button's tag so the listener can read it back.
                // It indexes the adapter's list, which on the first load is the same sequence as
                // the presenter's cached list.
                holder.setTag(R.id.right_btn_tv, Integer.valueOf(position));
                holder.setOnClickListener(R.id.right_btn_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag was set as an Integer, so the cast unboxes it.
                        int index = (int) view.getTag();
                        ((CouponListPresenter) presenter).onCouponClicked(index);
                    }
                });
                //  0优惠券，1折扣券，2免费券，3减免时长
                if (coupon.getCouponType() == 1) {
                    // 折扣券
                    holder.setTextColor(R.id.coupon_value_tv, getResources().getColor(R.color.discount_text_color));
                    holder.setTextColor(R.id.coupon_name_tv, getResources().getColor(R.color.discount_text_color));
                    TextView couponValueTv = holder.getView(R.id.coupon_value_tv);
                    couponValueTv.setText(buildDiscountText(coupon.getCouponValue()));
                } else if (coupon.getCouponType() == 2) {
                    // 免费券
                    holder.setTextColor(R.id.coupon_value_tv, getResources().getColor(R.color.free_charge_text_color));
                    holder.setTextColor(R.id.coupon_name_tv, getResources().getColor(R.color.free_charge_text_color));
                    String freeTip = getString(R.string.free);
                    holder.setText(R.id.coupon_value_tv, freeTip);
                } else if (coupon.getCouponType() == 3) {
                    // 减免时长
                    holder.setTextColor(R.id.coupon_value_tv, getResources().getColor(R.color.reduce_time_text_color));
                    holder.setTextColor(R.id.coupon_name_tv, getResources().getColor(R.color.reduce_time_text_color));
                    TextView couponValueTv = holder.getView(R.id.coupon_value_tv);
                    // Coupon value here is a minute count, rendered by buildMinutesText.
                    couponValueTv.setText(buildMinutesText(coupon.getCouponValue()));
                } else if (coupon.getCouponType() == 0){
                    // 金额券
                    holder.setTextColor(R.id.coupon_value_tv, getResources().getColor(R.color.voucher_text_color));
                    holder.setTextColor(R.id.coupon_name_tv, getResources().getColor(R.color.voucher_text_color));
                    // Coupon value is passed with true to fen2yuan and prefixed by the currency
                    // sign string.
                    String valueStr = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(coupon.getCouponValue(),
                            true);
                    holder.setText(R.id.coupon_value_tv, valueStr);
                } else {
                    // An unknown type leaves both the value text and the name text untouched for
                    // this row.
                    return;
                }
                holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
            }

            private SpannableStringBuilder buildDiscountText(int couponValue) {
                String discount;
                // Whole tens print without a decimal: 80 gives 80/10 = "8", and 85 gives 85/10f =
                // "8.5". Integer division alone would turn 85 into "8".
                if (couponValue % 10 == 0) {
                    discount = getString(R.string.discount_format, String.valueOf(couponValue / 10));
                } else {
                    discount = getString(R.string.discount_format, String.valueOf(couponValue / 10f));
                }
                SpannableStringBuilder span = new SpannableStringBuilder(discount);
                // Only the final character of the formatted text is set to 14sp.
                span.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getResources(), 14f)), span
                        .length() - 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }


            private SpannableStringBuilder buildMinutesText(int couponValue) {
                String minutes = getString(R.string.minutes_format, couponValue);
                SpannableStringBuilder span = new SpannableStringBuilder(minutes);
                // Here the final two characters are set to 14sp.
                span.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getResources(), 14f)), span
                        .length() - 2, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
        };
        // EmptyWrapper shows empty_view with the no-coupon tip when the list is empty, so an empty
        // load displays a tip rather than a blank list.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recyclerView, false);
        TextView emptyViewTv = emptyView.findViewById(R.id.empty_tip_tv);
        emptyViewTv.setText(R.string.no_relative_coupon);
        emptyWrapper.setEmptyView(emptyView);
        recyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before loading, so here it shows a loading dialog with no
        // message.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        // Counterpart to showEmptyState: dismisses the loading dialog.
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
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showBuyDialog(Integer parkId, Coupon coupon) {
        // The request carries the coupon's price as amount and its coupon id; the controller
        // drives the payment from there.
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        CouponPayRequest couponPayRequest = new CouponPayRequest();
        couponPayRequest.amount = coupon.getPrice();
        couponPayRequest.couponId = coupon.getCouponId();
        builder.withRequest(couponPayRequest)
                .withCallback(new PaymentController.PaymentCallback() {

                    @Override
                    public void onPayFailed(int payStage, String reason) {
                        // A failure at any stage only shows the reason as a toast.
                        ToastUtils.showShortToast(activity, reason, false);
                    }

                    @Override
                    public void onOrderCreated(String paySequence, int typeCode) {
                        // Once an order is created, its paySequence and typeCode go to an
                        // OrderStateCheckDialog along with 3.
                        new OrderStateCheckDialog(getActivity(), paySequence, 3,
                                typeCode).show();
                    }
                });
        builder.build()
                .startPayment(getChildFragmentManager(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rule:
                // The rule page gets note_type 3 and this park's id; other items return false so
                // the host can handle them.
                Intent intent = new Intent(getActivity(), NoteViewActivity.class);
                intent.putExtra("note_type", 3);
                intent.putExtra("park_id", parkId);
                startActivity(intent);
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // The title is set each time the fragment resumes, before super.onResume.
        setToolbarTitle(getString(R.string.coupon));
        super.onResume();
    }
}
