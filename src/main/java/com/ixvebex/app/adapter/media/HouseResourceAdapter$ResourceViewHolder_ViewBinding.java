/*
 * Connects the five view fields of a house-resource row holder to the widgets inside an inflated
 * row and later clears them. The constructor finds each widget by its layout id and casts it to
 * the field's type. Once unbind has nulled the fields, a second unbind call throws.
 */
package com.ixvebex.app.adapter.media;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.image.RoundedImageView;

public class HouseResourceAdapter$ResourceViewHolder_ViewBinding implements Unbinder {
  private HouseResourceAdapter.ResourceViewHolder target;

  public HouseResourceAdapter$ResourceViewHolder_ViewBinding(
      HouseResourceAdapter.ResourceViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the widget is of another type, so the
    // layout must contain all five ids.
    target.mImgV = Utils.findRequiredViewAsType(source, R.id.community_item_img, "field 'mImgV'", RoundedImageView.class);
    target.mDescV = Utils.findRequiredViewAsType(source, R.id.community_item_desc, "field 'mDescV'", TextView.class);
    target.mTypeV = Utils.findRequiredViewAsType(source, R.id.community_item_type, "field 'mTypeV'", TextView.class);
    target.mFloorV = Utils.findRequiredViewAsType(source, R.id.community_item_floor, "field 'mFloorV'", TextView.class);
    target.mMoneyV = Utils.findRequiredViewAsType(source, R.id.community_item_money, "field 'mMoneyV'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseResourceAdapter.ResourceViewHolder target = this.target;
    // A repeated unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgV = null;
    target.mDescV = null;
    target.mTypeV = null;
    target.mFloorV = null;
    target.mMoneyV = null;
  }
}
