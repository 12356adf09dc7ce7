/*
 * Connects a three-image item12 row to a MediaIndexAdapter.Item12ThreeViewHolder: a title, three
 * image views and a bottom text, each found by id under source. unbind drops the stored holder
 * first and then nulls the five fields it set.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

/**
 * 3图
 */
public class MediaIndexAdapter$Item12ThreeViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item12ThreeViewHolder holder;

  public MediaIndexAdapter$Item12ThreeViewHolder_ViewBinding(MediaIndexAdapter.Item12ThreeViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mTitleV = Utils.findRequiredViewAsType(source, R.id.item12_three_title, "field 'mTitleV'", TextView.class);
    // The three pictures use ids without the item12_three prefix, img_pic_1 to img_pic_3, and all
    // three must resolve to ImageViews under source or construction throws.
    holder.mImg1 = Utils.findRequiredViewAsType(source, R.id.img_pic_1, "field 'mImg1'", ImageView.class);
    holder.mImg2 = Utils.findRequiredViewAsType(source, R.id.img_pic_2, "field 'mImg2'", ImageView.class);
    holder.mImg3 = Utils.findRequiredViewAsType(source, R.id.img_pic_3, "field 'mImg3'", ImageView.class);
    holder.mBottom = Utils.findRequiredViewAsType(source, R.id.item12_three_bottom, "field 'mBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item12ThreeViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTitleV = null;
    holder.mImg1 = null;
    holder.mImg2 = null;
    holder.mImg3 = null;
    holder.mBottom = null;
  }
}
