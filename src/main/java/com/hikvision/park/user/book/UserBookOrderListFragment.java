/*
 * Shows the user's bookings in three tabs, each with its own RecyclerView. Selecting a tab shows
 * that tab's list and asks the BookListPresenter for its first page; the presenter answers through
 * the show callbacks here. Each first page builds a fresh stack of item adapter, empty-view
 * wrapper and load-more wrapper, while later pages only refresh the current adapter. Tapping a row
 * opens that order's detail fragment. On pending rows the button starts cancelling through a
 * preview dialog; on the other rows it offers packages and opens order creation with the chosen
 * one.
 */
package com.hikvision.park.user.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.BookOrderInfo;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.book.BookOrderCreateActivity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.BookOrderCancelPreviewDialog;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
* 预订停车列表。
*
*/
public class UserBookOrderListFragment extends BaseMvpFragment implements BookListContract.BookListView {

    /**
     * Tab positions 0, 1 and 2 follow the order the tabs are added in onCreateView; showPendingTab
     * and its siblings select by these same positions.
     */
    private TabLayout tabLayout;

    /**
     * Each list has its own load-more footer view. The footer is replaced whenever that list's
     * first page is shown, and the matching showNoMore method changes the text of the current
     * footer.
     */
    private RecyclerView usableListView;
    private View usableLoadMoreView;
    private RecyclerView finishedListView;
    private View finishedLoadMoreView;
    private RecyclerView refundListView;
    private View refundLoadMoreView;

