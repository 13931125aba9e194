/*
 * Web view client for the nearby services page. Every link opens in the same web view, and when a
 * page finishes loading, the activity title is set to the menu name that NearbyServiceActivity
 * gives for its url.
 */
package com.hikvision.park.nearbyservice;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * 周边服务页面的WebViewClient：链接在本页面内打开，页面加载完成后按链接中的菜单名设置标题
 */
public class NearbyServiceWebViewClient extends WebViewClient {

    /**
     * A weak reference, so the client does not keep a closed activity alive; once the activity is
     * collected, the title step is skipped.
     */
    private final WeakReference<Activity> activityRef;

    public NearbyServiceWebViewClient(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps the navigation inside this web view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Activity activity = activityRef.get();
        if (activity instanceof NearbyServiceActivity && url != null) {
            String menuName = ((NearbyServiceActivity) activity).getMenuName(url);
            if (!TextUtils.isEmpty(menuName)) {
                activity.setTitle(menuName);
            }
        }
    }
}
