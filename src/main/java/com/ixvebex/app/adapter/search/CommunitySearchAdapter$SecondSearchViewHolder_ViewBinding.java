/*
 * Binds the five text views of a community search row into a SecondSearchViewHolder and releases
 * them again. The constructor runs when ButterKnife.bind is called from the holder's constructor,
 * and it looks each view up in the inflated row by id. unbind nulls every reference and may be
 * called only once.
 */
package com.ixvebex.app.adapter.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class CommunitySearchAdapter$SecondSearchViewHolder_ViewBinding implements Unbinder {
  private CommunitySearchAdapter.SecondSearchViewHolder target;

  @UiThread
  public CommunitySearchAdapter$SecondSearchViewHolder_ViewBinding(
      CommunitySearchAdapter.SecondSearchViewHolder target, View source) {
    // Kept so that unbind can reach the holder later. Clearing it is what marks the bindings as
    // released.
    this.target = target;

    // Each lookup throws if the row has no view with this id, or if the view is not a TextView.
    // The quoted field name is used in that error message.
    target.mTvFloor = Utils.findRequiredViewAsType(source, R.id.search_community_floor_tv, "field 'mTvFloor'", TextView.class);
    target.mTvSaleCount = Utils.findRequiredViewAsType(source, R.id.search_community_sale_count_tv, "field 'mTvSaleCount'", TextView.class);
    target.mTvAveragePrice = Utils.findRequiredViewAsType(source, R.id.search_community_average_price_tv, "field 'mTvAveragePrice'", TextView.class);
    target.mTvFloorFiling = Utils.findRequiredViewAsType(source, R.id.search_community_floor_filing_tv, "field 'mTvFloorFiling'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.search_community_address_tv, "field 'mTvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunitySearchAdapter.SecondSearchViewHolder target = this.target;
    // The reference is cleared before the fields, so a second unbind call finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFloor = null;
    target.mTvSaleCount = null;
    target.mTvAveragePrice = null;
    target.mTvFloorFiling = null;
    target.mTvAddress = null;
  }
}
