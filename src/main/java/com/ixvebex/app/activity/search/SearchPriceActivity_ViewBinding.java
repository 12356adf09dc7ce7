/*
 * Binds a SearchPriceActivity to its inflated layout. The constructor fills the activity's view
 * fields by resource id and routes taps on the clear icon, the history-delete icon and the cancel
 * text through debounced listeners to onViewClick. This class keeps those three views so it can
 * later remove their listeners. unbind reverses the whole binding exactly once: it clears the
 * activity's fields and these references, and it throws if called again.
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

public class SearchPriceActivity_ViewBinding implements Unbinder {
    /**
     * Activity being filled in; unbind nulls it, which marks the bindings as cleared.
     */
    private SearchPriceActivity target;

    /**
     * Held only so that unbind can detach the listener set on this view.
     */
    private View viewSearchClear;

    private View viewHistoryDelete;

    private View viewSearchCancel;

    public SearchPriceActivity_ViewBinding(final SearchPriceActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the quoted field, if the id is absent or the view
        // has another type.
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
        // Looked up as a plain View because it both fills mIvEditClear and gets a click listener.
        view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
        target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
        viewSearchClear = view;
        // Further clicks are dropped until the main thread has handled the current one, so a
        // double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mLLSearchHistory = Utils.findRequiredViewAsType(source, R.id.view_search_history_main_ll, "field 'mLLSearchHistory'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel' and method 'onViewClick'");
        target.mIvSearchHistoryDel = Utils.castView(view, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel'", ImageView.class);
        viewHistoryDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
        target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
        target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
        // Cancel has no activity field, only a click binding, so it is never cast and only this
        // class holds it.
        view = Utils.findRequiredView(source, R.id.view_search_cancel_tv, "method 'onViewClick'");
        viewSearchCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchPriceActivity target = this.target;
        // Target is cleared first, so any later call fails here.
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

        // Detaching the listeners stops these views from holding listeners that capture the
        // activity.
        viewSearchClear.setOnClickListener(null);
        viewSearchClear = null;
        viewHistoryDelete.setOnClickListener(null);
        viewHistoryDelete = null;
        viewSearchCancel.setOnClickListener(null);
        viewSearchCancel = null;
    }
}
