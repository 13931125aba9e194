/*
 * Base for screens that show one web page. onCreate calls the subclass's initViews and initData,
 * then initWebView, then loads the page from getUrl. initWebView takes the WebView from
 * createWebView and turns on JavaScript, DOM storage, the wide viewport and the subclass's text
 * zoom. Because of this order, initViews and initData run before the WebView field is set, while
 * getUrl is read afterwards. A load error hides the WebView and shows an error line whose second
 * part is a link; tapping it shows the WebView again and reloads the page.
 */
package com.hikvision.park.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hikvision.park.xiangshan.R;

public abstract class BaseWebViewActivity extends AppCompatActivity {
    protected WebView webView;
    protected TextView errorTipView;
    /**
     * Cleared by showErrorTip and set again when the retry link is tapped.
     */
    private boolean loadSucceeded = true;

    private void showErrorTip() {
        loadSucceeded = false;
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        // The styled text is built only on the first error; later errors just show the same view
        // again.
        if (errorTipView == null) {
            errorTipView = findViewById(R.id.error_tip_tv);
            String message = getString(R.string.reload);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder
                    (message);
            // Splits the reload string just after its first full-width comma: the part up to the
            // comma is black, and the rest is accent-coloured and clickable. For example, a comma
            // at index 4 gives startIndex 5. With no comma, indexOf returns -1, so startIndex is 0
            // and the whole message becomes the link.
            int startIndex = message.indexOf("，") + 1;
            spannableStringBuilder.setSpan(new
                    ForegroundColorSpan(getResources().getColor(R.color.txt_black_color)), 0,
                    startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new
                            ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                    startIndex, message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Restores the page and hides the tip before reloading, so a new error can
                    // hide the page again.
                    loadSucceeded = true;
                    webView.setVisibility(View.VISIBLE);
                    errorTipView.setVisibility(View.GONE);
                    webView.reload();
                }
            }, startIndex, message.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorTipView.setText(spannableStringBuilder);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            errorTipView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        errorTipView.setVisibility(View.VISIBLE);
    }

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    protected void setToolbarTitle(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            TextView titleTv = toolbar.findViewById(androidx.loader.R.id.title);
            titleTv.setText(title);
        }
    }

    protected abstract WebView createWebView();

    protected abstract int getTextZoom();

    protected abstract String getUrl();

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        this.webView = createWebView();
        // Fails at once so a subclass cannot return no WebView and fail later on first use.
        if (this.webView == null) {
            throw new RuntimeException("Webview is null");
        }
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorTip();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show the tip, so a failed image or script does not hide
                // an otherwise loaded page.
                if (request.isForMainFrame()) {
                    showErrorTip();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps link navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // 设置WebView属性，能够执行Javascript脚本
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // setTextZoom takes a percentage, where 100 is the normal size.
        settings.setTextZoom(getTextZoom());
    }

    protected void loadInitialUrl() {
        webView.loadUrl(getUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData(savedInstanceState);
        initWebView();
        loadInitialUrl();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        // The home button pops the fragment back stack first and finishes the Activity only when
        // there was nothing to pop.
        boolean popped = this.getSupportFragmentManager().popBackStackImmediate();
        if (!popped) {
            this.finish();
        }
        return true;
    }
}
