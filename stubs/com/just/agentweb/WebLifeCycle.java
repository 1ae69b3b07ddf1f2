// Stand-in for the AgentWeb library's WebLifeCycle (not served by any registry): only the members this app calls.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Forwards the host's lifecycle to the web view.
 */
public class WebLifeCycle {

    private WebView webView;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /** Stops and releases the web view; later calls do nothing. */
    public void onDestroy() {
        if (webView == null) {
            return;
        }
        WebView view = webView;
        webView = null;
        view.stopLoading();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.removeAllViews();
        view.destroy();
    }
}
