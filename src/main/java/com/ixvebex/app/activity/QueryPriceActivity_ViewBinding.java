/*
 * Wires click handling for QueryPriceActivity. The constructor finds seven required views in the
 * source view and gives each a debouncing listener that forwards to target.onViewClick; unbind
 * later detaches them. Each view is kept in a field only so unbind can clear its listener. unbind
 * works once, since a second call finds target null and throws.
 */
package com.ixvebex.app.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class QueryPriceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it as the already-cleared flag.
   */
  private QueryPriceActivity target;

  private View searchView;

  private View ratioUpView;

  private View ratioDownView;

  private View dateBackwardView;

  private View dateForwardView;

  private View mapPriceTextView;

  private View mapPriceImageView;

  public QueryPriceActivity_ViewBinding(final QueryPriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the method, if the id is missing, so every bound id must be
    // in the inflated layout.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClick'");
    searchView = view;
    // Debouncing drops a click that arrives before the previous one is handled, so a double tap
    // does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ratio_up, "method 'onViewClick'");
    ratioUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ratio_down, "method 'onViewClick'");
    ratioDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_date_backward, "method 'onViewClick'");
    dateBackwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_date_forward, "method 'onViewClick'");
    dateForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_map_price, "method 'onViewClick'");
    mapPriceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_map_price, "method 'onViewClick'");
    mapPriceImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the fields are nulled, so the views stop holding references
    // back to the activity.
    searchView.setOnClickListener(null);
    searchView = null;
    ratioUpView.setOnClickListener(null);
    ratioUpView = null;
    ratioDownView.setOnClickListener(null);
    ratioDownView = null;
    dateBackwardView.setOnClickListener(null);
    dateBackwardView = null;
    dateForwardView.setOnClickListener(null);
    dateForwardView = null;
    mapPriceTextView.setOnClickListener(null);
    mapPriceTextView = null;
    mapPriceImageView.setOnClickListener(null);
    mapPriceImageView = null;
  }
}
