/*
 * Shows two paged coupon lists under a two-tab TabLayout and serves as the view for
 * MerchantCouponListPresenter. Selecting a tab swaps which RecyclerView is visible and asks the
 * presenter for that list's first page. The presenter answers through showUnusedCoupons or
 * showUsedCoupons, which build a fresh adapter chain over the presenter's own list. Later pages
 * only need a notify call, because the presenter appends to that same list. The load-more footer
 * calls back into the presenter, and tapping a row in the first list opens the issue fragment for
 * its batch id.
 */
package com.hikvision.park.merchant.coupon.list;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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

import com.cloud.api.bean.MerchantCoupon;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.merchant.coupon.issue.MerchantCouponIssueFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

public class MerchantCouponListFragment extends BaseMvpFragment
        implements MerchantCouponListContract.MerchantCouponListView {

    /**
     * Its selected position is read at bind time and decides whether rows are drawn faded, so both
     * lists follow whichever tab is current.
     */
    private TabLayout tabLayout;
    private RecyclerView unusedRecyclerView;
    /**
     * Footer view of the first list, kept so showUnusedNoMore can change its text; it is null
     * until showUnusedCoupons has run and is replaced on each first-page load.
     */
    private View unusedLoadMoreView;
    private RecyclerView usedRecyclerView;
    private View usedLoadMoreView;

    public MerchantCouponListFragment() {
    }

    @Override
    public MerchantCouponListPresenter createPresenter() {
        return new MerchantCouponListPresenter(getActivity());
    }

    /**
     * The presenter calls this before every request, so here it brings up the loading indicator,
     * with an empty message, rather than an empty placeholder.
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
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_merchant_coupon_list, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.getable));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.has_ended));
        // The listener is registered after both tabs are added, so the automatic selection of the
        // first added tab does not fire onTabSelected and trigger a load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each switch reloads from the first page with cursor 0, which makes the presenter
                // clear the held list and rebuild that RecyclerView's adapter.
                if (tab.getPosition() == 0) {
                    unusedRecyclerView.setVisibility(View.VISIBLE);
                    usedRecyclerView.setVisibility(View.GONE);
                    ((MerchantCouponListPresenter) presenter).loadUnusedCoupons(0);
                } else if (tab.getPosition() == 1) {
                    unusedRecyclerView.setVisibility(View.GONE);
                    usedRecyclerView.setVisibility(View.VISIBLE);
                    ((MerchantCouponListPresenter) presenter).loadUsedCoupons(0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        unusedRecyclerView = (RecyclerView) rootView.findViewById(R.id.unused_list_recycler_view);
        unusedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        unusedRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));

        usedRecyclerView = (RecyclerView) rootView.findViewById(R.id.used_list_recycler_view);
        usedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        usedRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));

        return rootView;
    }

    /**
     * Binds one coupon row for either list and is the only place row content is set, so both
     * adapters render the same way apart from the fade.
     */
    private void bindCouponItem(ViewHolder holder, MerchantCoupon mc) {
        // With the second tab selected the value is 0.6, so text views get alpha 0.6 and the
        // background gets 255 * 0.6 = 153; otherwise everything is fully opaque.
        float alpha = tabLayout.getSelectedTabPosition() == 1 ? 0.6f : 1.0f;
        holder.getView(R.id.coupon_item_rl).getBackground().setAlpha((int) (255 * alpha)); // 文字和背景都置为半透明
        // The click handler in showUnusedCoupons reads this batch id back from the tag to open the
        // issue page.
        holder.setTag(R.id.coupon_item_rl, mc.getBatchId());

        holder.setText(R.id.coupon_value_tv, getString(R.string.rmb_sign) + AmountUtils.fen2yuan(mc.getCouponValue(), true));
        holder.setAlpha(R.id.coupon_value_tv, alpha);

        holder.setText(R.id.parking_name_tv, mc.getParkingName());
        holder.setAlpha(R.id.parking_name_tv, alpha);

        TextView remainingQtyTv = (TextView) holder.getView(R.id.remaining_qty_tv);
        remainingQtyTv.setText(buildRemainingQtyText(mc.getRemainingQty()));
        holder.setAlpha(R.id.remaining_qty_tv, alpha);

        holder.setText(R.id.issue_time_tv, getString(R.string.issue_time_format, mc.getIssueDate()));
        holder.setAlpha(R.id.issue_time_tv, alpha);
    }

    /**
     * Colors and enlarges the last digits of the formatted text, which assumes the
     * remaining_qty_format string ends with the quantity.
     */
    private SpannableString buildRemainingQtyText(Integer remainingQty) {
        String text = getString(R.string.remaining_qty_format, remainingQty);
        SpannableString ss = new SpannableString(text);
        // For remainingQty 15 and a 12-character text, the span covers indices 10 to 12, the two
        // trailing digits; the size span below uses the same range.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)), text.length() - String.valueOf(remainingQty).length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getResources(), 20.0f)), text.length() - String.valueOf(remainingQty).length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it is reapplied whenever this fragment returns to
        // the foreground, including after Back from the issue page.
        setToolbarTitle(getString(R.string.merchant_coupon));
        super.onResume();
    }

    @Override
    public void selectUnusedTab() {
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void notifyUnusedDataChanged() {
        // Called only after an append. The adapter here is the LoadMoreWrapper from
        // showUnusedCoupons, and its inner CommonAdapter holds the presenter's list, so the
        // appended items appear on refresh.
        unusedRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showUnusedCoupons(List<MerchantCoupon> coupons) {
        // A new chain is built for each first page: CommonAdapter for rows, wrapped by
        // EmptyWrapper for the empty tip, wrapped by LoadMoreWrapper for the footer. The outermost
        // wrapper becomes the RecyclerView adapter.
        CommonAdapter<MerchantCoupon> mAdapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_list_item_layout, coupons) {
            @Override
            protected void convert(ViewHolder holder, MerchantCoupon mc, int position) {
                bindCouponItem(holder, mc);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int batchId = (int) view.findViewById(R.id.coupon_item_rl).getTag();
                openIssuePage(batchId);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        EmptyWrapper<MerchantCoupon> mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, unusedRecyclerView, false);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv)).setText(R.string.no_relative_coupon);
        mEmptyWrapper.setEmptyView(emptyView);

        LoadMoreWrapper<MerchantCoupon> mLoadMoreWrapper = new LoadMoreWrapper<>(mEmptyWrapper);
        // Inflated without a parent and kept in a field so showUnusedNoMore can change its text
        // later; a reload replaces it, which restores the footer's initial text.
        unusedLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        mLoadMoreWrapper.setLoadMoreView(unusedLoadMoreView);
        // The wrapper calls this when the footer row is bound, typically on scrolling to the end;
        // the presenter then either fetches the next page or calls showUnusedNoMore.
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((MerchantCouponListPresenter) presenter).loadMoreUnused();
            }
        });
        unusedRecyclerView.setAdapter(mLoadMoreWrapper);
    }

    /**
     * Only the footer text changes and the footer stays, so each later bind of it calls
     * loadMoreUnused again and lands back here.
     */
    @Override
    public void showUnusedNoMore() {
        ((TextView) unusedLoadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    @Override
    public void selectUsedTab() {
        tabLayout.getTabAt(1).select();
    }

    @Override
    public void notifyUsedDataChanged() {
        usedRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the same adapter chain as showUnusedCoupons but without an item click listener, so
     * rows in this list do not open the issue page.
     */
    @Override
    public void showUsedCoupons(List<MerchantCoupon> coupons) {
        CommonAdapter<MerchantCoupon> mAdapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_list_item_layout, coupons) {
            @Override
            protected void convert(ViewHolder holder, MerchantCoupon mc, int position) {
                bindCouponItem(holder, mc);
            }
        };

        EmptyWrapper<MerchantCoupon> mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, usedRecyclerView, false);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv)).setText(R.string.no_relative_coupon);
        mEmptyWrapper.setEmptyView(emptyView);

        LoadMoreWrapper<MerchantCoupon> mLoadMoreWrapper = new LoadMoreWrapper<>(mEmptyWrapper);
        usedLoadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        mLoadMoreWrapper.setLoadMoreView(usedLoadMoreView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((MerchantCouponListPresenter) presenter).loadMoreUsed();
            }
        });
        usedRecyclerView.setAdapter(mLoadMoreWrapper);
    }

    @Override
    public void showUsedNoMore() {
        ((TextView) usedLoadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }


    /**
     * Swaps this fragment for the issue fragment in the activity's ui_container and adds the swap
     * to the back stack, so Back returns to the coupon list with a recreated view.
     */
    private void openIssuePage(int batchId) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        MerchantCouponIssueFragment fragment = new MerchantCouponIssueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("batch_id", batchId);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.ui_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
