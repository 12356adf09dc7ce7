/*
 * Connects SearchDecorationCaseActivity's view fields to views found under a root view, and sends
 * clicks on the clear, delete-history and cancel views to its onViewClick. The constructor looks
 * up each view by id and type, and ButterKnife's Utils raises an error if a required view is
 * missing or has the wrong type. The three clickable views are kept in fields so unbind can remove
 * their listeners later. unbind clears the activity's view fields and listeners and may be called
 * only once.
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

public class SearchDecorationCaseActivity_ViewBinding implements Unbinder {
  private SearchDecorationCaseActivity target;

  /**
   * Held only so unbind can detach the click listener; the same goes for the next two fields.
   */
  private View viewSearchClear;

  private View viewSearchHistoryDelete;

  private View viewSearchCancel;

  public SearchDecorationCaseActivity_ViewBinding(final SearchDecorationCaseActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
    // One lookup serves both the mIvEditClear field and the click binding; the description string
    // names both in the error message.
    view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
    target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
    viewSearchClear = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeated clicks before passing one on
    // to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mLLSearchHistory = Utils.findRequiredViewAsType(source, R.id.view_search_history_main_ll, "field 'mLLSearchHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel' and method 'onViewClick'");
    target.mIvSearchHistoryDel = Utils.castView(view, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel'", ImageView.class);
    viewSearchHistoryDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
    target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
    target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
    // The cancel view has no field on the activity; only its click is bound.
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
    SearchDecorationCaseActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails here.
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

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchHistoryDelete.setOnClickListener(null);
    viewSearchHistoryDelete = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
