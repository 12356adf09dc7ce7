/*
 * Shows one news article inside a bridged web view and lets the user favorite, share and reload
 * it. onCreate reads the extras and the site, configures the web view, then requests the article
 * detail. When that succeeds, the returned MUrl is loaded and the favorite icon is synced to the
 * detail's collect flag. After each page load, image styles are injected and failed images are
 * retried. The user's login state is also pushed into page cookies, either directly from
 * userStatus or after setUserInfo posts the user and parses the reply. newsDetail, item,
 * userStatus and imageUrls are shared between the network callbacks, the menu handlers and the web
 * clients.
 */
package com.ixvebex.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.AppToMBean;
import com.ixvebex.app.bean.Share;
import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.news.NewsDetail;
import com.ixvebex.app.bean.news.js.JsUser;
import com.ixvebex.library.net.NetClient;
import com.ixvebex.library.net.ResponseCallback;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import util.JsonUtils;
import com.ixvebex.library.net.RequestBuilder;
import util.ServiceLocator;

import app.device.DeviceUtils;
import app.device.ToolbarUtils;

import app.dialog2.DialogManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;


import app.location.CityHelper;
import app.location.ImageUtils;
import app.location.LoginGate;
import app.location.ShareHelper;
import app.location.WebViewHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import config.SiteConfig;
import prefs.UserPrefs;

import app.web.bridge.WebJsBridge;

/**
 * 地产新闻
 */
public class NewsDetailActivity extends FccsBaseActivity implements MenuItem.OnMenuItemClickListener {
    /**
     * Extras key under which a Serializable News2 may be passed; onCreate reads it into news2.
     */
    public static final String NEWS2_TAG = "news2";

