/*
 * Shows the About menu. Version info and feedback replace the host's ui_container and join the
 * back stack, while sharing opens a ShareDialog through the child fragment manager. The version
 * screen is created once and reused. Feedback is rebuilt on each tap and needs a logged-in
 * account, so anyone else is sent to LoginRegisterActivity. onResume sets the toolbar title each
 * time, so the title is right again after returning from a sub-screen.
 */
package com.hikvision.park.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.feedback.FeedbackFragment;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.xiangshan.R;

public class AboutFragment extends BaseFragment {

    /**
     * Kept across taps, so repeat visits show the same version info instance.
     */
    private AppVersionInfoFragment appVersionInfoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        //版本信息
        Button versionInfoBtn = view.findViewById(R.id.version_info_btn);
        versionInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager= getActivity().getSupportFragmentManager();
                if(appVersionInfoFragment==null){
                    appVersionInfoFragment = new AppVersionInfoFragment();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ui_container,appVersionInfoFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        //分享给朋友
        Button recommendBtn = view.findViewById(R.id.recommend_btn);
        recommendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and configured only through its arguments
                // Bundle.
                ShareDialog shareDialog = new ShareDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("share_type", 2);
                shareDialog.setArguments(bundle);
                shareDialog.show(getChildFragmentManager(), null);
            }
        });

        //意见反馈
        Button feedBackBtn = view.findViewById(R.id.feedback_btn);
        feedBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at tap time, so a login made elsewhere takes effect without
                // recreating this view.
                if(accountManager.isLogin()){
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.ui_container,new FeedbackFragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }else{
                    Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.about));
        super.onResume();
    }
}
