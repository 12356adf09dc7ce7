/*
 * Wires the views of one item10 row into the fields of a MediaIndexAdapter.Item10ViewHolder and
 * later cuts those links. The constructor looks up seven child views of source by id, casts each
 * to its field's type and stores it on the holder. unbind then nulls the same fields, and it may
 * be called only once per binding.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item10ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item10ViewHolder holder;

  public MediaIndexAdapter$Item10ViewHolder_ViewBinding(MediaIndexAdapter.Item10ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws an IllegalStateException that quotes the field name given here if the id
    // is absent under source or the view has another type, so the row layout must carry all seven
    // ids.
    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.item10_image, "field 'mImageView'", ImageView.class);
    holder.mNameV = Utils.findRequiredViewAsType(source, R.id.item10_house_name, "field 'mNameV'", TextView.class);
    holder.mTypeV = Utils.findRequiredViewAsType(source, R.id.item10_house_type, "field 'mTypeV'", TextView.class);
    holder.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.item10_house_feature, "field 'mFlexboxLayout'", LinearLayout.class);
    holder.mTotalV = Utils.findRequiredViewAsType(source, R.id.item10_house_total, "field 'mTotalV'", TextView.class);
    holder.mAvgeV = Utils.findRequiredViewAsType(source, R.id.item10_house_avge, "field 'mAvgeV'", TextView.class);
    holder.mBottom = Utils.findRequiredViewAsType(source, R.id.item10_bottom, "field 'mBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item10ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mImageView = null;
    holder.mNameV = null;
    holder.mTypeV = null;
    holder.mFlexboxLayout = null;
    holder.mTotalV = null;
    holder.mAvgeV = null;
    holder.mBottom = null;
  }
}
