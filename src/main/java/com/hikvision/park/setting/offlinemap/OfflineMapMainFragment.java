/*
 * Settings screen for offline maps. It shows a checkbox that saves the "update under Wi-Fi"
 * preference and a button that opens the manager screen. The checkbox state is read from SPUtils
 * when the view is created. Each toggle writes the preference back, then either starts
 * OfflineMapUpdateService (only when Wi-Fi is connected) or broadcasts the stop action the service
 * listens for. The manager button swaps OfflineMapManagerFragment into R.id.ui_container and adds
 * the swap to the back stack.
 */
package com.hikvision.park.setting.offlinemap;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hikvision.common.util.AppUtils;
import com.hikvision.common.util.NetworkUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.xiangshan.R;

public class OfflineMapMainFragment extends BaseFragment {

    private OfflineMapManagerFragment managerFragment;

    public OfflineMapMainFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_main, container, false);
        // The SPUtils default of false leaves the checkbox unchecked on first use; the same key is
        // written in the listener below.
        boolean updateOfflineMapUnderWifi = (boolean) SPUtils.get(getActivity(), "UPDATE_OFFLINE_MAP_UNDER_WIFI", false);
        CheckBox updateChk = (CheckBox) view.findViewById(R.id.update_under_wifi_chk);
        updateChk.setChecked(updateOfflineMapUnderWifi);

        updateChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is saved before the network check, so it is stored even when the
                // service is not started.
                SPUtils.put(getActivity(), "UPDATE_OFFLINE_MAP_UNDER_WIFI", isChecked);
                if (isChecked) {
                    // With no Wi-Fi connection nothing starts now; the saved preference is the
                    // only effect.
                    if (NetworkUtils.isWifiConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), OfflineMapUpdateService.class);
                        getActivity().startService(intent);
                    }
                } else {
                    // The broadcast is sent only while the service is running, because no other
                    // receiver of this action is registered here.
                    if (AppUtils.isServiceRunning(getActivity(), OfflineMapUpdateService.class.getName())) {
                        Intent intent = new Intent();
                        // OfflineMapUpdateService registers this action; on receiving it, the
                        // service pauses flagged updates and stops itself.
                        intent.setAction("com.hikvision.park.update.off");
                        getActivity().sendBroadcast(intent);
                    }
                }
            }
        });

        Button btn = (Button) view.findViewById(R.id.offline_map_manager_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // A new manager fragment is built on every click; the field only keeps the latest
                // one.
                managerFragment = new OfflineMapManagerFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ui_container, managerFragment);
                // Adding to the back stack lets Back return to this screen instead of leaving the
                // activity.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.offline_map));
        super.onResume();
    }
}