    // 图片URL匹配的正则表达式
    private static final Pattern imageUrlPattern = Pattern.compile(
            ".*\\.(jpg|jpeg|png|gif|webp|bmp|svg)(\\?.*)?$",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Found and configured in initWebView and destroyed in onDestroy; the detail callback,
     * onResume and every injector use it, so initWebView must run first.
     */
    private BridgeWebView webView;

    /**
     * Null until loadNewsDetail succeeds; the menu handlers check it, but addFavorite,
     * removeFavorite and the issueAction handler dereference it directly.
     */
    private NewsDetail newsDetail;

    /**
     * Parsed reply of the setUserInfo post; getCode() == 1 is the only state in which
     * injectUserCookies is called.
     */
    private AppToMBean userStatus;

    /**
     * Never null after onCreate, because a missing extras bundle is replaced by an empty one;
     * getInt("newsId") then yields 0.
     */
    private Bundle bundle;

    private Toolbar toolbar;

    /**
     * Collect menu item, assigned in onCreateOptionsMenu; each request success callback returns
     * immediately while it is still null, before touching any other state.
     */
    private MenuItem item;

    private ProgressBar progressBar;

    /**
     * Defaults to the SiteConfig "site" value and is replaced by a non-empty "site" extra; it is
     * sent with every detail and favorite request.
     */
    private String site;

    /**
     * Last Referer header seen on a navigation request; in-site link loads pass it on as a
     * "referer" header.
     */
    private String referer;

    /**
     * Taken from the NEWS2_TAG extra by a cast, so a value of another Serializable type would
     * throw ClassCastException.
     */
    private News2 news2;

    // 记录加载失败的图片URL
    private Set<String> imageUrls = new HashSet<>();

    // 记录上次的网络状态
    private int lastNetworkState = -1;

    /**
     * 脚本执行结果回调
     */
    private static void checkNonNullString(String string) {
        if (string != null) {
            if (string.equals("null")) {
            }
        }
    }

    /**
     * 重新加载没有成功加载的图片
     */
    private void reloadBrokenImages() {
        // With no failed image recorded on this page, no script is run.
        if (imageUrls.isEmpty()) {
            return;
        }

        // 使用JavaScript检查并重新加载失败的图片
        StringBuilder jsCode = new StringBuilder("(function() {");
        // Counter that lives only inside the script; Java never reads it.
        jsCode.append("var retryCount = 0;");

        // One block is emitted per failed URL, with the URL placed verbatim inside a double-quoted
        // attribute selector; only img elements whose src attribute equals that exact string are
        // matched.
        for (String imgUrl : imageUrls) {
            jsCode.append("var imgs = document.querySelectorAll('img[src=\"").append(imgUrl).append("\"]');");
            jsCode.append("for (var i = 0; i < imgs.length; i++) {");
            jsCode.append("   (function(img) {");
            // Matches are staggered by i * 200 ms, so the third image on one URL starts at 400 ms.
            jsCode.append("       setTimeout(function() {");
            jsCode.append("           var originalSrc = img.src;");
            // Clearing src and restoring it 100 ms later makes the element issue a fresh request
            // rather than keeping the failed state.
            jsCode.append("           img.src = '';");
            jsCode.append("           setTimeout(function() {");
            // A timestamp query parameter defeats caching: "a.jpg" becomes "a.jpg?t=<now>", and
            // "a.jpg?w=1" becomes "a.jpg?w=1&t=<now>".
            jsCode.append("               img.src = originalSrc + (originalSrc.indexOf('?') === -1 ? '?' : '&') + 't=' + Date.now();");
            jsCode.append("               retryCount++;");
            jsCode.append("           }, 100);");
            jsCode.append("       }, i * 200);");
            jsCode.append("   })(imgs[i]);");
            jsCode.append("}");
        }

        // The delay is the number of failed URLs times 300 ms, for example 900 ms for three URLs.
        // The string it returns goes to setTimeout, not to evaluateJavascript, because the outer
        // function itself returns nothing.
        jsCode.append("setTimeout(function() { return '重试了 ' + retryCount + ' 张图片'; }, ").append(imageUrls.size() * 300).append(");");
        jsCode.append("})();");

        // The script's result, not the retry count, is handed to checkNonNullString.
        webView.evaluateJavascript(jsCode.toString(), NewsDetailActivity::checkNonNullString);
    }

    /**
     * 将用户登录信息写入页面 cookie
     */
    private void injectUserCookies() {
        // Builds four document.cookie assignments from userStatus, each with a 30-day expiry, path
        // "/" and the portal domain. Values are concatenated into the script unescaped, and
        // userStatus must be non-null; both callers check that first.
        String js = "(function setUserCookie(){" +
                "var exdate = new Date();" +
                "\texdate.setDate(exdate.getDate() + 30);" +
                "\tvar headImg = \"m-headImg=" + userStatus.getMheadImg() + ";expires=\" + exdate.toGMTString()" +
                " + \";path=/;domain=newsportal.example\";" +
                "\tvar mobile = \"m-mobile=" + userStatus.getMmobile() + ";expires=\" + exdate.toGMTString()" +
                " + \";path=/;domain=newsportal.example\";" +
                "\tvar userid = \"m-userid=" + userStatus.getMuserid() + ";expires=\" + exdate.toGMTString()" +
                " + \";path=/;domain=newsportal.example\";" +
                "\tvar username = \"m-username=" + userStatus.getMusername() + ";expires=\" + exdate.toGMTString()" +
                " + \";path=/;domain=newsportal.example\";" +
                "\tdocument.cookie = headImg;" +
                "\tdocument.cookie = mobile;" +
                "\tdocument.cookie = userid;" +
                "\tdocument.cookie = username;" +
                "})()";

        // Runs the script as a javascript: URL in the current page instead of through
        // evaluateJavascript.
        webView.loadUrl("javascript:" + js);
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:" + js);
    }

    /**
     * 注入图片优化样式
     */
    private void injectImageStyles() {
        // The stylesheet caps images at the container width with auto height. It hides images
        // whose src contains "broken" or "error", hides img elements without src, and forces
        // lazy-load markers fully opaque. A new style element is appended on every page finish.
        String js = "var style = document.createElement('style');" +
                "style.type = 'text/css';" +
                "style.innerHTML = '" +
                "img {" +
                "   max-width: 100% !important;" +
                "   height: auto !important;" +
                "   display: inline-block !important;" +
                "}" +
                "img[src*=\"broken\"], img[src*=\"error\"] {" +
                "   display: none !important;" +
                "}" +
                "img:not([src]) {" +
                "   visibility: hidden !important;" +
                "}" +
                ".lazy-image, [lazy], [data-src] {" +
                "   opacity: 1 !important;" +
                "   transition: opacity 0.3s !important;" +
                "}" +
                "';" +
                "document.head.appendChild(style);";

        // No callback is given, so the script's result is discarded.
        webView.evaluateJavascript(js, null);
    }

    /**
     * 判断是否是图片URL
     */
    private boolean isImageUrl(String url) {
        // Null and empty strings are never treated as images.
        if (url == null || url.isEmpty()) {
            return false;
        }

        // 使用正则表达式匹配图片URL
        if (imageUrlPattern.matcher(url).matches()) {
            // The pattern needs the extension at the very end or just before a query string, in
            // any case. So "x.JPG?v=2" matches here, while "x.jpg#top" does not and falls through
            // to the checks below.
            return true;
        }

        // 简单的字符串检查作为后备
        String lowerUrl = url.toLowerCase();
        return lowerUrl.contains("/images/") ||
                lowerUrl.contains("/img/") ||
                lowerUrl.contains("/photo/") ||
                lowerUrl.contains("/pics/") ||
                lowerUrl.contains("image=") ||
                lowerUrl.contains("imgurl=") ||
                lowerUrl.contains("type=image") ||
                lowerUrl.contains("format=jpg") ||
                lowerUrl.contains("format=png") ||
                lowerUrl.contains("content-type=image");
    }

    /**
     * 站内页面：与资讯页同一主机，或 newsportal.example 及其子域名
     */
    private boolean isOwnPage(String url) {
        // A URL that parses without a host, such as a relative or opaque one, makes this return
        // false.
        String host = Uri.parse(url).getHost();
        // Accepts the portal host, any subdomain of it, or the host of the article's MUrl.
        // String.valueOf turns a null MUrl into "null", which has no host, so that branch cannot
        // match.
        return host != null && (host.equals("newsportal.example") || host.endsWith(".newsportal.example")
                || newsDetail != null && host.equals(Uri.parse(String.valueOf(newsDetail.getMUrl())).getHost()));
    }

    /**
     * Favorites the article as type 4, sending the user id, site, newsId as cid, title and the
     * detail's html. The only caller checks login first and that newsDetail is non-null.
     */
    private void addFavorite() {
        DialogManager.getInstance().showProgressCircle(NewsDetailActivity.this, "正在添加收藏");

        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/public/addCollect.do")
                        .param("userId",ServiceLocator.get(UserPrefs.class).getInt(this,"user_id"))
                        .param("type", 4)
                        .param("site", site)
                        .param("cid", bundle.getInt("newsId"))
                        .param("title", bundle.getString("title"))
                        .param("html", newsDetail.getHtml()),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        // Before the menu exists, success changes nothing, not even the progress
                        // dialog.
                        if (item == null) {
                            return;
                        }
                        DialogManager.getInstance().dismissProgress();
                        // Flipping the local flag makes the next collect tap route to
                        // removeFavorite without a refetch.
                        newsDetail.setIsCollect(1);
                        item.setIcon(R.drawable.ic_collected);
                        item.setTitle(R.string.menu_cancel_collect);
                        DialogManager.getInstance().showToast(context, "已添加收藏");
                    }

                    @Override
                    public void onFailure(Context context, String errorMsg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, errorMsg);
                    }
                });
    }

    /**
     * Fetches the article detail by site, newsId, MUrl extra (empty when absent) and user id. On
     * success it stores it, syncs the collect icon, loads the page and patches the share picture.
     */
    private void loadNewsDetail() {
        DialogManager.getInstance().showLoading(this);

        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/news/newsDetail.do")
                        .param("site", site)
                        .param("newsId", bundle.getInt("newsId"))
                        .param("MUrl",bundle.getString("MUrl",""))
                        .param("userId",ServiceLocator.get(UserPrefs.class).getInt(this,"user_id")),
                new ResponseCallback<NewsDetail>(this) {
                    @Override
                    public void onSuccess(Context context, NewsDetail data) {
                        // Same guard as the favorite callbacks: with no menu yet, the detail is
                        // dropped and no page is loaded.
                        if (item == null) {
                            return;
                        }
                        DialogManager.getInstance().dismissProgress();

                        newsDetail = data;

                        if (newsDetail != null) {
                            // Collect flag 1 shows the collected icon and the cancel title; every
                            // other value shows the plain collect state.
                            if (newsDetail.getIsCollect() == 1) {
                                item.setIcon(R.drawable.ic_collected);
                                item.setTitle(R.string.menu_cancel_collect);
                            } else {
                                item.setIcon(R.drawable.ic_collect);
                                item.setTitle(R.string.menu_collect);
                            }
                        }

                        if (newsDetail != null) {
                            String mUrl = newsDetail.getMUrl();
                            // Portal pages get the app's cookies synced first, so the page sees
                            // the logged-in session on its first request.
                            if (mUrl != null && mUrl.contains("newsportal.example")) {
                                WebViewHelper.syncCookie(NewsDetailActivity.this, "https://m.newsportal.example");
                            }

                            webView.loadUrl(mUrl);
                            SensorsDataAutoTrackHelper.loadUrl2(webView, mUrl);

                            // Records the view with type 5 and newsId converted to a string.
                            ImageUtils.recordBrowse(context, 5, "" + bundle.getInt("newsId"));

                            // A share picture that is empty or contains "https" is replaced with
                            // the fixed http app image; other pictures are kept.
                            if (newsDetail.getShare() != null && (TextUtils.isEmpty(newsDetail.getShare().getPicUrl())
                                    || newsDetail.getShare().getPicUrl().contains("https"))) {
                                newsDetail.getShare().setPicUrl("http://m.newsportal.example/images/app/newsportal.png");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Context context, String errorMsg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, errorMsg);
                    }
                });
    }

    /**
     * Removes the favorite by sending the single newsId as "ids" with type 4; on success the flag
     * and icon go back to the uncollected state.
     */
    private void removeFavorite() {
        DialogManager.getInstance().showProgressCircle(NewsDetailActivity.this, "正在取消收藏");

        NetClient.request(
                RequestBuilder.create()
                        .url("fcV5/public/delCollect.do")
                        .param("userId",ServiceLocator.get(UserPrefs.class).getInt(this,"user_id"))
                        .param("type", 4)
                        .param("site", site)
                        .param("ids", bundle.getInt("newsId")),
                new ResponseCallback<String>(this) {
                    @Override
                    public void onSuccess(Context context, String data) {
                        if (item == null) {
                            return;
                        }
                        DialogManager.getInstance().dismissProgress();
                        // Resetting the flag makes the next collect tap route to addFavorite.
                        newsDetail.setIsCollect(0);
                        item.setIcon(R.drawable.ic_collect);
                        item.setTitle(R.string.menu_collect);
                        DialogManager.getInstance().showToast(context, "已取消收藏");
                    }

                    @Override
                    public void onFailure(Context context, String errorMsg) {
                        DialogManager.getInstance().dismissProgress();
                        DialogManager.getInstance().showToast(context, errorMsg);
                    }
                });
    }

    /**
     * initWebView must run before loadNewsDetail, since its success callback loads into webView.
     * setUserInfo(false) only fetches userStatus; cookies are injected later on page finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        bundle = getIntent().getExtras();
        site = ServiceLocator.get(SiteConfig.class).getString(this, "site");

        // A non-empty "site" extra overrides the configured site; an empty or missing one keeps
        // the default.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("site"))) {
                site = bundle.getString("site");
            }
            news2 = (News2) bundle.getSerializable(NEWS2_TAG);
        } else {
            // Replacing a missing bundle lets later getInt and getString calls return defaults
            // instead of throwing.
            bundle = new Bundle();
        }

        initWebView();
        loadNewsDetail();
        setUserInfo(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);

        MenuItem menuClose = menu.findItem(R.id.action_close);
        MenuItem menuReload = menu.findItem(R.id.action_reload);
        // Only after this assignment do the request callbacks start updating the UI.
        item = menu.findItem(R.id.action_collect);
        MenuItem menuShare = menu.findItem(R.id.action_share);

        menuClose.setOnMenuItemClickListener(this);
        menuReload.setOnMenuItemClickListener(this);
        item.setOnMenuItemClickListener(this);
        menuShare.setOnMenuItemClickListener(this);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base teardown; any pending callback that touches it
        // afterwards would act on a destroyed view.
        webView.destroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_close:
                finish();
                break;

            case R.id.action_collect:
                // A user_id of 0 means not logged in, so tapping collect opens the login flow
                // instead of calling the server.
                if (ServiceLocator.get(UserPrefs.class).getInt(this,"user_id") == 0) {
                    new LoginGate(this).startLogin(null);
                    break;
                }

                // Taps made before the detail arrives are ignored.
                if (newsDetail == null) {
                    break;
                }
                if (newsDetail.getIsCollect() == 1) {
                    removeFavorite();
                } else {
                    addFavorite();
                }
                break;

            case R.id.action_reload:
                // Reloads whatever page the view currently shows, which may be an in-site link
                // rather than MUrl.
                webView.reload();
                break;

            case R.id.action_share:
                // Share data is completed from the detail at tap time: QR code, code URL, title,
                // fit picture, content and picture list. Nothing happens if there is no detail or
                // share.
                Share share = newsDetail == null ? null : newsDetail.getShare();
                if (share != null) {
                    share.setWxQrCode(newsDetail.getWxQrCode());
                    share.setCodeUrl(newsDetail.getCodeUrl());
                    share.setPicTitle(newsDetail.getTitle());
                    share.setFitPic(newsDetail.getFitPic());
                    share.setPicContent(newsDetail.getContent());
                    share.setPicList(newsDetail.getPicList());

                    ShareHelper.share(this, share, null);
                }
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 监听网络状态变化
        int currentNetworkState = WebViewHelper.getVersion(this);
        // The first resume only records the value (-1 means none seen yet). Later resumes reload
        // just when the value changed and the current page is a portal page, syncing cookies
        // first.
        if (lastNetworkState != -1 && currentNetworkState != lastNetworkState) {
            // 网络状态发生变化，刷新当前页面
            String currentUrl = webView.getUrl();
            if (currentUrl != null && currentUrl.contains("newsportal.example")) {
                WebViewHelper.syncCookie(this, "https://m.newsportal.example");
                webView.reload();
            }
        }
        lastNetworkState = currentNetworkState;
    }

    /**
     * Posts the logged-in user's id, name, head image and mobile as JSON to the short domain URL
     * ("" when null), and stores the parsed reply in userStatus. When flag is true and the code is
     * 1, it injects the cookies at once. It returns early when logged out or when user_info is
     * empty.
     */
    public void setUserInfo(boolean flag) {
        ServiceLocator userPrefs = ServiceLocator.get(UserPrefs.class);
        if (userPrefs.getInt(this,"user_id") == 0) {
            return;
        }

        String user_info = userPrefs.getString(this,"user_info");
        String url = CityHelper.getShortDomain(NewsDetailActivity.this);
        if (url == null) {
            url = "";
        }

        if (TextUtils.isEmpty(user_info)) {
            return;
        }

        // JsonUtils is assumed to return a User here; a null result would fail on the next line.
        User user = JsonUtils.fromJson(user_info, User.class);
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user.getUserId());
        map.put("username", user.getUserName());
        map.put("headImg", user.getHeadImg());
        map.put("mobile", user.getMobile());

        final Gson gson = new Gson();
        String json = gson.toJson(map);

        // Failures are ignored, so userStatus keeps its previous value and the next page finish
        // calls this again.
        NetClient.postJson(json, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network callback thread, because fields and the web view
                // are touched only inside runOnUiThread.
                final String result = response.body().string();
                // 回到主线程更新状态并操作 WebView
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply that is not a JSON object makes Gson throw
                            // IllegalStateException; it is swallowed, so no cookies are injected.
                            userStatus = gson.fromJson(result, AppToMBean.class);
                            if (flag && userStatus != null && userStatus.getCode() == 1) {
                                injectUserCookies();
                            }
                        } catch (IllegalStateException ignored) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets up the toolbar, web view settings, JS interface, clients, bridge handler and download
     * handling. It must run before anything loads into webView.
     */
    protected void initWebView() {
        toolbar = ToolbarUtils.initToolbarWithTitle(
                NewsDetailActivity.this, "",
                R.drawable.ic_back);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (BridgeWebView) findViewById(R.id.pwv_content);

        // 设置 webView 属性
        webView.getSettings().
                setUserAgentString("NEWSPORTAL_APP_ANDROID_" + DeviceUtils.getVersionName(this));
        // Wide viewport with overview mode makes pages laid out for desktop widths fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 启用应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        //设置缓存
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置缓存路径
        webView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());

        // Lets https pages load http subresources, which matters for the http share image and
        // mixed image hosts.
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.getSettings().setLoadsImagesAutomatically(true);
// 允许网络图片
        webView.getSettings().setBlockNetworkImage(false);
