/*
 * Shows a web page of nearby services for the user's located city inside a WebView. initVariables
 * picks the city, falling back to a nationwide label, and initViews configures the WebView and
 * loads a URL signed over the city, a random value and a timestamp. The toolbar home button and
 * the back key first step back through the WebView history and only then leave the screen.
 * getMenuName pulls a display title out of a page URL's query string for the WebView client.
 */
package com.hikvision.park.nearbyservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cloud.api.UserSession;
import com.cloud.api.util.RequestSigner;
import com.hikvision.common.logging.Log4J;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * @desc 附近服务
 * 例:附近{此处为北京市} 便民超市 网点
 */

public class NearbyServiceActivity extends BaseActivity {

    private static final Logger logger = Logger.getLogger(NearbyServiceActivity.class);

    /**
     * Weak self-reference handed out within this class; onDestroy clears it so nothing holding it
     * keeps the Activity alive.
     */
    WeakReference<Context> contextRef;

    private WebView webView;

    /**
     * 当前位置城市
     */
    private String cityName;

    @Override
    protected void initVariables() {
        contextRef = new WeakReference<Context>(this);
        // The city comes from the location saved in the session; it is sent both in the signed
        // parameters and in the URL.
        cityName = UserSession.load(this).getLocateCity();
        // 如果获取不到当前位置的城市，则默认展示全国的数据
        if(TextUtils.isEmpty(cityName)){
            cityName = getString(R.string.whole_nation);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby_service);
        // initWebView must run first, because it assigns webView before loadUrl uses it.
        initWebView();
        webView.loadUrl(buildUrl());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new NearbyServiceWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // "wide viewport"用于网站是为更大的屏幕而写的
        webSettings.setUseWideViewPort(true);
        //加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Get menu name
     *
     * @param menuUrl menu url
     */
    final String getMenuName(String menuUrl) {
        // Each query pair is checked in order, and the first one containing menuName or cityName
        // decides the result; a URL with neither gives "". For example
        // "x?a=1&menuName=Food%20Court" returns "Food Court", and "x?cityName=A" returns the
        // nearby-service string.
        String menuName = "";
        //从"?"后面开始取值
        String queryStr = menuUrl.substring(menuUrl.indexOf("?") + 1);
        String[] keyValues = queryStr.split("&");
        for (String keyValue : keyValues) {
            if (keyValue.contains("menuName")) {
                try {
                    // A decoding failure is logged and leaves menuName as "", and the loop still
                    // stops.
                    menuName = URLDecoder.decode(keyValue.replace("menuName=", ""), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    logger.fatal(Log4J.getErrorInfoFromException(e));
                }
                break;
            } else if (keyValue.contains("cityName")) {
                menuName = getString(R.string.nearby_service);
                break;
            }
        }
        return menuName;
    }

    private String buildUrl() {
        String signedUrl = null;
        StringBuilder urlBuilder = new StringBuilder("https://www.city-parking.example/msp/");
        Map<String, String> params = new HashMap<>();

        // The sr value, ts and cityName are the exact values that are signed; the same strings
        // must go into the URL, or the signature would not match them.
        String sr = String.valueOf(RequestSigner.generateSr());
        String ts = String.valueOf(System.currentTimeMillis());
        params.put("sr", sr);
        params.put("ts", ts);
        params.put("cityName", cityName);

        String sign = null;
        try {
            sign = RequestSigner.sign(params);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            logger.fatal(Log4J.getErrorInfoFromException(e));
        }

        // When signing throws or yields an empty sign, the method returns null instead of a URL.
        if (TextUtils.isEmpty(sign)) {
            logger.warn("sign failed");
        } else {
            // 拼接URL
            urlBuilder.append("v1/mobile/viewPeripheralService");
            urlBuilder.append("?");
            urlBuilder.append("cityName=").append(cityName).append("&");
            urlBuilder.append("sr=").append(sr).append("&");
            urlBuilder.append("ts=").append(ts).append("&");
            urlBuilder.append("sign=").append(sign);
            signedUrl = urlBuilder.toString();
        }
        return signedUrl;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (webView.canGoBack()) {
                    // 如果可以返回就返回上一页
                    webView.goBack();
                } else {
                    // 否则是第一页直接关闭Activity
                    this.finish();
                }
                break;
            default:
                // Returning false for other items lets the framework's default menu handling run.
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     *
     * @param keyCode keyCode
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and back when there is no WebView history, fall through to the normal
        // Activity behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回键退回
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
