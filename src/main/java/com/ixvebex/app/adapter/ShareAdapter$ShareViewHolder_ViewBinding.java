/*
 * Binds a ShareViewHolder's image and text fields to share_item_img and share_item_text inside the
 * item view. unbind clears them again and may run only once.
 */
package com.ixvebex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class ShareAdapter$ShareViewHolder_ViewBinding implements Unbinder {
  private ShareAdapter.ShareViewHolder target;

  public ShareAdapter$ShareViewHolder_ViewBinding(ShareAdapter.ShareViewHolder target, View source) {
    this.target = target;

    // Either lookup throws when its id is missing from source or the view there has a different
    // type.
    target.mImgV = Utils.findRequiredViewAsType(source, R.id.share_item_img, "field 'mImgV'", ImageView.class);
    target.mTextV = Utils.findRequiredViewAsType(source, R.id.share_item_text, "field 'mTextV'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareAdapter.ShareViewHolder target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgV = null;
    target.mTextV = null;
  }
}
