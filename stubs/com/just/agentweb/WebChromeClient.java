// Stand-in for the AgentWeb library's WebChromeClient (not served by any registry): only the members this app calls.
package com.just.agentweb;

import android.webkit.WebView;

/**
 * Base for the chrome clients given to AgentWeb. Load progress drives the AgentWeb's indicator.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (agentWeb != null) {
            agentWeb.onProgress(newProgress);
        }
    }
}
