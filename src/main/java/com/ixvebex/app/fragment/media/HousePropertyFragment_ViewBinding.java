/*
 * Binds HousePropertyFragment's four text fields from the inflated layout and routes taps on the
 * house_frag_item view to clickDetail through a debouncing listener. unbind clears them once and
 * throws if called again.
 */
package com.ixvebex.app.fragment.media;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class HousePropertyFragment_ViewBinding implements Unbinder {
  private HousePropertyFragment target;

  /**
   * The fragment has no field for the tappable item, so this reference is the only way unbind can
   * remove its listener.
   */
  private View viewHouseFragItem;

  public HousePropertyFragment_ViewBinding(final HousePropertyFragment target, View source) {
    this.target = target;

    View view;
    target.mDescV = Utils.findRequiredViewAsType(source, R.id.frag_property_desc, "field 'mDescV'", TextView.class);
    target.mPriceV = Utils.findRequiredViewAsType(source, R.id.frag_property_price, "field 'mPriceV'", TextView.class);
    target.mChangeV = Utils.findRequiredViewAsType(source, R.id.frag_property_change, "field 'mChangeV'", TextView.class);
    target.mMonthChangeV = Utils.findRequiredViewAsType(source, R.id.frag_property_month_change, "field 'mMonthChangeV'", TextView.class);
    // The message names only the method, since this view is looked up purely to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.house_frag_item, "method 'clickDetail'");
    viewHouseFragItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDetail();
      }
    });
  }

  @Override
  public void unbind() {
    HousePropertyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescV = null;
    target.mPriceV = null;
    target.mChangeV = null;
    target.mMonthChangeV = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewHouseFragItem.setOnClickListener(null);
    viewHouseFragItem = null;
  }
}
