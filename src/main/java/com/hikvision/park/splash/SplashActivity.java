/*
 * Shows a full-screen splash, then in onStart launches three independent background jobs once: a
 * silent re-login with stored credentials, caching of per-UI-type explanation texts, and a privacy
 * policy version check. Only the policy check leads to navigation. Whether it succeeds or fails,
 * it continues to checkAppUpdate, which either shows the update dialog or schedules navigateToHome
 * after one second through a Timer. navigateToHome starts HomeActivity and, when needed, the
 * privacy policy and permission description pages as one stack, then finishes the splash. All Rx
 * subscriptions share one CompositeSubscription, which onDestroy unsubscribes while also
 * cancelling the pending timer.
 */
package com.hikvision.park.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.AppUpdateInfo;
import com.cloud.api.bean.ExtraExplain;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.bean.VersionInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.BusinessException;
import com.cloud.api.response.PageResult;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.third.jpush.JPushHelper;
import com.hikvision.park.home.HomeActivity;
import com.hikvision.park.permissiondesc.PermissionDescriptionActivity;
import com.hikvision.park.privacy.PrivacyPolicyActivity;
import com.hikvision.park.upgrade.AppUpdateChecker;
import com.hikvision.park.upgrade.UpgradeService;
import com.hikvision.park.xiangshan.R;

import subscription.CompositeSubscription;
import rx.Subscriber;