    /**
     * Row buttons carry their whole BookOrderInfo as tag, set in convert; this rebook path hands
     * it to the presenter's loadPackages.
     */
    private View.OnClickListener rebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BookListPresenter) presenter).loadPackages((BookOrderInfo) v.getTag());
        }
    };

    /**
     * The pending rows' button hands its tagged order to the presenter's loadOrderDetail.
     */
    private View.OnClickListener cancelClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((BookListPresenter) presenter).loadOrderDetail((BookOrderInfo) v.getTag());
        }
    };

    private MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The row root carries the order number as tag, set in each convert. The detail
            // fragment replaces the shared ui_container and goes on the back stack, so Back
            // returns to this list.
            String orderNo = (String) view.getTag();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            BookDetailFragment orderFragment = new BookDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("order_no", orderNo);
            orderFragment.setArguments(bundle);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ui_container, orderFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_book_order_list, container, false);

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.to_be_parked));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.finished));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.refund));

        // The listener is added after the tabs, so adding them does not run it, and reselecting a
        // tab does nothing. It reads the list fields, which are assigned further down in this
        // method.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each branch shows one list, hides the other two and asks for page 0. Position 1
                // pairs finishedListView with loadOngoingOrders, and position 2 pairs
                // refundListView with loadFinishedOrders.
                if (tab.getPosition() == 0) {
                    usableListView.setVisibility(View.VISIBLE);
                    finishedListView.setVisibility(View.GONE);
                    refundListView.setVisibility(View.GONE);
                    ((BookListPresenter) presenter)
                            .loadPendingOrders(0);
                } else if (tab.getPosition() == 1) {
                    usableListView.setVisibility(View.GONE);
                    finishedListView.setVisibility(View.VISIBLE);
                    refundListView.setVisibility(View.GONE);
                    ((BookListPresenter) presenter).loadOngoingOrders(
                            0);
                } else if (tab.getPosition() == 2) {
                    usableListView.setVisibility(View.GONE);
                    finishedListView.setVisibility(View.GONE);
                    refundListView.setVisibility(View.VISIBLE);

                    ((BookListPresenter) presenter)
                            .loadFinishedOrders(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        usableListView = view.findViewById(R.id.usable_list_recycler_view);
        finishedListView = view.findViewById(R.id.finished_list_recycler_view);
        refundListView = view.findViewById(R.id.refund_list_recycler_view);
        return view;
    }

    @Override
    public void onResume() {
        // The title is set before the base class's onResume runs.
        setToolbarTitle(getString(R.string.book_order));
        super.onResume();
    }

    /**
     * The listeners cast presenter to BookListPresenter, so this must return one.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public BookListPresenter newPresenter() {
        return new BookListPresenter(getActivity());
    }

    @Override
    public void showLoginRequired() {
        ToastUtils.showShortToast(getActivity(), R.string.bind_plate_first, false);
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    /**
     * The empty-state callback shows the loading dialog with no message; hideLoading dismisses it.
     */
    @Override
    public void showEmptyState() {
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    /**
     * Selecting a tab that is not yet selected runs the tab listener, which loads page 0;
     * selecting the current tab loads nothing.
     */
    @Override
    public void showPendingTab() {
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void showOngoingTab() {
        tabLayout.getTabAt(1).select();
    }

    @Override
    public void showFinishedTab() {
        tabLayout.getTabAt(2).select();
    }

    /**
     * Rebuilds the pending list on every call with a new layout manager and adapter. The divider
     * is added only when none is present, so repeated calls do not stack decorations.
     */
    @Override
    public void showPendingOrders(List<BookOrderInfo> orderList) {
        usableListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (usableListView.getItemDecorationCount() == 0) {
            usableListView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    0,
                    0, 0));
        }
        CommonAdapter adapter = new CommonAdapter<BookOrderInfo>(getActivity(),
                R.layout.book_order_list_item_layout, orderList) {
            @Override
            protected void convert(ViewHolder holder, BookOrderInfo orderInfo, int position) {
                ((ComposeTextView) holder.getView(R.id.parking_name_tv)).setMText(orderInfo
                        .getParkingName());
                // Pending rows always use the to-be-parked icon and a cancel button.
                holder.setImageResource(R.id.book_state_iv, R.drawable.ic_book_to_be_park);

                ((TextView) holder.getView(R.id.remaining_info_tv))
                        .setText(formatRemainingTime(orderInfo));
                holder.setText(R.id.book_order_btn, getString(R.string.cancel_book_order));
                holder.setTag(R.id.book_order_btn, orderInfo);

                // itemClickListener reads the order number from the row root, while
                // cancelClickListener reads the whole order from the button.
                holder.getConvertView().setTag(orderInfo.getOrderNo());
                holder.setOnClickListener(R.id.book_order_btn, cancelClickListener);
            }

            // Time left is the order's end time minus the server's current time, in whole seconds,
            // so 5400000 ms gives 5400 s. The accent colour runs from character 4 to the end of
            // the formatted text, and SPAN_EXCLUSIVE_INCLUSIVE means text appended at the end
            // would take it too.
            private SpannableStringBuilder formatRemainingTime(BookOrderInfo orderInfo) {
                int leftSeconds = (int) (Long.valueOf(orderInfo.getEndTime()) -
                        Long.valueOf(orderInfo.getCurrSystemTime())) / 1000;
                SpannableStringBuilder ssb =
                        new SpannableStringBuilder(getString(R.string.remaining_time_left_format,
                                TimeTransUtils.transSecondsToHm(getResources(), leftSeconds)));
                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(
                                getResources().getColor(R.color.colorAccent));
                ssb.setSpan(colorSpan, 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                return ssb;
            }

        };
        adapter.setOnItemClickListener(itemClickListener);

        // The empty wrapper shows the no-order tip when orderList is empty. The load-more wrapper
        // around it adds the footer that asks the presenter for the next pending page.
        EmptyWrapper wrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                usableListView, false);
        ((TextView)emptyView.findViewById(R.id.empty_tip_tv))
                .setText(R.string.no_relative_book_order);
        wrapper.setEmptyView(emptyView);

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(wrapper);
        // Kept in a field so showNoMorePendingOrders can change the text of this footer.
        usableLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null,
                false);
        loadMoreWrapper.setLoadMoreView(usableLoadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((BookListPresenter) presenter).loadMorePendingOrders();
            }
        });
        usableListView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showMorePendingOrders() {
        // Only notifies the current adapter stack, so new rows appear only if the list passed to
        // showPendingOrders was changed in place.
        usableListView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Changes only the footer text of the most recent page-0 build.
     */
    @Override
    public void showNoMorePendingOrders() {
        ((TextView) usableLoadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    /**
     * Same build as the pending list but on finishedListView; rows show price and booked length
     * and have a rebook button.
     */
    @Override
    public void showOngoingOrders(List<BookOrderInfo> orderList) {
        finishedListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (finishedListView.getItemDecorationCount() == 0) {
            finishedListView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    0,
                    0, 0));
        }
        CommonAdapter adapter = new CommonAdapter<BookOrderInfo>(getActivity(),
                R.layout.book_order_list_item_layout, orderList) {
            @Override
            protected void convert(ViewHolder holder, BookOrderInfo orderInfo, int position) {
                ((ComposeTextView) holder.getView(R.id.parking_name_tv)).setMText(orderInfo
                        .getParkingName());

                holder.setImageResource(R.id.book_state_iv, R.drawable.ic_book_finished);

                // Booked length is end minus start: 7200000 ms gives 7200 s for the
                // hours-and-minutes text. The price goes through fen2yuan before formatting.
                holder.setText(R.id.remaining_info_tv, getString(R.string.book_package_info_format,
                        String.valueOf(AmountUtils.fen2yuan(orderInfo.getPrice())), TimeTransUtils
                                .transSecondsToHm(getResources(),
                                        ((int) (Long.valueOf(orderInfo.getEndTime()) - Long
                        .valueOf(orderInfo.getStartTime()))) / 1000)));

                holder.setText(R.id.book_order_btn, getString(R.string.rebook));
                holder.setTag(R.id.book_order_btn, orderInfo);

                holder.getConvertView().setTag(orderInfo.getOrderNo());
                holder.setOnClickListener(R.id.book_order_btn, rebookClickListener);
            }
        };
        adapter.setOnItemClickListener(itemClickListener);

        EmptyWrapper wrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                finishedListView, false);
        ((TextView)emptyView.findViewById(R.id.empty_tip_tv))
                .setText(R.string.no_relative_book_order);
        wrapper.setEmptyView(emptyView);

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(wrapper);
        finishedLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        loadMoreWrapper.setLoadMoreView(finishedLoadMoreView);

        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((BookListPresenter) presenter).loadMoreOngoingOrders();
            }
        });
        finishedListView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showMoreOngoingOrders() {
        // Like the pending refresh, new rows appear only if the list shown was changed in place.
        finishedListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMoreOngoingOrders() {
        ((TextView) finishedLoadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    /**
     * Same build on refundListView, for the orders loaded from the third tab.
     */
    @Override
    public void showFinishedOrders(List<BookOrderInfo> orderList) {
        refundListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (refundListView.getItemDecorationCount() == 0) {
            refundListView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    0,
                    0, 0));
        }
        CommonAdapter adapter = new CommonAdapter<BookOrderInfo>(getActivity(),
                R.layout.book_order_list_item_layout, orderList) {
            @Override
            protected void convert(ViewHolder holder, BookOrderInfo orderInfo, int position) {
                ((ComposeTextView) holder.getView(R.id.parking_name_tv)).setMText(orderInfo
                        .getParkingName());

                // Only states 3 to 6 set a state icon here: 3 and 5 the refunding one, 4 and 6 the
                // refunded one.
                if (orderInfo.getOrderState() == 3 ||
                        orderInfo.getOrderState() == 5) {
                    holder.setImageResource(R.id.book_state_iv, R.drawable.ic_book_refunding);
                } else if (orderInfo.getOrderState() == 4 ||
                        orderInfo.getOrderState() == 6) {
                    holder.setImageResource(R.id.book_state_iv, R.drawable.ic_book_refunded);
                }

                holder.setText(R.id.remaining_info_tv, getString(R.string.book_package_info_format,
                        String.valueOf(AmountUtils.fen2yuan(orderInfo.getPrice())), TimeTransUtils
                                .transSecondsToHm(getResources(),
                                        ((int) (Long.valueOf(orderInfo.getEndTime()) - Long
                        .valueOf(orderInfo.getStartTime()))) / 1000)));

                holder.setText(R.id.book_order_btn, getString(R.string.rebook));
                holder.setTag(R.id.book_order_btn, orderInfo);

                holder.getConvertView().setTag(orderInfo.getOrderNo());
                holder.setOnClickListener(R.id.book_order_btn, rebookClickListener);
            }
        };
        adapter.setOnItemClickListener(itemClickListener);

        EmptyWrapper wrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                refundListView, false);
        ((TextView)emptyView.findViewById(R.id.empty_tip_tv))
                .setText(R.string.no_relative_book_order);
        wrapper.setEmptyView(emptyView);

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(wrapper);
        refundLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        loadMoreWrapper.setLoadMoreView(refundLoadMoreView);

        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((BookListPresenter) presenter).loadMoreFinishedOrders();
            }
        });
        refundListView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showMoreFinishedOrders() {
        // Refreshes the current adapter stack of the third list only.
        refundListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMoreFinishedOrders() {
        ((TextView) refundLoadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    /**
     * Toast used when the order can no longer be cancelled.
     */
    @Override
    public void showOrderNotCancelable() {
        ToastUtils.showShortToast(getActivity(),
                R.string.book_order_can_not_be_canceled, false);
    }

    @Override
    public void showCancelSuccess() {
        ToastUtils.showShortToast(getActivity(),
                R.string.book_order_canceled, true);
    }

    @Override
    public void showOrderDetail(final BookOrderInfo orderInfo) {
        BookOrderCancelPreviewDialog dialog = new BookOrderCancelPreviewDialog();
        Bundle args = new Bundle();
        args.putString("start_time",
                orderInfo.getStartTime());
        args.putString("cancel_time",
                orderInfo.getCancelTime());
        args.putInt("refundable_deposit",
                orderInfo.getRefundableDeposit());
        //计算扣款费用
        int deductFee = orderInfo.getPrice() - orderInfo.getRefundableDeposit();
        // deduct_fee is price minus the refundable deposit: a price of 1000 and a deposit of 600
        // give 400.
        args.putInt("deduct_fee", deductFee);

        dialog.setArguments(args);

        // Only a confirming choice cancels, passing the order number and its cancel time; any
        // other choice does nothing.
        dialog.setListener(new BookOrderCancelPreviewDialog.CancelChoiceListener() {
            @Override
            public void onChoose(boolean isCancel) {
                if (isCancel) {
                    ((BookListPresenter) presenter).cancelOrder(orderInfo.getOrderNo(),
                            orderInfo.getCancelTime());
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showPackages(final BookOrderInfo orderInfo, final List<BasePackage> packageList) {
        PackagePickerDialog picker = new PackagePickerDialog(getActivity(), orderInfo
                .getParkId(),
                2,
                getString(R.string.book_parking_space), packageList, getChildFragmentManager
                (), null);
        picker.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int pos) {
                // The chosen index points into the same packageList the picker was built with.
                openCreateOrder(orderInfo, packageList.get(pos));
            }
        });
        picker.show();
    }

    /**
     * Order creation takes the parking lot from the old order and the duration and price from the
     * chosen package, all in one bundle under book_order_create_bundle.
     */
    private void openCreateOrder(BookOrderInfo orderInfo, BasePackage pkg) {
        Intent intent = new Intent(getActivity(), BookOrderCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("parking_id", orderInfo.getParkId());
        bundle.putString("parking_name", orderInfo.getParkingName());
        bundle.putString("parking_addr", orderInfo.getParkingAddr());
        bundle.putInt("duration", pkg.getDuration());
        bundle.putInt("price", pkg.getPrice());
        intent.putExtra("book_order_create_bundle", bundle);
        startActivity(intent);
    }

}
