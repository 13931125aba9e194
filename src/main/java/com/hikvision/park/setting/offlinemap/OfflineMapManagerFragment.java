/*
 * Offline map manager screen with two tabs. The first tab is the download manager and the second
 * is the city list. Both child fragments are created together so the city list can be given the
 * download manager as its OfflineMapDownloadListener. When the user confirms a download in the
 * city list, the file size is passed straight to the other tab. Tab titles come from a parallel
 * list whose order must match the fragment list.
 */
package com.hikvision.park.setting.offlinemap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.ViewPagerFragmentAdapter;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.setting.offlinemap.citylist.OfflineMapCityListFragment;
import com.hikvision.park.setting.offlinemap.download.OfflineMapDownloadManagerFragment;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapManagerFragment extends BaseFragment {

    private ViewPagerFragmentAdapter pagerAdapter;

    public OfflineMapManagerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_manager, container, false);

        OfflineMapDownloadManagerFragment downloadManagerFragment = new OfflineMapDownloadManagerFragment();
        OfflineMapCityListFragment cityListFragment = new OfflineMapCityListFragment();
        // Wires the two tabs together; without this, confirmed downloads in the city list never
        // reach the download manager.
        cityListFragment.setTaskListener(downloadManagerFragment);
        List<Fragment> list = new ArrayList<>();
        list.add(downloadManagerFragment);
        list.add(cityListFragment);

        List<String> titles = new ArrayList<>();
        // Titles are matched to fragments by index, so these two lists must stay in the same
        // order.
        titles.add(getString(R.string.download_manager));
        titles.add(getString(R.string.city_list));

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), list, titles);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // The tabs take their labels from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.offline_map_manager));
        super.onResume();
    }
}
