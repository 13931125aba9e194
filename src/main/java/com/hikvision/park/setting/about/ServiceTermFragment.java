/*
 * Shows the service terms: a title formatted with the app name, and body text read from a raw
 * resource file. If the text comes back empty, the content view keeps whatever the layout gives
 * it.
 */
package com.hikvision.park.setting.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.common.util.ResourceUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.xiangshan.R;

/**
 * @desc: 服务条款fragment
 */
public class ServiceTermFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_term, container, false);
        TextView textView = view.findViewById(R.id.service_term_title);
        String title = getString(R.string.service_term_title_format, getString(com.hikvision.common.R.string.app_name));
        textView.setText(title);
        String serviceTermContent = ResourceUtils.getFileFromRaw(getActivity(), R.raw.appseviceterm);
        // TextUtils.isEmpty is true for both null and "", so either result leaves the content view
        // unchanged.
        if (!TextUtils.isEmpty(serviceTermContent)) {
            TextView serviceTermContentTv = view.findViewById(R.id.service_term_content);
            serviceTermContentTv.setText(serviceTermContent);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Set on every resume, so the title returns after coming back to this screen.
        setToolbarTitle(getString(R.string.service_term));
        super.onResume();
    }
}
