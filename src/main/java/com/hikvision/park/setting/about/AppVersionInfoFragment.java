package com.hikvision.park.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hikvision.common.util.AppUtils;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.xiangshan.R;

import java.util.Calendar;

public class AppVersionInfoFragment extends BaseFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_version_info, container, false);

        //应用名、版本号和型号
        TextView appInfo = view.findViewById(R.id.app_name_version_tv);
        // The text is the app name, then the formatted version, then a space and the model. For
        // example, version name 3.2.0 gives the app name, app_version filled with 3.2.0, a space,
        // then product_model.
        appInfo.setText(getString(com.hikvision.common.R.string.app_name) + String.format(getString(R.string.app_version), AppUtils.getVersionName(getActivity()))+" "+getString(R.string.product_model));

        //版权声明
        TextView copyRightEnglishTv = view.findViewById(R.id.copy_right_english_tv);
        copyRightEnglishTv.setText(String.format(getString(R.string.copy_right_notice_en), Calendar.getInstance().get(Calendar.YEAR)));

        //服务条款
        Button serviceTermBtn = view.findViewById(R.id.service_term_btn);
        serviceTermBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppServiceTerm();
            }
        });

        //隐私政策
        Button privacyPolicyBtn = view.findViewById(R.id.privacy_policy_btn);
        privacyPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        ImageButton app_logo_iv = view.findViewById(R.id.app_logo_iv);
        // The logo is disabled so it ignores taps.
        app_logo_iv.setEnabled(false);

        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.version_info));
        super.onResume();
    }

    private void showAppServiceTerm() {
        Intent serviceTermIntent = new Intent(getActivity(), NoteViewActivity.class);
        // note_type selects which document NoteViewActivity shows: 98 here, 99 for the privacy
        // policy.
        serviceTermIntent.putExtra("note_type", 98);
        startActivity(serviceTermIntent);
    }

    private void openPrivacyPolicy() {
        Intent privacyPolicyViewIntent = new Intent(getActivity(), NoteViewActivity.class);
        privacyPolicyViewIntent.putExtra("note_type", 99);
        startActivity(privacyPolicyViewIntent);
    }
}
