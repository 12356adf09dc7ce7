/*
 * Wires the views of a SecondAdapter.SecondViewHolder2 row. These are eight views looked up by id
 * from the head-item layout: an image, video and VR icons, a title, an area, a price, a count and
 * the below-average-price tip container. unbind releases them by nulling each field and may be
 * called only once.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class SecondAdapter$SecondViewHolder2_ViewBinding implements Unbinder {
  private SecondAdapter.SecondViewHolder2 target;

  public SecondAdapter$SecondViewHolder2_ViewBinding(SecondAdapter.SecondViewHolder2 target,
      View source) {
    this.target = target;

    target.mImgV = Utils.findRequiredViewAsType(source, R.id.second_head_item_img, "field 'mImgV'", ImageView.class);
    target.mVideoV = Utils.findRequiredViewAsType(source, R.id.second_head_item_video, "field 'mVideoV'", ImageView.class);
    target.mVRImg = Utils.findRequiredViewAsType(source, R.id.second_head_item_vr, "field 'mVRImg'", ImageView.class);
    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.second_head_item_title, "field 'mTitleV'", TextView.class);
    target.mArea = Utils.findRequiredViewAsType(source, R.id.second_head_item_area, "field 'mArea'", TextView.class);
    target.mPriceV = Utils.findRequiredViewAsType(source, R.id.second_head_item_price, "field 'mPriceV'", TextView.class);
    target.mCountV = Utils.findRequiredViewAsType(source, R.id.second_head_item_count, "field 'mCountV'", TextView.class);
    // This id has no head-item prefix. It is the same one
    // SecondAdapter$SecondViewHolder_ViewBinding looks up, so both row layouts must define it.
    target.mLLPriceLowTips = Utils.findRequiredViewAsType(source, R.id.second_price_low_tips_ll, "field 'mLLPriceLowTips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SecondAdapter.SecondViewHolder2 target = this.target;
    // A second call to unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgV = null;
    target.mVideoV = null;
    target.mVRImg = null;
    target.mTitleV = null;
    target.mArea = null;
    target.mPriceV = null;
    target.mCountV = null;
    target.mLLPriceLowTips = null;
  }
}
