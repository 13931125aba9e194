/*
 * Shows one booking order's detail and acts as the view for BookOrderDetailPresenter. onCreate
 * hands the "order_no" argument to the presenter. onCreateView binds an empty view state and wires
 * the action button, whose tag chooses between cancelling and loading packages. Presenter
 * callbacks either fill the binding, open a cancel preview dialog whose confirmation submits a
 * refund, or open a package picker. Choosing a package opens the order creation screen with the
 * park and package details. The remaining callbacks show toasts.
 */
package com.hikvision.park.user.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BookOrderInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.book.BookOrderCreateActivity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.BookOrderCancelPreviewDialog;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.databinding.FragmentBookOrderDetailBinding;
import com.hikvision.park.xiangshan.R;

import java.util.List;

/**
 * 停车订单详情Fragment.
 */
public class BookDetailFragment
    extends BaseMvpFragment implements
    BookDetailContract.BookDetailView {

  private String orderNo;
  private FragmentBookOrderDetailBinding binding;

  /**
   * Packs the park id, name and address with the chosen package's duration and price into one
   * bundle, nested under "book_order_create_bundle".
   */
  private void openCreateOrder(BookOrderInfo bookOrderInfo, BasePackage basePackage) {
    Intent gotoDetail = new Intent(getActivity(), BookOrderCreateActivity.class);
    Bundle orderBundle = new Bundle();
    orderBundle.putInt("parking_id", bookOrderInfo.getParkId());
    orderBundle.putString("parking_name", bookOrderInfo.getParkingName());
    orderBundle.putString("parking_addr", bookOrderInfo.getParkingAddr());
    orderBundle.putInt("duration", basePackage.getDuration());
    orderBundle.putInt("price", basePackage.getPrice());
    gotoDetail.putExtra("book_order_create_bundle", orderBundle);
    startActivity(gotoDetail);
  }

  public BookOrderDetailPresenter newPresenter() {
    return new BookOrderDetailPresenter(getActivity());
  }

  @Override public void showOrderDetail(BookOrderInfo bookOrderInfo) {
    BookOrderCancelPreviewDialog dialog = new BookOrderCancelPreviewDialog();
    Bundle bundle = new Bundle();
    bundle.putString("start_time", bookOrderInfo.getStartTime());
    bundle.putString("cancel_time", bookOrderInfo.getCancelTime());
    bundle.putInt("refundable_deposit", bookOrderInfo.getRefundableDeposit());
    // Deducted fee is the price minus the refundable deposit; for example, a price of 500 with a
    // deposit of 300 shows 200 as deducted.
    bundle.putInt("deduct_fee", bookOrderInfo.getPrice() - bookOrderInfo.getRefundableDeposit());
    dialog.setArguments(bundle);
    dialog.setListener(new BookOrderCancelPreviewDialog.CancelChoiceListener() {
      @Override public void onChoose(boolean isCancel) {
        // Only a confirmation submits the refund, passing the same cancel time shown in the
        // dialog; declining does nothing.
        if (isCancel) {
          ((BookOrderDetailPresenter) presenter).submitRefund(bookOrderInfo.getCancelTime());
        }
      }
    });
    dialog.show(this.getChildFragmentManager(), null);
  }

  @Override public void showPackages(final BookOrderInfo bookOrderInfo,
      final List<BasePackage> packages) {
    PackagePickerDialog packagePickerDialog = new PackagePickerDialog(getActivity(),
        bookOrderInfo.getParkId(), 2,
        getString(R.string.book_parking_space), packages, this.getChildFragmentManager(), null);
    packagePickerDialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
      @Override public void onSelect(int position) {
        // The position indexes the same packages list that was given to the picker.
        BasePackage basePackage = packages.get(position);
        openCreateOrder(bookOrderInfo, basePackage);
      }
    });
    packagePickerDialog.show();
  }

  @Override public void showBookingResult(BookOrderViewState bookOrderViewState) {
    binding.setOrder(bookOrderViewState);
    // The parking name is also pushed into this custom view directly, apart from the bound state
    // object.
    binding.parkingNameView.setMText(bookOrderViewState.parkingName.get());
  }

  @Override public void showMessage(String message) {
    ToastUtils.showShortToast(getActivity(), message, false);
  }

  @Override public void showNotCancelable() {
    ToastUtils.showShortToast(getActivity(), R.string.book_order_can_not_be_canceled, false);
  }

  @Override public void showOrderCanceled() {
    ToastUtils.showShortToast(getActivity(), R.string.book_order_canceled, true);
  }

  @Override public void showError() {
    ToastUtils.showShortToast(getActivity(), R.string.bind_plate_first, false);
  }

  @Override public void showEmptyState() {
    // Shows a loading indicator with an empty message rather than an empty-state layout;
    // hideLoading dismisses it.
    showLoading("", true);
  }

  @Override public void hideLoading() {
    dismissLoading();
  }

  @Override public void showServerError() {
    ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
  }

  @Override public void showNetworkError() {
    ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
  }

  @Override public BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The order number comes from the arguments set by BookDetailActivity and is given to the
    // presenter before onCreateView runs, so later loads know which order to fetch.
    orderNo = getArguments().getString("order_no");
    ((BookOrderDetailPresenter) presenter).setOrderNo(orderNo);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_book_order_detail, container, false);
    if (binding == null) {
      throw new RuntimeException("Data binding inflate return null!");
    }
    binding.actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The button's tag must hold an Integer: a value of 1 requests cancellation, and any other
        // value loads packages for rebooking.
        int action = (int) view.getTag();
        if (action == 1) {
          ((BookOrderDetailPresenter) presenter).requestCancel();
        } else {
          ((BookOrderDetailPresenter) presenter).loadPackages();
        }
      }
    });
    // An empty view state is bound up front so the layout has an object to read until
    // showBookingResult replaces it.
    binding.setOrder(new BookOrderViewState());
    return binding.getRoot();
  }

  @Override public void onResume() {
    setToolbarTitle(getString(R.string.book_order_detail));
    super.onResume();
  }
}
