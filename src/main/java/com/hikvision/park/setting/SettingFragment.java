/*
 * Builds the main settings menu, where each button does one of three things: it swaps a sub-screen
 * into the host's ui_container on the back stack, it starts another activity, or it asks
 * SettingPresenter to act. A version check started through checkAppUpdate comes back through
 * showUpdateInfo, showLatestVersion or showVersionCheckFailed, and an accepted update is handed to
 * UpgradeService. Logout needs a confirmation, after which the presenter clears the session and
 * calls showLoggedOut, which finishes the activity. onResume re-reads the login state each time it
 * runs to enable or disable the logout button and the delete-account link.
 */
package com.hikvision.park.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.AppUpdateInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.setting.about.AboutFragment;
import com.hikvision.park.setting.account.AccountFragment;
import com.hikvision.park.setting.debug.DebugSettingActivity;
import com.hikvision.park.setting.help.HelpCenterFragment;
import com.hikvision.park.setting.logoff.AccountDeleteActivity;
import com.hikvision.park.setting.offlinemap.OfflineMapMainFragment;
import com.hikvision.park.upgrade.UpgradeService;
import com.hikvision.park.user.message.badge.BadgeUtils;
import com.hikvision.park.xiangshan.R;

/**
 * @desc: 设置页面
 */
public class SettingFragment extends BaseMvpFragment implements SettingContract.SettingView {

    /**
     * Created on the first logout tap and reused afterwards. Its content and listener are set
     * again on every tap.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Found in onCreateView and hidden on every resume, so the debug entry stays out of view.
     */
    private LinearLayout debugSettingLayout;

    /**
     * The account, offline map and about screens are cached after their first tap, so repeat
     * visits reuse the same instance. The help center is instead built anew on each tap.
     */
    private AccountFragment accountFragment;

    private OfflineMapMainFragment offlineMapFragment;

    private AboutFragment aboutFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        //账号设置
        Button accountSettingBtn = view.findViewById(R.id.account_setting_btn);
        accountSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets the account screen inside this activity. Anyone else is
                // sent to LoginRegisterActivity instead.
                if (accountManager.isLogin()) {
                    FragmentManager supportFragmentManager = requireActivity().getSupportFragmentManager();
                    if (accountFragment == null) {
                        accountFragment = new AccountFragment();
                    }
                    FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.ui_container, accountFragment);
                    // Using replace with addToBackStack(null) lets the back button pop the
                    // sub-screen and return to this menu. The same pattern is used for each
                    // sub-screen here.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                    startActivity(intent);
                }
            }
        });

        //离线地图管理
        Button offlineMapBtn = view.findViewById(R.id.offline_map_btn);
        offlineMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                if (offlineMapFragment == null) {
                    offlineMapFragment = new OfflineMapMainFragment();
                }
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ui_container, offlineMapFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        //帮助中心
        Button helpCenterBtn = view.findViewById(R.id.help_center_btn);
        helpCenterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ui_container, new HelpCenterFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        //版本更新
        Button versionUpdateBtn = view.findViewById(R.id.version_update_btn);
        // The presenter field is typed as the base class, so it is cast here. The result arrives
        // later through one of the three version callbacks.
        versionUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingPresenter) presenter).checkAppUpdate();
            }
        });

        //关于
        Button aboutBtn = view.findViewById(R.id.about_btn);
        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                if (aboutFragment == null) {
                    aboutFragment = new AboutFragment();
                }
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.ui_container, aboutFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        //debug settings
        debugSettingLayout = view.findViewById(R.id.debug_setting_ll);
        Button debugSettingBtn = view.findViewById(R.id.debug_setting_btn);
        debugSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DebugSettingActivity.class);
                startActivity(intent);
            }
        });

        Button logoutBtn = view.findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog();
                }
                confirmDialog.setContent(getString(R.string.confirm_to_logout_or_not));
                // The listener is replaced on every tap, so only the latest dialog showing can
                // trigger a logout.
                confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean chooseResult) {
                        // Only a confirmed choice logs out. The badge is cleared, the presenter
                        // wipes session data, and the button is disabled so it can't fire twice
                        // before showLoggedOut runs.
                        if(chooseResult){
                            BadgeUtils.clearBadge(2,getActivity());
                            ((SettingPresenter) presenter).logout();
                            logoutBtn.setEnabled(false);
                        }
                    }
                });
                confirmDialog.show(getFragmentManager(), null);
            }
        });

        TextView delAccountTv = view.findViewById(R.id.delete_account_tv);
        // Whether taps reach deleteAccount depends on setClickable in onResume.
        delAccountTv.setOnClickListener(this::deleteAccount);

        return view;
    }

    /**
     * Opens AccountDeleteActivity, using the base class's activity field as the context.
     */
    private void deleteAccount(View v) {
        Intent accountDeleteIntent = new Intent(activity, AccountDeleteActivity.class);
        startActivity(accountDeleteIntent);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.setting));
        // Runs on every resume, so the debug entry is hidden again even if something showed it
        // earlier.
        debugSettingLayout.setVisibility(View.GONE);
        // Login state is read on every resume, so a login, logout or account deletion made on
        // another screen shows here when Settings is shown again.
        getView().findViewById(R.id.logout_btn).setEnabled(accountManager.isLogin());
        TextView delAccountTv = getView().findViewById(R.id.delete_account_tv);
        // When logged out, the link is grayed and made unclickable. This runs after onCreateView,
        // whose setOnClickListener made the view clickable, so the false set here is what takes
        // effect.
        delAccountTv.setTextColor(ContextCompat.getColor(activity, accountManager.isLogin() ? R.color.text_color_shallow_black : R.color.light_gray));
        delAccountTv.setClickable(accountManager.isLogin());
        super.onResume();
    }


    //版本更新
    private void upgradeApp(AppUpdateInfo updateInfo, boolean update) {
        // UpgradeService starts only when the user accepts in AppUpdateDialog. A declined update
        // does nothing.
        if (update) {
            UpgradeService.start(getActivity(), updateInfo);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showEmptyState() {
        showLoading("", true);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showLatestVersion() {
        ToastUtils.showShortToast(getActivity(), R.string.version_is_latest, true);
    }

    @Override
    public void showUpdateInfo(AppUpdateInfo updateInfo) {
        // The update info reaches the dialog as a Serializable argument under "update_info". The
        // dialog's yes/no answer is passed to upgradeApp.
        AppUpdateDialog updateDialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("update_info", updateInfo);
        updateDialog.setArguments(bundle);
        updateDialog.setChooseListener(update -> {
            upgradeApp(updateInfo, update);
        });
        // Uses the child fragment manager, so the dialog belongs to this fragment.
        updateDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showVersionCheckFailed() {
        ToastUtils.showShortToast(getActivity(), R.string.version_check_fail, true);
    }

    @Override
    public void showLoggedOut() {
        ToastUtils.showShortToast(getActivity(), R.string.has_logged_out,true);
        Button logout_btn = (Button) getView().findViewById(R.id.logout_btn);
        logout_btn.setEnabled(false);
        // Finishing the host activity after logout closes the whole settings screen, not just this
        // fragment.
        getActivity().finish();
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns whatever newPresenter builds: a SettingPresenter bound to the host activity.
        return newPresenter();
    }

    public SettingPresenter newPresenter() {
        return new SettingPresenter(getActivity());
    }
}
