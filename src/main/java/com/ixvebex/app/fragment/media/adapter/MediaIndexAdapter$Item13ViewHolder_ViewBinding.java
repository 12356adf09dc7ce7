/*
 * Fills a MediaIndexAdapter.Item13ViewHolder with the six views of an item13 row: one image, text
 * views for name, area, designer and style, and a bottom text. The constructor must run before the
 * holder's fields are read, and unbind later sets them all back to null.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item13ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item13ViewHolder holder;

  public MediaIndexAdapter$Item13ViewHolder_ViewBinding(MediaIndexAdapter.Item13ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.item13_image, "field 'mImageView'", ImageView.class);
    holder.mNameV = Utils.findRequiredViewAsType(source, R.id.item13_house_name, "field 'mNameV'", TextView.class);
    holder.mAreaV = Utils.findRequiredViewAsType(source, R.id.item13_house_area, "field 'mAreaV'", TextView.class);
    holder.mDesigner = Utils.findRequiredViewAsType(source, R.id.item13_house_designer, "field 'mDesigner'", TextView.class);
    holder.mStyleV = Utils.findRequiredViewAsType(source, R.id.item13_house_style, "field 'mStyleV'", TextView.class);
    holder.mBottom = Utils.findRequiredViewAsType(source, R.id.item13_bottom, "field 'mBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item13ViewHolder holder = this.holder;
    if (holder == null) {
      // Guards against a second unbind: the first call sets the stored holder to null, so any
      // later call throws IllegalStateException.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mImageView = null;
    holder.mNameV = null;
    holder.mAreaV = null;
    holder.mDesigner = null;
    holder.mStyleV = null;
    holder.mBottom = null;
  }
}
