/*
 * Binds an item4 row to a MediaIndexAdapter.Item4ViewHolder: name and description text views plus
 * one image view, looked up under source in that order. unbind nulls the same three fields.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item4ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item4ViewHolder holder;

  public MediaIndexAdapter$Item4ViewHolder_ViewBinding(MediaIndexAdapter.Item4ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mNameV = Utils.findRequiredViewAsType(source, R.id.item4_name, "field 'mNameV'", TextView.class);
    holder.mDescV = Utils.findRequiredViewAsType(source, R.id.item4_desc, "field 'mDescV'", TextView.class);
    // The image lookup is typed as ImageView, so the item4_img view must be an ImageView or a
    // subclass.
    holder.mImgV = Utils.findRequiredViewAsType(source, R.id.item4_img, "field 'mImgV'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item4ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mNameV = null;
    holder.mDescV = null;
    holder.mImgV = null;
  }
}
