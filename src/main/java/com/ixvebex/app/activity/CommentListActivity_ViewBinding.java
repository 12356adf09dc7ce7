/*
 * Binds CommentListActivity's refresh layout, comment list and write-comment click to the inflated
 * layout, and releases them in unbind.
 */
package com.ixvebex.app.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentListActivity_ViewBinding implements Unbinder {
  private CommentListActivity target;

  private View commentWantView;

  /**
   * Missing or wrongly typed views throw here. Clicks on comment_want reach onViewClick through a
   * debouncing listener, so a quick double tap does not start two editors.
   */
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_list_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_list_recy, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.comment_want, "method 'onViewClick'");
    commentWantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
  }

  /**
   * A second call throws because target is already null. Clearing the click listener removes the
   * view's reference to the activity.
   */
  @Override
  public void unbind() {
    CommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;

    commentWantView.setOnClickListener(null);
    commentWantView = null;
  }
}
