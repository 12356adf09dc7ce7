/*
 * Fills every view field of a HouseAdapter.HouseViewHolder from its inflated row and clears those
 * fields again on unbind. ButterKnife.bind in the holder's constructor creates this class by its
 * name, so the lookups run once per holder, right after new_house_item is inflated. Each id here
 * must equal the id in the @BindView on the matching holder field.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.ixvebex.library.widget.image.RoundedImageView;

public class HouseAdapter$HouseViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which guards against unbinding twice.
   */
  private HouseAdapter.HouseViewHolder target;

  public HouseAdapter$HouseViewHolder_ViewBinding(HouseAdapter.HouseViewHolder target, View source) {
    this.target = target;

    // Throws if the row lacks this id or the view is not a TextView. The quoted field name appears
    // in that error.
    target.txtHouseName = Utils.findRequiredViewAsType(source, R.id.txt_house_name, "field 'txtHouseName'", TextView.class);
    target.txtRoomInfo = Utils.findRequiredViewAsType(source, R.id.txt_room_info, "field 'txtRoomInfo'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    target.txtSellSchedule = Utils.findRequiredViewAsType(source, R.id.txt_sellSchedule, "field 'txtSellSchedule'", TextView.class);
    target.txtUpdate = Utils.findRequiredViewAsType(source, R.id.txt_update, "field 'txtUpdate'", TextView.class);
    target.imgHouse = Utils.findRequiredViewAsType(source, R.id.img_house, "field 'imgHouse'", RoundedImageView.class);
    target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageView.class);
  }

  @Override
  public void unbind() {
    HouseAdapter.HouseViewHolder target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHouseName = null;
    target.txtRoomInfo = null;
    target.txtPrice = null;
    target.txtAddress = null;
    target.txtTotalPrice = null;
    target.txtSellSchedule = null;
    target.txtUpdate = null;
    target.imgHouse = null;
    target.imgCollect = null;
  }
}
