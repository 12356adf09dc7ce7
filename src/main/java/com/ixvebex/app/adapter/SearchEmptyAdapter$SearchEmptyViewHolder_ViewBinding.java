/*
 * Wires the row views of a SearchEmptyAdapter.SearchEmptyViewHolder. The constructor looks up five
 * views in the row by id and stores them in the holder's fields. unbind later sets those fields
 * back to null so the holder no longer keeps the views.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class SearchEmptyAdapter$SearchEmptyViewHolder_ViewBinding implements Unbinder {
  private SearchEmptyAdapter.SearchEmptyViewHolder target;

  public SearchEmptyAdapter$SearchEmptyViewHolder_ViewBinding(
      SearchEmptyAdapter.SearchEmptyViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given class. The quoted field
    // description is the text used in the error if the lookup fails.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.search_community_img, "field 'mImageView'", ImageView.class);
    target.mFloorV = Utils.findRequiredViewAsType(source, R.id.search_community_floor, "field 'mFloorV'", TextView.class);
    target.mPriceV = Utils.findRequiredViewAsType(source, R.id.search_community_price, "field 'mPriceV'", TextView.class);
    target.mPlaceV = Utils.findRequiredViewAsType(source, R.id.search_community_place, "field 'mPlaceV'", TextView.class);
    target.mNumberV = Utils.findRequiredViewAsType(source, R.id.search_community_number, "field 'mNumberV'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchEmptyAdapter.SearchEmptyViewHolder target = this.target;
    // Unbinding is allowed once: after the first call target is null, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding itself stops
    // referencing the holder.
    this.target = null;

    target.mImageView = null;
    target.mFloorV = null;
    target.mPriceV = null;
    target.mPlaceV = null;
    target.mNumberV = null;
  }
}
