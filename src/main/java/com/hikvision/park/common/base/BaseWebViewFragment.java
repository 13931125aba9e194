/*
 * Shows a page in a main WebView plus two hidden payment WebViews, and adds progress display, an
 * error page with retry, hand-off to payment apps and optional host filtering. Subclasses supply
 * the start URL and decide whether to filter; the page loads in onViewCreated, and the filtering
 * flag is refreshed in onStart. The main view's client sends Alipay and Weixin schemes to external
 * apps, opens the Weixin pay page in its own view and sets the toolbar title from the URL.
 * Progress and error callbacks share the showWebView flag, which decides whether the page or the
 * error layout shows when loading finishes. Back presses close the Weixin view first and skip
 * Alipay pages in history.
 */
package com.hikvision.park.common.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.common.logging.PLog;
import com.hikvision.park.xiangshan.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 基础WebVIew Fragment
 */

public abstract class BaseWebViewFragment extends BaseFragment {

    private WebView mainWebView;
    /**
     * Only the main view reports progress, errors and titles; the two payment views just route
     * URLs.
     */
    private WebView aliPayWebView;
    private WebView wxPayWebView;

    private ProgressBar progressBar;
    private FrameLayout errorLayout;
    private View rootView;

    /**
     * Cleared by showErrorPage and set again on retry; updateProgress reads it at 100% to choose
     * between the page and the error layout.
     */
    private boolean showWebView = true;
    /**
     * Copied from shouldInterceptRequests in onStart; while it is false, both
     * shouldInterceptRequest overrides pass every request through.
     */
    private boolean interceptRequests;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_web_view, container, false);
        initWebViews();
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isWeixinUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("weixin:");
    }

    private boolean isAlipayUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("alipay");
    }

    /**
     * Only the server host (the debug URL when set) is allowed, compared case-insensitively. A null or empty
     * host is rejected.
     */
    private boolean isAllowedHost(String host) {
        // A non-empty debug URL from the saved session replaces the fixed default server URL; only
        // its host is compared.
        String serverUrl = com.cloud.api.UserSession.load(getActivity()).getDebugMspUrl();
        String allowedHost = Uri.parse(TextUtils.isEmpty(serverUrl) ? "http://www.parking.example/msp/" : serverUrl).getHost();
        return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(allowedHost);
    }

    private void openWeixinUrl(String url) {
        // Hands the URL to whatever app handles it through ACTION_VIEW; if there is no such app, a
        // toast says the Weixin client is not installed.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "微信客户端未安装", Toast.LENGTH_SHORT).show();
        }
    }

    private void openAlipayUrl(String url) {
        // Same hand-off as openWeixinUrl, with a toast saying the Alipay client is not installed.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "支付宝客户端未安装", Toast.LENGTH_SHORT).show();
        }
    }

    private void initWebViews() {
        mainWebView = (WebView) rootView.findViewById(R.id.webview);
        wxPayWebView = (WebView) rootView.findViewById(R.id.wxpay_webview);
        aliPayWebView = (WebView) rootView.findViewById(R.id.alipay_webview);

        // Both payment views start hidden. The Weixin one is shown only by the main client's
        // tenpay branch and is hidden again by onBackPressed.
        wxPayWebView.setVisibility(View.GONE);
        aliPayWebView.setVisibility(View.GONE);

        wxPayWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Inside the Weixin pay view, weixin: links go to the app and http and https stay
                // in this view. Any other scheme is dropped, because true is always returned.
                if (isWeixinUrl(url)) {
                    openWeixinUrl(url);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        aliPayWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only alipay URLs are handled; returning true for every URL means nothing else
                // ever loads in this view.
                if (isAlipayUrl(url)) {
                    openAlipayUrl(url);
                }
                return true;
            }
        });

        mainWebView.setWebViewClient(new WebViewClient() {

            private String getMenuName(String url) {
                // URLs containing parkhost always get the fixed illegal-handling title.
                if (url.contains("parkhost")) {
                    return getString(R.string.illegal_handling);
                }
                // With no '?', indexOf gives -1, so the whole URL is scanned. For example,
                // '...?id=3&menuName=My%20Bills' splits into 'id=3' and 'menuName=My%20Bills', and
                // the second decodes to 'My Bills'. Only the first item containing menuName is
                // used; a decode failure returns empty.
                String param = url.substring(url.indexOf("?") + 1);
                String[] paramArr = param.split("&");
                for (String item : paramArr) {
                    if (item.contains("menuName")) {
                        try {
                            return URLDecoder.decode(item.replace("menuName=", ""), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            PLog.e(e);
                        }
                        break;
                    }
                }
                return "";
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String menuName = getMenuName(url);
                // An empty name leaves the current toolbar title unchanged.
                if (!TextUtils.isEmpty(menuName)) {
                    setToolbarTitle(menuName);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Both error callbacks switch to the error page. The request-based one also fires
                // for failed subresources, so it only acts on main page failures.
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    showErrorPage();
                }
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // Returning the super result lets WebView load normally. Any host that
                // isAllowedHost rejects gets an empty response with no MIME type, encoding or
                // data, so that resource does not load.
                if (!interceptRequests) return super.shouldInterceptRequest(view, request);
                if (request.getUrl().getHost() != null &&
                        isAllowedHost(request.getUrl().getHost())) {
                    return super.shouldInterceptRequest(view, request);
                }
                return new WebResourceResponse(null, null, null);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!interceptRequests) return super.shouldInterceptRequest(view, url);
                // A URL that java.net.URL cannot parse falls through to the empty response, as
                // does any host that is not allowed.
                try {
                    URL target = new URL(url);
                    if (isAllowedHost(target.getHost())) {
                        return super.shouldInterceptRequest(view, url);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return new WebResourceResponse(null, null, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every path returns true, so the WebView never loads a URL on its own: http and
                // https are loaded explicitly, payment schemes go to apps, and other schemes are
                // ignored.
                if (TextUtils.isEmpty(url)) return true;
                if (isAlipayUrl(url)) {
                    openAlipayUrl(url);
                } else if (isWeixinUrl(url)) {
                    openWeixinUrl(url);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Weixin pay pages load in the separate pay view with a Referer header. On
                    // Android release 4.4.3 or 4.4.4 the header name carries a trailing space.
                    if (url.startsWith("https://wx.tenpay.com")) {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put(
                                (TextUtils.equals(Build.VERSION.RELEASE, "4.4.3") ||
                                        TextUtils.equals(Build.VERSION.RELEASE, "4.4.4")) ? "Referer " : "Referer",
                                "http://parking.parkhost.example");
                        // The Weixin payment view is made visible before the payment page loads
                        // with the Referer header.
                        wxPayWebView.setVisibility(View.VISIBLE);
                        wxPayWebView.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });

        mainWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the main view drives the progress bar and the page or error visibility.
                updateProgress(newProgress);
            }
        });

        configureWebView(mainWebView);
        configureWebView(wxPayWebView);
        configureWebView(aliPayWebView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every start, so a subclass's answer can change between starts.
        interceptRequests = shouldInterceptRequests();
    }

    private void showErrorPage() {
        showWebView = false;
        if (mainWebView != null) {
            mainWebView.setVisibility(View.GONE);
        }
        // The error layout and its retry listener are looked up once and reused for later errors.
        if (errorLayout == null) {
            errorLayout = (FrameLayout) rootView.findViewById(R.id.webview_error_layout);
            View errorTip = rootView.findViewById(R.id.error_tip_tv);
            errorTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads and sets showWebView back, so the next 100% progress shows the
                    // page again; the reload's first progress below 100 hides the error layout.
                    mainWebView.reload();
                    showWebView = true;
                }
            });
        }
        errorLayout.setVisibility(View.VISIBLE);
    }

    protected void loadPage() {
        // Subclasses can call this again to reload from getUrl.
        mainWebView.loadUrl(getUrl());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage();
    }

    protected void updateProgress(int progress) {
        if (progressBar == null) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        }
        // For example, an error during a load clears showWebView, so at 100 the page stays hidden
        // and the error layout stays visible. Below 100 the error layout is always hidden.
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
            mainWebView.setVisibility(showWebView ? View.VISIBLE : View.GONE);
            if (errorLayout != null) {
                errorLayout.setVisibility(showWebView ? View.GONE : View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The Weixin pay view takes the back press first: its history is cleared, it is hidden and
        // the main page is reloaded.
        if (wxPayWebView.getVisibility() == View.VISIBLE) {
            wxPayWebView.clearHistory();
            wxPayWebView.setVisibility(View.GONE);
            mainWebView.reload();
            return true;
        } else if (mainWebView.canGoBack()) {
            // 跳过支付宝页面
            WebBackForwardList history = mainWebView.copyBackForwardList();
            // currentUrl holds the URL one entry back. For example, history [list, alipay page,
            // result] at index 2 gives the alipay page as previous, so goBackOrForward(-2) returns
            // to list. If two steps back is not possible, plain goBack is used.
            WebHistoryItem previous = history.getItemAtIndex(history.getCurrentIndex() - 1);
            String currentUrl = previous != null ? previous.getUrl() : null;
            if (currentUrl != null && currentUrl.startsWith("https://mclient.alipay.com")
                    && mainWebView.canGoBackOrForward(-2)) {
                mainWebView.goBackOrForward(-2);
            } else {
                mainWebView.goBack();
            }
            return true;
        } else {
            // With no web history left, the base fragment decides.
            return super.onBackPressed();
        }
    }

    /**
     * 获取页面URL
     */
    protected abstract String getUrl();

    /**
     * 是否进行网络请求 HOST 判断 true 拦截 false 不拦截
     */
    protected abstract boolean shouldInterceptRequests();
}
