/*
 * Binds a MediaIndexAdapter.Item11ViewHolder to its row in the same way as the item10 binding,
 * reading the same seven item10_ ids, so the row layout for this holder must carry those ids too.
 * The holder reference is kept so that unbind can null each field and release the row's views from
 * the holder.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item11ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item11ViewHolder holder;

  public MediaIndexAdapter$Item11ViewHolder_ViewBinding(MediaIndexAdapter.Item11ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.item10_image, "field 'mImageView'", ImageView.class);
    holder.mNameV = Utils.findRequiredViewAsType(source, R.id.item10_house_name, "field 'mNameV'", TextView.class);
    holder.mTypeV = Utils.findRequiredViewAsType(source, R.id.item10_house_type, "field 'mTypeV'", TextView.class);
    holder.mTotalV = Utils.findRequiredViewAsType(source, R.id.item10_house_total, "field 'mTotalV'", TextView.class);
    holder.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.item10_house_feature, "field 'mFlexboxLayout'", LinearLayout.class);
    holder.mAvgeV = Utils.findRequiredViewAsType(source, R.id.item10_house_avge, "field 'mAvgeV'", TextView.class);
    holder.mBottom = Utils.findRequiredViewAsType(source, R.id.item10_bottom, "field 'mBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item11ViewHolder holder = this.holder;
    // A second unbind finds the reference already cleared and throws rather than passing silently.
    // The reference is dropped before the fields are cleared so that this check holds.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mImageView = null;
    holder.mNameV = null;
    holder.mTypeV = null;
    holder.mTotalV = null;
    holder.mFlexboxLayout = null;
    holder.mAvgeV = null;
    holder.mBottom = null;
  }
}
