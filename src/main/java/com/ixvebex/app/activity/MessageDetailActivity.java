/*
 * Shows a pushed message in a web view: the JSON extra is parsed into a Message, and type 1 loads
 * its content as a URL, while any other type renders the content as inline HTML. The toolbar title
 * starts as the message title and is replaced by the page title once the web view reports one. For
 * URL messages that same callback also reveals the reload and share menu items, which the menu
 * setup hides. On resume, a changed web view setting version triggers a cookie sync and a reload
 * of pages on the app's site.
 */
package com.ixvebex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.web.bridge.WebJsBridge;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Message;
import com.ixvebex.app.bean.Share;
import com.ixvebex.library.widget.ProgressWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.location.ShareHelper;
import app.location.WebViewHelper;
import util.JsonUtils;

public class MessageDetailActivity extends  FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    private Toolbar toolbar;
    private ProgressWebView webView;
    private MenuItem reloadMenuItem;
    private MenuItem shareMenuItem;
    private Message message;
    /**
     * -1 means no resume has happened yet, so the first onResume only records the version and
     * never reloads.
     */
    private int lastSetting = -1;

    protected void initViews() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        webView = findViewById(R.id.pwv_content);
        webView.setUserAgent("HOMESITE_APP_ANDROID_" + DeviceUtils.getVersionName(this));
        // The bridge is exposed to page scripts under the name "fccsApp" and is registered here,
        // before onCreate loads anything, so the first page already has it.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "fccsApp");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow walks the web history first and only closes the screen when there
                // is nothing left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        webView.setOnWebCallBack(new ProgressWebView.WebCallBack() {
            @Override
            public void onTitleReceived(String webTitle) {
                toolbar.setTitle(webTitle);
                // Only URL messages (type 1) get reload and share; the two items are assigned in
                // onCreateOptionsMenu, which must have run before this callback fires.
                if (message.getType() == 1) {
                    reloadMenuItem.setVisible(true);
                    shareMenuItem.setVisible(true);
                }
            }

            @Override
            public void onPageFinished2(String url) {

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        initViews();
        // The payload is a JSON string under "push_data"; an empty payload leaves the page blank
        // and message null.
        String msg = getIntent().getExtras().getString("push_data");
        if (!TextUtils.isEmpty(msg)) {
            message = JsonUtils.fromJson(msg, Message.class);
            if (message != null) {
                toolbar.setTitle(message.getTitle());

                if (message.getType() == 1) {
                    String url = message.getContent();
                    // Cookies are synced only for the app's own site, and before loadUrl, so that
                    // the first request already carries them.
                    if (url != null && url.contains("homesite.example")) {
                        WebViewHelper.syncCookie(this, "https://m.homesite.example");
                    }
                    webView.loadUrl(url);
                    // Each load is mirrored to the analytics helper; keep the pair together when
                    // changing how content is loaded.
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                } else {
                    String content = message.getContent();
                    // Non-URL messages carry HTML in their content; with a null base URL, relative
                    // links in that HTML have no origin to resolve against.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, content, "text/html", "UTF-8", null);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_news, menu);

        MenuItem closeItem = menu.findItem(R.id.action_close);
        reloadMenuItem = menu.findItem(R.id.action_reload);
        MenuItem collectItem = menu.findItem(R.id.action_collect);
        shareMenuItem = menu.findItem(R.id.action_share);

        // All optional items start hidden: reload and share are shown later by the title callback,
        // and collect stays hidden on this screen.
        reloadMenuItem.setVisible(false);
        collectItem.setVisible(false);
        shareMenuItem.setVisible(false);

        closeItem.setOnMenuItemClickListener(this);
        reloadMenuItem.setOnMenuItemClickListener(this);
        shareMenuItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unknown item ids fall through and still return true, so every click counts as handled.
        switch (item.getItemId()) {
            case R.id.action_close:
                finish();
                break;
            case R.id.action_reload:
                webView.reload();
                break;
            case R.id.action_share:
                // Without share data in the push, a share is built from the current page title,
                // the message content (the URL for type 1) and a fixed image.
                if (message.getShare() == null) {
                    Share share = new Share();
                    share.setTitle(webView.getTitle());
                    share.setGroupTitle(webView.getTitle());
                    share.setUrl(message.getContent());
                    share.setContent(webView.getTitle());
                    share.setPicUrl("http://m.homesite.example/images/app/fccs.png");
                    ShareHelper.share(this, share, null);
                } else {
                    ShareHelper.share(this, message.getShare(), null);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // The web view pauses before the activity and resumes after it, so it is only active while
        // the activity is.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

        // Reload site pages when the value has changed since the last resume
        int version = WebViewHelper.getVersion(this);
        // Example: the first resume reads 3 and only stores it; a later resume that reads 4 syncs
        // cookies and reloads if the current page is on the site.
        if (lastSetting != -1 && version != lastSetting) {
            String url = webView.getUrl();
            if (url != null && url.contains("homesite.example")) {
                WebViewHelper.syncCookie(this, "https://m.homesite.example");
                webView.reload();
            }
        }
        // The version is stored on every resume, even without a reload, so one change causes at
        // most one reload.
        lastSetting = version;
    }
}
