/*
 * Binds the four TextViews of a sale row to the holder fields by resource id: layer number, house
 * area, layer price and total price. The holder is kept in target so that unbind can set those
 * fields back to null. A second unbind throws IllegalStateException.
 */
package com.ixvebex.app.adapter.xinfang;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class BuildingHouseAdapter$BuildingHouseViewHolder_ViewBinding implements Unbinder {
  private BuildingHouseAdapter.BuildingHouseViewHolder target;

  public BuildingHouseAdapter$BuildingHouseViewHolder_ViewBinding(BuildingHouseAdapter.BuildingHouseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, and the
    // message names the field.
    target.mTvLayerNumber = Utils.findRequiredViewAsType(source, R.id.item_layer_number_tv, "field 'mTvLayerNumber'", TextView.class);
    target.mTvHouseArea = Utils.findRequiredViewAsType(source, R.id.item_house_area_tv, "field 'mTvHouseArea'", TextView.class);
    target.mTvLayerPrice = Utils.findRequiredViewAsType(source, R.id.item_layer_price_tv, "field 'mTvLayerPrice'", TextView.class);
    target.mTvLayerTotalPrice = Utils.findRequiredViewAsType(source, R.id.item_layer_total_price_tv, "field 'mTvLayerTotalPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    BuildingHouseAdapter.BuildingHouseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLayerNumber = null;
    target.mTvHouseArea = null;
    target.mTvLayerPrice = null;
    target.mTvLayerTotalPrice = null;
  }
}
