/*
 * Activity base that ties a presenter to the lifecycle. It creates the presenter before anything
 * else and runs the optional init hooks in a fixed order around the base onCreate. The view is
 * attached on each resume, the presenter unsubscribes on each pause, and it drops the view on
 * destroy.
 */
package com.hikvision.park.common.base;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.park.common.c.UserSessionManager;
import com.hikvision.park.loginregister.LoginRegisterActivity;

/**
 * MVP模式的Activity基类
 */
public abstract class BaseMvpActivity extends BaseActivity {

    protected BasePresenter presenter;
    protected UserSessionManager localStore;

    public abstract BasePresenter createPresenter();

    protected void onPreInit() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initStorage() {
    }

    protected void initUserInfo() {
    }

    protected void initData() {
    }

    protected void onPostInit() {
    }

    /**
     * The presenter and the store exist before any init step. BaseActivity runs its own steps in
     * super.onCreate, then the steps of this class follow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.localStore = UserSessionManager.getInstance(this);
        // createPresenter runs before super.onCreate and before any view is built, so it must not
        // touch the layout.
        this.presenter = createPresenter();
        onPreInit();
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initStorage();
        initUserInfo();
        initData();
        onPostInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is attached again on every resume, matching the unsubscribe in onPause.
        this.presenter.attachView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.presenter.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subclasses that override onDestroy must call super, so that the presenter releases this
        // activity.
        this.presenter.clearView();
    }

    /**
     * 跳转到登录
     */
    public void navigateToLogin() {
        // Opens login on top of this screen; this activity is not finished.
        startActivity(new Intent(this, LoginRegisterActivity.class));
    }
}
