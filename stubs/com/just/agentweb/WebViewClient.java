// Stand-in for the AgentWeb library's WebViewClient (not served by any registry): only the members this app calls.
package com.just.agentweb;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Base for the web view clients given to AgentWeb. Links that leave the web are handled as the
 * AgentWeb's OpenOtherPageWays says; web links load in the web view.
 */
public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (agentWeb == null) {
            return false;
        }
        return DefaultWebClient.handleOtherPage(agentWeb.getActivity(), url, agentWeb.getOpenOtherPageWays());
    }
}