import hik.common.hi.core.function.version.HiVersion;
import hik.common.hi.core.function.version.distribution.HiMobileDistributionPlatformDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Pending delayed navigation; each navigateAfterDelay call replaces it, and onDestroy cancels
     * it.
     */
    private Timer splashTimer;
    /**
     * Collects every request started here so onDestroy can drop all their callbacks in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CloudApi cloudApi;
    /**
     * Server privacy policy version, set only when it differs from the stored one. It stays null
     * when they are equal, on error, or before the check finishes, and navigateToHome then falls
     * back to the stored value.
     */
    private Integer privacyVersion = null;
    private HiVersion hiVersion;
    /**
     * Guards onStart so the startup requests run once per instance, not again each time the
     * activity comes back to the foreground.
     */
    private boolean startupTasksRun = false;

    @Override
    protected void initViews() {
        // The client used by every request in this class.
        cloudApi = CloudApi.createRetrofit(this);
        hiVersion = HiVersion.getInstance();
        // Registers a distribution platform delegate on the shared HiVersion instance;
        // AppUpdateChecker sets the same kind of delegate again before querying.
        hiVersion.setVersionDelegate(new HiMobileDistributionPlatformDelegate());
        logVersionInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        // Lays the splash out under hidden system bars so it fills the screen.
        ImmersionBar.with(this).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps in-flight callbacks, such as the update dialog or the login save,
        // from running against a destroyed activity.
        subscriptions.unsubscribe();
        if (null != splashTimer) {
            // Cancelling keeps a pending navigateToHome from starting activities after the splash
            // is gone.
            splashTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startupTasksRun) {
            return;
        }
        startupTasksRun = true;
        // These calls do not wait for one another. Only fetchPrivacyPolicyVersion leads to
        // navigation, so login and explain caching may still be running when HomeActivity opens.
        autoLogin();
        fetchExtraExplains();
        fetchPrivacyPolicyVersion();
    }

    private void logVersionInfo() {
        PLog.w("app start, version code:[10706], version name:[1.7.6], build time:[202006151713], baseline version:[V1.1]");
    }

    private void fetchPrivacyPolicyVersion() {
        // The stored version defaults to 0 when none was ever saved; it is sent to the server and
        // compared with the reply.
        final int policyVersion = (int) SPUtils.get(this, "PRIVACY_POLICY_VERSION", 0);
        // The one-second timeout bounds how long the splash waits for this reply; a timeout
        // arrives as onError, which still continues to the update check.
        subscriptions.add(cloudApi.fetchVersion(policyVersion)
                .timeout(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Object o) {
                        VersionInfo versionInfo = (VersionInfo) o;
                        if (versionInfo != null) {
                            // Example: stored 2 and server 3 gives privacyVersion 3, so the policy
                            // page opens with version 3; server 2 leaves privacyVersion null.
                            if (versionInfo.getVersion() != policyVersion) {
                                privacyVersion = versionInfo.getVersion();
                            }
                        }
                        // Both onNext and onError continue to the update check, so a failed policy
                        // request does not hold up the splash.
                        checkAppUpdate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logged through the same helper as login failures, then the flow goes on.
                        logLoginFailure(e);
                        checkAppUpdate();
                    }
                }));
    }

    private void checkAppUpdate() {
        // Update info is computed on the io scheduler and handled on the main thread, where the
        // dialog is shown or navigation is scheduled.
        subscriptions.add(AppUpdateChecker.getUpdateInfo(this)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(appUpdateInfo -> handleUpdateInfo(appUpdateInfo), e -> handleUpdateError(e)));
    }

    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // A needed update waits for the user's choice in the dialog; otherwise home follows after
        // one second.
        if (appUpdateInfo.isNeedUpdate()) {
            showUpdateDialog(appUpdateInfo);
        } else {
            navigateAfterDelay(1000);
        }
    }

    private void handleUpdateError(Throwable e) {
        // An update check error is logged and then treated like "no update", so startup continues.
        PLog.e(e);
        navigateAfterDelay(1000);
    }

    private void showUpdateDialog(final AppUpdateInfo appUpdateInfo) {
        AppUpdateDialog dialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        // The dialog reads the update info from its arguments under the "update_info" key.
        bundle.putSerializable("update_info", appUpdateInfo);
        dialog.setArguments(bundle);
        dialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isConfirm) {
                onUpdateChoice(appUpdateInfo, isConfirm);
            }
        });
        // From here, navigation happens only through onUpdateChoice, which the dialog's callback
        // invokes.
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 升级选择
     *
     * @param appUpdateInfo 升级信息
     * @param isConfirm     是否选择确定
     */
    private void onUpdateChoice(AppUpdateInfo appUpdateInfo, boolean isConfirm) {
        // Four outcomes. Confirming a non-forced update starts the download and goes home.
        // Confirming a forced update starts the download and closes the splash without opening
        // home. Cancelling a forced update closes the splash. Cancelling a non-forced update goes
        // home after one second.
        if (isConfirm) {
            // The download runs in UpgradeService on its own, so finishing this activity right
            // after does not stop it.
            UpgradeService.start(this, appUpdateInfo);
            if (appUpdateInfo.getIsForce() != 1) {
                // 非强制升级选择完成后进入主页
                navigateToHome();
            }
            finish();
        } else {
            if (appUpdateInfo.getIsForce() == 1) {
                // 强制升级且未选择确定则直接关闭app
                finish();
            } else {
                // 非强制升级选择取消后1s进入主页
                navigateAfterDelay(1000);
            }
        }
    }

    private void fetchExtraExplains() {
        // No scheduler operators are applied, so this runs on whatever threads the CloudApi
        // observable uses; the result is only written to SharedPreferences.
        subscriptions.add(cloudApi.fetchExtraExplain().subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                PageResult<ExtraExplain> extraExplainPageResult = (PageResult<ExtraExplain>) o;
                // getList may return null or an empty list; saveExtraExplains ignores both and
                // keeps the previously cached texts.
                List<ExtraExplain> extraExplainList = extraExplainPageResult.getList();
                saveExtraExplains(extraExplainList);
            }

            @Override
            public void onError(Throwable e) {
                PLog.e(e);
            }
        }));
    }

    /**
     * 按UI类型保存额外的说明
     */
    private void saveExtraExplains(List<ExtraExplain> extraExplainList) {
        // A missing or empty list leaves the existing cache untouched instead of wiping it.
        if (null != extraExplainList && !extraExplainList.isEmpty()) {
            // UI_EXTRA_EXPLAIN_SET is a comma-separated index of the UI types saved last time; it
            // is used to find and remove stale per-type keys.
            String typeSetStr = (String) SPUtils.get(getApplicationContext(), "UI_EXTRA_EXPLAIN_SET", "");
            if (!TextUtils.isEmpty(typeSetStr)) {
                String[] types = typeSetStr.split(",");
                for (String type : types) {
                    // Clearing every old key first drops types the server no longer returns.
                    // Example: old set "A,B" and a new list holding only C removes
                    // UI_EXTRA_EXPLAIN_A and UI_EXTRA_EXPLAIN_B, then writes UI_EXTRA_EXPLAIN_C
                    // and the set "C".
                    SPUtils.remove(getApplicationContext(), "UI_EXTRA_EXPLAIN_" + type);
                }
            }
            StringBuilder builder = new StringBuilder();
            for (ExtraExplain extraExplain : extraExplainList) {
                // Commas go only between entries, so the saved set splits back into exactly the
                // stored types.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(extraExplain.getUIType());
                SPUtils.put(getApplicationContext(), "UI_EXTRA_EXPLAIN_" + extraExplain.getUIType(),
                        extraExplain.getContent());
            }
            SPUtils.put(getApplicationContext(), "UI_EXTRA_EXPLAIN_SET", builder.toString());
        }
    }

    private void autoLogin() {
        // Skips silent login entirely when LoginGuard reports a restriction without permission.
        if (LoginGuard.isRestricted() && !LoginGuard.isLoginAllowed()) {
            return;
        }
        final String account = (String) SPUtils.get(getApplicationContext(), "ACCT", "");
        final String password = (String) SPUtils.get(getApplicationContext(), "PSW", "");
        // Login is attempted only when both an account and a password were saved by an earlier
        // successful login.
        if (!TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(password)) {
            String areaCode = UserSession.load(this).getLocateCity();
            // The area code comes from the saved session's located city, and the device id plus a
            // "brand model" string describe this handset to the login request.
            subscriptions.add(cloudApi.login(account, password, areaCode, 1, 2,
                    DeviceUtils.getDeviceId(getApplicationContext()), DeviceUtils.getPhoneBrand()
                            + " " + DeviceUtils.getPhoneModel()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Only API error code 10003 clears the saved session, credentials and push
                    // binding, so later starts do not retry. Other errors keep the credentials for
                    // the next attempt.
                    if (e instanceof ApiException
                            && ((ApiException) e).getCode() == 10003) {
                        // 清理本地认证信息
                        UserSession.load(getApplicationContext()).setUserInfo(null);
                        UserSession.load(getApplicationContext()).setToken(null);
                        SPUtils.remove(getApplicationContext(), "ACCT");
                        SPUtils.remove(getApplicationContext(), "PSW");
                        JPushHelper.unbind(getApplicationContext());
                        JPushHelper.stopPush(getApplicationContext());
                    }
                    //登陆失败 记录原因
                    logLoginFailure(e);
                }

                @Override
                public void onNext(Object o) {
                    //登陆成功
                    LoginInfo loginInfo = (LoginInfo) o;
                    UserInfo userInfo = loginInfo.getUserInfo();
                    // The password is put back onto the returned user info, and the user type is
                    // set to 1, before the session is saved.
                    userInfo.setPassword(password);
                    userInfo.setUserType(1);
                    UserSession.load(getApplicationContext()).saveLogin(loginInfo);
                    // The user name returned by the server replaces the saved account, and the
                    // password is saved again, refreshing what the next start uses.
                    SPUtils.put(getApplicationContext(), "ACCT", loginInfo.getUserInfo().getUserName());
                    SPUtils.put(getApplicationContext(), "PSW", password);
                    JPushHelper.resumePush(getApplicationContext());
                    // Push is resumed and bound to the returned user id and tags, reversing the
                    // unbind done on the 10003 path.
                    JPushHelper.bind(getApplicationContext(), userInfo.getUserId(), userInfo.getTags());
                }
            }));
        }
    }

    /**
     * 登陆失败 记录原因
     *
     * @param throwable e
     */
    private void logLoginFailure(Throwable throwable) {
        String content;
        // An ApiException contributes its server message; a BusinessException is reported as no
        // network; anything else as a server or network error.
        if (throwable instanceof ApiException) {
            content = ((ApiException) throwable).getMsg();
        } else if (throwable instanceof BusinessException) {
            content = getString(R.string.network_not_connected);
        } else {
            content = getString(R.string.server_or_network_error);
        }
        PLog.e("Login failed at app start, " + content);
        PLog.e(throwable);
    }

    private void navigateAfterDelay(int millis) {
        // At most one navigation is pending, because a second call cancels the earlier timer and
        // so home is not opened twice.
        if (null != splashTimer) {
            splashTimer.cancel();
        }
        splashTimer = new Timer();
        // The TimerTask runs on the Timer's own background thread, not the main thread.
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                navigateToHome();
            }
        }, millis);
    }

    private void navigateToHome() {
        List<Intent> intentList = new ArrayList<>();

        // NEW_TASK is set on the bottom intent of the stack.
        Intent frontIntent = new Intent(SplashActivity.this, HomeActivity.class);
        frontIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivities puts the last intent on top, so the user sees the permission page first,
        // then the privacy policy, then home.
        intentList.add(frontIntent);

        int policyVersion = (int) SPUtils.get(this, "PRIVACY_POLICY_VERSION", 0);
        // If the server reported a new version above 0, the policy page shows that version.
        // Otherwise, if no version was ever stored (0), it shows version 1. Otherwise no policy
        // page is added. Example: stored 0 and a failed check gives version 1.
        if (privacyVersion != null && privacyVersion > 0) {
            Intent statementIntent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
            statementIntent.putExtra("version", privacyVersion);
            intentList.add(statementIntent);
        } else if (policyVersion == 0) {
            Intent statementIntent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
            statementIntent.putExtra("version", 1);
            intentList.add(statementIntent);
        }

        // The permission page is added only while some checked permission is missing and
        // IS_FIRST_OPEN_APP is unset or true.
        if (!hasAllPermissions() && (boolean) SPUtils.get(getApplicationContext(), "IS_FIRST_OPEN_APP", true)) {
            Intent permissionIntent = new Intent(SplashActivity.this, PermissionDescriptionActivity.class);
            intentList.add(permissionIntent);
        }
        startActivities(intentList.toArray(new Intent[intentList.size()]));
        // Finishing removes the splash so that pressing back from the new stack does not return to
        // it.
        finish();
    }

    /**
     * 是否拥有所有权限
     *
     * @return true - 已经获取所有权限; false - 有权限未获取
     */
    private boolean hasAllPermissions() {
        // Only entries 0, 3 and 4 of REQUEST_PERMISSIONS are checked; entries 1 and 2 do not
        // affect the result.
        return PermissionUtils.checkSelfPermissionWrapper(this,
                PermissionUtils.REQUEST_PERMISSIONS[0])
                && PermissionUtils.checkSelfPermissionWrapper(this,
                PermissionUtils.REQUEST_PERMISSIONS[3])
                && PermissionUtils.checkSelfPermissionWrapper(this,
                PermissionUtils.REQUEST_PERMISSIONS[4]);
    }
}
