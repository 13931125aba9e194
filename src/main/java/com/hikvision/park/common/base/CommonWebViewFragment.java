/*
 * Web view fragment that loads the page named in the "web_url" argument and intercepts requests
 * unless "is_intercept" is false. Its arguments must be set before it is used.
 */
package com.hikvision.park.common.base;

/**
 * Description: 通用WebView Fragment，参数 web_url 为页面地址，is_intercept 为是否拦截非本站请求
 */
public class CommonWebViewFragment extends BaseWebViewFragment {

    @Override
    protected String getUrl() {
        return getArguments().getString("web_url");
    }

    @Override
    protected boolean shouldInterceptRequests() {
        return getArguments().getBoolean("is_intercept", true);
    }
}
