/*
 * Drives an endless-scroll list. onCreate builds the list and asks for page 1, the scroll listener
 * asks for the next page once the last row shows, and each answer comes back through a
 * PageCallback that appends its rows and advances the page counter. The fields page, pageCount,
 * loading and requestGeneration are shared by the scroll listener, reload and the callbacks. A
 * subclass's requestPage must create its PageCallback inside that call, so the callback records
 * the generation that is current when the request goes out.
 */
package com.ixvebex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixvebex.app.R;
import com.ixvebex.app.bean.Page;
import com.ixvebex.library.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import app.device.ToolbarUtils;
import app.dialog2.DialogManager;
import util.CollectionUtils;

/**
 * The paging of the written list screens (second-hand, rent): activity_house_list's
 * list of T, one page asked for at a time. A subclass names its title and adapter and sends the
 * request of a page with a {@link PageCallback}.
 */
public abstract class PagedListActivity<T> extends FccsBaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private BaseAdapter adapter;
    /**
     * The adapter is created over this same list, so addAll and clear show up after
     * notifyDataSetChanged; the list object itself must not be replaced.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * The next page to ask for; it starts at 1 and only a successful answer advances it.
     */
    private int page = 1;
    /**
     * The last page count the server reported; a failure sets it to 0, and then the page <=
     * pageCount test in onScroll stops further loads.
     */
    private int pageCount = 1;
    /**
     * True from loadPage until an answer arrives, so the stream of scroll events does not send the
     * same page twice.
     */
    private boolean loading;
    /**
     * Bumped by reload; a callback holding an older value drops its answer.
     */
    private int requestGeneration;

    protected abstract String title();

    protected abstract BaseAdapter createAdapter(List<T> items);

    /** Sends the request of the page, answered through a PageCallback. */
    protected abstract void requestPage(int page);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        initViews();
        loadPage();
    }

    protected void initViews() {
        ToolbarUtils.initToolbarWithTitle(this, title(), R.drawable.ic_back);
        listView = (ListView) findViewById(R.id.lv_house_list);
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last row shows, while pages remain.
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && page <= pageCount) {
                    // With 20 rows and 8 visible from row 12, 12 + 8 >= 20, so the next page is
                    // asked for. After page 3 of 3 succeeds, page becomes 4, 4 <= 3 fails, and no
                    // further request is sent.
                    loadPage();
                }
            }
        });
    }

    /** Starts the list over from page 1, as a filter bar does when its choice changes. */
    protected void reload() {
        // Bumped first, so answers for the old list that are still in flight are ignored by their
        // callbacks.
        requestGeneration++;
        items.clear();
        // Notified at once, so the emptied list shows while page 1 loads.
        adapter.notifyDataSetChanged();
        page = 1;
        pageCount = 1;
        loadPage();
    }

    private void loadPage() {
        loading = true;
        // The loading dialog is shown only for the first page; both callback paths dismiss it.
        if (page == 1) DialogManager.getInstance().showLoading(this);
        requestPage(page);
    }

    /** One page's answer L: its rows are added to the list; emptyText is shown while the list stays empty. */
    protected abstract class PageCallback<L> extends ResponseCallback<L> {

        private final String emptyText;
        /**
         * Initialized when the callback is constructed, so it captures the generation at request
         * time.
         */
        private final int generation = requestGeneration;

        protected PageCallback(String emptyText) {
            super(PagedListActivity.this);
            this.emptyText = emptyText;
        }

        protected abstract Page page(L data);

        protected abstract List<T> rows(L data);

        @Override
        public void onSuccess(Context context, L data) {
            // A stale answer left over from before a reload is dropped whole, leaving loading and
            // page to the newer request.
            if (generation != requestGeneration) return;
            DialogManager.getInstance().dismissProgress();
            loading = false;
            // A null Page leaves pageCount as it was. At the start that value is 1, so after page
            // 1 the page counter becomes 2 and scrolling asks for nothing more.
            if (page(data) != null) pageCount = page(data).getPageCount();
            if (!CollectionUtils.isEmpty(rows(data))) {
                items.addAll(rows(data));
                adapter.notifyDataSetChanged();
            }
            // This checks the whole list, so the toast appears only while no page so far has
            // brought any rows.
            if (items.isEmpty()) {
                DialogManager.getInstance().showToast(context, emptyText);
            }
            // Advanced even when the page brought no rows.
            page++;
        }

        @Override
        public void onFailure(Context context, String msg) {
            if (generation != requestGeneration) return;
            DialogManager.getInstance().dismissProgress();
            loading = false;
            // No retry on scroll after a failure: the page stays as it is.
            pageCount = 0;
            DialogManager.getInstance().showToast(context, msg);
        }
    }
}
