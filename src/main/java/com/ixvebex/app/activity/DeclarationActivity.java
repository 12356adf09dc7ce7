/*
 * Shows the disclaimer in a web view by fetching its HTML from the server and rendering it inline,
 * rather than loading a page address. onCreate first prepares the toolbar and web view (user
 * agent, cookie sync, script bridge) and then requests the text. Success renders the text; failure
 * closes the screen. The options menu offers close and reload. onResume re-syncs cookies and
 * reloads when the value it compares across resumes has changed.
 */
package com.ixvebex.app.activity;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.location.WebViewHelper;
import app.web.bridge.WebJsBridge;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.ixvebex.library.widget.ProgressWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import config.SiteConfig;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.dialog2.DialogManager;

public class DeclarationActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    private ProgressWebView webView;
    private MenuItem shareItem;
    private Toolbar toolbar;

    private void loadDisclaimer() {
        DialogManager.getInstance().showLoading(this);
        SiteConfig siteConfig = ServiceLocator.get(SiteConfig.class);
        NetClient.request(RequestBuilder.create().url("fcV5/public/disclaimer.do")
                        .param("site", siteConfig.getString(this, "site"))
                , new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        Log.e("免责声明", data);
                        DialogManager.getInstance().dismissProgress();
                        // The response is a raw JSON string. Only its content field is rendered,
                        // as inline HTML with a UTF-8 content type.
                        String text = JsonUtils.getString(data, "content");
                        webView.loadData(text, "text/html; charset=UTF-8", null);
                        // The analytics helper receives the same HTML and content type as the web
                        // view.
                        SensorsDataAutoTrackHelper.loadData2(webView, text, "text/html; charset=UTF-8", null);
                        webView.setOnWebCallBack(new ProgressWebView.WebCallBack() {
                            @Override
                            public void onPageFinished2(String title) {
                                toolbar.setTitle(title);
                                shareItem.setVisible(false);
                            }

                            @Override
                            public void onTitleReceived(String title) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Context context, String message) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, message);
                        // With no disclaimer to show, the screen closes after the error toast.
                        DeclarationActivity.this.finish();
                    }
                });
    }

    protected void initWebView() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, "", R.drawable.ic_back);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        webView = findViewById(R.id.pwv_content);
        // The user agent is the fixed prefix followed by the app name returned by DeviceUtils.
        String agent = "FCCS_APP_ANDROID_" + DeviceUtils.getAppName(this);
        webView.setUserAgent(agent);
        WebViewHelper.syncCookie(this, "https://m.portal.example");
        // The bridge is registered before any content loads, so pages rendered here can reach
        // WebJsBridge under the name fccsApp.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "fccsApp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initWebView();
        loadDisclaimer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        MenuItem closeItem = menu.findItem(R.id.action_close);
        MenuItem reloadItem = menu.findItem(R.id.action_reload);
        // Kept in a field so the page-finished callback can hide it later.
        shareItem = menu.findItem(R.id.action_share);
        closeItem.setOnMenuItemClickListener(this);
        reloadItem.setOnMenuItemClickListener(this);
        shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Close finishes the screen and reload reloads the web view. Any other item, share
        // included, is consumed with no action.
        if (id == R.id.action_close) {
            finish();
        } else if (id == R.id.action_reload) {
            webView.reload();
        }
        return true;
    }

    /**
     * -1 marks that no value has been recorded yet, so the first onResume only stores one.
     */
    private int lastNetworkType = -1;

    @Override
    protected void onResume() {
        super.onResume();
        int networkType = WebViewHelper.getVersion(this);
        // Cookies are re-synced and the page reloaded only when the value changed between two
        // resumes and the current URL contains the same host used for the cookie sync.
        if (lastNetworkType != -1 && networkType != lastNetworkType) {
            String lastUrl = webView.getUrl();
            if (lastUrl != null && lastUrl.contains("portal.example")) {
                WebViewHelper.syncCookie(this, "https://m.portal.example");
                webView.reload();
            }
        }
        lastNetworkType = networkType;
    }
}
