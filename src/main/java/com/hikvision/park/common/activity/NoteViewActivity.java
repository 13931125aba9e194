/*
 * Shows a server-rendered agreement or notice page in a WebView, chosen by the integer note_type
 * extra and optionally tied to a park_id extra. onCreate reads the extras, rejects a missing type,
 * configures the WebView and loads a signed URL from buildNoteUrl. onResume maps the type to a
 * toolbar title. Links tapped inside the page open in the same WebView.
 */
package com.hikvision.park.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cloud.api.UserSession;
import com.cloud.api.util.RequestSigner;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.xiangshan.R;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户协议或申请记录协议界面
 */
public class NoteViewActivity extends AppCompatActivity {

    /**
     * From the note_type extra; 0 means absent and aborts onCreate. Types 1 to 6, 97, 98 and 99
     * get a title, and any other non-zero type gets an empty title.
     */
    private int noteType;
    /**
     * Defaults to 0 when the park_id extra is absent and is sent to the server unchanged.
     */
    private int parkId;
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // 设置WebView属性，能够执行Javascript脚本
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    private void setToolbarTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }

            // The title view is looked up by the title id from androidx.loader's R class, so the
            // toolbar layout must contain a view with that id; it is used without a null check.
            TextView titleTv = toolbar.findViewById(androidx.loader.R.id.title);
            titleTv.setText(title);
        }
    }

    private void loadNote() {
        webView.loadUrl(buildNoteUrl());
    }

    private String buildNoteUrl() {
        // An empty stored debug URL selects the built-in base address; either base must end with a
        // slash, because the path is appended directly.
        String serverUrl = UserSession.load(this).getDebugMspUrl();
        StringBuilder sb = new StringBuilder((TextUtils.isEmpty(serverUrl) ? "http://www.parking.example/msp/" : serverUrl) + "v1/mobile/viewNotes");

        Map<String, String> requestParams = new HashMap<>();
        // sr and ts are captured once and used both in the signed map and in the query string, so
        // the server sees exactly the values that were signed.
        String sr = String.valueOf(RequestSigner.generateSr());
        String ts = String.valueOf(System.currentTimeMillis());
        requestParams.put("sr", sr);
        requestParams.put("ts", ts);
        requestParams.put("parkId", String.valueOf(parkId));
        requestParams.put("noteType", String.valueOf(noteType));
        // Stays null when signing throws; that case and an empty signature both make the method
        // return null instead of a URL.
        String sign = null;
        try {
            sign = RequestSigner.sign(requestParams);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            PLog.e(e);
        }
        if (TextUtils.isEmpty(sign)) {
            PLog.e("sign failed");
            return null;
        }

        // Parameters are appended without URL encoding, which works because every value is numeric
        // apart from the signature; for example, noteType 2 and parkId 15 give
        // viewNotes?noteType=2&parkId=15&sr=…&ts=…&sign=….
        sb.append("?")
                .append("noteType=").append(noteType).append("&")
                .append("parkId=").append(parkId).append("&")
                .append("sr=").append(sr).append("&")
                .append("ts=").append(ts).append("&")
                .append("sign=").append(sign);
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_view);

        // 获取启动参数
        Intent intent = getIntent();
        this.noteType = intent.getIntExtra("note_type", 0);
        parkId = intent.getIntExtra("park_id", 0);

        // Throwing here stops the Activity before the WebView is set up.
        if (noteType == 0) {
            String errorMessage = "Note type is illegal";
            PLog.e(errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }

        initWebView();
        loadNote();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled, and it simply closes the screen.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        this.finish();
        return true;
    }

    @Override
    public void onResume() {
        // Recomputed on every resume; an unknown type leaves the title empty.
        String title = "";
        if (this.noteType == 2) {
            title = getString(R.string.bag_note);
        } else if (this.noteType == 1) {
            title = getString(R.string.book_note);
        } else if (this.noteType == 3) {
            title = getString(R.string.coupon_note);
        } else if (this.noteType == 4) {
            title = getString(R.string.auto_deduction_note);
        } else if (this.noteType == 5) {
            title = getString(R.string.invoice_note);
        } else if (this.noteType == 6) {
            title = getString(R.string.withholding_service_term);
        } else if (this.noteType == 98) {
            title = getString(R.string.service_term);
        } else if (this.noteType == 99) {
            title = getString(R.string.privacy_policy);
        } else if (this.noteType == 97) {
            title = getString(R.string.account_delete_notice);
        }
        setToolbarTitle(title);
        super.onResume();
    }
}
