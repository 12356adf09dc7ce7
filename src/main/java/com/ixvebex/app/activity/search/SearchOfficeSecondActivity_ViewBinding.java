/*
 * Connects a SearchOfficeSecondActivity to its inflated layout. The constructor looks up each
 * required view under the source root by resource id and stores it in the activity's fields. It
 * also attaches debounced click listeners to the clear icon, the history-delete icon and the
 * cancel text, and all three route to the activity's onViewClick. The three clickable views are
 * also held here so that unbind can detach their listeners later. The constructor must run first;
 * unbind then nulls the activity's view fields and this object's references, and a second unbind
 * throws.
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

public class SearchOfficeSecondActivity_ViewBinding implements Unbinder {
    /**
     * Activity being filled in; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private SearchOfficeSecondActivity target;

    /**
     * Held only so that unbind can remove the click listener set on this view.
     */
    private View viewSearchClear;

    private View viewHistoryDelete;

    private View viewSearchCancel;

    public SearchOfficeSecondActivity_ViewBinding(final SearchOfficeSecondActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception if the id is absent or of the wrong type, and
        // the quoted description names the field in that error.
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
        // Found as a plain View first because the same view fills mIvEditClear and also receives a
        // click listener, so the description names both uses.
        view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
        target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
        viewSearchClear = view;
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a quick double tap reaches onViewClick once.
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
        // The cancel view is bound only for its click and has no activity field, so it is never
        // cast and only this class keeps it.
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
        SearchOfficeSecondActivity target = this.target;
        // Target is cleared before anything else, so any later call fails this check.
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

        // Listeners are detached so that these views stop holding the anonymous listeners, which
        // capture the activity.
        viewSearchClear.setOnClickListener(null);
        viewSearchClear = null;
        viewHistoryDelete.setOnClickListener(null);
        viewHistoryDelete = null;
        viewSearchCancel.setOnClickListener(null);
        viewSearchCancel = null;
    }
}
