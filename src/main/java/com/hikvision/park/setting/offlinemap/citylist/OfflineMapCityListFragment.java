/*
 * City list tab of the offline map manager, acting as the view for CityListPresenter. On each
 * resume it asks the presenter to load the list and locate the current city; the presenter answers
 * through the show methods. The download and redownload dialogs both call presenter.startDownload
 * on confirm, then report the file size to the listener injected by setTaskListener. A side letter
 * track scrolls the list to the first row that findPositionByLetter matches.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.MyTrackView;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.setting.offlinemap.OfflineMapDownloadListener;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;

public class OfflineMapCityListFragment extends BaseMvpFragment<CityListPresenter> implements CityListContract.CityListView {

    /**
     * Set by the parent before the fragment is shown; when it is null, downloads still start but
     * nobody is notified.
     */
    private OfflineMapDownloadListener listener;
    private TextView currCityView;
    private RecyclerView recyclerView;

    public OfflineMapCityListFragment() {
        super();
    }

    @Override
    public void showListLoadFailed() {
        ToastUtils.showShortToast(getActivity(), R.string.offline_city_list_get_fail, false);
    }


    @Override
    public void showNoOfflineMap() {
        ToastUtils.showShortToast(getActivity(), R.string.curr_city_no_offline_map, false);
    }

    @Override
    public void showDownloadConfirm(final OfflineMapInfo info) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The tip string is filled with the city name first and the file path second.
        confirmDialog.setContent(String.format(getString(R.string.offlinemap_download_tip_str), info.getCityName(),
                info.getFilePath()));
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isConfirm) {
                if (isConfirm) {
                    // The download is started before the listener is told, so the listener sees
                    // the size of an already requested task.
                    presenter.startDownload(info);
                    if (listener != null) {
                        listener.onCityDownloadRequested(info.getFileSize());
                    }
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showDownloading() {
        ToastUtils.showShortToast(getActivity(), R.string.city_offline_map_downloading, false);
    }

    /**
     * Must be called before a dialog is confirmed for the size to be delivered.
     */
    public void setTaskListener(OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void showCurrentCity(String cityName) {
        // The locate result can arrive after the fragment is detached; the isAdded check skips
        // view updates then.
        if (isAdded()) {
            currCityView.setText(String.format(getString(R.string.curr_city), cityName));
        }
    }

    @Override
    public void showLocateFailed() {
        if (isAdded()) {
            currCityView.setText(R.string.locate_fail);
        }
    }

    @Override
    public void showAlreadyDownloaded() {
        ToastUtils.showShortToast(getContext(), R.string.city_offline_map_has_downloaded, false);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showRedownloadConfirm(final OfflineMapInfo info) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The redownload tip takes only the city name, unlike the download confirm tip.
        confirmDialog.setContent(String.format(getString(R.string.if_need_redownload_for_failed), info.getCityName()));
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isConfirm) {
                if (isConfirm) {
                    // Same confirm path as showDownloadConfirm.
                    presenter.startDownload(info);
                    if (listener != null) {
                        listener.onCityDownloadRequested(info.getFileSize());
                    }
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showCityList(ArrayList<OfflineMapInfo> cityList) {
        // A new adapter is built for each list delivered, using binding variable id 7 for both row
        // kinds.
        final CityListStickyAdapter adapter = new CityListStickyAdapter(cityList, R.layout.item_city, R.layout.header_city_first_letter, 7);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewDataBinding binding, int position) {
                // Only the clicked position is forwarded; the presenter resolves which city it is.
                presenter.onCityClick(position);
            }

            @Override
            public void onLongItemClick(ViewDataBinding binding, int position) {

            }
        });
    }

    /**
     * Builds the presenter with the hosting activity as its context.
     */
    public CityListPresenter createCityListPresenter() {
        return new CityListPresenter(getActivity());
    }

    @Override
    public CityListPresenter createPresenter() {
        return createCityListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showEmptyState() {
        // The empty state is shown as a loading indicator with an empty message.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        // Closes the same indicator that showEmptyState opens.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_city_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider is drawn between rows with the navigation divider colour.
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 2,
                getResources().getColor(R.color.navigation_divider_line_color)));

        currCityView = (TextView) view.findViewById(R.id.curr_city_tv);
        currCityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the current city label asks the presenter to act on the located city.
                presenter.showLocatedCity();
            }
        });

        MyTrackView myTrackView = (MyTrackView) view.findViewById(R.id.track_view);
        myTrackView.setTrackListener(new MyTrackView.OnTrackListener() {
            @Override
            public void getTrackLetter(String letter) {
                // The adapter is null until showCityList runs, so taps on the letter track before
                // then are ignored.
                CityListStickyAdapter adapter = (CityListStickyAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    int position = adapter.findPositionByLetter(letter);
                    // A result of -1 means no row matched, and the list stays where it is.
                    if (position >= 0) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this tab reloads the list and locates the city
        // again.
        presenter.loadCityList();
        presenter.locateCity();
    }
}
