/*
 * Connects the five view fields of a hot-offer row holder to their widgets in an inflated row,
 * then clears them on unbind. Each widget is found by layout id and cast to its field's type.
 * After unbind has run, it cannot run again.
 */
package com.ixvebex.app.adapter.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class FloorDetailHotAdapter$HotViewHolder_ViewBinding implements Unbinder {
  private FloorDetailHotAdapter.HotViewHolder target;

  public FloorDetailHotAdapter$HotViewHolder_ViewBinding(FloorDetailHotAdapter.HotViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing from the row or the widget has another type.
    target.mImgV = Utils.findRequiredViewAsType(source, R.id.hot_item_img, "field 'mImgV'", ImageView.class);
    target.mTitleV = Utils.findRequiredViewAsType(source, R.id.hot_item_title, "field 'mTitleV'", TextView.class);
    target.mNumV = Utils.findRequiredViewAsType(source, R.id.hot_item_num, "field 'mNumV'", TextView.class);
    target.mDescV = Utils.findRequiredViewAsType(source, R.id.hot_item_desc, "field 'mDescV'", TextView.class);
    target.mBtnV = Utils.findRequiredViewAsType(source, R.id.hot_item_btn, "field 'mBtnV'", TextView.class);
  }

  @Override
  public void unbind() {
    FloorDetailHotAdapter.HotViewHolder target = this.target;
    // A repeated unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgV = null;
    target.mTitleV = null;
    target.mNumV = null;
    target.mDescV = null;
    target.mBtnV = null;
  }
}
