/*
 * Connects SearchNewHouseActivity's annotated fields and click method to its layout. The
 * constructor looks up each required view by id, assigns it to the activity field, and routes
 * clicks on the clear, history-delete and cancel views to onViewClick. unbind reverses this by
 * nulling the fields and removing those listeners, and it can run only once.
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
import com.google.android.flexbox.FlexboxLayout;

public class SearchNewHouseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind call is detected.
   */
  private SearchNewHouseActivity target;

  /**
   * The click views are kept so unbind can detach their listeners; the cancel view has no activity
   * field of its own.
   */
  private View viewSearchClear;

  private View viewSearchHistoryDelete;

  private View viewSearchCancel;

  public SearchNewHouseActivity_ViewBinding(final SearchNewHouseActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is absent or the view is of another type;
    // the quoted string names the field for that error message.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
    target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
    viewSearchClear = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // double tap runs onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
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
    target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
    target.mLLHotSearch = Utils.findRequiredViewAsType(source, R.id.view_hot_search_history_main_ll, "field 'mLLHotSearch'", LinearLayout.class);
    target.mFlexBoxHotSearch = Utils.findRequiredViewAsType(source, R.id.view_hot_search_history_flex_box_layout, "field 'mFlexBoxHotSearch'", FlexboxLayout.class);
    target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
    // This view is looked up only to attach the click handler; no field stores it.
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
    SearchNewHouseActivity target = this.target;
    // A second call fails fast here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mProgressbar = null;
    target.mRvList = null;
    target.mIvEditClear = null;
    target.mLLSearHistoryMain = null;
    target.mLLSearchHistory = null;
    target.mIvSearchHistoryDel = null;
    target.mHistoryTagLayout = null;
    target.mLLHotSearch = null;
    target.mFlexBoxHotSearch = null;
    target.mViewDivideLine = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchHistoryDelete.setOnClickListener(null);
    viewSearchHistoryDelete = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
