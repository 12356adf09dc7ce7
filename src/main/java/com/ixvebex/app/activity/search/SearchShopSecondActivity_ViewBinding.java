/*
 * Connects a SearchShopSecondActivity to the views in its layout, and later undoes that
 * connection. The constructor looks up each view by resource id, casts it to the field's type and
 * stores it on the target. It sends taps on the clear icon, the history-delete icon and the cancel
 * text to the target's one onViewClick handler. It also keeps its own references to those three
 * clickable views. unbind may run once: it detaches their listeners and sets to null every field
 * the constructor filled.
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

public class SearchShopSecondActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It becomes null in unbind, which is how a second
   * unbind call is detected.
   */
  private SearchShopSecondActivity target;

  /**
   * Kept only so unbind can remove the listener from the clear icon. The target holds the same
   * view as mIvEditClear.
   */
  private View clearView;

  private View historyDeleteView;

  private View cancelView;

  /**
   * Every lookup is required: Utils throws if the id is missing from source, and the quoted text
   * names the field or method that needed the view.
   */
  public SearchShopSecondActivity_ViewBinding(final SearchShopSecondActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.view_search_et, "field 'mEtSearch'", EditText.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.common_search_progress_bar, "field 'mProgressbar'", CircleProgressBar.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.common_search_rv, "field 'mRvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_search_clear_iv, "field 'mIvEditClear' and method 'onViewClick'");
    target.mIvEditClear = Utils.castView(view, R.id.view_search_clear_iv, "field 'mIvEditClear'", ImageView.class);
    clearView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a burst of
    // taps reaches onViewClick once. The anonymous listener captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLLSearchHistory = Utils.findRequiredViewAsType(source, R.id.view_search_history_main_ll, "field 'mLLSearchHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel' and method 'onViewClick'");
    target.mIvSearchHistoryDel = Utils.castView(view, R.id.view_search_history_delete_iv, "field 'mIvSearchHistoryDel'", ImageView.class);
    historyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLLSearHistoryMain = Utils.findRequiredViewAsType(source, R.id.common_search_history_main_ll, "field 'mLLSearHistoryMain'", LinearLayout.class);
    target.mHistoryTagLayout = Utils.findRequiredViewAsType(source, R.id.view_search_history_tag_layout, "field 'mHistoryTagLayout'", TagContainerLayout.class);
    target.mViewDivideLine = Utils.findRequiredView(source, R.id.view_divide_line_view, "field 'mViewDivideLine'");
    // The cancel text has no field on the target. It is looked up only to attach the click
    // handler, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.view_search_cancel_tv, "method 'onViewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchShopSecondActivity target = this.target;
    // Because target is set to null just below, a repeated unbind finds null here and throws
    // rather than clearing twice.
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

    // The listeners capture target, so they are removed from the views themselves. Otherwise the
    // activity would stay reachable through those views.
    clearView.setOnClickListener(null);
    clearView = null;
    historyDeleteView.setOnClickListener(null);
    historyDeleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
