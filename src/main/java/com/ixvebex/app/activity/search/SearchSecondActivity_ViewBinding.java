/*
 * Connects the views of a search screen layout to the fields of a SearchSecondActivity and sends
 * clicks on the clear, history-delete and cancel views to its onViewClick method. The constructor
 * finds each view by id under the given root and assigns it to the target. unbind later sets those
 * fields to null and removes the three click listeners, and it may run only once per binding.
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

public class SearchSecondActivity_ViewBinding implements Unbinder {
  private SearchSecondActivity target;

  /**
   * The three clickable views are kept here only so that unbind can detach their listeners.
   */
  private View viewSearchClear;

  private View viewSearchHistoryDelete;

  private View viewSearchCancel;

  public SearchSecondActivity_ViewBinding(final SearchSecondActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing under source or the view has another class, so
    // an incomplete layout fails at bind time. The quoted text only names the field in that error.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
    target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
    viewSearchClear = view;
    // The debouncing listener ignores clicks that arrive before the main thread has re-enabled
    // clicking, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLLSearchHistory = Utils.findRequiredViewAsType(source, R.id.view_search_history_main_ll, "field 'mLLSearchHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel' and method 'onViewClick'");
    target.mIvSearchHistoryDel = Utils.castView(view, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel'", ImageView.class);
    viewSearchHistoryDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
    target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
    target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
    // The cancel view has no field on the target, so it is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.view_search_cancel_tv, "method 'onViewClick'");
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchSecondActivity target = this.target;
    // Clearing this.target first marks the binding as used up, so a second unbind fails here.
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

    // Removing the listeners drops the references that lead from these views back to the target.
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchHistoryDelete.setOnClickListener(null);
    viewSearchHistoryDelete = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
