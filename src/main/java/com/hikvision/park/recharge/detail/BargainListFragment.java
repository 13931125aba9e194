/*
 * Shows the balance-change list screen and acts as the presenter's view. onCreateView inflates the
 * list and an empty placeholder. When the presenter calls showBargains with its own item list, the
 * fragment wires a sticky-header adapter to that list and adds a scroll listener that asks the
 * presenter for more rows near the end. Later pages arrive when the presenter appends to the same
 * list and calls notifyDataChanged. Adapter and presenter therefore share one list.
 */
package com.hikvision.park.recharge.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

import java.util.List;

/**
 * 余额变更列表fragment。
 */
public class BargainListFragment extends BaseMvpFragment implements BargainListContract
        .BargainListView {

    /**
     * 余额变更列表rv
     */
    private RecyclerView recyclerView;

    /**
     * 空View
     */
    private FrameLayout emptyView;

    /**
     * Gives the presenter the hosting activity as its context. The scroll listener later casts the
     * inherited presenter field back to this type to call loadMore.
     */
    public BargainListPresenter createBargainPresenter() {
        return new BargainListPresenter(getActivity());
    }

    @Override
    public void showBargains(List<BargainItem> items) {
        // An empty first page hides the list and shows the placeholder text set in onCreateView.
        if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter keeps the presenter's list rather than a copy, so rows appended later
            // show up after notifyDataChanged. The last argument, 3, is the binding variable id
            // the adapter sets on both rows and headers.
            BargainListStickyAdapter adapter = new BargainListStickyAdapter(items, R.layout
                    .bargain_list_item_layout, R.layout.bargain_list_header, 3);
            recyclerView.setAdapter(adapter);
            // Sticky headers group rows by the adapter's header id, which is each item's month
            // value.
            recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
            // setOnScrollListener replaces whatever listener was set before, so only one paging
            // listener stays active.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                boolean scrolledDown = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int lastVisiblePosition = layoutManager
                                .findLastCompletelyVisibleItemPosition();
                        int itemCount = layoutManager.getItemCount();
                        // With 20 rows loaded, loading starts once row 15 or later is fully
                        // visible when scrolling stops, and only if the last scroll step went
                        // downward.
                        if (lastVisiblePosition >= itemCount - 5 && scrolledDown) {
                            //还剩五个item时开始加载更多数据
                            ((BargainListPresenter) presenter).loadMore();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Remembers only the direction of the latest scroll step, so a scroll that
                    // ends near the bottom while moving up loads nothing.
                    scrolledDown = dy > 0 ? true : false;
                }
            });
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void notifyDataChanged() {
        // Redraws the whole list after the presenter appended a page to the shared list.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The end of the data is left silent; loadMore simply stops requesting.
     */
    @Override
    public void showNoMoreData() {
        // do nothing
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before every request, so here it shows a loading indicator
        // rather than an empty page; hideLoading dismisses it.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string
                .server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string
                .network_not_connected, false);
    }

    @Override
    public BasePresenter createPresenter() {
        return createBargainPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the layout that holds both the list and the empty placeholder.
        View convertView = inflater.inflate(R.layout.fragment_bargain_list, container, false);
        recyclerView = (RecyclerView) convertView.findViewById(R.id.bargain_list_rv);
        //初始化RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sets up a layout manager and divider right away so the list is usable before data
        // arrives; showBargains later sets a fresh layout manager.
        recyclerView.addItemDecoration(new RecyclerViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 2,
                getResources().getColor(R.color.navigation_divider_line_color)));
        emptyView = (FrameLayout) convertView.findViewById(R.id.empty_view_fl);
        TextView emptyTipTv = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_bargain);
        return convertView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title on every resume so it is restored when the user returns to this screen.
        setToolbarTitle(getString(R.string.balance_detail));
    }
}
