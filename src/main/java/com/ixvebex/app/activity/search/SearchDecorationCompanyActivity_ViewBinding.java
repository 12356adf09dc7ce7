/*
 * Wires a SearchDecorationCompanyActivity to its search layout by looking up each view under the
 * given root and storing it in the activity's fields. Clicks on the clear icon, the history-delete
 * icon and the cancel text all go to the activity's single onViewClick, which tells them apart by
 * view id. The constructor has to run before the activity reads any of those fields. unbind undoes
 * the field assignments and listeners and may be called only once.
 */
package com.ixvebex.app.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.app.widget.tagview.TagContainerLayout;
import com.ixvebex.library.widget.circleprogress.CircleProgressBar;

/**
 * 功能：装修公司搜索
 */

public class SearchDecorationCompanyActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here is how a repeated unbind is detected.
     */
    private SearchDecorationCompanyActivity target;

    /**
     * The clickable views are kept here so unbind can still detach their listeners after the
     * activity's fields have been nulled.
     */
    private View clearView;
    private View historyDeleteView;
    private View cancelView;

    /**
     * Each description string passed to the lookups ends up in the exception thrown when a
     * required id is missing under source or the view has the wrong type, so a layout mismatch
     * fails here rather than later.
     */
    public SearchDecorationCompanyActivity_ViewBinding(SearchDecorationCompanyActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
        // The clear icon is fetched once as a plain View so that the same instance is both cast
        // into the activity field and given the click listener.
        view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
        target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
        clearView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mLLSearchHistory = Utils.findRequiredViewAsType(source, R.id.view_search_history_main_ll, "field 'mLLSearchHistory'", LinearLayout.class);
        target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel' and method 'onViewClick'");
        target.mIvSearchHistoryDel = Utils.castView(view, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel'", ImageView.class);
        historyDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
        target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
        // The cancel text has no field in the activity, so cancelView is the only reference kept
        // to it.
        view = Utils.findRequiredView(source, R.id.view_search_cancel_tv, "method 'onViewClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchDecorationCompanyActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so the activity is released even if a later step fails.
        this.target = null;

        target.mEtSearch = null;
        target.mProgressbar = null;
        target.mRvList = null;
        target.mIvEditClear = null;
        target.mLLSearchHistory = null;
        target.mLLSearHistoryMain = null;
        target.mIvSearchHistoryDel = null;
        target.mHistoryTagLayout = null;
        target.mViewDivideLine = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        clearView.setOnClickListener(null);
        clearView = null;
        historyDeleteView.setOnClickListener(null);
        historyDeleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