// 允许网络资源加载
        webView.getSettings().setBlockNetworkLoads(false);

        // 设置文件访问权限
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new ImageTrackingWebViewClient());

        // Exposes WebJsBridge to page scripts under the name "fccsApp".
        webView.addJavascriptInterface(
                new WebJsBridge(
                        NewsDetailActivity.this,
                        webView),
                "fccsApp"
        );

        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Back walks the web view history first and closes the screen only when there is
                // none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Page alerts are shown as app dialogs and confirmed at once, so page scripts are
                // not blocked waiting.
                DialogManager.getInstance().showMessage(NewsDetailActivity.this, message, null);
                jsResult.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100 the bar hides; any smaller value shows it again and sets the progress, so
                // each new navigation brings it back.
                if (i == 100) {
                    progressBar.setVisibility(android.view.View.GONE);
                } else {
                    if (progressBar.getVisibility() == android.view.View.GONE) {
                        progressBar.setVisibility(android.view.View.VISIBLE);
                    }
                    progressBar.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, final String s) {
                super.onReceivedTitle(webView, s);
                // The toolbar shows the page's own title; a null title keeps the previous one.
                if (s != null) {
                    toolbar.setTitle(s);
                }
            }
        });

        // Extends the image-tracking client, so the super call still injects styles and retries
        // images before the login cookie step.
        webView.setWebViewClient(new ImageTrackingWebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // A status with code 1 injects the cookies directly. A missing or other status
                // refetches it with flag true, so the cookies arrive once the reply is parsed.
                if (userStatus != null) {
                    if (userStatus.getCode() == 1) {
                        injectUserCookies();
                    } else {
                        setUserInfo(true);
                    }
                } else {
                    setUserInfo(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 站外链接交给系统打开，页面桥接只留给站内页面
                if (!url.startsWith("http:") && !url.startsWith("https:") || !isOwnPage(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                } else {
                    // The header map is sent empty when no referer has been captured; both
                    // branches make the same loadUrl call.
                    HashMap<String, String> header = new HashMap<>();
                    if (!TextUtils.isEmpty(referer)) {
                        header.put("referer", referer);
                        view.loadUrl(url, header);
                    } else {
                        view.loadUrl(url, header);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                final Map<String, String> headers = webResourceRequest.getRequestHeaders();
                // Only records the Referer header for later in-site loads; the decision itself is
                // left to the base client.
                if (headers != null && headers.containsKey("Referer")) {
                    referer = headers.get("Referer");
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so such pages stay blank.
                sslErrorHandler.cancel();
            }
        });

        // Bridge call "issueAction" opens the login flow for logged-out users. Otherwise it
        // replies with a JsUser whose short domain comes from the article and whose ecode user id
        // prefers the user's own, falling back to the article's when the user's is empty.
        webView.registerHandler("issueAction", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction responseCallback) {
                if (ServiceLocator.get(UserPrefs.class).getInt(NewsDetailActivity.this,"user_id") == 0) {
                    new LoginGate(NewsDetailActivity.this).startLogin(null);
                } else {
                    String userInfo = ServiceLocator.get(UserPrefs.class).getString(NewsDetailActivity.this,"user_info");
                    User user = JsonUtils.fromJson(userInfo, User.class);
                    if (user != null) {
                        JsUser jsUser = new JsUser();
                        jsUser.setDomianShort(newsDetail.getDomianShort());
                        if (TextUtils.isEmpty(user.getEcodeUserId())) {
                            jsUser.setEcodeUserId(newsDetail.getEcodeUserId());
                        } else {
                            jsUser.setEcodeUserId(user.getEcodeUserId());
                        }

                        responseCallback.onCallBack(JsonUtils.toJson(jsUser));
                    } else {
                        // Unparseable stored user info gets a message instead of a callback, so
                        // the page receives no reply.
                        DialogManager.getInstance().showMessage(NewsDetailActivity.this, "登录信息失效，请退出重新登录", null);
                    }
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, long contentLength) {
                if (TextUtils.isEmpty(url))
                    return;
                // Office documents, PDF and plain text are matched by substring on the MIME type
                // and opened in FileDetailActivity with the URL. Any other type asks before
                // handing the URL to a browser.
                if (mimetype.contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                        || mimetype.contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                        || mimetype.contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                        || mimetype.contains("application/pdf")
                        || mimetype.contains("text/plain")
                        || mimetype.contains("application/msword")
                        || mimetype.contains("application/vnd.ms-excel")
                        || mimetype.contains("application/vnd.ms-powerpoint")) {
                    Intent intent = new Intent(NewsDetailActivity.this, FileDetailActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(NewsDetailActivity.this).setTitle("提示").setMessage("是否允许使用手机浏览器下载文件？").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).create().show();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 自定义WebViewClient来跟踪图片加载
     */
    private class ImageTrackingWebViewClient extends WebViewClient {
        /**
         * Image URLs requested on the current page; it only prevents duplicate adds and is cleared
         * with imageUrls when the next page starts.
         */
        private final Set<String> loadedImageUrls = new HashSet<>();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // 清空图片URL集合，准备新页面
            imageUrls.clear();
            loadedImageUrls.clear();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Styles are injected before retries, so retried images are already constrained by the
            // injected CSS.
            super.onPageFinished(view, url);
            // 页面加载完成后注入图片优化CSS
            injectImageStyles();
            // 重新加载失败的图片
            reloadBrokenImages();
        }

        /**
         * 拦截网络请求，记录图片URL
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                // Only image-like URLs are recorded; the request itself is passed on unchanged by
                // the super call.
                if (isImageUrl(url) && !loadedImageUrls.contains(url)) {
                    loadedImageUrls.add(url);
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 处理资源加载错误
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Network failures on image URLs join imageUrls; the set keeps each URL once however
            // many times it fails.
            super.onReceivedError(view, request, error);
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (isImageUrl(url)) {
                    // 记录加载失败的图片URL
                    imageUrls.add(url);
                }
            }
        }

        /**
         * 处理HTTP错误
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP error responses on image URLs are recorded the same way, so a 404 image is
            // retried like a network failure.
            super.onReceivedHttpError(view, request, errorResponse);
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (isImageUrl(url)) {
                    // 记录HTTP错误的图片URL
                    imageUrls.add(url);
                }
            }
        }
    }
}
