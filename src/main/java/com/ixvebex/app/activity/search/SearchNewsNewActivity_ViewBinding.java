/*
 * Connects SearchNewsNewActivity's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id, which fails if a required view is missing or has the wrong
 * type. It then stores each view in the activity's field and attaches debounced click listeners to
 * the clear, history-delete and cancel views, each forwarding to onViewClick. unbind() undoes this
 * once by nulling the fields, detaching the three listeners and dropping its references; a second
 * call throws.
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

public class SearchNewsNewActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private SearchNewsNewActivity target;

    /**
     * These three views are kept only so unbind can remove their listeners.
     */
    private View clearView;
    private View historyDeleteView;
    private View cancelView;

    public SearchNewsNewActivity_ViewBinding(final SearchNewsNewActivity target, View source) {
        this.target = target;

        View view;
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
        // The clear view is needed both as a field and as a click source, so it is found as a
        // plain View and then cast.
        view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
        target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
        clearView = view;
        // Debouncing ignores rapid repeat clicks before calling onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.mLLSearchHistory = Utils.findRequiredViewAsType(source, R.id.view_search_history_main_ll, "field 'mLLSearchHistory'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel' and method 'onViewClick'");
        target.mIvSearchHistoryDel = Utils.castView(view, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel'", ImageView.class);
        historyDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
        target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
        target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
        // The cancel view has no field in the activity, only the click listener.
        view = Utils.findRequiredView(source, R.id.view_search_cancel_tv, "method 'onViewClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies then nulls the reference first, so a second call sees null and throws instead of
        // clearing twice.
        SearchNewsNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearch = null;
        target.mProgressbar = null;
        target.mRvList = null;
        target.mIvEditClear = null;
        target.mLLSearchHistory = null;
        target.mIvSearchHistoryDel = null;
        target.mLLSearHistoryMain = null;
        target.mHistoryTagLayout = null;
        target.mViewDivideLine = null;

        // The listeners capture the activity, so detaching them stops the views from keeping it
        // reachable.
        clearView.setOnClickListener(null);
        clearView = null;
        historyDeleteView.setOnClickListener(null);
        historyDeleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
