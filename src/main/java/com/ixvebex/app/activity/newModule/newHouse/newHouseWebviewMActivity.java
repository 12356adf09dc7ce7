/*
 * Shows a city's new-house listing site in a WebView under a custom toolbar. Https links on the
 * site's own hosts stay in this view, while phone links, the map page and other addresses go to
 * other activities. onCreate binds the views and then calls initWebView, which resolves the city,
 * builds the start URL, sets up the toolbar and WebView, and loads the page. Before each in-site
 * navigation the view is hidden and a loading dialog shown; after each page it hides page chrome
 * by script, sets the header title and reveals the view. The back key and the toolbar arrow share
 * goBackOrFinish.
 */
package com.ixvebex.app.activity.newModule.newHouse;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvebex.app.R;
import com.ixvebex.app.activity.FccsBaseActivity;
import com.ixvebex.app.activity.WebActivity;
import com.ixvebex.app.bean.Share;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog2.DialogManager;
import app.device.DeviceUtils;
import app.location.CityHelper;
import app.location.ShareHelper;
import app.location.WebViewHelper;
import app.web.bridge.WebJsBridge;

/**
 * Implements the menu click listener itself, so every options item is routed to onMenuItemClick.
 */
public class newHouseWebviewMActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.tev_headTitle)
    TextView tev_headTitle;

    Toolbar toolbar;
    ActionBar actionBar;

    private MenuItem closeItem, shareItem, collectItem, reloadItem;

    private String cityCode;

    /**
     * Start page URL, set once in initWebView and empty until then; compared with the WebView's
     * URL to decide whether back finishes and whether the header shows the list title.
     */
    String currentUrl = ""; // 当前的url


    /**
     * Finishes when the WebView is on the start page or has no history, otherwise steps back one
     * entry; after opening one listing from the list, the first back returns to the list and the
     * second finishes.
     */
    private void goBackOrFinish(WebView webView){
        if (currentUrl.equals(webView.getUrl()) || !webView.canGoBack()){
            finish();
        }else {
            webView.goBack();
        }
    }
    protected void initWebView() {
        tev_headTitle.setText("新房列表");
        cityCode = CityHelper.ensureCurrentCity(this);
        // Without a city no start URL can be built, so the activity closes and the return skips
        // all further setup.
        if(cityCode==null){
            finish();
            return;
        }
        currentUrl = "https://m.house.example/"+cityCode+"/newhouse/?platform_type=2";

        // Also assigns actionBar, which onPageFinished relies on later.
        toolbar = initToolbar(this, "新房列表", R.drawable.ic_back,webview,currentUrl);

        SensorsDataAPI.sharedInstance().showUpX5WebView(webview,false);
        // The loading dialog shown here is dismissed by the delayed runnable in onPageFinished.
        DialogManager.getInstance().showLoading(this);

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        // Replaces the whole user agent, so a version name of 3.2 gives FCCS_APP_ANDROID_3.2.
        webSettings.setUserAgentString("FCCS_APP_ANDROID_" + DeviceUtils.getVersionName(this));
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        // Cookies are synced before the first loadUrl so the initial request can carry them.
        WebViewHelper.syncCookie(this, "https://m.house.example");
        // Page scripts reach the bridge object under the name fccsApp.
        webview.addJavascriptInterface(new WebJsBridge(this, webview), "fccsApp");
        webview.loadUrl(currentUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webview, currentUrl);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // 加载结束后执行js代码
                String title = view.getTitle();
                // Title handling runs only when the page reports a title; the scripts and reveal
                // below run either way.
                if (!TextUtils.isEmpty(title)) {
                    // For map pages the header is left as is and the method returns before the
                    // scripts and the delayed reveal run.
                    if (url.contains("newhouse/map")) {
                        return;
                    }
                    // On the start page the overflow icon is removed; any other page gets the up
                    // arrow and the menu icon.
                    if (currentUrl.equals(webview.getUrl())) {
                        tev_headTitle.setText("新房列表");
                        toolbar.setOverflowIcon(null);
                    } else {
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        toolbar.setOverflowIcon(getDrawable(R.drawable.menu));
                        if (!TextUtils.isEmpty(title)) {
                            if (title.contains("newhouse/map")) {
                                tev_headTitle.setText("新房地图");
                            } else if (title.length() > 9) {
                                tev_headTitle.setText(title.substring(0, 9) + "...");
                            } else {
                                tev_headTitle.setText(title);
                            }
                        } else {
                            tev_headTitle.setText("新房详情");
                        }
                    }
                }
                // Hides the first element matching each listed selector, skipping selectors with
                // no match.
                webview.evaluateJavascript ("javascript:(function() { var selectors = ['div.btncon-bot', '#bot-info', 'div.bot-bread-crumbs', 'div.botlink', 'div.btncon', 'div.botinfo', 'div.btns']; for (var i = 0; i < selectors.length; i++) {    var el = document.querySelector(selectors[i]);    if (el) el.style.display = 'none'; } })();", null);
                webview.evaluateJavascript("(function() {    var header = document.getElementsByTagName('header');    if(header.length > 0) {        header[0].style.display = 'none';    } })();", null);
                // Reveals the view, hidden in shouldOverrideUrlLoading, and dismisses the loading
                // dialog 500 ms after the page finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webview.setVisibility(View.VISIBLE);
                        DialogManager.getInstance().dismissProgress();
                    }
                }, 500);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.e("检测加载1", url);
                // interceptUrl returns null, so every request is loaded by the WebView normally.
                return interceptUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Dial links open the dialer with the number filled in; if no dialer exists the
                // error is logged and the link still counts as handled.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Any URL containing newhouse/map opens WebActivity with a fixed map URL built
                // from cityCode, not the clicked URL.
                if (url.contains("newhouse/map")) {
                    Bundle bundle=new Bundle();
                    bundle.putString("URL", "https://m.house.example/" + cityCode + "/newhouse/map?platform_type=2");
                    bundle.putString("page_title", "地图找房");
                    Intent intent = new Intent();
                    intent.setClass(newHouseWebviewMActivity.this, WebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return true;
                }
                Uri target = Uri.parse(url);
                // Addresses off the site are handed to whatever app handles ACTION_VIEW.
                if (!isSiteUrl(target)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // In-site links load in this same WebView; returning true stops the WebView from
                // also loading the URL itself.
                DialogManager.getInstance().showLoading(newHouseWebviewMActivity.this);
                webview.setVisibility(View.GONE);
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            @TargetApi(21)
            public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest request) {
                // The default implementation forwards to the string overload above, so its logging
                // and interceptUrl still run on newer platforms.
                return super.shouldInterceptRequest(webView, request);
            }
        });
    }

    /**
     * [初始化toolbar]
     */
    public Toolbar initToolbar(AppCompatActivity act, String title, int navigationIcon, final WebView mwebview,String url) {
        // The layout must contain R.id.tl_title; the actionBar returned here is used without a
        // null check.
        toolbar = act.findViewById(R.id.tl_title);
        // The title is cleared because tev_headTitle shows the page title instead.
        toolbar.setTitle("");
        act.setSupportActionBar(toolbar);
        actionBar = act.getSupportActionBar();
        // Starts without the up arrow; onPageFinished turns it on for pages other than the start
        // page.
        actionBar.setDisplayHomeAsUpEnabled(false);
        toolbar.setOverflowIcon(null);
        if (actionBar != null && TextUtils.isEmpty(title)) {

            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // With an icon of 0 no navigation icon or click handler is set.
        if (navigationIcon != 0) {
            toolbar.setNavigationIcon(navigationIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                   goBackOrFinish(mwebview);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Top padding equal to the status bar height moves toolbar content below the status bar.
        toolbar.setPadding(0, getStatusBarHeight(act), 0, 0);
        return toolbar;
    }
    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 25 dip at density 2.75 gives 68.75 + 0.5 = 69.25, cast to
        // 69.
        return (int) (dip * scale + 0.5f);
    }
    public static int getStatusBarHeight(Context context) {
        // The 25 dip value is kept as the result if the reflective lookup below throws.
        int statusHeight = dip2px(context, 25);
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhouse_webview_m);
        // Binding must come before initWebView, which uses webview and tev_headTitle.
        ButterKnife.bind(this);
        initWebView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);
        closeItem = menu.findItem(R.id.action_close);
        reloadItem = menu.findItem(R.id.action_reload);
        collectItem = menu.findItem(R.id.action_collect);
        shareItem = menu.findItem(R.id.action_share);

        closeItem.setOnMenuItemClickListener(this);
        reloadItem.setOnMenuItemClickListener(this);
        collectItem.setOnMenuItemClickListener(this);
        // The collect item is hidden; its click would share, like the share item.
        collectItem.setVisible(false);

        shareItem.setOnMenuItemClickListener(this);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the activity only finishes through goBackOrFinish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish(webview);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                finish();
                break;

            case R.id.action_collect:
            // Both items share the page's current title and URL, together with a fixed logo
            // address and fixed text.
            case R.id.action_share:
                Share share = new Share();
                share.setTitle(webview.getTitle());
                share.setUrl(webview.getUrl());
                share.setPicUrl("http://m.house.example/images/app/logo.png");
                share.setContent("分享内容");
                ShareHelper.share(this, share, null);
                break;
            case R.id.action_reload:
                webview.reload();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The value from WebViewHelper.getVersion at the last resume; -1 means no resume yet, so the
     * first resume only records it.
     */
    private int lastStatus = -1;

    @Override
    protected void onResume() {
        super.onResume();
        int status = WebViewHelper.getVersion(this);
        // Reloads only when that value changed since the last resume and the page is a site URL,
        // syncing cookies first so the reload carries them.
        if (lastStatus != -1 && status != lastStatus) {
            String curUrl = webview.getUrl();
            if (curUrl != null) {
                if (isSiteUrl(Uri.parse(curUrl))) {
                    WebViewHelper.syncCookie(this, "https://m.house.example");
                    webview.reload();
                }
            }
        }
        lastStatus = status;
    }


    /**
     * 拦截请求
     */
    private WebResourceResponse interceptUrl(String url) {
        return null;
    }

    private static boolean isSiteUrl(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Only https URLs that have a host can count as site URLs; everything else is
        // opened externally.
        if (host == null || !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // Lowercasing with Locale.ROOT keeps the match independent of device locale;
        // m.house.example matches the suffix, but otherhouse.example does not because the suffix
        // needs the leading dot.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("house.example") || host.endsWith(".house.example");
    }
}
