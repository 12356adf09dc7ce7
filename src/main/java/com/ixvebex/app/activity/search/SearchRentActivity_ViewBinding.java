/*
 * Wires SearchRentActivity's views and click handlers for ButterKnife. The constructor looks up
 * each required view in source, stores it in the activity's fields and attaches debouncing click
 * listeners that forward to onViewClick. The three clickable views are kept so unbind can detach
 * their listeners, and unbind nulls every injected field. unbind may run only once, and a second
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

public class SearchRentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SearchRentActivity target;

  private View clearView;

  private View historyDeleteView;

  private View cancelView;

  public SearchRentActivity_ViewBinding(final SearchRentActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails if the id is absent from the layout or the view has another type; the
    // description string names the field in that error.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
    // The clear icon is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
    target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
    clearView = view;
    // All three click sources route to the same onViewClick, which switches on the view id; the
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mLLSearchHistory = Utils.findRequiredViewAsType(source, R.id.view_search_history_main_ll, "field 'mLLSearchHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel' and method 'onViewClick'");
    target.mIvSearchHistoryDel = Utils.castView(view, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel'", ImageView.class);
    historyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
    target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
    target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
    // The cancel text has no field, only a click handler, so it is looked up just to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.view_search_cancel_tv, "method 'onViewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchRentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mProgressbar = null;
    target.mRvList = null;
    target.mIvEditClear = null;
    target.mLLSearchHistory = null;
    target.mIvSearchHistoryDel = null;
    target.mHistoryTagLayout = null;
    target.mLLSearHistoryMain = null;
    target.mViewDivideLine = null;

    // Removing listeners stops the views from holding handlers that reference the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    historyDeleteView.setOnClickListener(null);
    historyDeleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
