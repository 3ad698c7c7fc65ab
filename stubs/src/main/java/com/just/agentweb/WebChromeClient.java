// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb is not served): moves the progress indicator.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        agentWeb.onProgress(newProgress);
    }
}
