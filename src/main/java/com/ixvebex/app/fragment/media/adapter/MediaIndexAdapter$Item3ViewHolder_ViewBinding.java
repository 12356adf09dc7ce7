/*
 * Stores the ViewFlipper of an item3 row on a MediaIndexAdapter.Item3ViewHolder and clears it
 * again in unbind.
 */
package com.ixvebex.app.fragment.media.adapter;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.app.R;

public class MediaIndexAdapter$Item3ViewHolder_ViewBinding implements Unbinder {
  private MediaIndexAdapter.Item3ViewHolder holder;

  public MediaIndexAdapter$Item3ViewHolder_ViewBinding(MediaIndexAdapter.Item3ViewHolder holder,
      View source) {
    this.holder = holder;

    // If item3_view_flipper is missing or is not a ViewFlipper, construction fails with an
    // IllegalStateException that names mViewFlipper.
    holder.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.item3_view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    MediaIndexAdapter.Item3ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mViewFlipper = null;
  }
}
