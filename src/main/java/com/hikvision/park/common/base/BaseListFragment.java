/*
 * Base ListFragment that stores the host Activity, the application and UserSessionManager in
 * onCreate. It unsubscribes its CompositeSubscription on every pause, and passes itself to the app
 * component's watch method when its view is destroyed.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.c.UserSessionManager;

import subscription.CompositeSubscription;

/**
 * Fragment基类，实现当Fragment onPause的时候将未完成的请求取消
 */
public abstract class BaseListFragment extends ListFragment {

    protected UserSessionManager accountManager;
    protected GlobalApplication app;
    protected FragmentActivity activity;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is dereferenced directly, so the fragment must already be attached when
        // onCreate runs.
        this.app = (GlobalApplication) this.getActivity().getApplication();
        this.activity = getActivity();
        this.accountManager = UserSessionManager.getInstance(this.getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalApplication.getComponent().watch(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.subscriptions.unsubscribe();
    }
}
