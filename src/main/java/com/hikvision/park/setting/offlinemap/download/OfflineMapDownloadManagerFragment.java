/*
 * Shows the in-progress and complete offline-map lists and turns taps, long presses and dialog
 * answers into DownloadPresenter calls. onResume asks the presenter to load, and
 * showOfflineMapLists then wires one RecyclerView per list. Later presenter changes arrive as
 * refreshViews, which only notifies the adapters and updates visibility and the count title. Every
 * handler casts the inherited presenter field to the DownloadPresenter that createPresenter
 * supplies, and download progress from outside reaches it through onCityDownloadRequested.
 */
package com.hikvision.park.setting.offlinemap.download;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.setting.offlinemap.OfflineMapDownloadListener;
import com.hikvision.park.xiangshan.R;

import java.util.List;

public class OfflineMapDownloadManagerFragment extends BaseMvpFragment
        implements OfflineMapDownloadListener, OfflineMapDownloadContract.DownloadView {

    private LinearLayout downloadingLayout;
    private TextView downloadingTitleText;
    private RecyclerView downloadingRecyclerView;
    private RecyclerView downloadedRecyclerView;
    private LinearLayout downloadedLayout;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Uses the hosting activity as the presenter's context.
     */
    public DownloadPresenter newPresenter() {
        return new DownloadPresenter(getActivity());
    }

    /**
     * Forwards the city ID from the download listener so the presenter refreshes or moves that
     * entry.
     */
    @Override
    public void onCityDownloadRequested(int fileSize) {
        DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
        downloadPresenter.onUpdateStateChanged(fileSize);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_map_download_manager, container, false);
        downloadingTitleText = (TextView) root.findViewById(R.id.downloading_title_tv);
        downloadingLayout = (LinearLayout) root.findViewById(R.id.downloading_layout);
        downloadedLayout = (LinearLayout) root.findViewById(R.id.downloaded_layout);
        downloadingRecyclerView = (RecyclerView) root.findViewById(R.id.downloading_recycler_view);
        downloadedRecyclerView = (RecyclerView) root.findViewById(R.id.downloaded_recycler_view);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadLists does nothing once either list has entries, so coming back to the screen does
        // not rebuild the lists.
        DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
        downloadPresenter.loadLists();
    }

    /**
     * The captured position indexes the presenter's complete list when the user confirms.
     */
    @Override
    public void showUpdateConfirm(final int position, int fileSize) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(getString(R.string.confirm_update_offlinemap));
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isConfirm) {
                if (isConfirm) {
                    DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
                    downloadPresenter.startUpdate(position);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    /**
     * listType 0 means the in-progress list, whose map requestDelete has already paused;
     * cancelling calls toggleDownload, which sees the paused state and resumes it. Cancelling on
     * the complete list does nothing.
     */
    @Override
    public void showDeleteConfirm(final int listType, final int position, String cityName) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        String content = listType == 0 ?
                getString(R.string.downloading_offline_map_delete_confirm)
                : getString(R.string.downloaded_offline_map_delete_confirm);
        // Both confirm strings take the city name through String.format.
        confirmDialog.setContent(String.format(content, cityName));
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isConfirm) {
                if (isConfirm) {
                    DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
                    downloadPresenter.deleteMap(listType, position);
                } else if (listType == 0) {
                    // 恢复下载状态
                    DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
                    downloadPresenter.toggleDownload(position);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showOfflineMapLists(List<OfflineMapInfo> downloadedList, List<OfflineMapInfo> downloadingList) {
        // 显示下载完毕的离线地图列表
        if (downloadedList != null) {
            downloadedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            downloadedRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    LinearLayoutManager.HORIZONTAL, 2,
                    getResources().getColor(R.color.navigation_divider_line_color)));
            RecyclerViewAdapter<OfflineMapInfo> downloadedListAdapter = new RecyclerViewAdapter<>(downloadedList,
                    R.layout.downloaded_list_item_layout, 4);
            downloadedRecyclerView.setAdapter(downloadedListAdapter);
            downloadedListAdapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewDataBinding binding, int position) {
                    DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
                    downloadPresenter.requestUpdate(position);
                }

                @Override
                public void onLongItemClick(ViewDataBinding binding, int position) {
                    DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
                    // Type 1 makes requestDelete and deleteMap work on the complete list.
                    downloadPresenter.requestDelete(1, position);
                }
            });
            // A section is hidden when its list is null or empty.
            if (downloadedList.size() > 0) {
                downloadedLayout.setVisibility(View.VISIBLE);
            } else {
                downloadedLayout.setVisibility(View.GONE);
            }
        } else {
            downloadedLayout.setVisibility(View.GONE);
        }

        // 显示待下载的离线地图列表
        if (downloadingList != null) {
            // The title shows the number of in-progress maps through the downloading_with_count
            // format.
            downloadingTitleText.setText(String.format(getString(R.string.downloading_with_count),
                    downloadingList.size()));
            downloadingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            downloadingRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                    LinearLayoutManager.HORIZONTAL, 2,
                    Color.WHITE));
            RecyclerViewAdapter<OfflineMapInfo> downloadingListAdapter = new RecyclerViewAdapter<>(downloadingList,
                    R.layout.downloading_list_item_layout, 2);
            downloadingRecyclerView.setAdapter(downloadingListAdapter);
            downloadingListAdapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewDataBinding binding, int position) {
                    DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
                    // A tap pauses, resumes or restarts the download, depending on the entry's
                    // state.
                    downloadPresenter.toggleDownload(position);
                }

                @Override
                public void onLongItemClick(ViewDataBinding binding, int position) {
                    DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
                    // Type 0 pauses the map before the delete dialog appears.
                    downloadPresenter.requestDelete(0, position);
                }
            });
            if (downloadingList.size() > 0) {
                downloadingLayout.setVisibility(View.VISIBLE);
            } else {
                downloadingLayout.setVisibility(View.GONE);
            }
        } else {
            downloadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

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

    /**
     * Needs showOfflineMapLists to have set both adapters first. It sends no data itself: it
     * notifies each adapter, then sets each section's visibility and the in-progress title from
     * the adapters' item counts, so a count of 0 hides that section.
     */
    @Override
    public void refreshViews() {
        // 更新下载完成的离线地图列表
        downloadedRecyclerView.getAdapter().notifyDataSetChanged();
        if (downloadedRecyclerView.getAdapter().getItemCount() > 0) {
            downloadedLayout.setVisibility(View.VISIBLE);
        } else {
            downloadedLayout.setVisibility(View.GONE);
        }

        // 更新正在下载的离线地图列表
        downloadingRecyclerView.getAdapter().notifyDataSetChanged();
        if (downloadingRecyclerView.getAdapter().getItemCount() > 0) {
            downloadingLayout.setVisibility(View.VISIBLE);
            downloadingTitleText.setText(String.format(getString(R.string.downloading_with_count),
                    downloadingRecyclerView.getAdapter().getItemCount()));
        } else {
            downloadingLayout.setVisibility(View.GONE);
        }
    }
}
