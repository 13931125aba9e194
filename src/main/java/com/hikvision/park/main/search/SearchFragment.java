/*
 * Drives the search screen, which switches between three panels: search history, suggestions for
 * the typed text, and a city list. searchType records which panel is wanted (1 history, 2
 * suggestions, 3 cities). The show methods that SearchPresenter calls reveal their panel only when
 * the list is non-empty and searchType matches; the refresh methods check only the match. User
 * input is handled by listener objects, each constructed with this fragment. A chosen element
 * leaves either as this activity's result or by opening SearchParkingResultActivity.
 */
package com.hikvision.park.main.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.common.widget.MyTrackView;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.bookparking.searchparkingresult.SearchParkingResultActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.bean.SearchElement;
import com.hikvision.park.xiangshan.R;

import java.util.List;

public class SearchFragment extends BaseMvpFragment implements SearchContract.SearchView {

    /**
     * 搜索历史、搜索关键字、城市列表
     */
    RecyclerView historyRecyclerView, suggestionRecyclerView, cityRecyclerView;
    /**
     * 清除编辑框
     */
    ClearEditText searchEditText;
    private TextView citySetTextView;
    FrameLayout cityListLayout;
    /**
     * Never empty after onCreate, which falls back to the R.string.beijing text.
     */
    private String locateCity;
    private int enterType;
    // 1: 搜索历史, 2: 搜索建议, 3: 城市列表
    int searchType = 1;
    /**
     * Kept so that each show call can remove the previous decoration before adding a new one.
     * Without that, every reload would stack another divider or header decoration on the same
     * list.
     */
    private RecyclerView.ItemDecoration historyDivider, suggestionDivider, cityHeaderDecoration;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public SearchPresenter newPresenter() {
        return new SearchPresenter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null here, and SearchActivity always sets it. enter_type is
        // cast to Integer and unboxed, so a bundle without that key would throw a
        // NullPointerException.
        locateCity = (String) bundle.get("locate_city");
        enterType = (Integer) bundle.get("enter_type");
        // For example, an intent with no locate_city extra yields the default city. The presenter
        // and the locate_city label therefore never receive an empty city.
        if (TextUtils.isEmpty(locateCity)) {
            locateCity = getString(R.string.beijing);
        }
        ((SearchPresenter) mPresenter).setLocateCity(locateCity);
        ((SearchPresenter) mPresenter).setEnterType(enterType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        historyRecyclerView = (RecyclerView) view.findViewById(R.id.search_history_recycler_view);
        suggestionRecyclerView = (RecyclerView) view.findViewById(R.id.suggestion_recycler_view);
        cityRecyclerView = (RecyclerView) view.findViewById(R.id.city_recycler_view);
        cityListLayout = (FrameLayout) view.findViewById(R.id.city_list_layout);

        MyTrackView trackView = (MyTrackView) view.findViewById(R.id.track_view);
        // This listener, like the click, focus and text listeners below, is built around this
        // fragment rather than the views.
        trackView.setTrackListener(new TrackViewListener(this));

        TextView locateCityTextView = (TextView) view.findViewById(R.id.locate_city_tv);
        // The label keeps the city given at creation; showLocateCity later updates only
        // citySetTextView.
        locateCityTextView.setText(getString(R.string.locate_city_format, locateCity));
        locateCityTextView.setOnClickListener(new LocateCityClickListener(this));
        citySetTextView = (TextView) view.findViewById(R.id.city_set_tv);
        citySetTextView.setOnClickListener(new CitySetClickListener(this));

        TextView cancelTextView = (TextView) view.findViewById(R.id.cancel_tv);
        cancelTextView.setOnClickListener(new CancelClickListener(this));

        searchEditText = (ClearEditText) view.findViewById(R.id.search_et);
        searchEditText.setFocusChangeListener(new SearchFocusChangeListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen asks the presenter to reload both the
        // city list and the history each time.
        setToolBar();
        ((SearchPresenter) mPresenter).loadCityList();
        ((SearchPresenter) mPresenter).loadSearchHistory();
    }


    /**
     * 显示定位得到的城市
     *
     * @param locateCity
     */
    @Override
    public void showLocateCity(String locateCity) {
        citySetTextView.setText(locateCity);
    }

    @Override
    public void showHistory(List<SearchElement> elements) {
        // Rebuilds the history list from scratch on each call, with a new layout manager, divider
        // and adapter. The footer holding delete_tv_btn is inflated anew and passed to the a
        // method of the object built around the item adapter, and that object becomes the list's
        // adapter.
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Removing the old divider first keeps exactly one divider when history is shown again.
        if (historyDivider != null) historyRecyclerView.removeItemDecoration(historyDivider);
        historyDivider = new RecyclerViewDivider(getActivity(), 0,
                2, getResources().getColor(R.color
                .navigation_divider_line_color));
        historyRecyclerView.addItemDecoration(historyDivider);
        com.d.a.a.a_2 adapter = new HistoryAdapter(this, getActivity(),
                R.layout.search_history_suggestion_list_item_layout, elements);
        adapter.a(new HistoryItemClickListener(this));

        //添加底部清除按钮
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.search_history_list_footer, null);
        View deleteTextButton = footer.findViewById(R.id.delete_tv_btn);
        deleteTextButton.setOnClickListener(new DeleteHistoryClickListener(this));
        com.d.a.a.c.c_2 wrapperAdapter = new com.d.a.a
                .c.c_2(adapter);
        wrapperAdapter.a(footer);
        historyRecyclerView.setAdapter(wrapperAdapter);

        // For example, an empty history hides this panel even when searchType is 1. The other
        // panels are hidden only when this list is non-empty and searchType matches.
        if (elements.size() > 0 && searchType == 1) {
            suggestionRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            historyRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新历史记录
     */
    @Override
    public void refreshHistory() {
        // Relies on showHistory having set an adapter. Visibility follows searchType alone,
        // without re-checking the list size.
        historyRecyclerView.getAdapter().notifyDataSetChanged();
        if (searchType == 1) {
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索结果列表
     *
     * @param elements
     */
    @Override
    public void showSuggestions(List<SearchElement> elements) {
        // Follows the same rebuild pattern as showHistory, without a footer.
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (suggestionDivider != null) suggestionRecyclerView.removeItemDecoration(suggestionDivider);
        suggestionDivider = new RecyclerViewDivider(getActivity(), 0,
                2, getResources().getColor(R.color
                .navigation_divider_line_color));
        suggestionRecyclerView.addItemDecoration(suggestionDivider);
        com.d.a.a.a_2<SearchElement> suggestionAdapter = new SuggestionAdapter(this,
                getActivity(), R.layout.search_history_suggestion_list_item_layout, elements);
        suggestionAdapter.a(new SuggestionItemClickListener(this));
        suggestionRecyclerView.setAdapter(suggestionAdapter);
        // Text that matches nothing gives an empty list, which hides this panel even while
        // searchType is 2.
        if (elements.size() > 0 && searchType == 2) {
            historyRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            suggestionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            suggestionRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshSuggestions() {
        // Needs an adapter from an earlier showSuggestions call. Visibility depends only on
        // searchType.
        suggestionRecyclerView.getAdapter().notifyDataSetChanged();
        if (searchType == 2) {
            suggestionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            suggestionRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示城市列表
     *
     * @param cities
     */
    @Override
    public void showCities(List<CityItem> cities) {

        // A new CityAdapter is built each call, and the sticky header decoration below is created
        // from that same adapter.
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CityAdapter cityAdapter = new CityAdapter(cities,
                R.layout.search_city_list_item_layout, R.layout.search_city_list_header_city_first_letter, 3);
        cityRecyclerView.setAdapter(cityAdapter);
        // The old header decoration belongs to the previous adapter, so it is removed before a
        // decoration for the new adapter is added.
        if (cityHeaderDecoration != null) cityRecyclerView.removeItemDecoration(cityHeaderDecoration);
        cityHeaderDecoration = new StickyHeaderDecoration(cityAdapter);
        cityRecyclerView.addItemDecoration(cityHeaderDecoration);
        cityAdapter.setOnItemClickListener(new CityItemClickListener(this));
        // Visibility is toggled on the enclosing cityListLayout, not on the RecyclerView itself.
        if (cities.size() > 0 && searchType == 3) {
            historyRecyclerView.setVisibility(View.GONE);
            suggestionRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.VISIBLE);
        } else {
            cityListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前类型和输入内容进行显示
     *
     * @param cityType
     */
    private void applySearchType(int cityType) {
        ((SearchPresenter) mPresenter).selectCity(cityType);
        // Passes cityType to the presenter's selectCity and hides the city list. An empty edit
        // text then selects history (searchType 1). Otherwise it selects suggestions (searchType
        // 2) and asks the presenter for suggestions on the current text. The chosen panel is made
        // visible directly, without the non-empty check that the show methods apply.
        cityListLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            historyRecyclerView.setVisibility(View.VISIBLE);
            searchType = 1;
        } else {
            suggestionRecyclerView.setVisibility(View.VISIBLE);
            searchType = 2;
            ((SearchPresenter) mPresenter).searchSuggestions(searchEditText.getText().toString());
        }
    }


    /**
     * 返回选中的结果呈现在地图上
     *
     * @param element
     */
    @Override
    public void returnSelectedElement(SearchElement element) {
        // The element goes back as a RESULT_OK activity result under the key search_element, and
        // the activity then finishes.
        Intent intent = new Intent();
        intent.putExtra("search_element", element);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    @Override
    public void openParkingResult(SearchElement element) {
        // The element and the city travel in a nested bundle stored under the extra "bundle", with
        // keys location_search and locate_city. This screen stays open underneath.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("location_search", element);
        bundle.putString("locate_city", locateCity);
        intent.putExtra("bundle", bundle);
        intent.setClass(getActivity(), SearchParkingResultActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        // Shows the loading dialog with an empty message.
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showServerOrNetworkError() {
        // Each failure is reported as a short toast. showApiError shows the message text exactly
        // as received.
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkNotConnected() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showApiError(String apiErrorMsg) {
        ToastUtils.showShortToast(getActivity(), apiErrorMsg, false);
    }
}
