/*
 * Shows a web page in an AgentWeb view with the title and URL taken from the intent extras "title"
 * and "url". initData builds the view, and the activity's pause, resume, destroy, back and key
 * events are forwarded to it. Its web client cancels pages with SSL errors and answers ad requests
 * with an empty response. The back button steps through page history first, while the close button
 * finishes at once.
 */
package com.pritarel.edraw.ui.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.pritarel.edraw.R;
import com.pritarel.edraw.commons.base.BaseActivity;
import com.pritarel.edraw.util.AdBlocker;

import app.ui.binding.ToolbarBinding;

@SuppressLint("CheckResult")
public class WebViewActivity extends BaseActivity<ToolbarBinding> {
    private AgentWeb agentWeb;
    private ConstraintLayout containerLayout;

    @Override
    public int getTitleBarId() {
        return 0;
    }

    @Override
    public ToolbarBinding inflateBinding() {
        return ToolbarBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onContentReady() {
        clicksById(R.id.iv_back).subscribe(this::onBackClick);
        clicksById(R.id.iv_close).subscribe(this::onCloseClick);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // initData must run before any lifecycle call below, since they use agentWeb without a
        // null check.
        binding.label.setText(getIntent().getStringExtra("title"));
        containerLayout = (ConstraintLayout) findView(R.id.parentLayout);

        String url = getIntent().getStringExtra("url");

        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(containerLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public View getVideoLoadingProgressView() {
                        return super.getVideoLoadingProgressView();
                    }


                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        view.getSettings().setDomStorageEnabled(true);
                        view.getSettings().setJavaScriptEnabled(true);
                    }
                })
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any SSL error cancels the load instead of continuing.
                        handler.cancel();
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        String requestUrl = request.getUrl().toString();
                        // Requests pass through unless AdBlocker flags them, and URLs containing
                        // "vson" always pass. A blocked request gets an empty response with no
                        // MIME type, encoding or data, so nothing is fetched.
                        if (!AdBlocker.isAdUrl(requestUrl) || requestUrl.contains("vson")) {
                            return super.shouldInterceptRequest(view, request);
                        } else {
                            return new WebResourceResponse(null, null, null);
                        }
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    // 清理Web数据
    private void clearWebData(WebView webView) {
        // Deletes web storage for every origin and stops using the cache for later loads in this
        // WebView.
        WebStorage.getInstance().deleteAllData();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void onBackPressed() {
        // Leaves the activity only when AgentWeb has no page to go back to.
        if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // AgentWeb is told first so the WebView is torn down before the activity.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that AgentWeb handles stop here; the rest go to the activity.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    private void onBackClick(Object o) throws Exception {
        onBackPressed();
    }

    private void onCloseClick(Object o) throws Exception {
        // Closes the activity directly, skipping page history.
        finish();
    }
}
