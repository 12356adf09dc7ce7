/*
 * Fills every view field of a FrameAdapter.FrameViewHolder from its inflated row and clears those
 * fields again on unbind. ButterKnife.bind in the holder's constructor finds and creates this
 * class by its name, so the constructor runs once per holder, right after the row layout is
 * inflated. Each lookup uses the same id as the matching @BindView on the holder field.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.image.RoundedImageView;

public class FrameAdapter$FrameViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, and that is what makes a second unbind
   * fail.
   */
  private FrameAdapter.FrameViewHolder target;

  public FrameAdapter$FrameViewHolder_ViewBinding(FrameAdapter.FrameViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no view with this id or the view has another type. The quoted text
    // names the field in that error message.
    target.txtFrameName = Utils.findRequiredViewAsType(source, R.id.txt_frame_name, "field 'txtFrameName'", TextView.class);
    target.txtRoomInfo = Utils.findRequiredViewAsType(source, R.id.txt_room_info, "field 'txtRoomInfo'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    target.txtFeature1 = Utils.findRequiredViewAsType(source, R.id.txt_feature_1, "field 'txtFeature1'", TextView.class);
    target.txtFeature2 = Utils.findRequiredViewAsType(source, R.id.txt_feature_2, "field 'txtFeature2'", TextView.class);
    target.txtFeature3 = Utils.findRequiredViewAsType(source, R.id.txt_feature_3, "field 'txtFeature3'", TextView.class);
    target.imgFrame = Utils.findRequiredViewAsType(source, R.id.img_frame, "field 'imgFrame'", RoundedImageView.class);
    target.mVrImg = Utils.findRequiredViewAsType(source, R.id.new_frame_img_vr, "field 'mVrImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FrameAdapter.FrameViewHolder target = this.target;
    // Unbind is allowed once per binding. The local copy lets the fields below be nulled after
    // this reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtFrameName = null;
    target.txtRoomInfo = null;
    target.txtPrice = null;
    target.txtTotalPrice = null;
    target.txtFeature1 = null;
    target.txtFeature2 = null;
    target.txtFeature3 = null;
    target.imgFrame = null;
    target.mVrImg = null;
  }
}
