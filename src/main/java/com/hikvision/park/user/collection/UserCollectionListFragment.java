/*
 * Shows the user's saved parking lots in a RecyclerView and forwards user actions to
 * CollectionListPresenter. The presenter calls showCollections for each first page. That builds an
 * adapter chain: a row adapter, wrapped by an empty-view wrapper, wrapped in turn by a load-more
 * wrapper whose footer asks the presenter for the next page. Tapping a row opens the park detail
 * in the activity's ui_container, and a long press asks for confirmation before deleting. Loading
 * is shown as a progress dialog.
 */
package com.hikvision.park.user.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Collection;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.detail.ParkingDetailFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * @Description: 停车场收藏界面
 *
 */

public class UserCollectionListFragment extends BaseMvpFragment<CollectionListPresenter> implements CollectionListContract.CollectionListView {

    /**
     * Footer view of the current load-more wrapper. It is replaced on every showCollections call
     * and is null until the first one.
     */
    private View loadMoreView;
    private RecyclerView recyclerView;

    @Override
    public void refreshCollections() {
        // Only notifies the outermost adapter; rows the presenter appends to or removes from its
        // list reach the screen through this call.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 打开停车场详情界面
     */
    @Override
    public void openParkDetail(Integer parkId) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ParkingDetailFragment parkingDetailFragment = new ParkingDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkId);
        parkingDetailFragment.setArguments(bundle);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // Replacing the container that holds this list and adding the change to the back stack
        // lets Back return to the collection list.
        trans.replace(R.id.ui_container, parkingDetailFragment);
        trans.addToBackStack(null);
        trans.commit();
    }

    @Override
    public void showCollections(List<Collection> collections) {
        // Runs on every first-page load, so the layout manager and the whole adapter chain are
        // rebuilt each time.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without this check, each reload would add another divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        }
        CommonAdapter<Collection> collectionAdapter = new CommonAdapter<Collection>(getActivity(), R.layout.parking_collection_list_item_layout, collections) {
            @Override
            protected void convert(ViewHolder viewHolder, Collection collection, int position) {
                // The top divider line is hidden on row 0 and shown on every other row.
                viewHolder.setVisible(R.id.top_divider_line, position != 0);
                // 停车场名称
                ComposeTextView parkingNameTv = viewHolder.getView(R.id.parking_name_tv);
                parkingNameTv.setMText(collection.getParkingName());
                // 停车场地址
                viewHolder.setText(R.id.parking_address_tv, collection.getParkingAddr());
                // 总车位数
                viewHolder.setText(R.id.total_parking_space_num_value_tv, getString(R.string.total_parking_space_num_format, collection.getTotalParkingSpaceNum()));
            }
        };

        collectionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is passed through unchanged and used as an index into the
                // presenter's list.
                presenter.onItemClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Deletion happens only after the user confirms; a negative choice does nothing.
                final ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setContent(getString(R.string.confirm_delete_collection_or_not));
                confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean result) {
                        if (result) {
                            presenter.deleteCollection(position);
                        }
                    }
                });
                confirmDialog.show(getChildFragmentManager(), null);
                // Returning true reports the long press as handled.
                return true;
            }

        });
        // Shows the empty view with the no_collection text when the list has no rows.
        EmptyWrapper<Collection> emptyWrapper = new EmptyWrapper<>(collectionAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recyclerView, false);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv)).setText(R.string.no_collection);
        emptyWrapper.setEmptyView(emptyView);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        // Inflated without a parent; showNoMoreCollections later changes its text.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        // The presenter decides between loading the next page and calling showNoMoreCollections.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreCollections();
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    /**
     * Needs showCollections to have run first, since loadMoreView is set there.
     */
    @Override
    public void showNoMoreCollections() {
        ((TextView) loadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.delete_success, true);
    }

    /**
     * The presenter calls this before each request; here it shows a progress dialog with an empty
     * message.
     */
    @Override
    public void showEmptyState() {
        showProgressDialog("", true);
    }

    /**
     * Closes the progress dialog opened by showEmptyState.
     */
    @Override
    public void hideLoading() {
        dismissProgressDialog();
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
    public CollectionListPresenter createPresenter() {
        return new CollectionListPresenter(getActivity());
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the RecyclerView is looked up here; its adapters are attached later in
        // showCollections.
        View view = inflater.inflate(R.layout.fragment_user_collection_list, container, false);
        recyclerView = view.findViewById(R.id.collection_list_recycler_view);
        return view;
    }

    @Override
    public void onResume() {
        // Setting the title on each resume restores it when the user comes back from the park
        // detail.
        setToolbarTitle(getString(R.string.collection));
        super.onResume();
    }
}
