/*
 * Exercises the news screens against the TestServer, with site hz, its deploy and user 10001
 * stored before each test. Tests build the news list, find a tab's fragment by its type argument,
 * click rows, and follow the started intent into NewsDetailActivity. They then check the browse
 * record store, the collected list, the web view's loaded URL and evaluated script, and the list's
 * paging mode. Detail screens are built while holding the server store's lock. Rows a test adds to
 * the store are removed in a finally block, so later tests see it as before.
 */
package com.ixvebex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvebex.app.R;
import com.tencent.mmkv.MMKV;

import java.util.function.BooleanSupplier;

import config.SiteConfig;
import localserver.TestServer;
import news.NewsListFragment;
import prefs.UserPrefs;
import util.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.ixvebex.app.Wait;

/** The news screen: its tabs from the site's deploy; an article opened from a tab is kept in 浏览过的资讯. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        TestServer.get();
        // as CityChoiceActivity stores the chosen site and its deploy
        ServiceLocator.get(SiteConfig.class).putString(context, "site", "hz")
                .putString(context, "deploy", TestServer.get().store().deploy("hz").toString());
        // User 10001 is the one the collect checks look up with isCollected.
        ServiceLocator.get(UserPrefs.class).putInt(context, "user_id", 10001);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    @After
    public void tearDown() {
        Wait.endScreens();
    }

    @Test
    public void tabsAreTheHomeTabAndTheSitesNewsModules() {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        SlidingTabLayout tabs = activity.findViewById(R.id.stl_news);

        // Four tabs: the home tab plus the modules in hz's deploy, with index 2 titled from the
        // policy module.
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTitleView(0).getText().toString());
        assertEquals("政策", tabs.getTitleView(2).getText().toString());
        // Checks the tab strip is laid out as well as filled.
        assertTrue(tabs.isShown() && tabs.getHeight() > 0);
    }

    /** The activity's list page of the news type. */
    private static NewsListFragment tab(NewsListActivity activity, int type) {
        // Scans every fragment and keeps the last NewsListFragment whose type argument matches;
        // returns null if none does. A NewsListFragment without arguments would throw here.
        NewsListFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getArguments().getInt("type") == type) {
                page = (NewsListFragment) f;
            }
        }
        return page;
    }

    @Test
    public void articleOpenedFromATabIsListedInBrowsedNews() throws InterruptedException {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // Type 2 is the policy tab checked by title in the tabs test.
        NewsListFragment policy = tab(activity, 2);
        ListView list = policy.getView().findViewById(android.R.id.list);
        // More than one row is needed because row 1 is the one clicked.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("契税减免适用范围说明", opened.getStringExtra("title"));
        // started within a frame, as on a device: the server answers after it (the host's first start takes longer)
        synchronized (TestServer.get().store()) {
            Robolectric.buildActivity(NewsDetailActivity.class, opened).setup();
        }
        // A new BrowseRecordStore is opened on each poll, so every check reads what has been
        // written so far.
        await(() -> !new app.store.BrowseRecordStore(context, "BrowseRecord").query(null).isEmpty());
        // The browsed list is built only after the record exists, so its first row is this
        // article.
        BrowsedNewsActivity browsed = Robolectric.buildActivity(BrowsedNewsActivity.class).setup().get();
        await(() -> browsed.<ListView>findViewById(R.id.lv_browsed_news).getAdapter() != null);
        ListView history = browsed.findViewById(R.id.lv_browsed_news);
        assertEquals("契税减免适用范围说明", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void anArticleOfTheFirstTabOpensAsAnArticle() throws InterruptedException {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        Fragment first = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last NewsIndexFragment found; a screen without one leaves first null and
            // the next line throws.
            if (f instanceof news.NewsIndexFragment) {
                first = f;
            }
        }
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) first.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The list is filled asynchronously; more than three rows are needed before the search
        // below starts at position 2.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // Clicks every row from position 2 whose title matches; rows without a txt_title view are
        // skipped. If several match, getNextStartedActivity returns the first click's intent.
        for (int i = 2; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_title);
            if (title != null && "契税减免适用范围说明".equals(title.getText().toString())) {
                list.performItemClick(title, i, i);
            }
        }

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("契税减免适用范围说明", opened.getStringExtra("title"));
    }

    @Test
    public void collectedArticleIsListedInCollectedNews() throws InterruptedException {
        // Built with the extras a list row would pass: newsId, title, MUrl and site.
        Intent opened = new Intent(context, NewsDetailActivity.class).putExtra("newsId", 9003).putExtra("title", "公积金贷款额度调整细则")
                .putExtra("MUrl", "news/9003.html").putExtra("site", "hz");
        NewsDetailActivity detail;
        // Holds the store's lock while the screen is set up, as in
        // articleOpenedFromATabIsListedInBrowsedNews.
        synchronized (TestServer.get().store()) {
            detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        }
        // Waits for the visit to be recorded before collecting.
        await(() -> !new app.store.BrowseRecordStore(context, "BrowseRecord").query(null).isEmpty());
        ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.tl_title)).getMenu().performIdentifierAction(R.id.action_collect, 0);
        // Collecting is confirmed on the server before the collected list is opened, so that
        // list's request sees it.
        await(() -> TestServer.get().store().isCollected("10001", "4", "9003"));

        CollectNewsActivity collected = Robolectric.buildActivity(CollectNewsActivity.class).setup().get();
        ListView list = collected.findViewById(R.id.lv_collected);
        await(() -> list.getAdapter() != null);
        assertEquals("公积金贷款额度调整细则", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_title)).getText().toString());
    }

    /** The article screen of the news id, once its page has been asked for. */
    private NewsDetailActivity articleLoaded(int newsId) throws InterruptedException {
        Intent opened = new Intent(context, NewsDetailActivity.class).putExtra("newsId", newsId).putExtra("site", "hz");
        NewsDetailActivity detail;
        synchronized (TestServer.get().store()) {
            detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        }
        android.webkit.WebView shown = (android.webkit.WebView) detail.<BridgeWebView>findViewById(R.id.pwv_content).getView();
        await(() -> shadowOf(shown).getLastLoadedUrl() != null);
        return detail;
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheArticleScreen() throws InterruptedException {
        NewsDetailActivity detail = articleLoaded(9003);
        BridgeWebView page = detail.findViewById(R.id.pwv_content);
        android.webkit.WebView shown = (android.webkit.WebView) page.getView();
        // Another article of the same site, made by swapping 9003 for 9001 in the loaded URL; it
        // loads in place as the new last URL.
        String other = shadowOf(shown).getLastLoadedUrl().replace("9003", "9001");
        page.getWebViewClient().shouldOverrideUrlLoading(page, other);
        assertEquals(other, shadowOf(shown).getLastLoadedUrl());

        // A link to another host leaves the web view on the previous URL and starts an ACTION_VIEW
        // intent instead.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.org/about.html");

        assertEquals(other, shadowOf(shown).getLastLoadedUrl());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.example.org/about.html", next.getDataString());
    }

    @Test
    public void theArticlesImagesAreFittedToTheScreenOnceThePageHasLoaded() throws InterruptedException {
        NewsDetailActivity detail = articleLoaded(9003);
        BridgeWebView page = detail.findViewById(R.id.pwv_content);
        android.webkit.WebView shown = (android.webkit.WebView) page.getView();

        // Calls onPageFinished directly, as the web view would once the page has loaded.
        page.getWebViewClient().onPageFinished(page, shadowOf(shown).getLastLoadedUrl());

        assertTrue(shadowOf(shown).getLastEvaluatedJavascript().contains("img {   max-width: 100% !important;"));
    }

    @Test
    public void collectAndShareTappedBeforeTheArticleHasComeDoNothing() throws InterruptedException {
        Intent opened = new Intent(context, NewsDetailActivity.class).putExtra("newsId", 9004).putExtra("site", "hz");
        NewsDetailActivity detail;
        synchronized (TestServer.get().store()) {
            detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.tl_title)).getMenu();
            // Both actions are performed while the lock is still held, so the article has not come
            // when they run.
            menu.performIdentifierAction(R.id.action_collect, 0);
            menu.performIdentifierAction(R.id.action_share, 0);
        }
        // Waits until no requests are pending, so a late collect would have shown by now.
        await(Wait::quiet);

        assertTrue(!detail.isFinishing() && !TestServer.get().store().isCollected("10001", "4", "9004"));
    }

    @Test
    public void aSearchWithMoreThanOnePageCanLoadTheNextPage() throws InterruptedException {
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // Type 1 is the tab the added rows are filed under.
        NewsListFragment market = tab(activity, 1);
        PullToRefreshListView list = market.getView().findViewById(R.id.pullToRefreshListView);
        await(() -> list.getRefreshableView().getAdapter() != null);
        // the tab's articles fit one page; a search then matches eleven, two pages
        for (int id = 9901; id <= 9911; id++) {
            JsonObject row = new JsonObject();
            row.addProperty("newsId", id);
            row.addProperty("site", "hz");
            row.addProperty("type", 1);
            row.addProperty("title", "地铁沿线新盘" + id);
            TestServer.get().store().add("news", row);
        }
        try {
            // Delivers a search result as if the search screen had returned: request code 101,
            // type 1 and keyword 地铁.
            activity.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("type", 1).putExtra("keyword", "地铁"));
            await(Wait::quiet);
            // PULL_FROM_END means the list offers to load a further page.
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());
        } finally {
            // Removing the rows even if an assertion fails keeps them out of later tests' lists.
            for (int id = 9901; id <= 9911; id++) {
                TestServer.get().store().remove("news", "newsId", String.valueOf(id));
            }
        }
    }
}
