/*
 * Displays a page in an AgentWeb-managed WebView, taking the page URL and an initial title from
 * intent extras written by createIntent. The initial title is shown until the page reports its
 * own, and back navigation walks the web history before closing the activity.
 */
package com.dravelio.ring.user.about;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.databinding.ActivityWebBinding;
import com.dravelio.ring.miunda.R;

public class WebActivity extends BaseVbActivity<ActivityWebBinding> {
    /**
     * Created only in loadUrl; the lifecycle overrides and goBackOrFinish dereference it, so
     * loadData must have run before them.
     */
    protected AgentWeb agentWeb;

    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    private void loadUrl() {
        String url = getIntent().getStringExtra("url");
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.webRoot, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setMainFrameErrorView(R.layout.agentweb_no_network_page, 0)
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Calls the onPageLoaded hook only when the WebView reports progress 100;
                        // the hook is empty here, so this matters only to subclasses that override
                        // it.
                        if (view.getProgress() == 100) {
                            WebActivity.this.onPageLoaded();
                        }
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);

                        // The two fixed strings are treated as the error title and replaced by a
                        // localized one. Other titles show only if shorter than 25 characters, so
                        // a 30-character title blanks the bar.
                        if (!title.equals("网页无法打开") && !title.equals("Webpage not available")) {
                            if (title.length() < 25) {
                                binding.tvTitle.setText(title);
                            } else {
                                binding.tvTitle.setText("");
                            }
                        } else {
                            String errorTitle = getString(R.string.web_can_not_open_titlle);
                            binding.tvTitle.setText(errorTitle);
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
    }

    private void setTitle() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }

        binding.ivBack.setOnClickListener(v -> onBackButtonClick(v));
    }

    @Override
    protected void initBinding() {
        setTitle();
    }

    @Override
    protected void loadData() {
        loadUrl();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    protected void onPageLoaded() {
    }

    @Override
    protected void onDestroy() {
        // Forwards each lifecycle event to AgentWeb before the superclass call, so the WebView is
        // paused, resumed and destroyed along with the activity.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    public void goBackOrFinish() {
        // back() reports whether AgentWeb moved back in its history; only when it could not does
        // the activity finish. The system back press and the toolbar icon both use this.
        if (!agentWeb.back()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    private void onBackButtonClick(View view) {
        goBackOrFinish();
    }
}
