/*
 * Base Activity that first stores the application and the shared UserSessionManager in onCreate.
 * It then runs a fixed chain of overridable hooks: initDependencies, initVariables, both initViews
 * variants, initData, initListeners and loadData. It also gives subclasses one tracked loading
 * dialog behind several alias methods, and toolbar title setup. Back presses go first to the
 * fragment in ui_container; if it does not handle them, the fragment back stack is popped, and the
 * Activity finishes only when nothing was popped. onDestroy passes the Activity to the app
 * component's watch method.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hikvision.common.util.AppUtils;
import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.c.UserSessionManager;
import com.hikvision.park.common.dialog.LoadingDialog;
import com.hikvision.park.xiangshan.R;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any hook runs, so every hook may use it.
     */
    protected UserSessionManager accountManager;
    protected void initViews() {
    }

    protected GlobalApplication app;

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }

            // The title view comes from androidx.loader's R class and is used without a null
            // check, so the toolbar layout must contain it.
            TextView titleTv = toolbar.findViewById(androidx.loader.R.id.title);
            titleTv.setText(title);
        }
    }

    /**
     * Only one dialog is tracked; showLoading dismisses the previous one before replacing it, so
     * repeated calls do not stack dialogs.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * 展示加载对话框
     *
     * @param message    显示的对话框内容
     * @param cancelable 指定的dialog是否能被用户按下返回键而中断
     */
    public void showLoading(String message, boolean cancelable) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = LoadingDialog.showLoading(this, message, cancelable);
    }

    /**
     * 消除加载对话框
     */
    public void dismissLoading() {
        // The field is not cleared afterwards, so a later call dismisses the same dialog object
        // again.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void showProgressDialog(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    /**
     * Set in onStop when AppUtils reports that the app is in the background; onResume clears it
     * only when the user is logged in.
     */
    private boolean wasInBackground = false;

    protected void initListeners() {
    }

    protected void initDependencies() {
    }

    protected void initVariables() {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.ui_container);
        boolean handled = false;
        // A fragment implementing BackPressHandler consumes the press by returning true; otherwise
        // the back stack is popped, and the Activity finishes only if nothing was popped.
        if (fragment instanceof BackPressHandler) {
            handled = ((BackPressHandler) fragment).onBackPressed();
        }
        if (!handled) {
            boolean popped = fm.popBackStackImmediate();
            if (!popped) {
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (GlobalApplication) getApplication();
        this.accountManager = UserSessionManager.getInstance(this);
        this.initDependencies();
        this.initVariables();
        this.initViews();
        // Both overloads run, the no-argument one first, so a subclass may override either one.
        this.initViews(savedInstanceState);
        this.initData(savedInstanceState);
        this.initListeners();
        this.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requires the component that GlobalApplication.onCreate created; it runs after
        // super.onDestroy.
        GlobalApplication.getComponent().watch(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }

        // The home button pops the back stack like back does, but never consults a
        // BackPressHandler fragment.
        boolean popped = getSupportFragmentManager().popBackStackImmediate();
        if (!popped) {
            this.finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasInBackground && accountManager.isLogin()) {
            wasInBackground = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 退到后台
        if (AppUtils.isRunningBackground(this)) {
            wasInBackground = true;
        }
    }
}
