/*
 * Fragment base for an MVP split. In onCreate it asks the subclass for its presenter through
 * createPresenter and stores it in both presenter and mPresenter. The lifecycle then drives that
 * presenter: the view is attached on every resume, subscriptions end on every pause, and the view
 * is cleared when the fragment's view is destroyed. It also offers one tracked loading dialog
 * behind several alias methods, a shortcut to the login screen, and toolbar setup that installs
 * the layout's toolbar as the host Activity's action bar.
 */
package com.hikvision.park.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.R;

import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.c.UserSessionManager;
import com.hikvision.park.common.dialog.LoadingDialog;
import com.hikvision.park.loginregister.LoginRegisterActivity;

/**
 * MVP模式的Fragment基类
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends Fragment {

    protected FragmentActivity activity;
    protected T presenter;
    /**
     * Holds the same object as presenter, so subclasses may use either name.
     */
    protected T mPresenter;
    protected UserSessionManager accountManager;
    protected GlobalApplication app;

    private LoadingDialog loadingDialog = null;

    /**
     * 展示加载对话框
     *
     * @param message    显示的对话框内容
     * @param cancelable 指定的dialog是否能被用户按下返回键而中断
     */
    protected void showLoading(String message, boolean cancelable) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        // Uses getActivity, so it only works while the fragment is attached.
        this.loadingDialog = LoadingDialog.showLoading(this.getActivity(), message, cancelable);
    }

    /**
     * 跳转到登录
     */
    public void navigateToLogin() {
        startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    protected void setToolbarTitle(String title) {
        // initToolbar runs first, so the built-in title is hidden before the custom one is set;
        // when getView is null, before onCreateView or after onDestroyView, nothing changes.
        initToolbar();
        View view = getView();
        if (view != null) {
            Toolbar toolbar = view.findViewById(com.hikvision.park.xiangshan.R.id.toolbar);
            // R here is the imported androidx.loader.R, while the toolbar id comes from the app's
            // own R; the toolbar must exist, but a missing title view is tolerated.
            TextView titleTv = toolbar.findViewById(R.id.title);
            if (titleTv != null) {
                titleTv.setText(title);
            }
        }

    }

    protected void setToolBarTitle(String title) {
        setToolbarTitle(title);
    }

    abstract public T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (GlobalApplication) this.getActivity().getApplication();
        this.activity = getActivity();
        this.accountManager = UserSessionManager.getInstance(this.getActivity());
        // createPresenter must return a non-null presenter, because onResume, onPause and
        // onDestroyView all dereference it.
        this.presenter = this.createPresenter();
        this.mPresenter = this.presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.clearView();
        GlobalApplication.getComponent().watch(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching on every resume and unsubscribing on every pause ties presenter work to the
        // visible period; clearView happens only in onDestroyView.
        this.presenter.attachView(this);
    }

    /**
     * 消除加载对话框
     */
    protected void dismissLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void hideLoadingDialog() {
        dismissLoading();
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

    protected void initToolbar() {
        View view = getView();
        if (view != null) {
            Toolbar toolbar = view.findViewById(com.hikvision.park.xiangshan.R.id.toolbar);
            if (toolbar != null) {
                ((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
                ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
    }
}
