/*
 * Looks up the five TextViews of a floor search row by resource id and assigns them to the
 * matching fields of the holder. unbind later sets those fields back to null. The constructor
 * stores the holder in target, and unbind uses that reference to find it again. unbind can run
 * only once.
 */
package com.ixvebex.app.adapter.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class FloorSearchAdapter$SecondSearchViewHolder_ViewBinding implements Unbinder {
  private FloorSearchAdapter.SecondSearchViewHolder target;

  public FloorSearchAdapter$SecondSearchViewHolder_ViewBinding(FloorSearchAdapter.SecondSearchViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not a
    // TextView, and the message names the field. Every layout used with this holder must therefore
    // contain all five ids.
    target.mTvFloor = Utils.findRequiredViewAsType(source, R.id.search_community_floor_tv, "field 'mTvFloor'", TextView.class);
    target.mTvSaleCount = Utils.findRequiredViewAsType(source, R.id.search_community_sale_count_tv, "field 'mTvSaleCount'", TextView.class);
    target.mTvAveragePrice = Utils.findRequiredViewAsType(source, R.id.search_community_average_price_tv, "field 'mTvAveragePrice'", TextView.class);
    target.mTvFloorFiling = Utils.findRequiredViewAsType(source, R.id.search_community_floor_filing_tv, "field 'mTvFloorFiling'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.search_community_address_tv, "field 'mTvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    FloorSearchAdapter.SecondSearchViewHolder target = this.target;
    // Once target has been cleared, a second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFloor = null;
    target.mTvSaleCount = null;
    target.mTvAveragePrice = null;
    target.mTvFloorFiling = null;
    target.mTvAddress = null;
  }
}
