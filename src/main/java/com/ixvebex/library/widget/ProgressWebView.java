package com.ixvebex.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A WebView (Tencent X5) with a thin loading bar along its top edge, which reports the page title
 * to the screen that shows it.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;
    private WebCallBack webCallBack;

    public interface WebCallBack {
        void onTitleReceived(String title);

        /**
         * The page has loaded; title is its title.
         */
        void onPageFinished2(String title);
    }

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style makes setProgress draw a bar rather than a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 2 dp: 6 px at density 3.
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        WebSettings settings = getSettings();
        // JavaScript and DOM storage are on for every page this view loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100, and shown again when a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webCallBack != null) webCallBack.onTitleReceived(title);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Also hidden here, so the bar goes away even if progress stops short of 100.
                progressBar.setVisibility(View.GONE);
                if (webCallBack != null) webCallBack.onPageFinished2(view.getTitle());
            }
        });
    }

    public void setOnWebCallBack(WebCallBack webCallBack) {
        this.webCallBack = webCallBack;
    }

    /**
     * Adds agent to the browser's own user agent, so the pages can tell they are in the app.
     */
    public void setUserAgent(String agent) {
        WebSettings settings = getSettings();
        // Each call appends, so calling twice adds agent twice.
        settings.setUserAgentString(settings.getUserAgentString() + " " + agent);
    }
}
