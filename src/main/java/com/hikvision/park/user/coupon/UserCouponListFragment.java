/*
 * Shows the user's coupons in three tabs, unused, used and expired, each backed by its own
 * RecyclerView that becomes visible when its tab is chosen. Choosing a tab asks
 * UserCouponListPresenter for that list's first page. The presenter answers with the matching
 * showXxxCoupons, which builds a fresh adapter chain; later pages arrive through refreshXxx, and
 * the end of data through showXxxNoMore. All three lists share bindCouponItem, which styles each
 * row from the tab selected at bind time rather than from the list the row belongs to. Tapping the
 * source label of a source-type 1 coupon replaces this fragment with a parking-lot coupon list.
 */
package com.hikvision.park.user.coupon;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Coupon;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.coupon.ParkingLotCouponListFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * 我的 - 优惠券列表
 */

public class UserCouponListFragment extends BaseMvpFragment implements
        UserCouponContract.CouponListView {

    private TabLayout tabLayout;
    /**
     * One recycler per tab; the tab listener keeps only the selected tab's recycler visible.
     */
    private RecyclerView unusedRecycler, usedRecycler,
            expiredRecycler;
    /**
     * Footers of the current load-more wrappers, replaced each time a first page is shown; the
     * NoMore callbacks change their text, so these must be set before those callbacks run.
     */
    private View unusedFooter, usedFooter, expiredFooter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_coupon_list, container, false);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabs);
        // Tab positions 0, 1 and 2 are unused, used and expired; bindCouponItem and the
        // selectXxxTab methods depend on this order.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unused));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.used));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.expired));
        // Each change of selection reloads the chosen list from its first page (cursor "0") and
        // hides the other two recyclers; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    unusedRecycler.setVisibility(View.VISIBLE);
                    usedRecycler.setVisibility(View.GONE);
                    expiredRecycler.setVisibility(View.GONE);
                    ((UserCouponListPresenter) presenter).loadUnused("0");
                } else if (tab.getPosition() == 1) {
                    unusedRecycler.setVisibility(View.GONE);
                    usedRecycler.setVisibility(View.VISIBLE);
                    expiredRecycler.setVisibility(View.GONE);
                    ((UserCouponListPresenter) presenter).loadUsed("0");
                } else if (tab.getPosition() == 2) {
                    unusedRecycler.setVisibility(View.GONE);
                    usedRecycler.setVisibility(View.GONE);
                    expiredRecycler.setVisibility(View.VISIBLE);
                    ((UserCouponListPresenter) presenter).loadExpired("0");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // These are assigned after the listener is registered; the listener reads them only when a
        // selection happens later.
        unusedRecycler = (RecyclerView) contentView.findViewById(R.id.unused_list_recycler_view);
        usedRecycler = (RecyclerView) contentView.findViewById(R.id.used_list_recycler_view);
        expiredRecycler = (RecyclerView) contentView.findViewById(R.id.expired_list_recycler_view);
        return contentView;
    }

    /**
     * 车场点击监听，跳转到车场优惠券列表
     */
    private View.OnClickListener parkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the coupon's park id, which bindCouponItem sets only on source-type 1
            // rows.
            Integer parkId = (Integer) v.getTag();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            ParkingLotCouponListFragment fragment = new ParkingLotCouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("park_id", parkId);
            fragment.setArguments(bundle);
            // 替换原有fragment
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // This is the same container the activity put this fragment in, so the parking-lot
            // list takes its place.
            transaction.replace(R.id.ui_container, fragment);
            // Keeping the transaction on the back stack lets Back return to this coupon list.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    };

    /**
     * Fills one coupon row. The selected tab position read here decides the styling: 1 (used) dims
     * texts to alpha 0.5 and picks the used backgrounds, 2 shows the expired badge, and 0 hides
     * the badge. For example, a source-type 2 coupon bound while the used tab is selected gets the
     * qr used background, the accent status color and alpha 0.5.
     */
    private void bindCouponItem(ViewHolder holder, Coupon coupon) {
        int selectedTabIndex = tabLayout.getSelectedTabPosition();
        float alpha = 1.0f;
        if (selectedTabIndex == 1) {
            alpha = 0.5f;
        }
        // The status text uses the accent color for source type 2 and the reduce-time color for
        // every other source type.
        int statusTextColor = R.color.reduce_time_text_color;
        statusTextColor = coupon.getSourceType() == 2 ?
                R.color.colorAccent : statusTextColor;
        // 设置背景
        int backgroundRes;
        // Source type 2 uses the qr backgrounds and every other type uses the gift ones; each has
        // a used variant for tab 1 and a usable one otherwise.
        if (coupon.getSourceType() == 2) {
            if (selectedTabIndex == 1) {
                backgroundRes = R.drawable.bg_user_coupon_list_item_qr_used;
            } else {
                backgroundRes = R.drawable.bg_user_coupon_list_item_qr_usable;
            }
        } else {
            if (selectedTabIndex == 1) {
                backgroundRes = R.drawable.bg_user_coupon_list_item_gift_used;
            } else {
                backgroundRes = R.drawable.bg_user_coupon_list_item_gift_usable;
            }
        }
        holder.setBackgroundRes(R.id.coupon_item_rl,
                backgroundRes);

        holder.setText(R.id.parking_name_tv, coupon.getParkingName());
        holder.setAlpha(R.id.parking_name_tv, alpha);
        // A non-empty valid date is parsed as a long and formatted as the due date. If it is not a
        // number, the error is logged and the due-date text is not set for this row. Without a
        // valid date, the issue time is shown instead.
        if (!TextUtils.isEmpty(coupon.getValidDate())) {
            try {
                holder.setText(R.id.due_date_tv,
                        getString(R.string.due_to_format, DateUtils.formatDate(Long.valueOf(coupon.getValidDate()))));
            } catch (NumberFormatException e) {
                PLog.e(e);
            }

        } else {
            holder.setText(R.id.due_date_tv, getString(R.string.issue_time_format, coupon.getIssueTime()));
        }
        holder.setAlpha(R.id.due_date_tv, alpha);
        holder.setText(R.id.pay_amount_or_coupon_code_tv,
                getString(R.string.coupon_code_format, coupon.getCouponCode()));
        holder.setAlpha(R.id.pay_amount_or_coupon_code_tv, alpha);

        holder.setText(R.id.right_btn_tv, coupon.getSourceName());
        // getColor takes the resource id chosen above and resolves it to a color value.
        holder.setTextColor(R.id.right_btn_tv, getResources().getColor(statusTextColor));
        FrameLayout rightFrameLayout = (FrameLayout) holder.getView(R.id.right_btn_layout);
        // Only source type 1 links to the parking lot's coupon list. A recycled row may still hold
        // the listener from an earlier bind, so setClickable(false) is what keeps other types from
        // reacting to taps.
        if (coupon.getSourceType() == 1) {
            rightFrameLayout.setClickable(true);
            rightFrameLayout.setTag(coupon.getParkId());
            rightFrameLayout.setOnClickListener(parkClickListener);
        } else {
            rightFrameLayout.setClickable(false);
        }
        // 折扣
        if (coupon.getCouponType() == 1) {
            // Type 1 is a discount, 0 an amount, 2 free and 3 a duration in minutes; for any other
            // type this method sets neither the value text nor the name text.
            TextView couponValueTv = (TextView) holder.getView(R.id.coupon_value_tv);
            couponValueTv.setText(buildDiscountText(coupon.getCouponValue()));
            holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
        }
        // 金额减免
        else if (coupon.getCouponType() == 0) {
            // The coupon value is in fen and is shown in yuan after the currency sign; 500 fen,
            // for example, is 5 yuan.
            String text = getString(R.string.rmb_sign) +
                    AmountUtils.fen2yuan(coupon.getCouponValue(), true);
            holder.setText(R.id.coupon_value_tv, text);
            holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
        } else if (coupon.getCouponType() == 2) {
            String text = getString(R.string.free);
            holder.setText(R.id.coupon_value_tv, text);
            holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
        } else if (coupon.getCouponType() == 3) {
            // 时长减免
            TextView couponValueTv = (TextView) holder.getView(R.id.coupon_value_tv);
            couponValueTv.setText(buildMinutesText(coupon.getCouponValue()));
            holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
        }
        // The alpha is applied whichever branch above set the texts.
        holder.setAlpha(R.id.coupon_value_tv, alpha);
        holder.setAlpha(R.id.coupon_name_tv, alpha);
        // 显示已使用或已失效的角标
        int stateResId = R.drawable.ic_used;
        // Only the unused tab hides the corner badge; used and expired set their own icon and show
        // it, so a recycled row never keeps the wrong badge.
        if (selectedTabIndex == 0) {
            // 未使用不显示状态角标
            holder.setVisible(R.id.coupon_state_iv, false);
        } else if (selectedTabIndex == 1) {
            stateResId = R.drawable.ic_used;
            holder.setImageResource(R.id.coupon_state_iv, stateResId);
            holder.setVisible(R.id.coupon_state_iv, true);
        } else if (selectedTabIndex == 2) {
            stateResId = R.drawable.ic_expired;
            holder.setImageResource(R.id.coupon_state_iv, stateResId);
            holder.setVisible(R.id.coupon_state_iv, true);
        }
    }

    /**
     * 生成优惠券折扣格式文字
     *
     * @param couponValue 折扣值（十倍）
     * @return SpannableStringBuilder，末尾单位字号为14sp
     */
    private SpannableStringBuilder buildDiscountText(int couponValue) {
        // couponValue holds ten times the discount. For 80, integer division gives "8"; for 85,
        // float division gives "8.5". Whole values therefore avoid a trailing ".0".
        String strDiscount;
        if (couponValue % 10 == 0) {
            strDiscount = String.valueOf(couponValue / 10);
        } else {
            strDiscount = String.valueOf(couponValue / 10.f);
        }
        strDiscount = getString(R.string.discount_format, strDiscount);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(strDiscount);
        // The span runs from length-1 to length, so the discount format must end with its single
        // unit character.
        spannableBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getResources(), 14)), strDiscount.length() - 1, strDiscount.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    /**
     * 生成时长格式文字
     *
     * @param time 分钟数
     * @return SpannableStringBuilder，末尾两个字符字号为14sp
     */
    private SpannableStringBuilder buildMinutesText(int time) {
        String text = getString(R.string.minutes_format, time);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        // The span runs from length-2 to length, so the minutes format must end with a
        // two-character unit and yield at least two characters.
        spannableBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getResources(), 14)), text.length() - 2, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it is applied again each time this fragment comes
        // back to the foreground.
        setToolbarTitle(getString(R.string.my_coupon));
        super.onResume();
    }


    @Override
    public void hideLoading() {
        // Dismisses the indicator that showEmptyState opened.
        dismissLoading();
    }

    @Override
    public void selectUnusedTab() {
        // Position 0 is the unused tab added in onCreateView; a change of selection runs the tab
        // listener, which reloads that list.
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this at the start of every load, so here it shows a loading
        // indicator rather than an empty placeholder; the empty tip lives in the EmptyWrapper
        // instead.
        showLoading("", true);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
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
    public BasePresenter createPresenter() {
        // The presenter is built with the hosting activity as its context.
        return newPresenter();
    }

    public UserCouponListPresenter newPresenter() {
        return new UserCouponListPresenter(getActivity());
    }

    @Override
    public void refreshUnused() {
        // The presenter calls this after appending a further page to the list it earlier passed to
        // showUnusedCoupons. Only the outer wrapper is notified; no adapter is rebuilt.
        unusedRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showUnusedCoupons(List<Coupon> couponList) {
        // Called for every first page, so it rebuilds the whole chain each time: the
        // CommonAdapter, an EmptyWrapper showing the no-coupon tip, and a LoadMoreWrapper with a
        // new footer.
        unusedRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is added only when none exists, so repeated first-page loads do not stack
        // dividers on the same recycler.
        if (unusedRecycler.getItemDecorationCount() == 0) {
            unusedRecycler.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        CommonAdapter<Coupon> adapter = new CommonAdapter<Coupon>(getActivity(), R.layout.user_coupon_list_item_layout, couponList) {
            @Override
            protected void convert(ViewHolder holder, Coupon s, int position) {
                bindCouponItem(holder, s);
            }
        };
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        // The recycler is passed as parent only so the layout params resolve; attachToRoot is
        // false because the wrapper places the view itself.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, unusedRecycler, false);
        TextView tipTv = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        tipTv.setText(R.string.no_relative_coupon);
        emptyWrapper.setEmptyView(emptyView);

        LoadMoreWrapper wrapper = new LoadMoreWrapper(emptyWrapper);
        // The footer is kept in a field so that showUnusedNoMore can change its text later.
        unusedFooter = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        wrapper.setLoadMoreView(unusedFooter);
        // When the wrapper asks for more, the presenter either fetches the page after the last
        // cached coupon or calls showUnusedNoMore.
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((UserCouponListPresenter) presenter).loadMoreUnused();
            }
        });
        unusedRecycler.setAdapter(wrapper);
    }

    @Override
    public void showUnusedNoMore() {
        // Only the footer text changes; the footer stays in the list.
        TextView textView = (TextView) unusedFooter.findViewById(R.id.load_more_tv);
        textView.setText(R.string.no_more);
    }

    @Override
    public void showUsedCoupons(List<Coupon> usedCouponList) {
        // Same chain as showUnusedCoupons, here for the used list, with load-more going to
        // loadMoreUsed.
        usedRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (usedRecycler.getItemDecorationCount() == 0) {
            usedRecycler.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        CommonAdapter<Coupon> adapter = new CommonAdapter<Coupon>(getActivity(), R.layout.user_coupon_list_item_layout, usedCouponList) {
            @Override
            protected void convert(ViewHolder holder, Coupon s, int position) {
                bindCouponItem(holder, s);
            }
        };

        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, usedRecycler, false);
        TextView tipTv = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        tipTv.setText(R.string.no_relative_coupon);
        emptyWrapper.setEmptyView(emptyView);

        LoadMoreWrapper wrapper = new LoadMoreWrapper(emptyWrapper);
        usedFooter = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        wrapper.setLoadMoreView(usedFooter);
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((UserCouponListPresenter) presenter).loadMoreUsed();
            }
        });
        usedRecycler.setAdapter(wrapper);
    }


    @Override
    public void refreshUsed() {
        // The presenter calls this after appending another used page; only the outer wrapper is
        // notified.
        usedRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showUsedNoMore() {
        // Requires showUsedCoupons to have run first, because usedFooter is created there.
        TextView textView = (TextView) usedFooter.findViewById(R.id.load_more_tv);
        textView.setText(R.string.no_more);
    }

    @Override
    public void showExpiredCoupons(List<Coupon> expiredCoupons) {
        // Same chain as showUnusedCoupons, here for the expired list, with load-more going to
        // loadMoreExpired.
        expiredRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (expiredRecycler.getItemDecorationCount() == 0) {
            expiredRecycler.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        CommonAdapter<Coupon> adapter = new CommonAdapter<Coupon>(getActivity(), R.layout.user_coupon_list_item_layout, expiredCoupons) {
            @Override
            protected void convert(ViewHolder holder, Coupon s, int position) {
                bindCouponItem(holder, s);
            }
        };
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, expiredRecycler, false);
        TextView tipTv = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        tipTv.setText(R.string.no_relative_coupon);
        emptyWrapper.setEmptyView(emptyView);

        LoadMoreWrapper wrapper = new LoadMoreWrapper(emptyWrapper);
        expiredFooter = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        wrapper.setLoadMoreView(expiredFooter);
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ((UserCouponListPresenter) presenter).loadMoreExpired();
            }
        });
        expiredRecycler.setAdapter(wrapper);
    }

    @Override
    public void refreshExpired() {
        // The presenter calls this after appending another expired page; only the outer wrapper is
        // notified.
        expiredRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showExpiredNoMore() {
        // Requires showExpiredCoupons to have run first, because expiredFooter is created there.
        TextView textView = (TextView) expiredFooter.findViewById(R.id.load_more_tv);
        textView.setText(R.string.no_more);
    }

    @Override
    public void selectUsedTab() {
        // Position 1 is the used tab; a change of selection runs the tab listener, which starts
        // loadUsed("0").
        tabLayout.getTabAt(1).select();
    }

    @Override
    public void selectExpiredTab() {
        // Position 2 is the expired tab; a change of selection runs the tab listener, which starts
        // loadExpired("0").
        tabLayout.getTabAt(2).select();
    }
}
