/*
 * Shows the privacy policy page in a WebView and records whether the user accepts it. The page URL
 * carries signed query parameters (sr, ts, parkId, noteType) and is built against the session's
 * debug server URL or a fixed default; it is loaded once the view exists. Agreeing stores the
 * version from the fragment arguments under PRIVACY_POLICY_VERSION and finishes the host activity.
 * Disagreeing only shows a tip dialog and leaves the user on the page.
 */
package com.hikvision.park.privacy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.cloud.api.UserSession;
import com.cloud.api.util.RequestSigner;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.xiangshan.R;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PrivacyPolicyFragment extends BaseFragment {

    private WebView webView;

    /**
     * Copied from the arguments in onCreate; stays 0 when no arguments were given, and is the
     * value the agree button stores.
     */
    private int version;


    private void showDisagreeDialog() {
        TipDialog tipDialog = new TipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tip_title", getString(R.string.warm_prompt));
        bundle.putString("tip_content", getString(R.string.disagree_privacy_policy_tip));
        bundle.putString("button_text", getString(R.string.get_it));
        tipDialog.setArguments(bundle);
        tipDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Returns the signed policy URL, or null when signing throws or produces an empty signature.
     * The same sr and ts strings go into both the signed map and the query string, so the values
     * sent match the values signed; noteType and parkId are fixed for this page.
     */
    private String buildPolicyUrl() {
        String serverUrl = UserSession.load(getActivity()).getDebugMspUrl();
        // A null or empty debug URL falls back to the default base; either base must end with a
        // slash, because the path is appended directly.
        StringBuilder urlBuilder = new StringBuilder(TextUtils.isEmpty(serverUrl) ? "http://www.parking.example/msp/" : serverUrl);
        urlBuilder.append("v1/mobile/viewNotes");
        Map<String, String> params = new HashMap<>();
        String sr = String.valueOf(RequestSigner.generateSr());
        String ts = String.valueOf(System.currentTimeMillis());
        String parkId = "0";
        String noteType = String.valueOf(99);
        params.put("sr", sr);
        params.put("ts", ts);
        params.put("parkId", parkId);
        params.put("noteType", noteType);
        String sign = null;
        try {
            sign = RequestSigner.sign(params);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            PLog.e(e);
        }
        // Without a signature the method returns null instead of an unsigned URL.
        if (TextUtils.isEmpty(sign)) {
            PLog.w("sign failed");
            return null;
        }
        urlBuilder.append("?").append("noteType=").append(99)
                .append("&").append("parkId=").append(parkId)
                .append("&").append("sr=").append(sr)
                .append("&").append("ts=").append(ts)
                .append("&").append("sign=").append(sign);
        return urlBuilder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            version = bundle.getInt("version", 0);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // Keeps link navigation inside this WebView: each clicked URL is loaded here and reported
        // as handled, rather than handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        Button notAgreeBtn = (Button)view.findViewById(R.id.not_agree_btn);
        // Declining closes nothing; the dialog appears over the page and the user stays here,
        // since the activity also ignores back.
        notAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDisagreeDialog();
            }
        });
        Button agreeBtn = (Button)view.findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remember which policy version was accepted
                SPUtils.put(getActivity(), "PRIVACY_POLICY_VERSION", version);
                // Closing the host activity here is how an accepted policy leaves the screen.
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView so that webView is already assigned; each view
        // recreation builds a new URL with a fresh sr and timestamp.
        String url = buildPolicyUrl();
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.privacy_policy));
        super.onResume();
    }

}
