package com.ixvebex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Share;
import com.ixvebex.library.widget.ProgressWebView;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;
import app.location.ShareHelper;
import app.web.bridge.WebJsBridge;

/**
 * Web page screen. Extras: "URL" the page to load; "page_title" or "title" a fixed title (without
 * one the page's own title is shown); "share" a Share offered in the share menu item.
 */
public class WebActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {

    private Toolbar toolbar;
    private ProgressWebView webView;
    private Share share;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Bundle extras = getIntent().getExtras();
        if (extras == null) extras = new Bundle();
        title = extras.getString("page_title");
        // page_title wins over title. With neither, title stays empty and the page's own title is
        // used.
        if (TextUtils.isEmpty(title)) title = extras.getString("title");
        share = (Share) extras.getSerializable("share");
        // initViews must run before loadUrl because it creates webView, and after title is read
        // because the toolbar uses it.
        initViews();
        String url = extras.getString("URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected void initViews() {
        toolbar = ToolbarUtils.initToolbarWithTitle(this, title, R.drawable.ic_back);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        webView = findViewById(R.id.pwv_content);
        // Pages see the app's version name in the user agent.
        webView.setUserAgent("HOMESITE_APP_ANDROID_" + DeviceUtils.getVersionName(this));
        // Every page loaded here, including links followed from it, can reach the bridge as
        // window.fccsApp.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "fccsApp");
        // Back walks the page history first and closes the screen on the first page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.setOnWebCallBack(new ProgressWebView.WebCallBack() {
            @Override
            public void onTitleReceived(String webTitle) {
                // The field stays empty when no fixed title was passed, so a fixed title is never
                // replaced by the page's.
                if (TextUtils.isEmpty(title)) {
                    toolbar.setTitle(webTitle);
                }
            }

            @Override
            public void onPageFinished2(String url) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_news, menu);
        // The collect item of the shared menu is never used here. Share shows only when a Share
        // came in the extras.
        menu.findItem(R.id.action_collect).setVisible(false);
        MenuItem closeItem = menu.findItem(R.id.action_close);
        MenuItem reloadItem = menu.findItem(R.id.action_reload);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(share != null);
        closeItem.setOnMenuItemClickListener(this);
        reloadItem.setOnMenuItemClickListener(this);
        shareItem.setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                finish();
                break;
            case R.id.action_reload:
                webView.reload();
                break;
            case R.id.action_share:
                ShareHelper.share(this, share, null);
                break;
            default:
                break;
        }
        // Returning true marks every item click as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
