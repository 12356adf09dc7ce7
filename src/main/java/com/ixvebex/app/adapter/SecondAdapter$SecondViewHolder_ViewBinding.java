/*
 * Wires the views of a SecondAdapter.SecondViewHolder row. These are eleven views looked up by id
 * in the full listing layout, covering the image, top badge, media icons, text fields, feature-tag
 * container and price tip. Each view must exist with the stated class or construction fails.
 * unbind drops the holder reference and nulls every field, and it may run only once.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.image.RoundedImageView;

public class SecondAdapter$SecondViewHolder_ViewBinding implements Unbinder {
  private SecondAdapter.SecondViewHolder target;

  public SecondAdapter$SecondViewHolder_ViewBinding(SecondAdapter.SecondViewHolder target,
      View source) {
    this.target = target;

    // The image must be a RoundedImageView in the layout, because the holder's field has that type
    // rather than plain ImageView.
    target.mImgV = Utils.findRequiredViewAsType(source, R.id.second_item_img, "field 'mImgV'", RoundedImageView.class);
    target.mTopV = Utils.findRequiredViewAsType(source, R.id.second_item_top, "field 'mTopV'", TextView.class);
    target.mVRImg = Utils.findRequiredViewAsType(source, R.id.second_item_vr, "field 'mVRImg'", ImageView.class);
    target.mVideoV = Utils.findRequiredViewAsType(source, R.id.second_item_video, "field 'mVideoV'", ImageView.class);
    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.second_item_title, "field 'mTitleV'", TextView.class);
    target.mInfoV = Utils.findRequiredViewAsType(source, R.id.second_item_info, "field 'mInfoV'", TextView.class);
    target.mPriceV = Utils.findRequiredViewAsType(source, R.id.second_item_price, "field 'mPriceV'", TextView.class);
    target.mAreaV = Utils.findRequiredViewAsType(source, R.id.second_item_area, "field 'mAreaV'", TextView.class);
    target.mAvgPriceV = Utils.findRequiredViewAsType(source, R.id.second_item_avg_price, "field 'mAvgPriceV'", TextView.class);
    // The container found here is the LinearLayout that SecondAdapter fills with feature tags at
    // bind time.
    target.mFeatureLinear = Utils.findRequiredViewAsType(source, R.id.second_item_feature_linear, "field 'mFeatureLinear'", LinearLayout.class);
    target.mLLPriceLowTips = Utils.findRequiredViewAsType(source, R.id.second_price_low_tips_ll, "field 'mLLPriceLowTips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SecondAdapter.SecondViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgV = null;
    target.mTopV = null;
    target.mVRImg = null;
    target.mVideoV = null;
    target.mTitleV = null;
    target.mInfoV = null;
    target.mPriceV = null;
    target.mAreaV = null;
    target.mAvgPriceV = null;
    target.mFeatureLinear = null;
    target.mLLPriceLowTips = null;
  }
}
