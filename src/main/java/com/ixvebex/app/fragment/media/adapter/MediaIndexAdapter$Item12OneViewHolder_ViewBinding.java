/*
 * Attaches the views of a single-image item12 row to a MediaIndexAdapter.Item12OneViewHolder: two
 * image views, a title, a TagFlowLayout for tags and a bottom text line. Each view is found by id
 * under source and cast to its field's type, and unbind clears the five fields and the stored
 * holder.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 一图
 */
public class MediaIndexAdapter$Item12OneViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item12OneViewHolder holder;

  public MediaIndexAdapter$Item12OneViewHolder_ViewBinding(MediaIndexAdapter.Item12OneViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mImageView = Utils.findRequiredViewAsType(source, R.id.item12_one_img, "field 'mImageView'", ImageView.class);
    holder.mIconV = Utils.findRequiredViewAsType(source, R.id.item12_one_icon, "field 'mIconV'", ImageView.class);
    holder.mTitle = Utils.findRequiredViewAsType(source, R.id.item12_one_title, "field 'mTitle'", TextView.class);
    // The tag area is typed as TagFlowLayout from the flowlayout library, so the view with id
    // item12_one_tags must be that class or a subclass, or the lookup throws.
    holder.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.item12_one_tags, "field 'mFlowLayout'", TagFlowLayout.class);
    holder.mBottom = Utils.findRequiredViewAsType(source, R.id.item12_one_bottom, "field 'mBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item12OneViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mImageView = null;
    holder.mIconV = null;
    holder.mTitle = null;
    holder.mFlowLayout = null;
    holder.mBottom = null;
  }
}
