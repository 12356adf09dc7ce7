/*
 * Connects a SecondList2ViewHolder to the views of one list-item layout through ButterKnife. The
 * constructor looks up each view by id inside source, casts it to the field's type and stores it
 * on the holder. unbind later drops those references. The two calls are meant to pair, because
 * unbind succeeds only once per binding object.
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

public class SecondListAdapter2$SecondList2ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private SecondListAdapter2.SecondList2ViewHolder target;

  public SecondListAdapter2$SecondList2ViewHolder_ViewBinding(SecondListAdapter2.SecondList2ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view has another type, and the
    // quoted field name goes into that message. A layout missing any of these thirteen ids
    // therefore cannot be bound.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtRecommendType = Utils.findRequiredViewAsType(source, R.id.txt_recommend_type, "field 'txtRecommendType'", TextView.class);
    target.txtLabel = Utils.findRequiredViewAsType(source, R.id.txt_label, "field 'txtLabel'", TextView.class);
    target.txtHouseFrame = Utils.findRequiredViewAsType(source, R.id.txt_house_frame, "field 'txtHouseFrame'", TextView.class);
    target.txtLayer = Utils.findRequiredViewAsType(source, R.id.txt_layer, "field 'txtLayer'", TextView.class);
    target.txtCommunity = Utils.findRequiredViewAsType(source, R.id.txt_community, "field 'txtCommunity'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    target.txtArea = Utils.findRequiredViewAsType(source, R.id.txt_area, "field 'txtArea'", TextView.class);
    target.imgSecond = Utils.findRequiredViewAsType(source, R.id.img_second, "field 'imgSecond'", RoundedImageView.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageView.class);
    target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.second_detail_item_icon, "field 'mVideoImg'", ImageView.class);
    target.mLLPriceLowTips = Utils.findRequiredViewAsType(source, R.id.second_price_low_tips_ll, "field 'mLLPriceLowTips'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SecondListAdapter2.SecondList2ViewHolder target = this.target;
    // A second call finds target already null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the item views be collected even while the holder object itself
    // stays reachable.
    target.txtTitle = null;
    target.txtRecommendType = null;
    target.txtLabel = null;
    target.txtHouseFrame = null;
    target.txtLayer = null;
    target.txtCommunity = null;
    target.txtPrice = null;
    target.txtTotalPrice = null;
    target.txtArea = null;
    target.imgSecond = null;
    target.imgCollect = null;
    target.mVideoImg = null;
    target.mLLPriceLowTips = null;
  }
}
