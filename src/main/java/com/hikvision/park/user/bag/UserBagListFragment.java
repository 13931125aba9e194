/*
 * Shows the user's monthly bag orders in two tabbed lists, valid and expired, and hands every
 * action to BagOrderListPresenter. Selecting a tab swaps the visible RecyclerView and asks the
 * presenter for page 0, and each list's load-more footer asks for further pages. The renew button
 * queries packages, and the chosen package either opens BagOrderCreateActivity or starts an in-app
 * payment, whose order-status dialog calls refreshBags when dismissed. The cancel button asks for
 * confirmation in a dialog and then calls deleteBag.
 */
package com.hikvision.park.user.bag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.PlateInfo;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.bag.BagOrderCreateActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.common.third.payment.AccountPayRequest;
import com.hikvision.park.common.third.payment.PaymentController;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * 个人中心月租卡列表
 */
public class UserBagListFragment extends BaseMvpFragment<BagOrderListPresenter> implements BagOrderContract.View {
    /**
     * 有效/失效月租卡tab
     */
    private TabLayout tabLayout;
    /**
     * 有效月租卡列表
     */
    private RecyclerView usableRecyclerView;
    /**
     * 失效月租卡列表
     */
    private RecyclerView expiredRecyclerView;
    /**
     * 有效月租卡列表加载更多button
     */
    private View usableFooter;
    /**
     * 过期月租卡列表加载更多button
     */
    private View expiredFooter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_bag_list, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Tab position 0 is the valid list and position 1 the expired list. showPendingTab,
        // showFinishedTab and the listener below all depend on this order.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.valid));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.expired));
        // The listener is added after both tabs, so the selection TabLayout makes when the first
        // tab is added never reaches it, and loads start only from later selections. The listener
        // reads the recycler view fields, which are assigned below before this method returns.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    usableRecyclerView.setVisibility(View.VISIBLE);
                    expiredRecyclerView.setVisibility(View.GONE);
                    // Each selection reloads the chosen list from page 0 instead of keeping the
                    // rows shown before.
                    presenter.loadPendingBags(0);
                } else if (tab.getPosition() == 1) {
                    usableRecyclerView.setVisibility(View.GONE);
                    expiredRecyclerView.setVisibility(View.VISIBLE);
                    presenter.loadFinishedBags(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        usableRecyclerView = (RecyclerView) view.findViewById(R.id.usable_list_recycler_view);
        expiredRecyclerView = (RecyclerView) view.findViewById(R.id.expired_list_recycler_view);
        return view;
    }

    @Override
    public BagOrderListPresenter createPresenter() {
        return new BagOrderListPresenter(getActivity());
    }

    /**
     * 显示有效列表信息
     *
     * @param bagOrderInfos 有效信息列表
     */
    @Override
    public void showPendingBags(final List<BagOrderInfo> bagOrderInfos) {
        // Every call builds a fresh adapter chain around the given list. CommonAdapter binds the
        // rows, EmptyWrapper shows the no-bag view when the list is empty, and LoadMoreWrapper
        // adds the footer that requests the next page.
        usableRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is added only once. Without this check, each reload would stack another
        // decoration.
        if (usableRecyclerView.getItemDecorationCount() == 0) {
            usableRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        CommonAdapter<BagOrderInfo> commonAdapter = new CommonAdapter<BagOrderInfo>(getActivity(),
                R.layout.parking_bag_list_item_layout, bagOrderInfos) {
            @Override
            protected void convert(ViewHolder holder, final BagOrderInfo bagOrderInfo, int position) {
                // Binds one valid order row. Holders are recycled, so the code below sets the
                // visibility of the coming-due icon and of both buttons in every case rather than
                // relying on earlier state.
                holder.setImageResource(R.id.bag_list_item_bg_iv, R.drawable.bg_bag_blue);
                ComposeTextView parkingNameTv = (ComposeTextView) holder.getView(R.id.parking_name_tv);
                parkingNameTv.setMText(bagOrderInfo.getParkingName());
                // The plate text is the plate number, a space, then the short plate-type name
                // looked up from the plate color code.
                holder.setText(R.id.plate_no_tv, bagOrderInfo.getPlateNo() + " "
                        + PlateUtils.getPlateTypeShortName(getResources(), bagOrderInfo.getPlateColor().intValue()));
                // The end time goes through Long.valueOf and is formatted as a date inside the
                // due_to_format string.
                holder.setText(R.id.due_date_tv, getString(R.string.due_to_format,
                        DateUtils.formatDate(Long.valueOf(bagOrderInfo.getEndTime()))));

                //是否显示快到期图标
                if (bagOrderInfo.getIsComingDue().intValue() == 1) {
                    holder.setImageResource(R.id.coming_due_iv, R.drawable.ic_bag_coming_due);
                    holder.setVisible(R.id.coming_due_iv, true);
                } else {
                    holder.setVisible(R.id.coming_due_iv, false);
                }

                holder.setText(R.id.renew_btn, getString(R.string.renew));
                holder.setOnClickListener(R.id.renew_btn, renewClickListener);
                // The row's order is stored as the button tag, so the one shared listener can tell
                // which row was tapped.
                holder.setTag(R.id.renew_btn, bagOrderInfo);
                // cancelBagState decides the buttons. Null or 0 shows renew only. 1 shows an
                // enabled white cancel button plus renew. 2 shows a disabled gray cancelling
                // button and hides renew. Any other value falls back to renew only.
                if ((bagOrderInfo.getCancelBagState() == null) || (bagOrderInfo.getCancelBagState().intValue() == 0)) {//无权限取消
                    holder.setVisible(R.id.cancel_bag_order_btn, false);
                    holder.setVisible(R.id.renew_btn, true);
                } else if (bagOrderInfo.getCancelBagState().intValue() == 1) {//可申请取消
                    holder.setVisible(R.id.cancel_bag_order_btn, true);
                    holder.setVisible(R.id.renew_btn, true);
                    Button button = (Button) holder.getView(R.id.cancel_bag_order_btn);
                    button.setEnabled(true);
                    holder.setText(R.id.cancel_bag_order_btn, getString(R.string.can_cancelled));
                    holder.setTextColor(R.id.cancel_bag_order_btn, getResources().getColor(android.R.color.white));
                } else if (bagOrderInfo.getCancelBagState().intValue() == 2) {//正在退款中
                    holder.setVisible(R.id.cancel_bag_order_btn, true);
                    holder.setVisible(R.id.renew_btn, false);
                    Button button = (Button) holder.getView(R.id.cancel_bag_order_btn);
                    button.setEnabled(false);
                    holder.setText(R.id.cancel_bag_order_btn, getString(R.string.cancelling));
                    holder.setTextColor(R.id.cancel_bag_order_btn, getResources().getColor(R.color.light_gray));
                } else {
                    holder.setVisible(R.id.cancel_bag_order_btn, false);
                    holder.setVisible(R.id.renew_btn, true);
                }
                // The cancel listener is attached in every state, but confirmCancelBag ignores the
                // tap unless the state is 1.
                holder.setOnClickListener(R.id.cancel_bag_order_btn, cancelClickListener);
                holder.setTag(R.id.cancel_bag_order_btn, bagOrderInfo);
            }
        };

        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        View emptyView =
                LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, usableRecyclerView, false);
        TextView emptyTip = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyTip.setText(R.string.no_usable_bag);
        emptyWrapper.setEmptyView(emptyView);

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        // The footer is kept in usableFooter so that showNoMorePendingBags can change its text
        // later. Each rebuild replaces it with a freshly inflated footer.
        usableFooter = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(usableFooter);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs when the wrapper shows the footer at the end of the valid list.
                presenter.loadMorePendingBags();
            }
        });
        usableRecyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * 显示有效无更多数据
     */
    @Override
    public void showNoMorePendingBags() {
        // Only changes the text of the current footer, which stays in the list. A later
        // showPendingBags inflates a fresh footer.
        TextView loadMoreTv = (TextView) usableFooter.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    /**
     * 显示失效列表数据
     *
     * @param bagOrderInfos 失效列表数据
     */
    @Override
    public void showFinishedBags(final List<BagOrderInfo> bagOrderInfos) {
        // Builds the same adapter chain as showPendingBags, but with expired styling: the due
        // background, the expired text color, a rebag label on the renew button and no
        // cancel-button handling.
        expiredRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (expiredRecyclerView.getItemDecorationCount() == 0) {
            expiredRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        CommonAdapter<BagOrderInfo> commonAdapter = new CommonAdapter<BagOrderInfo>(getActivity(),
                R.layout.parking_bag_list_item_layout, bagOrderInfos) {
            @Override
            protected void convert(ViewHolder holder, final BagOrderInfo bagOrderInfo, int position) {
                // Rows here never touch the cancel button or the coming-due icon, so those keep
                // whatever the row layout sets.
                holder.setImageResource(R.id.bag_list_item_bg_iv, R.drawable.bg_bag_due);
                ComposeTextView parkingNameTv = (ComposeTextView) holder.getView(R.id.parking_name_tv);
                parkingNameTv.setMText(bagOrderInfo.getParkingName());
                holder.setTextColorRes(R.id.parking_name_tv, R.color.expired_bag_item_text_color);
                String plateNo = bagOrderInfo.getPlateNo();
                String plateColor = PlateUtils.getPlateTypeShortName(getResources(), bagOrderInfo.getPlateColor().intValue());
                holder.setText(R.id.plate_no_tv, plateNo + " " + plateColor);
                holder.setTextColorRes(R.id.plate_no_tv,
                        R.color.expired_bag_item_text_color);
                holder.setText(R.id.due_date_tv, getString(R.string.due_to_format,
                        DateUtils.formatDate(Long.valueOf(bagOrderInfo.getEndTime()))));
                holder.setTextColorRes(R.id.due_date_tv,
                        R.color.expired_bag_item_text_color);
                holder.setText(R.id.renew_btn, getString(R.string.rebag));
                // Uses the same renewClickListener as valid rows, so an expired order also goes
                // through queryPackages.
                holder.setOnClickListener(R.id.renew_btn, renewClickListener);
                holder.setTag(R.id.renew_btn, bagOrderInfo);
                holder.setVisible(R.id.renew_btn, true);
            }
        };
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,
                expiredRecyclerView, false);
        TextView emptyTip = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyTip.setText(R.string.no_usable_bag);
        emptyWrapper.setEmptyView(emptyView);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        expiredFooter = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(expiredFooter);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreFinishedBags();
            }
        });
        expiredRecyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * 刷新有效月租卡列表
     */
    @Override
    public void refreshPendingBags() {
        // notifyDataSetChanged on the outer LoadMoreWrapper rebinds every row, including the empty
        // view and the footer, from the data the adapter was built with.
        usableRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 刷新失效月租卡列表
     */
    @Override
    public void refreshFinishedBags() {
        expiredRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 显示失效列表已加载全部
     */
    @Override
    public void showNoMoreFinishedBags() {
        TextView loadMoreTv = (TextView) expiredFooter.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    /**
     * 选择有效列表
     */
    @Override
    public void showPendingTab() {
        // Selecting tab 0 fires onTabSelected, which shows the valid list and reloads it from page
        // 0. If tab 0 is already selected, only onTabReselected runs, and it does nothing.
        tabLayout.getTabAt(0).select();
    }

    /**
     * 选择失效列表
     */
    @Override
    public void showFinishedTab() {
        // Works like showPendingTab, but for tab 1, the expired list.
        tabLayout.getTabAt(1).select();
    }

    /**
     * 显示提示信息
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    /**
     * 显示tost 提示请绑定车牌
     */
    @Override
    public void showPlateNotBound() {
        ToastUtils.showShortToast(getActivity(), R.string.bind_plate_first, false);
    }

    /**
     * 显示提示 请求时
     */
    @Override
    public void showEmptyState() {
        // Shows the loading indicator with an empty message, and hideLoading dismisses it.
        showLoading("", true);
    }

    /**
     * 隐藏提示
     */
    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * 显示服务器或网络错误
     */
    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }


    /**
     * 显示网络未连接
     */
    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    /**
     * 显示月租卡套餐选择对话狂
     *
     * @param bagOrderInfo  月租卡信息
     * @param packageList 套餐列表信息
     */
    @Override
    public void showPackages(final BagOrderInfo bagOrderInfo, final List<BasePackage> packageList) {
        // The dialog receives the order's park id, the package list and do_bag as its button text,
        // plus fixed values for the remaining arguments.
        PackagePickerDialog packagePickerdialog = new PackagePickerDialog(getActivity(),
                bagOrderInfo.getParkId(), 1, getString(R.string.do_bag),
                packageList, getChildFragmentManager(), null);
        packagePickerdialog
                .setListener(new PackagePickerDialog.OnPackageSelectedListener() {
                    @Override
                    public void onSelect(final int checkedPosition) {
                        // Orders in bag state 2 open the order-creation page. All other states pay
                        // in place, for the order's own plate.
                        if (bagOrderInfo.getBagState().intValue() == 2) {
                            // checkedPosition is used directly as an index into packageList, so it
                            // must be a position within the list the dialog was built from.
                            navigateToCreateOrder(bagOrderInfo, packageList.get(checkedPosition));
                        } else {
                            payForBag(bagOrderInfo, packageList.get(checkedPosition));
                        }
                    }
                });
        packagePickerdialog.show();
    }

    /**
     * 显示套餐没有设置
     */
    @Override
    public void showNoPackages() {
        ToastUtils.showShortToast(getActivity(), R.string.bag_package_not_config, false);
    }

    /**
     * 显示月租卡取消成功
     */
    @Override
    public void showBagDeleted() {
        ToastUtils.showShortToast(getActivity(), R.string.request_cancel_bag_order_success, true);
    }

    private View.OnClickListener renewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag set during binding gives the order of the tapped row.
            BagOrderInfo bagOrderInfo = (BagOrderInfo) view.getTag();
            presenter.queryPackages(bagOrderInfo);
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BagOrderInfo bagOrderInfo = (BagOrderInfo) view.getTag();
            confirmCancelBag(bagOrderInfo);
        }
    };

    /**
     * 二次确认撤销包月
     */
    private void confirmCancelBag(final BagOrderInfo bagOrderInfo) {
        // Taps on rows whose cancel state is not 1 end here without a dialog, including taps on
        // disabled or hidden buttons.
        if ((bagOrderInfo.getCancelBagState() == null) || (bagOrderInfo.getCancelBagState().intValue()
                != 1)) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(R.string.no), getString(R.string.yes));
        confirmDialog.setContent(getString(R.string.cancel_bag_order_hint));
        // Only a confirming answer calls deleteBag. Declining does nothing here.
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean bConfirm) {
                if (bConfirm) {
                    presenter.deleteBag(bagOrderInfo);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 跳转到建立订单Activity
     *
     * @param bagOrderInfo  买卡信息实体
     * @param packageInfo 套餐实体
     */
    private void navigateToCreateOrder(final BagOrderInfo bagOrderInfo, BasePackage packageInfo) {
        // Packs the park id, name and address, plus the package duration and price, into one
        // bundle stored under bag_order_create_bundle.
        Intent intent = new Intent(getActivity(), BagOrderCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("parking_id", bagOrderInfo.getParkId());
        bundle.putString("parking_name", bagOrderInfo.getParkingName());
        bundle.putString("parking_addr", bagOrderInfo.getParkingAddr());
        bundle.putInt("duration", packageInfo.getDuration());
        bundle.putInt("price", packageInfo.getPrice());
        intent.putExtra("bag_order_create_bundle", bundle);
        startActivity(intent);
    }

    /**
     * 发起应用内支付流程。
     *
     * @param bagOrderInfo  月租卡信息
     * @param packageInfo 套餐实体信息
     */
    private void payForBag(final BagOrderInfo bagOrderInfo, BasePackage packageInfo) {
        // Fills an AccountPayRequest from the order and the package, then starts payment through
        // PaymentController. accountId takes the park id, amount the package price and duration
        // the package duration.
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        AccountPayRequest accountPayRequest = new AccountPayRequest();
        accountPayRequest.accountId = bagOrderInfo.getParkId();
        // For bag state 2, code and quantity come from the user's default bound plate, and the
        // method stops with a toast if no plate is bound. Otherwise they come from the order's
        // plate number and plate color.
        if (bagOrderInfo.getBagState().intValue() == 2) {
            if (!accountManager.hasBoundPlate()) {
                ToastUtils.showShortToast(activity, R.string.bind_plate_first, false);
                return;
            } else {
                PlateInfo plateInfo = accountManager.getDefaultPlate();
                accountPayRequest.code = plateInfo.getPlateNo();
                accountPayRequest.quantity = plateInfo.getPlateColor();
            }
        } else {
            accountPayRequest.code = bagOrderInfo.getPlateNo();
            accountPayRequest.quantity = bagOrderInfo.getPlateColor();
        }
        accountPayRequest.amount = packageInfo.getPrice();
        accountPayRequest.duration = packageInfo.getDuration();
        builder.withRequest(accountPayRequest)
                .withCallback(new PaymentController.PaymentCallback() {

                    // A payment failure only shows the description from the controller. The list
                    // is not refreshed.
                    @Override
                    public void onPayFailed(int errorCode, String errorDesc) {
                        //支付失败
                        ToastUtils.showShortToast(UserBagListFragment.this.activity, errorDesc, false);
                    }

                    // Once an order exists, a status-check dialog is shown for its number and
                    // price. Dismissing that dialog calls refreshBags with this row's order.
                    @Override
                    public void onOrderCreated(String orderNo, int price) {
                        //轮询订单支付状态
                        OrderStateCheckDialog orderStateCheckDialog =
                                new OrderStateCheckDialog(getActivity(), orderNo,
                                        2, price);
                        orderStateCheckDialog.setDismissListener(new OrderStateCheckDialog.OrderStateDismissListener() {
                            @Override
                            public void onDismiss() {
                                presenter.refreshBags(bagOrderInfo);
                            }
                        });
                        orderStateCheckDialog.show();
                    }
                });
        builder.build().startPayment(getChildFragmentManager(), null);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title is set again whenever the fragment comes back to the
        // front.
        setToolbarTitle(getString(R.string.my_bag));
        super.onResume();
    }

}
